/*
 * A list container that collects children as addChild receives them. ToggleItem children wait in a
 * pending queue, a StyleApplier child becomes the template, and anything else goes to the base
 * container. When applyFullWidth first builds the view, the template is resolved and onReady
 * creates an ItemLayout. Each pending item is then turned into a component by cloning the template
 * and merging the item's properties, and the built components are handed to the layout. refresh
 * clears the layout and re-adds any components still waiting; the methods that touch the pending
 * and built lists are synchronized on the instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

public class ListContainer extends RelativeContainer {
    /**
     * Incremented once per item built in buildPendingItems, overwritten with the waiting count by
     * refresh, and reset to 0 by release only when a pending queue exists.
     */
    public int itemCount = 0;
    boolean hasPendingItems = false;
    protected String sourceName = "";
    StyleApplier template = null;
    public Vector<ToggleItem> pendingItems = null;
    /**
     * Components built from pending items but not yet handed to the layout; it is set to null once
     * they are attached.
     */
    ArrayList<Component> renderedItems = null;

    /**
     * New lists start enabled and pressable, with no border and zero padding and margin.
     */
    public ListContainer() {
        super();
        this.properties.put(AttributeNames.attrEnable,"true");
        this.properties.put(AttributeNames.attrPressable,"true");
        this.styleAttributes.setAttribute("border-type", "none");
        this.styleAttributes.setAttribute("padding", "0,0,0,0");
        this.styleAttributes.setAttribute("margin", "0,0,0,0");
    }

    /**
     * Returns null when there is no template. Otherwise it clones the whole template tree and
     * picks the merge by the clone's type, falling back to the template's applyStyleOptions.
     * applyFullWidth is then called on the clone so its own view gets built.
     */
    public Component buildItem(ToggleItem item) {
        StyledContainer layout = null;
        if (template != null) {
            layout = (StyledContainer) this.template.cloneTree();
            if ( layout instanceof BillInfoList ){
                ((BillInfoList)layout).mergeData((Map<String, String>) item.properties);
            }else if( layout instanceof DkkjBillItemElement){
                ((DkkjBillItemElement)layout).mergeData((Map<String, String>)item.properties);
            }else if( layout instanceof OuterBillInfoPage){
                ((OuterBillInfoPage)layout).mergeParams((Map<String, String>)item.properties);
            }else{
                //其他
                this.template.applyStyleOptions(layout, item.properties, false, true);
            }
            layout.applyFullWidth();
        }
        return layout;
    }

    public void replaceItem(Component oldItem, Component item) {
        if (view != null) {
            // The old item is removed and the new one is inserted at the same index, so the
            // replacement keeps its slot before the layout is redone.
            int index = getChildren().indexOf(oldItem);
            getChildren().remove(index);
            getChildren().add(index, item);
            ((ItemLayout) view).relayoutChildren();
        }
    }

    @Override
    public void onAddChildren(ArrayList<Component> items) {
        if (view != null)
            ((ItemLayout) view).layoutItems(items, "additional");
    }


    /**
     * Building happens only when items are pending and a template is set; otherwise they stay
     * queued. Example: three pending items raise itemCount from 0 to 3 and leave three components
     * waiting, and the now empty queue makes a second call build nothing.
     */
    public synchronized void buildPendingItems() {
        //先清除已有内容，再重新添加
        if (pendingItems != null && pendingItems.size() > 0 && template != null) {
            if (renderedItems != null) {
                renderedItems.clear();
            }
            renderedItems = new ArrayList<Component>();
            for (ToggleItem item : pendingItems) {
                this.itemCount++;
                Component newItem = this.buildItem(item);
                renderedItems.add(newItem);
            }
            // Source items are released only after every clone has been built, and the queue is
            // emptied so they are not built again.
            for (ToggleItem item : pendingItems) {
                item.release();
            }
            pendingItems.clear();
        }
    }

    public synchronized void attachItems() {
        if (renderedItems != null && renderedItems.size() > 0) {
            // Components go to the layout in "additional" mode, which appends rather than
            // reloading everything.
            onAddChildren(renderedItems);
            renderedItems.clear();
            renderedItems = null;
            AppLog.logInfo("listitemcount", "add :" + this.itemCount);
        }
    }


    public synchronized  void refresh() {
        if (view != null) {
            // If binding-div names a PagingDiv on the page, its paging state is re-read before the
            // list is cleared.
            String pagingdiv = this.getAttributeOrEmpty("binding-div");
            if (!StringUtils.isEmpty(pagingdiv)) {
                Component pagingDiv = getPage().getControl(pagingdiv);

                if (pagingDiv != null && (pagingDiv instanceof PagingDiv)) {
                    ((PagingDiv) pagingDiv).readPagingState();
                    AppLog.logInfo("loadbutton", "reset");
                }
            }
            ((ItemLayout) view).clearAll();
            //先清除列表，然后添加新的列表
            if (renderedItems != null && renderedItems.size() > 0) {
                // itemCount is replaced rather than increased: with 5 waiting components it
                // becomes 5 whatever it was before.
                itemCount = renderedItems.size();
                onAddChildren(renderedItems);
                renderedItems.clear();
                renderedItems=null;
                AppLog.logInfo("listitemcount", "refresh :" + itemCount);
            }
        }
    }

    @Override
    public void applyFullWidth() {
        if (view == null ) {
            // The "template" property is looked up in the page's elements only when no
            // StyleApplier child already supplied one.
            if (template == null) {
                final String templateName = this.properties.get("template");
                if (!StringUtils.isEmpty(templateName)) {
                    this.template = (StyleApplier) page.elementsById.get(templateName);
                }
            }

            // The order matters: onReady creates the view that attachItems lays out into, and
            // building needs the template resolved above.
            onReady();
            buildPendingItems();
            attachItems();
        }
    }

    @Override
    public void addChild(Component item) {
        item.setParent(this);
        // Every child gets this list as parent. The pending Vector is created on first use, and a
        // later StyleApplier replaces an earlier template.
        if (item instanceof ToggleItem) {
            if (pendingItems == null) {
                pendingItems = new Vector<ToggleItem>();
            }
            pendingItems.add((ToggleItem) item);
            hasPendingItems = true;

        } else if (item instanceof StyleApplier) {
            this.template = (StyleApplier) item;
        } else {
            super.addChild(item);
        }
    }

    @Override
    public void onSetChildren(ArrayList<Component> children) {
        // Uses "allrefresh" mode, so the layout reloads the full list instead of appending.
        if (view != null)
            ((ItemLayout) view).reload(children, "allrefresh");
    }

    @Override
    public void setViewVisible(boolean show) {
        super.setViewVisible(show);
    }

    @Override
    public void onReady() {
        // Each call replaces the current view with a new ItemLayout.
        this.view = new ItemLayout(page.getHost().getContext(), this);

        // This reads the properties map, not the styleAttributes set in the constructor.
        if ("yinying".equals(this.properties.get("border-type"))) {
            ((ItemLayout) view).fixedLayout = true;
        }
        ((ItemLayout) this.view).applyLayout();
        try {
            // A failure in applyVisibility is printed and swallowed, so view setup still
            // completes.
            applyVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void layoutView() {
        super.layoutView();
        this.sourceName = this.properties.get(AttributeNames.attrTitle);
    }


    @Override
    public void release() {
        // The template is released and dropped here, so later builds need a new one.
        if (this.template != null) {
            this.template.release();
            this.template = null;
        }

        if (pendingItems != null) {
            for (ToggleItem item : pendingItems) {
                item.release();
            }
            pendingItems.clear();
            this.itemCount = 0;
        }
        super.release();

    }
}
