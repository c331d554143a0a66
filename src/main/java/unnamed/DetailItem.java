/*
 * Reads five attributes into fields in layoutView and lazily shows the text attribute in a
 * TextLabel. The onClick attribute is stored in fileType, which getTarget and setTarget also read
 * and write, so the target and fileType are a single value.
 */
package unnamed;

public class DetailItem extends BaseItem
{
	private String tag;
  private String fileType;
  private String category;
  
  public String getFileName()
  {
	return fileName;
}
private String fileName;
  private String extra;
  
  public String getTag()
  {
    return this.tag;
  }
  
  public String getCategory()
  {
    return this.category;
  }

  @Override
public void applyFullWidth()
  {
      // The label is built only once and takes its text from fileName at that moment. layoutView
      // must therefore run first for any text to appear, and later changes to fileName do not
      // reach the label.
      if (this.view == null)
      {
    	  this.view = new TextLabel(this.page.getHost().getContext());
    	  
    	  if (this.fileName!=null)
    	  {
    		  ((TextLabel)this.view).setText(this.fileName);
    	  }
      }
  }

  @Override
public void layoutView()
  {
    this.setWrapContent();

    String tmpTag = this.properties.get(AttributeNames.attrTitle);
    String tmpText = this.properties.get(AttributeNames.attrText);
    String tmpCategory = this.properties.get(AttributeNames.attrType);
    String tmpExtra = this.properties.get(AttributeNames.attrLoginStatus);
    String tmpTarget = this.properties.get(AttributeNames.attrOnClick);

    this.tag = tmpTag;
    this.fileName = tmpText;
    this.category = tmpCategory;
    this.extra = tmpExtra;
    this.fileType = tmpTarget;
  }
  
  @Override
public void setTarget(String target) {
	  fileType = target;
  }

  @Override
public String getTarget() {
	  return fileType;
  }
}
