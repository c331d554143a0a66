/*
 * Shows its model's first child in a PopupWindow dropped down from an anchor view, while this view
 * itself stays hidden. setItems or showModelItems must set contentView before show can do
 * anything. show resolves the anchor from the model's anchorViewId, falling back to this view,
 * builds the window in one of two modes chosen by outsideEnable, and calls showPopup. release and
 * clearItems destroy the children and drop the references.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class PopupView extends View{
    
    PopupWindow popup;
    
    AnchoredElement model = null;
    Context context = null;
    
    public View  contentView = null;
    private View anchor = null;
    
    public boolean needsDestroy = false;
    boolean showing = false;
    
    public PopupView(Context context, AnchoredElement model){
        super(context);
        this.context = context;
        this.model = model;
        //隐藏掉这个view对象，这个view不该被显示
        setVisibility(View.GONE);
    }
    
    
    public void showModelItems() {
        setItems(model.getChildren());
    }
    
    public void setItems(ArrayList<Component> models) {
        // Only the first child is used; a null or empty list keeps any earlier contentView.
        if (models != null && 0 < models.size()) {
            models.get(0).applyFullWidth();
            contentView = models.get(0).getView();
        }
    }
    
    public void release(){
        // Must run before model is set to null, because clearItems reads the model's children.
        clearItems();
        needsDestroy = false;
        if(popup != null){
            if(popup.isShowing()){
                popup.dismiss();
                popup = null;
            }
        }
        model = null;
        context = null;
        contentView = null;
        anchor = null;
        System.gc();
    }

    public void clearContent(){
        clearAnimation();
        contentView = null;
    }
    
    public void clearItems(){
        try{
            clearContent();
            // Each child is destroyed before the list is cleared; an exception is printed and
            // stops the clearing where it happened.
            if(model.getChildren().size() > 0){
                for(Component element : model.getChildren()){
                    element.destroy(false);
                }
                model.getChildren().clear();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        System.gc();
    }
    
    public void show(){
    	// showing blocks a second open. PopupViewDismissListener resets it when the popup closes.
    	if(showing == false){
    		if(contentView != null){
    			////////////////////////////////////////////////////////////////////////////////////
    			//  放在弹出窗口之后着装anchorid对应的view
    			////////////////////////////////////////////////////////////////////////////////////
    			if(anchor == null && !StringUtils.isEmpty(model.anchorViewId)){
    				Component model = this.model.getPage().getControl(this.model.anchorViewId);
    				if( model != null){
    					anchor = model.getView();
    				}
    			}
    			if( anchor == null){
    				anchor = this;
    			}
				
    			////////////////////////////////////////////////////////////////////////////////////
    			//  初始化弹出窗口窗体对象
    			////////////////////////////////////////////////////////////////////////////////////
    			if(!StringUtils.isEmpty(model.outsideEnable) && model.outsideEnable.equalsIgnoreCase("false") ){
    				popup = new PopupWindow(contentView, model.getLayoutWidth(), model.getLayoutHeight(), true);
    				popup.setFocusable(true);
                    this.contentView.setFocusableInTouchMode(true);
                    this.contentView.setFocusable(true);
    			} else{
    				popup = new PopupWindow(this.context);
    				popup.setWidth(model.getLayoutWidth());
    				popup.setHeight(model.getLayoutHeight());
    				popup.setFocusable(true);
    				popup.setOutsideTouchable(true);
    				popup.setBackgroundDrawable(new BitmapDrawable()); 
    				popup.update();
    				popup.setContentView(contentView);
    			}
    			// From API level 11 the content is drawn on a software layer.
    			if(ScreenConfig.sdkVersion >= 11){
    				//硬件加速这个，还是别开了。
	                DeviceUtils.enableSoftwareLayer(this.contentView);
		        }
                popup.setAnimationStyle(R.style.anim_menu_bottombar); 
	            
	            popup.setOnDismissListener(new PopupViewDismissListener(this));
                showPopup();
        	}
    	}
    }
    
    public void dismiss(){
    	if( popup != null){
    		// The reference is dropped only when the window was open; a closed window's reference
    		// is kept.
    		if(popup.isShowing()){
        		popup.dismiss();
        		popup = null;
        	}    	}
    }
    
    void showPopup(){
        String alignStr = this.model.anchorEdge;
        //计算出相对屏幕的坐标
        int[] loc = new int[2]; 
        anchor.getLocationOnScreen(loc);  
        
    	if("bottom".equalsIgnoreCase(alignStr)){
			loc[1] = loc[1] + this.anchor.getBottom() - this.anchor.getTop();
		}
    	// Set before display; PopupViewDismissListener is what clears it again.
    	showing = true;
    	    	
   		try {
   			//弹出前确认所属Activity仍可用
   			if(this.context != null && ((Activity)this.context) != null){
   				// Showing a window over a finishing activity fails, so in that case the model is
   				// released instead of showing the popup.
   				if(!((Activity)this.context).isFinishing()){
   					popup.showAsDropDown(anchor);
   				} else{
   					AppLog.logDebug("test", "tivity正在finish...");
   					if(this.model != null){
   						this.model.release();
   					}
   				}
   			}
   		} catch (Exception ex) {
   			ex.printStackTrace();
   			if(this.model != null){
   				// Any failure while showing also releases the model.
   				this.model.release();
   			}
   		}
    }
}
