package unnamed;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LinkButtonElement extends BaseLeafItem
{

	protected String text;
	protected String name;
	protected String filePath;
	public String alignment;

	public LinkButtonElement()
	{
		this.alignment = "";
	}

	@Override
	public void setExtraText(String extraText)
	{
		this.extraText = extraText;
		if (this.view != null)
		{
			((ClickableTextView) this.view).setText(extraText);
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
		this.filePath = this.getAttributeOrEmpty(AttributeNames.attrUrl);
		this.text = this.getAttributeOrEmpty(AttributeNames.attrOnClick);
	}

	@Override
	public void onEnter()
	{
		if (this.filePath != null && this.filePath.length() > 0)
		{
			AppConfig.setServerUrl(this.filePath);
		}
	}

	public String getName()
	{
		return this.name;
	}

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			final ClickableTextView link = new ClickableTextView(this.page.getHost().getContext(), this);
			link.bind(this);
			this.view = link;
		}
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent();
		this.name = this.properties.get(AttributeNames.attrText);
		this.filePath = this.resolveText(this.properties.get(AttributeNames.attrUrl));
		this.text = this.properties.get(AttributeNames.attrOnClick);
		this.alignment = this.properties.get("text-align");
	}

	@Override
	public void setUrl(String value)
	{
		this.filePath = value;
	}

	@Override
	public void setTarget(String value)
	{
		this.text = value;
	}

	@Override
	public String getUrl()
	{
		return this.filePath;
	}

	@Override
	public String getTarget()
	{
		return this.text;
	}
}
