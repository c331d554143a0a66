/*
 * Resolves style placeholders of the form "{name}" in element properties against a style map, for
 * this container and its subtree. Both tree walks go depth-first and recurse into nested
 * StyledContainers, while other children are resolved but their own children are not visited.
 * Without hard write, placeholders are read from properties and replaced in place. With hard
 * write, each element is marked focused and its placeholder names are saved in attributes, so
 * later apply passes rebuild properties from those names.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class StyledContainer extends ContainerComponent
{

	public StyledContainer()
	{
		this.styleAttributes.setAttribute("border-type", "none");
	}

	/**
	 * On an unmarked element, a property "{Title}" is looked up as "title"; with title mapped to
	 * "red" the property becomes "red", and a missing key stores null. The placeholder is
	 * overwritten, so a second unmarked pass finds nothing left to replace. Each put targets a key
	 * already present, so the entrySet iteration is not structurally modified.
	 */
	public void resolveElement(Component ele, HashMap<String, String> styles, boolean pb_un_apply,
			boolean pb_hard_write)
	{
		if (!pb_un_apply)
		{
			if (!ele.focused)
			{
				if (pb_hard_write)
				{
					ele.focused = true;
				}
				for (Map.Entry entry : ele.properties.entrySet())
				{
					final String value = (String) entry.getValue();
					if (value == null)
					{
						continue;
					}
					// "{key}" placeholders are replaced by the matching style value
					if (value.length() > 2 && value.startsWith("{")
							&& value.endsWith("}"))
					{
						final String key = (String) entry.getKey();
						final String mapKey = value.toLowerCase();
						final String mappingKey = mapKey.substring(1, mapKey.length() - 1);
						if (pb_hard_write)
						{
							ele.attributes.put(key, mappingKey);
						}
						final String style = styles.get(mappingKey);
						ele.properties.put(key, style);
					}
				}
			}
			else
			{
				// On a marked element, every attribute value is used as a style key, so a key
				// missing from the map writes null into that property.
				for (Map.Entry attrEntry : ele.attributes.entrySet())
				{
					final String value = (String) attrEntry.getValue();
					final String style = styles.get(value);
					ele.properties.put((String) attrEntry.getKey(), style);
				}
			}
			// layoutView runs after substitution so that fields read from properties pick up the
			// resolved values.
			ele.layoutView();
		}
		else
		{
			// Un-apply calls onLoad first, then looks up each attribute value still wrapped in
			// braces, lowercased. A missing or empty style writes "" rather than null, and the
			// pass ends with layoutView and then onDetach.
			ele.onLoad();
			for (Map.Entry entry : ele.attributes.entrySet())
			{
				final String key = (String) entry.getKey();
				final String value = (String) entry.getValue();
				if (value != null && value != "")
				{
					if (value.startsWith("{")
							&& value.endsWith("}"))
					{
						final String style = styles
								.get(value.substring(1, value.length() - 1).toLowerCase());
						if (!StringUtils.isEmpty(style))
						{
							ele.properties.put(key, style);
						}
						else
						{
							ele.properties.put(key, "");
						}
					}
				}
			}
			ele.layoutView();
			ele.onDetach();
		}
	}

	/**
	 * This container is resolved before its children, in child list order, with hard write off.
	 */
	public void resolveTree(HashMap<String, String> styles, boolean pb_un_apply)
	{
		resolveElement(this, styles, pb_un_apply, false);
		for (int i = 0; i < this.getChildren().size(); ++i)
		{
			final Component child = this.getChild(i);
			if (child instanceof StyledContainer)
			{
				((StyledContainer) child).resolveTree(styles, pb_un_apply);
			}
			else
			{
				this.resolveElement(child, styles, pb_un_apply, false);
			}
		}
	}

	/**
	 * Same walk as resolveTree but passes pb_hard_write through, so it can mark every element it
	 * reaches.
	 */
	public void resolveTreeDeep(HashMap<String, String> styles, boolean pb_un_apply, boolean pb_hard_write)
	{
		this.resolveElement(this, styles, pb_un_apply, pb_hard_write);
		for (int i = 0; i < this.getChildren().size(); ++i)
		{
			final Component child = this.getChild(i);
			if (child instanceof StyledContainer)
			{
				((StyledContainer) child).resolveTreeDeep(styles, pb_un_apply, pb_hard_write);
			}
			else
			{
				this.resolveElement(child, styles, pb_un_apply, pb_hard_write);
			}
		}
	}
}
