/*
 * Fills a centred, full-size LinearLayout with the views of a mode panel's children. Before adding
 * a child's view it gives that child a cookie-stored label as its value, when one exists. It then
 * asks the hosting Client activity to initialize its layout. Every child must be a FlipperPanel
 * and the context a Client, or the casts throw.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import com.lanvelix.creditspace.Client;

public class ContainerView extends LinearLayout{
	ModePanel model;
	
	public ContainerView(Context context, ModePanel model) {
		super(context);
		this.model = model;
		
		this.setPadding(0, 0, 0, 0);
		this.setGravity(android.view.Gravity.CENTER);
		this.setLayoutParams(LayoutParamsConstants.matchParams);
		this.setClickable(true);
		this.setFocusable(true);
	}
	
	public String getLabel(int index){
		String label = "";
		// Only index 1 maps to a cookie key; every other index returns "", so only the first child
		// can receive a stored label.
		switch(index){
			case 1:
				label = (String)CookieStore.getCookie(AppUrlKeys.entry1Key);
				break;
		}
		return label;
	}
	
	public void buildChildren(){
		//这段代码是模式在标签控件中的应用。
		for(int i=0;i<model.getChildren().size();i++){
			String label = getLabel(i+1);
			if(!StringUtils.isEmpty(label)){
				((FlipperPanel)model.getChild(i)).value = label;
			}
			
			((FlipperPanel)model.getChild(i)).applyFullWidth();
			
			this.addView(model.getChild(i).getView());
		}
		String entryFlag = (String)CookieStore.getCookie(AppUrlKeys.defaultEntryKey);
		int defaultEntry = 1;
		if(!StringUtils.isEmpty(entryFlag)){
			// Converts the stored one-based entry to zero-based: a cookie of "2" gives 1. A
			// non-numeric value makes parseInt throw.
			defaultEntry = Integer.parseInt(entryFlag)-1;
		}else{
			defaultEntry = Integer.parseInt(model.getMode())-1;
		}
		((Client)getContext()).initLayout();
	}

}
