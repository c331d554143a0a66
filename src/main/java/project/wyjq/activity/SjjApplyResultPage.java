/*
 * Shows the outcome of a loan application from the extras of the starting intent, either as a
 * filled success layout or as a failure layout. onCreate reads the boolean "result" first, because
 * setupButton and the branch that follows both depend on it. On success it copies the string
 * extras into fields, binds the result views and fills them, masking the card number. On failure
 * it sizes the failure image and shows the optional "desc" text. The back key and the back button
 * share the same exit path: after a success they first reopen WYJQIndexPage, and every close runs
 * the overridden finish with its slide animation.
 */
package project.wyjq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.UmengAnalytics;

/**
 * 随借金申请结果页面
 */
public class SjjApplyResultPage extends DkkjBaseActivity implements View.OnClickListener {

	private DkkjHeadLayout headLayout = null;
	
	private DkkjFootLayout footLayout;

	private TextView tipText;
	private ViewGroup.LayoutParams layoutParams;

	private TextView arriveDateView;
	private TextView cardNoView;
	private TextView virtualCardNoView;
	private TextView payDayView;
	private TextView applyMoneyView;
	private TextView payMoneyView;
	private TextView lendDateLimitView;
	
	private LinearLayout resultLayout;
	
	private LinearLayout failLayout;
	private ImageView resultImage;
	private ImageView failImage;

	private TextView descView;
	
	private Button backButton;

	private String arriveDate;
	private String cardNo;
	private String applyMoney;
	private String payMoney;
	private String lendDateLimit;
	private String payDay;
	private String virtualCardNo;
	
	private boolean success = false;

	/**
	 * Every close path goes through here, including the back key and both buttons, so all of them
	 * get the same exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.translate_now, R.anim.translate_down);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// This mirrors onClick so that the hardware back key and the on-screen back buttons
			// lead to the same place.
			if (success == true) {
				Intent intent = new Intent(this, WYJQIndexPage.class);
				// FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing
				// WYJQIndexPage, so the user returns to that page instead of opening a second copy
				// of it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	void refreshScreen(){
		// Only the header and the back button are looked up here, and setupHead and setupButton
		// use them, so this call has to run first.
		headLayout = (DkkjHeadLayout) findViewById(R.id.headLayout);
		backButton = (Button) findViewById(R.id.common_back_btn);
	}

	void setupHead(){
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("我要借款");
		headLayout.setLeftClickListener(this);
		headLayout.hideRightButton();
	}
	void setupFootLayout(){
		footLayout = (DkkjFootLayout) findViewById(R.id.footLayout);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footLayout
				.getLayoutParams();
		// The footer height is 16.8% of the screen width, so a 720 px wide screen gives (int)
		// 120.96 = 120 px.
		lp.height = (int) (ScreenConfig.screenWidth * 0.168);
		footLayout.setSelectedTab(4);
	}
	private void setupButton(){
		// This reads success, so it only gives the right label after onCreate has stored the
		// "result" extra. The height is 13.9% of the width, so 720 px gives (int) 100.08 = 100 px.
		layoutParams = backButton.getLayoutParams();
		layoutParams.height = (int) (ScreenConfig.screenWidth*0.139);
		if(success==true){
			backButton.setText("返回我要借款");
		}else{
			backButton.setText("返回");
		}
		
		backButton.setOnClickListener(this);
	}
	
	private void bindViews(){
		// These views are bound only on the success branch, and the failure branch looks up its
		// own views separately.
		tipText = (TextView) findViewById(R.id.tipText);
		resultLayout = (LinearLayout) findViewById(R.id.resultLayout);
		resultImage = (ImageView) findViewById(R.id.resultImage);
		
		arriveDateView = (TextView) findViewById(R.id.arriveDateView);
		cardNoView = (TextView) findViewById(R.id.cardNoView);
		applyMoneyView = (TextView) findViewById(R.id.applyMoneyView);
		payMoneyView = (TextView) findViewById(R.id.payMoneyView);
		lendDateLimitView = (TextView) findViewById(R.id.lendDateLimitView);
		payDayView = (TextView) findViewById(R.id.payDayView);
		
		virtualCardNoView = (TextView) findViewById(R.id.virtualCardNoView);
		
	}
	private void setHeadTitle() {
		headLayout.setTitle("我要借款");
	}
	
	
	/** 调整结果图片的宽高  */
	private void adjustResultImage() {
		layoutParams = resultImage.getLayoutParams();
		// This uses the inherited screenWidth field, not ScreenConfig. The image is square, so 720
		// × 0.388 = 279.36 gives 279 × 279 px.
		layoutParams.width = (int) (screenWidth * 0.388);
		layoutParams.height = layoutParams.width;
	}
	
	private void fillResultData() {
		resultLayout.setVisibility(View.VISIBLE);
		
		String content = "所有款项，需要一次性还入随借金卡，若未按时还款，则从约定还款当日开始，每天收取万分之五利息";
		tipText.setText(content);
		
		arriveDateView.setText(arriveDate);
		// The field is overwritten with the masked value, so from here on cardNo never holds the
		// full number.
		cardNo = StringUtils.maskCardNo(cardNo);
		cardNoView.setText(cardNo);
		virtualCardNoView.setText(virtualCardNo);
		applyMoneyView.setText(applyMoney);
		payMoneyView.setText(payMoney);
		lendDateLimitView.setText(lendDateLimit);
		payDayView.setText(payDay);
		resultImage.setImageResource(R.drawable.sjj_yes_success);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// btn_left is the header's left button, which setupHead registers this listener on, and it
		// behaves the same as the bottom back button.
		case R.id.btn_left:
		case R.id.common_back_btn:
			if(success==true){
				Intent intent = new Intent(this, WYJQIndexPage.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sjj_apply_result_page);
		 refreshScreen();
		 setupHead();
			Bundle bundle = getIntent().getExtras();
			// If the "result" key is missing, Bundle.getBoolean returns false, so the page shows
			// the failure layout.
			success = bundle.getBoolean("result");
			setupButton();
			setupFootLayout();
			UmengAnalytics.recordEvent(this, "card_asy_sjjApplyStrd.action");
			if(success==true){
				// Any exception while reading the extras or filling the views is logged, and the
				// page then stays partly filled without crashing.
				try{
					arriveDate = bundle.getString("arriveDate");
					cardNo = bundle.getString("card_no");
					applyMoney = bundle.getString("apply_money");
					payMoney = bundle.getString("pay_money");
					lendDateLimit = bundle.getString("lendDateLimit");
					payDay = bundle.getString("pay_day");
					virtualCardNo = bundle.getString("virtual_card_no");
					
					bindViews();
					setHeadTitle();
					
					adjustResultImage();
					fillResultData();
				}catch(Exception e){
					Log.e("SjjApplyResultPage", "failed to show apply result", e);
				}
				
			}else{
				failLayout = (LinearLayout) findViewById(R.id.failLayout);
				failLayout.setVisibility(View.VISIBLE);
				failImage = (ImageView) findViewById(R.id.failImage);
				layoutParams = failImage.getLayoutParams();
				// The failure image gets the same square sizing as the success image in
				// adjustResultImage.
				layoutParams.width = (int) (screenWidth * 0.388);
				layoutParams.height = layoutParams.width;
				failImage.setImageResource(R.drawable.sjj_fail_success);
				String desc = bundle.getString("desc");
				descView = (TextView) findViewById(R.id.descView);
				// If desc is null or empty the text is left alone, so descView keeps whatever text
				// the layout gives it.
				if(!StringUtils.isEmpty(desc)){
					descView.setText(desc);
				}
				}
		}
}
