/*
 * Text leaf element backed by a text cell view. The constructor sets a press colour, padding as
 * fractions of page width and height, and both the pressable and enable properties to "false".
 * layoutView reads text from the value attribute, subtitle from the text attribute and hint from
 * the use-typeface attribute; setLabel, onBindText and getScriptLabel share the text field.
 * Setting the text property through putPropertyIfAllowed also pushes it to the view as extra text.
 */
package unnamed;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class TextElement extends Component
{

	protected String text;
	protected String subtitle;
	public String hint;

	public TextElement()
	{
		this.hint = null;
		this.styleAttributes.setAttribute("font-color-press", "black");
		this.styleAttributes.setAttribute("padding", "pagewidth*0.01,pageheight*0.00625,pagewidth*0.01,pageheight*0.00625");
		this.properties.put(AttributeNames.attrPressable, "false");
		this.properties.put(AttributeNames.attrEnable, "false");
	}

	/**
	 * Updates the view text, then rewrites width and height on the existing layout params from
	 * getLayoutWidth and getLayoutHeight so the view is resized for the new text. Both branches
	 * write the same fields, and nothing changes on the view when the view or its params are
	 * absent.
	 */
	@Override
	public void setExtraText(String extraText)
	{
		this.extraText = extraText;
		if (this.view != null)
		{
			((TextCellView) this.view).setText(extraText);
			final ViewGroup.LayoutParams lp = this.view.getLayoutParams();
			if (lp != null)
			{
				if (lp instanceof RelativeLayout.LayoutParams)
				{
					((RelativeLayout.LayoutParams) lp).width = this.getLayoutWidth();
					((RelativeLayout.LayoutParams) lp).height = this.getLayoutHeight();
					this.view.setLayoutParams(lp);
				}
				else
				{
					lp.width = this.getLayoutWidth();
					lp.height = this.getLayoutHeight();
					this.view.setLayoutParams(lp);
				}
			}
		}
	}

	@Override
	public void putPropertyIfAllowed(String property, String value)
	{
		super.putPropertyIfAllowed(property, value);
		// Matching is case-insensitive, and the superclass handling runs before the view update.
		if (property.equalsIgnoreCase(AttributeNames.attrText))
		{
			this.setExtraText(value);
		}
	}

	public String getSubtitle()
	{
		return this.subtitle;
	}

	@Override
	public void onLoad()
	{
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			this.view = new TextCellView(this.page.getHost().getContext(), this);
			this.onReady();
		}
	}

	/**
	 * Uses the view without a null check; applyFullWidth calls it only after creating the view.
	 */
	@Override
	public void onReady()
	{
		((TextCellView) this.view).refresh();
		this.applyVisibility();
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent();
		this.text = this.properties.get(AttributeNames.attrValue);
		this.subtitle = this.getAttributeOrEmpty(AttributeNames.attrText);
		this.hint = this.getAttributeOrEmpty(AttributeNames.attrUseTypeface);
	}

	@Override
	public void setLabel(String text)
	{
		this.text = text;
	}

	/**
	 * StyledContainer's un-apply pass calls onDetach after layoutView, so this refreshes the view
	 * with the newly resolved values.
	 */
	@Override
	public void onDetach()
	{
		onReady();
	}

	@Override
	public String getDefaultText()
	{
		return text;
	}

	/**
	 * Unlike setLabel, this also updates the visible text when the view exists.
	 */
	@Override
	public void onBindText(String text)
	{
		this.text = text;
		if (this.view != null)
		{
			((TextCellView) this.view).setText(this.text);
		}
	}

	@Override
	public String getScriptLabel()
	{
		return text;
	}
}
