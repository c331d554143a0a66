/*
 * Shows the outcome of an order or payment after another screen launches it with a result flag and
 * three text extras. onCreate reads those extras, then runs refreshScreen, setupHeader and
 * bindContent in that order, because the later two use the view fields that refreshScreen looks
 * up. bindContent fills the title and description and loads a success or failure icon plus frame
 * images from assets. The header's right button opens DKOrderPage with the same flag. The left
 * button first brings DKActionPage back, but only on success, and then closes this screen.
 */
package project.MyAction.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.AssetBitmapLoader;
import unnamed.PathResolver;
import unnamed.ScreenConfig;

public class DKPaymentResultPage extends DkkjBaseActivity implements
View.OnClickListener {
	
	private Context context;
	
	private ImageView statusIcon;
	
	private ImageView topImage;
	
	private ImageView bottomImage;
	
	/**
	 * Stays true when the intent has no extras, because the lookup in onCreate throws before
	 * assigning it; if extras exist but lack the key, Bundle.getBoolean gives false.
	 */
	private boolean success = true;
	
	private LinearLayout background;
	
	private RelativeLayout resultLayout;
	
	private TextView titleView;
	private TextView descView;
	
	private int configuredScreenWidth;
	private int configuredScreenHeight;
	
	// title describe1 describe2
	private String title,describe1,describe2;

	private DkkjHeadLayout headLayout = null;

	/**
	 * Only looks up views; setupHeader and bindContent dereference these fields, so this must run
	 * first.
	 */
	private void refreshScreen(){
		headLayout = (DkkjHeadLayout)findViewById(R.id.dkkjshoutsHead);
		resultLayout = (RelativeLayout)findViewById(R.id.dkkjpaymentresultpage);
		statusIcon = (ImageView)findViewById(R.id.paymentresulicon);
		titleView = (TextView) findViewById(R.id.paymentrestext1);
		descView = (TextView) findViewById(R.id.paymentrestext);
		topImage = (ImageView)findViewById(R.id.topLayout);
		bottomImage = (ImageView)findViewById(R.id.bottomLayout);
		background = (LinearLayout) findViewById(R.id.middleLayout);
	}
	private void setupHeader() {
		// Sizes the header to the global screen size and routes both header buttons to this
		// activity's onClick, where they are told apart by view id.
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		headLayout.setTitle("提示");
		headLayout.setLeftClickListener(this);
		headLayout.setRightClickListener(this);
		headLayout.setRightText("我的订单");
	}
	private void bindContent(){
		titleView.setTextSize(20.0F);
		titleView.setTextColor(0xFF333333);
		titleView.setLineSpacing(0, 1.2f);
		titleView.setText(title);
		
		descView.setTextSize(16.0F);
		descView.setTextColor(Color.GRAY);
		descView.setLineSpacing(0, 1.2f);
		// The two description lines share one TextView, joined by CRLF.
		descView.setText(describe1+"\r\n"+describe2);
		
		statusIcon = (ImageView)findViewById(R.id.paymentresulicon);
		// The icon is picked by the success flag. A failed asset load is only logged, so the view
		// keeps whatever the layout gave it.
		try {
			if (success) {
				statusIcon.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(PathResolver
						.getInstance().stripScheme("dkkj3.0/resolution/setsucc.png")));
			} else {
				statusIcon.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(PathResolver
						.getInstance().stripScheme("dkkj3.0/resolution/setfail.png")));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A separate try from the icon, so a failed icon load does not stop the frame images;
		// inside this block, a failure on the background skips the top and bottom images.
		try {
			background.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadAssetBitmap(PathResolver
					.getInstance().stripScheme("dkkj3.0/resolution/bg-alertbg.png"))));
			topImage.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(PathResolver
					.getInstance().stripScheme("dkkj3.0/resolution/bg-alerttop.png")));
			bottomImage.setImageBitmap(AssetBitmapLoader.loadAssetBitmap(PathResolver
					.getInstance().stripScheme("dkkj3.0/resolution/bg-alertbottom.png")));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void finish() {
		try {
			// The slide transition is applied only for a successful result; any exception is
			// swallowed so super.finish always runs.
			if (success) {
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		} catch (Exception e) {
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_right:
			{
				// Hands the same result flag to the order page under the key it was received with.
				Intent intent = new Intent((Context) this,
						DKOrderPage.class);
				intent.putExtra("order_result", success);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
			break; 
			case R.id.btn_left:
			{
				// On success, starts DKActionPage with FLAG_ACTIVITY_CLEAR_TOP, so an existing
				// instance in the task has the activities above it closed; this screen then
				// finishes in either case.
				if(success) {
					Intent intent = new Intent(this,DKActionPage.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent); 
				}
				finish();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dkkjpaymentresultpage);
		context = this;
		configuredScreenWidth = ScreenConfig.configuredScreenWidth;
		configuredScreenHeight = ScreenConfig.configuredScreenHeight;
		
		try {
			// Extras keys are offset from the fields: describe_1 fills title, describe_2 fills
			// describe1 and describe_3 fills describe2. Any failure here, such as missing extras,
			// is logged and the defaults are kept.
			Bundle extras = getIntent().getExtras();
			success = extras.getBoolean("order_result");
			title = extras.getString("describe_1");
			describe1 = extras.getString("describe_2");
			describe2 = extras.getString("describe_3");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		refreshScreen();
		setupHeader();
		bindContent();
	}

}
