package unnamed;

/**
 * File entry item: the text attribute becomes fileName, the resolved url attribute becomes
 * filePath, and the onClick attribute becomes fileType.
 */
public class MenuItemElement extends BaseItem
{
	private String filePath;
  private String fileType;
  private String fileName;
  
  @Override
public void onEnter()
  {
	  // An empty or missing path leaves the server URL unchanged.
	  if ((this.filePath!=null)&&(this.filePath.length()>0))
		{
		  AppConfig.setServerUrl(filePath);
		}
  }
  public String getFileName()
  {
    return this.fileName;
  }


  @Override
public void applyFullWidth()
  {
      if (this.view == null)
      {
        this.view = new ActionItemView(this.page.getHost().getContext(), this);
        ((ActionItemView)this.view).bindModel();
      }
  }

  @Override
public void layoutView()
  {
    this.setWrapContent();

    String tmpText = this.properties.get(AttributeNames.attrText);
    
    String tmpUrl = this.properties.get(AttributeNames.attrUrl);

    this.filePath = resolveText(tmpUrl);

    String tmpTarget = this.properties.get(AttributeNames.attrOnClick);

    this.fileName = tmpText;
    this.fileType = tmpTarget;
  }

  /**
   * Overwrites the resolved path set by layoutView.
   */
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
