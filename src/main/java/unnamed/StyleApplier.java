/*
 * Container that applies style maps to a styled tree, registers itself in its page's id map, and
 * builds a deep copy of its first child's subtree.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;

public class StyleApplier extends ContainerComponent
{
	/**
	 * Goes through resolveTree, which never marks elements, so placeholders are read from
	 * properties again on every pass.
	 */
	public void applyStyle(StyledContainer v1Root, HashMap<String, String> v2Style, boolean pb_un_apply)
	{
		v1Root.resolveTree(v2Style, pb_un_apply);
	}

	/**
	 * With pb_hard_write true, each element is marked and keeps its placeholder names in
	 * attributes, so later passes resolve from those names.
	 */
	public void applyStyleOptions(StyledContainer v1Root, HashMap<String, String> v2Style, boolean pb_un_apply,
			boolean pb_hard_write)
	{
		v1Root.resolveTreeDeep(v2Style, pb_un_apply, pb_hard_write);
	}

	/**
	 * Uses the "nameid" attribute as the element id and adds this element to the page map only
	 * when the id is non-empty; a repeated id replaces the earlier entry.
	 */
	public void registerById()
	{
		this.setElementId(this.getAttributeOrEmpty("nameid"));
		if (!StringUtils.isEmpty(this.elementId))
		{
			this.page.elementsById.put(this.elementId, this);
		}
	}

	/**
	 * Throws unless there is a first child that is a StyledContainer. Each copy is created by key
	 * from the factory and receives the source page, a shallow clone of the properties map and a
	 * layoutView call; only properties are cloned. Children are linked with addChild and
	 * setParent, but the copied root gets no parent.
	 */
	public Component cloneTree()
	{
		final ElementFactory factory = new ElementFactory();
		final LinkedList querySet = new LinkedList();
		final LinkedList copyQueue = new LinkedList();
		final StyledContainer root = (StyledContainer) this.getChildren().get(0);
		final Component copyRoot = factory.createElement(root.getKey());
		copyRoot.setPage(this.getPage());
		// The clear acts on the factory's fresh map before the field is reassigned, so the source
		// element's properties are untouched.
		copyRoot.properties.clear();
		copyRoot.properties = (HashMap) root.properties.clone();
		copyRoot.layoutView();
		querySet.add(root);
		copyQueue.add(copyRoot);
		Component ele = null;
		Component copyEle = null;
		// breadth-first copy: each source node is paired with its copy in the parallel queue
		while (!querySet.isEmpty())
		{
			ele = (Component) querySet.poll();
			copyEle = (Component) copyQueue.poll();
			for (int i = 0; i < ele.getChildren().size(); ++i)
			{
				Component child = ele.getChild(i);
				querySet.add(child);
				Component copyChild = factory.createElement(child.getKey());
				copyEle.addChild(copyChild);
				copyChild.setParent(copyEle);
				copyChild.setPage(copyEle.getPage());
				copyChild.properties.clear();
				copyChild.properties = (HashMap) child.properties.clone();
				copyChild.layoutView();
				copyQueue.add(copyChild);
			}
		}
		copyQueue.clear();
		return copyRoot;
	}
}
