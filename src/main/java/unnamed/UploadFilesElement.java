package unnamed;

public class UploadFilesElement extends BaseLeafItem
{

	private String pageName;

	@Override
	public void applyFullWidth()
	{
		if (this.view == null)
		{
			
			AttachmentView link = new AttachmentView(this.page.getHost().getContext(), this);
			this.view = link;
			link.initAttachments();
		}
	}

	@Override
	public void layoutView()
	{
		this.setWrapContent();
		this.pageName = this.properties.get(AttributeNames.attrFileType);
	}
}
