/*
 * Shows the result page of the card-opening flow. onCreate reads a result map from the
 * "cardHolder" DataHolder extra and keeps its head text, info text, button label, visibility flags
 * and card list in fields. It then sets up the header, sizes the footer, and runs initViews, which
 * binds the layout and adds one tappable row per card entry. The confirm button opens
 * setConsumeModeAndPwd, and the header's left button calls finish(), which returns to the client
 * with a back animation. handleResult turns a failed result map into a dialog.
 */
package project.openCard.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.ScreenConfig;
import unnamed.ColorStateListFactory;
import unnamed.DimensionUtil;
import unnamed.DataHolder;
import unnamed.MapUtil;
import unnamed.ActivityNavigator;
import unnamed.ButtonDrawables;
import unnamed.OpenCardResultHandler;
import unnamed.CardLinkClickListener;
import unnamed.ColoredView;
import unnamed.ConfirmDialog;

public class openCardResult extends DkkjBaseActivity implements
		View.OnClickListener {

	int state = 0;

	String buttonName = "";
	String buttonValue = "";

	TextView headTextView;
	TextView infoTextView;

	LinearLayout contentLayout = null;
	Button confirmButton = null;
	String buttonVisible = "";
	LinearLayout listContainer;
	String cardVisible = "";
	List<HashMap<String, String>> cardHolderList = null;

	ImageView topImage;
	ImageView dividerImage;
	ImageView iconImage;

	LinearLayout bannerLayout;
	String resultHead = "";
	String resultInfo = "";

	public ConfirmDialog helper = null;

	/**
	 * The back transition runs after super.finish(), using activity_back_translate with
	 * R.anim.hold. resultHandler is set to null here, so nothing may use it once the page has
	 * finished.
	 */
	@Override
	public void finish() {
		super.finish();
		resultHandler = null;

		if (confirmButton != null) {
			confirmButton = null;
		}
		if (topImage != null) {
			topImage = null;
		}
		if (dividerImage != null) {
			dividerImage = null;
		}
		if (iconImage != null) {
			iconImage = null;
		}
		if (headTextView != null) {
			headTextView = null;
		}
		if (infoTextView != null) {
			infoTextView = null;
		}
		if (bannerLayout != null) {
			bannerLayout = null;
		}
		if (listContainer != null) {
			listContainer = null;
		}
		if (contentLayout != null) {
			contentLayout = null;
		}
		ActivityNavigator.openDkkjClientWithAnim(this,
				R.anim.activity_back_translate, R.anim.hold);
	}

	/**
	 * No code in this class posts to this handler, because processData sends no message.
	 */
	private Handler resultHandler = new OpenCardResultHandler(this);

	@Override
	public void processData(String xmlString) {
		// This page does not process a response; the message is not sent.
		Message.obtain();
	}

	/**
	 * A null map is ignored. The text shown is "desc", or the built-in fallback text when that key
	 * is absent. If "result" is present and false, showDialogByType is used; every other case,
	 * including a missing "result", goes to showErrorDialog(1, ...).
	 */
	public void handleResult(HashMap<String, Object> data) {

		if (data == null) {
			return;
		}

		String errorDesc = (String) MapUtil.getValueOrDefault(data, "desc", "获取数据失败");
		if (data.containsKey("result") && !(Boolean) data.get("result")) {
			this.showDialogByType(errorDesc, 1, "确定");
		} else {
			showErrorDialog(1, errorDesc);
		}
	}

	/**
	 * Sets up the shared header for the current screen size and sets its title. It routes the left
	 * button to onClick, where R.id.btn_left calls finish().
	 */
	void refreshScreen() {
		DkkjHeadLayout dkkjHeadLayout = (DkkjHeadLayout) this
				.findViewById(R.id.dkkjHeadLayout1);
		dkkjHeadLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		dkkjHeadLayout.setTitle("信用卡开卡");
		dkkjHeadLayout.setLeftClickListener(this);
	}

	public void onCardData(HashMap<String, Object> data) {
		if (data == null || data.size() == 0) {
			return;
		}
	}

	/**
	 * Footer height is 16.8% of screen width, truncated to an int; on a 720-pixel-wide screen that
	 * is (int) 120.96 = 120. Tab 4 is then marked as selected.
	 */
	void initFooter() {
		DkkjFootLayout dkkjFootLayout = (DkkjFootLayout) this
				.findViewById(R.id.dkkjFootLayout1);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dkkjFootLayout.getLayoutParams();
		int footHeight = (int) (ScreenConfig.screenWidth * 0.168);
		params.height = footHeight;
		dkkjFootLayout.setSelectedTab(4);
	}

	/**
	 * Reads buttonName, buttonVisible, resultHead, resultInfo, cardHolderList and cardVisible, so
	 * onCreate must fill those fields before calling this method.
	 */
	void initViews() {
		contentLayout = (LinearLayout) this
				.findViewById(R.id.dkkjScrollViewLayout1);

		listContainer = (LinearLayout) this.findViewById(R.id.cardList);

		topImage = (ImageView) findViewById(R.id.imageView1);
		topImage.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
		// Height scales with screen width; at 720 it is (int) 41.04 = 41 pixels.
		topImage.getLayoutParams().height = (int) (ScreenConfig.screenWidth * 0.057);

		bannerLayout = (LinearLayout) this.findViewById(R.id.cardHolder);
		bannerLayout.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;

		dividerImage = (ImageView) this.findViewById(R.id.imageViewDivider);
		dividerImage.getLayoutParams().width = ViewGroup.LayoutParams.FILL_PARENT;
		dividerImage.getLayoutParams().height = (int) (ScreenConfig.screenWidth * 0.035);

		iconImage = (ImageView) this.findViewById(R.id.imageView3);
		// The icon is kept square at 24% of screen width; at 720 that is (int) 172.8 = 172 on each
		// side.
		iconImage.getLayoutParams().width = (int) (ScreenConfig.screenWidth * 0.24);
		iconImage.getLayoutParams().height = (int) (ScreenConfig.screenWidth * 0.24);

		confirmButton = (Button) this.findViewById(R.id.confirmButton);
		confirmButton.getLayoutParams().height = DimensionUtil
				.getThirteenPercentWidth();
		confirmButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		confirmButton.setOnClickListener(this);
		confirmButton.setText(buttonName);

		// The button is hidden only when the flag is exactly "false"; null, empty or any other
		// value leaves it visible.
		if ("false".equals(buttonVisible)) {
			confirmButton.setVisibility(View.GONE);
		}

		headTextView = (TextView) this.findViewById(R.id.textView1);
		headTextView.setText(resultHead);

		infoTextView = (TextView) this.findViewById(R.id.textView2);
		// Converts the two-character sequence backslash-n in the received text into real line
		// breaks, so "a\nb" as literal text shows on two lines.
		infoTextView.setText(resultInfo.replace("\\n", "\n"));

		// An exception here stops the remaining rows from being built, but the cardVisible check
		// below still runs.
		try {
			if (cardHolderList != null && cardHolderList.size() > 0) {
				for (int i = 0; i < cardHolderList.size(); i++) {
					HashMap<String, String> cardMap = cardHolderList.get(i);
					String cardName = cardMap.get("value");

					// Each card entry becomes one full-width row, as tall as DimensionUtil's
					// fourteen-percent width.
					RelativeLayout cardItem = new RelativeLayout(this);
					cardItem.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, DimensionUtil
									.getFourteenPercentWidth()));
					listContainer.addView(cardItem);
					// A lone row gets all four radii set; otherwise the first row takes the
					// first two and the last row the last two.
					if (cardHolderList.size() == 1) {
						ButtonDrawables.getInstance().setBackgroundGradient(
								this, cardItem, new float[] { 10, 10, 10, 10 },
								0, 0x33C0DDFB, 0, 0);
					}
					else if (i == 0) {
						ButtonDrawables.getInstance().setBackgroundGradient(
								this, cardItem, new float[] { 10, 10, 0, 0 },
								0, 0x33C0DDFB, 0, 0);
					}
					else if (i == cardHolderList.size() - 1) {
						ButtonDrawables.getInstance().setBackgroundGradient(
								this, cardItem, new float[] { 0, 0, 10, 10 },
								0, 0x33C0DDFB, 0, 0);
					}
					else {
						ButtonDrawables.getInstance().setBackgroundColor(this,
								cardItem, 0, 0x33C0DDFB);
					}

					ImageView rightArrowImageView = new ImageView(this);
					// The arrow's id only has to be unique inside its own row, so every row can
					// reuse 1. The name text's layout rule refers to it.
					int rightArrowImageViewID = 1;
					rightArrowImageView.setId(rightArrowImageViewID);
					RelativeLayout.LayoutParams rightlayoutParams = new RelativeLayout.LayoutParams(
							DimensionUtil.getFourPointFourPercentWidth(),
							DimensionUtil.getSmallSpacing());

					rightlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
					rightlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					rightlayoutParams.setMargins(5, 0,
							(int) (ScreenConfig.screenWidth * 0.03), 0);
					rightArrowImageView.setLayoutParams(rightlayoutParams);
					rightArrowImageView.setBackgroundResource(R.drawable.next);
					cardItem.addView(rightArrowImageView);

					TextView smallCardNameTextView = new TextView(this);
					RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams4.addRule(RelativeLayout.CENTER_VERTICAL);
					layoutParams4.addRule(RelativeLayout.ALIGN_LEFT,
							rightArrowImageView.getId());
					layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					layoutParams4.setMargins((int) (ScreenConfig.screenWidth * 0.03), 0,
							5, 0);
					smallCardNameTextView.setLayoutParams(layoutParams4);
					smallCardNameTextView.setText(cardMap.get("name"));
					smallCardNameTextView.setTextColor(0xFF333333);
					smallCardNameTextView.setTextSize(18);
					cardItem.addView(smallCardNameTextView);

					// The row carries its card map as its tag, so the one shared itemClickListener
					// can tell which card was tapped.
					cardItem.setTag(cardMap);

					// Dividers go only between rows; for three cards the container holds row,
					// divider, row, divider, row.
					if (i != cardHolderList.size() - 1) {
						ColoredView divider = new ColoredView(this);
						divider.setValues("#bbbbbb", "fill,1", null, null);
						listContainer.addView(divider);
					}

					cardItem.setOnClickListener(itemClickListener);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Like the button flag, only the exact value "false" hides the whole card list.
		if ("false".equals(cardVisible)) {
			listContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the header's back button and the confirm button are handled here. Card rows use
	 * itemClickListener instead.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.confirmButton:
			ActivityNavigator.startActivityWithAnim(this,
					setConsumeModeAndPwd.class);
			break;
		}
	}

	/**
	 * A single listener instance, built with this activity, is shared by every card row.
	 */
	View.OnClickListener itemClickListener = new CardLinkClickListener(this);

	/**
	 * setContentView must run before the three setup calls, because each of them looks up views.
	 * The extras are read first because initViews uses the fields they fill.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.resultpage);

		Bundle bundle = getIntent().getExtras();
		// With no extras or no "cardHolder" key, the fields keep their defaults: empty strings and
		// a null list. The page then shows no card rows.
		if (bundle != null && bundle.containsKey("cardHolder")) {
			DataHolder dataHolder = (DataHolder) bundle
					.getSerializable("cardHolder");
			if (dataHolder != null && dataHolder.getData() != null) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> resultStringReceiverMap = (HashMap<String, Object>) dataHolder
						.getData();

				if (resultStringReceiverMap != null) {
					cardHolderList = (List<HashMap<String, String>>) resultStringReceiverMap
							.get("cardHolder");
					resultHead = (String) resultStringReceiverMap
							.get("resultInfohead");
					resultInfo = (String) resultStringReceiverMap
							.get("resultInfoinfo");
					cardVisible = (String) resultStringReceiverMap
							.get("cardHoldervisible");
					buttonName = (String) resultStringReceiverMap
							.get("buttonname");
					buttonValue = (String) resultStringReceiverMap
							.get("buttonvalue");
					buttonVisible = (String) resultStringReceiverMap
							.get("buttonvisible");
				}
			}
		}

		this.refreshScreen();

		this.initFooter();

		this.initViews();
	}
}
