package unnamed;

class GallerySelectActionRunnable implements Runnable
{
    final CoverFlowPanelView owner;

    GallerySelectActionRunnable(CoverFlowPanelView owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.pending = false;
        try
        {

            String pageName = owner.page.children.get(owner.wheel.getSelectedItemPosition())
                    .properties.get(AttributeNames.attrOnClick);

            if (pageName != null && !pageName.isEmpty())
            {
                ActionDispatcher.dispatchSilently(pageName);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
