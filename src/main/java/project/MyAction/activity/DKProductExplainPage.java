/*
 * Shows a product's web description with its prices and a buy button. onCreate reads the prices,
 * detail URL, state, id and actType from extras, the same keys DKProductDetailsPage sends. It then
 * runs refreshScreen, initHeader, setupLayout, bindListeners and updateUi in that order, since
 * each later step uses views found by refreshScreen. updateUi styles the button by state and loads
 * the detail URL into the web view. The buy button opens DKFlashSalePage; the left header button
 * closes the screen.
 */
package project.MyAction.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;
import project.common.view.DkkjWebViewLayout;

import unnamed.DrawableLoader;
import unnamed.ScreenConfig;

public class DKProductExplainPage extends DkkjBaseActivity implements
View.OnClickListener {
	private Context context;
	
	/**
	 * The empty-string defaults survive only if the intent has no extras at all; with extras,
	 * Bundle.getString returns null for any missing key.
	 */
	private String originalPrice = "", actionPrice = "", detailUrl = "", productState = "";
	private String productId;
	private String actType;
	
	private Button buyButton;
	
	private TextView originalPriceView, actionPriceView, stateLabelView;
	
	private DkkjWebViewLayout webView;
	
	private ColorStateList textColorList;
	private Bitmap disabledBackground;

	private DkkjHeadLayout headLayout = null;
	
	private int screenWidth, screenHeight;
	
	@Override
	public void onClick(View v) {
		// Buttons are told apart by their tag strings, flashsaleBtn being the tag refreshScreen
		// puts on the buy button.
		if (("btn_left".equalsIgnoreCase(v.getTag().toString())) && ((v instanceof Button))) {
			finish();
			overridePendingTransition(0, R.anim.push_right_out);
		} else if (("flashsaleBtn".equalsIgnoreCase(v.getTag().toString()))&& (v instanceof Button)) {
			Intent intent = new Intent(context,DKFlashSalePage.class);
			Bundle bundle = new Bundle();
			try {
				bundle.putString("product_id", this.productId);
				bundle.putString("actType", this.actType);
		    } catch (Exception e) {
		    }
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
	}
	/**
	 * Only looks up views and tags the buy button; the steps that follow in onCreate depend on
	 * these fields.
	 */
	private void refreshScreen(){
		this.headLayout = ((DkkjHeadLayout)findViewById(R.id.dkkjshoutsHead));
		this.buyButton = ((Button)findViewById(R.id.dkkjdetailsbtn_explain));
		this.buyButton.setTag("flashsaleBtn");
		this.actionPriceView = ((TextView)findViewById(R.id.dkkjdetailsbuyingprice_explain));
		this.stateLabelView = ((TextView)findViewById(R.id.dkkjdetailszhengzaidetile));
		this.originalPriceView = ((TextView)findViewById(R.id.dkkjdetailsoriginalprice_explain));
		this.webView = (DkkjWebViewLayout) findViewById(R.id.dkkjWebView1);
	}
	

	private void initHeader() {
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		headLayout.setTitle("商品详细介绍");
		headLayout.setLeftClickListener(this);
	}
	
	private void setupLayout() {
		// Same sizing as the details page: height is width/8 and width is width/2.5, so a 720-px
		// screen gives 90 by 288.
		ViewGroup.LayoutParams layoutParams = this.buyButton.getLayoutParams();
	    layoutParams.height = (this.screenWidth / 8);
	    layoutParams.width = ((int)(this.screenWidth / 2.5D));
	    this.buyButton.setLayoutParams(layoutParams);
	    // Strikes through the original price, keeping the paint's other flags.
	    this.originalPriceView.getPaint().setFlags(this.originalPriceView.getPaint().getFlags() | 16);
	    this.originalPriceView.setText(this.originalPrice);
	    this.actionPriceView.setText(this.actionPrice);
	    this.textColorList = this.context.getResources().getColorStateList(R.color.dkkjmanagermemo3_bg);
	    // Loaded once here and wrapped in a new BitmapDrawable for each disabled state in
	    // updateUi.
	    this.disabledBackground = DrawableLoader.getInstance()
				.loadBitmap(this, "res://drawable/action_unstart.png");

	}
	
	private void bindListeners() {
		this.buyButton.setOnClickListener(this);
	}
	
	private void updateUi() {
		// Unlike the details page, states 0 and 1 need no time strings and start no countdown;
		// state 2 also grays the state label. A null or empty state leaves the button as the
		// layout set it.
		if ((this.productState != null) && (!this.productState.equals("")))
	    {
	      if (this.productState.equals("-1"))
	      {
	        this.buyButton.setText("立即购买");
	        this.buyButton.setClickable(true);
	      }
	      else if (this.productState.equals("0"))
	      {
	        this.buyButton.setClickable(false);
	        this.buyButton.setBackgroundDrawable(new BitmapDrawable(this.disabledBackground));
	        this.buyButton.setText("暂未开始");
	        this.buyButton.setTextColor(-6710887);
	      }
	      else if (this.productState.equals("1"))
	      {
	        this.buyButton.setClickable(true);
	        this.buyButton.setText("立即抢购");
	      }
	      else if (this.productState.equals("2"))
	      {
	        this.buyButton.setText("结束了");
	        this.stateLabelView.setTextColor(-4473925);
	        this.actionPriceView.setTextColor(-4473925);
	        this.buyButton.setTextColor(-6710887);
	        this.buyButton.setBackgroundDrawable(new BitmapDrawable(this.disabledBackground));
	        this.buyButton.setClickable(false);
	      }
	      else if (this.productState.equals("3"))
	      {
	        this.buyButton.setText("抢光了");
	        this.buyButton.setTextColor(-6710887);
	        this.buyButton.setBackgroundDrawable(new BitmapDrawable(this.disabledBackground));
	        this.buyButton.setClickable(false);
	      }
	      else
	      {
	        this.buyButton.setText("立即抢购");
	        this.buyButton.setClickable(true);
	      }
	    }
		// The page loads whatever the product state is, with the web view's footer turned off.
		this.webView.setFootEnabled(false);
		this.webView.load(this.detailUrl);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		setContentView(R.layout.dkkjexplainwebview);
		// Extras failures are swallowed silently, leaving the empty defaults and null productId
		// and actType.
		try {
			Bundle extras = getIntent().getExtras();
			this.originalPrice = extras.getString("product_market_price");
			this.actionPrice = extras.getString("product_action_price");
			this.detailUrl = extras.getString("product_detail_url");
			this.productState = extras.getString("product_state");
			this.productId = extras.getString("product_id");
			this.actType = extras.getString("actType");
		} catch (Exception e) {
		}
		screenWidth = ScreenConfig.screenWidth;
		screenHeight = ScreenConfig.screenHeight;
		
		refreshScreen();
		initHeader();
		setupLayout();
		bindListeners();
		updateUi();
	}

}
