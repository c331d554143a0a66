/*
 * Bottom strip that, once setFooterText is called, pins itself to the bottom of its parent, sizes
 * an icon and a title, and shows the given text in a second title view. The child views are looked
 * up by id, so the layout must already hold them.
 */
package project.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.ScreenConfig;

public class DkkjFootIdenLayout extends RelativeLayout{

	private String footerText = null;
	public DkkjFootIdenLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	public void setFooterText(String footerText){
		try{
			this.footerText = footerText;
			// The cast needs a RelativeLayout parent. Any other params type, or a missing child
			// view, throws and is caught below, leaving the later steps undone.
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)this.getLayoutParams();
			// Height is 12% of the screen width, e.g. 57 pixels on a 480-pixel screen; the icon
			// below is 4.4% square, 21 pixels.
			rlp.height = (int)(ScreenConfig.screenWidth*0.12);
			rlp.addRule(ALIGN_PARENT_BOTTOM);
			this.setLayoutParams(rlp);
		  ImageView footerIcon = (ImageView)this.findViewById(R.id.footIcon);
			footerIcon.setImageResource(R.drawable.modifyfee_footer_ididen_icon);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) footerIcon.getLayoutParams();
			layoutParams.width = (int)(ScreenConfig.screenWidth*0.044);
			layoutParams.height = (int)(ScreenConfig.screenWidth*0.044);
			layoutParams.setMargins(0,0,(int)(ScreenConfig.screenWidth*0.015),0);
			TextView footerLabel=(TextView)this.findViewById(R.id.footerTitleTextView);
			RelativeLayout.LayoutParams footTextViewlayoutParams = (RelativeLayout.LayoutParams)footerLabel.getLayoutParams();
			footTextViewlayoutParams.setMargins((int)(ScreenConfig.screenWidth*0.015), 0, 0, 0);
			TextView footerTitleTextView=(TextView)this.findViewById(R.id.footerTitleTextView2);
			footerTitleTextView.setText(footerText);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
