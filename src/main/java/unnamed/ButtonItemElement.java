package unnamed;

import android.graphics.Bitmap;

/**
 * Item shown as a CommandButton: the text attribute becomes fileName, the resolved url becomes
 * filePath, and the resolved img attribute is the image loaded in layoutView.
 */
public class ButtonItemElement extends BaseItem
{

	  public void setFileName(String fileName)
	  {
	    this.fileName = fileName;
	  }

	  @Override
	  public void setBackground(Bitmap bitmap)
	  {
	    this.background = bitmap;
	  }

	  private String filePath;
	  private String fileType;

	  public String getFileName()
	  {
	    return this.fileName;
	  }

	  private String fileName;
	  
	  private String imageUrl;
	  
	  /**
	   * Returns the resolved image URL, not filePath.
	   */
	  public String getImageUrl()
	  {
	    return imageUrl;
	  }

	  @Override
	public void onEnter()
	  {
		  // An empty or missing path leaves the server URL unchanged.
		  if ((this.filePath!=null)&&(this.filePath.length()>0))
			{
			  AppConfig.setServerUrl(filePath);
			}
	  }

	  
	  @Override
	public void applyFullWidth()
	  {
	      if (this.view == null)
	      {
	        this.view = new CommandButton(this.page.getHost().getContext(), this);
	        ((CommandButton)this.view).bind();
	      }
	  }

	  @Override
	public void layoutView()
	  {
	    this.fileName = this.properties.get(AttributeNames.attrText);
	    
	    String tmpUrl = this.properties.get(AttributeNames.attrUrl);

	    this.filePath = resolveText(tmpUrl);

	    String tmpTarget = this.properties.get(AttributeNames.attrOnClick);

	    String tmpImageUrl = this.properties.get(AttributeNames.attrImg);

	    this.fileType = tmpTarget;

	    imageUrl = resolveText(tmpImageUrl);
	    setWrapContent();

	    // Whitespace is stripped only from a non-null name.
	    if (this.fileName != null)
	      setFileName(stripWhitespace(this.fileName));

	    loadImage(this.imageUrl);
	  }

	  /**
	   * Reloads the button background only once the view exists.
	   */
	  @Override
	public void notifyChanged()
	  {
	    if (this.view != null)
		    ((CommandButton)this.view).loadBackground();
	  }
	
	@Override
	public void setUrl(String url)
	{
		this.filePath = url;
	}

	@Override
	public void setTarget(String target)
	{
		this.fileType = target;
	}

	@Override
	public String getUrl()
	{
		return this.filePath;
	}

	@Override
	public String getTarget()
	{
		return this.fileType;
	}

}
