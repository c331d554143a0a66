/*
 * Wraps a PopupView whose lifetime follows this item. applyFullWidth creates and fills the popup
 * once, onTick shows it and onRefresh dismisses it. destroy and release both call the popup's own
 * release. The paused flag records which of onTick or onRefresh ran last.
 */
package unnamed;

public class AnchoredElement extends BaseLeafItem 
{

	public String anchorViewId;
	public String anchorEdge;
	public float weight;
	public String outsideEnable;
	boolean paused;

	public AnchoredElement()
	{
		anchorViewId = null;
		anchorEdge = "top";
		weight = 0.0F;
		outsideEnable = null;
		paused = false;
		properties.put(AttributeNames.attrSize, "fill,*");
	}

	@Override
	public void destroy(boolean nested)
	{
		super.destroy(nested);
		if(view != null)
		{
			((PopupView)view).release();
			return;
		} else
		{
			return;
		}
	}

	public boolean setPending(boolean flag, String name, String value, String type, String extra, byte data[], String charset)
	{
		// None of the arguments are read. When a popup exists, this only sets its needsDestroy
		// flag and returns true; otherwise it returns false.
		if(view == null)
		{
			return false;
		} else
		{
			((PopupView)view).needsDestroy = true;
			return true;
		}
	}

	@Override
	public void onTick()
	{
		if((PopupView)view != null)
		{
			paused = false;
			((PopupView)view).show();
		}
	}

	@Override
	public void onRefresh()
	{
		if((PopupView)view != null)
		{
			paused = true;
			((PopupView)view).dismiss();
		}
	}

	public boolean isPaused()
	{
		return paused;
	}

	@Override
	public void applyFullWidth()
	{
        if (view != null) {
            ;
        } else {
            // The popup is created only on the first call, using the host's context, and onReady
            // then fills it with its model items. Later calls find view already set and do
            // nothing.
            view = new PopupView(page.getHost().getContext(), this);
            onReady();
        }
	}

	@Override
	public void onReady() {
        if (view != null) {
            ((PopupView) view).showModelItems();
        }
	}

	@Override
	public void layoutView() {
        setWrapContent();
        anchorViewId = properties.get("anchorviewid");
        anchorEdge = properties.get("anchoredge");
        outsideEnable = properties.get("outsideenable");
	}

	@Override
	public void release() {
        super.release();
        if (view != null) {
            ((PopupView) view).release();
        }
	}
	
	// sum of the heights of the first child's children
	@Override
	public int getMeasuredHeight() {
		// Any exception while walking the children is printed, and the sum reached so far is
		// returned. The height is therefore 0 when the first child can't be read.
		int h=0;
		try {
			Component popuptab=getChildren().get(0);
			if(popuptab!=null&&popuptab.children!=null&&popuptab.children.size()>0){
				for(int i=0;i<popuptab.getChildren().size();i++){
					h+=popuptab.getChildren().get(i).getMeasuredHeight();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return h;
	}
}
