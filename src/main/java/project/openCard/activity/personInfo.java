/*
 * Shows a personal-information screen with two tabs, cardholder details and member details.
 * onCreate binds and sizes the views and keeps the scroll area hidden, then loadData sends a
 * request for "setting_asy_personalInfo.action" with resultHandler. processData parses the XML
 * reply and hands the map to that handler as message 0. showInfo fills either the fixed text views
 * or a prompt built by buildInfoRow, then reveals the scroll area. Item clicks open the edit
 * screens. onActivityResult reloads the data when a child screen returns the base class's
 * defaultFlag.
 */
package project.openCard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;

import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.ScreenConfig;
import unnamed.DimensionUtil;
import unnamed.MapUtil;
import unnamed.ActivityNavigator;
import unnamed.ButtonDrawables;
import unnamed.PersonInfoHandler;
import unnamed.PersonInfoClientLinkListener;
import unnamed.PersonInfoClientLinkAltListener;
import unnamed.OpenCardResponseParser;

public class personInfo extends DkkjBaseActivity implements
		View.OnClickListener {
	LinearLayout scrollLayout;
	RelativeLayout defaultCardItem;
	RelativeLayout phonePwdItem;
	RelativeLayout consumeModeItem;
	RelativeLayout selfHelpItem;
	ImageView cardIcon;
	ImageView phonePwdIcon;
	ImageView consumeModeIcon;
	ImageView selfHelpIcon;

	TextView cardNameText;
	TextView cardValueText;
	TextView cardSecondNameText;
	TextView cardSecondValueText;
	TextView cardThirdNameText;
	TextView cardThirdValueText;
	TextView memberNameHeadText;
	TextView memberFirstNameText;
	TextView memberFirstValueText;
	TextView memberSecondNameText;
	TextView memberSecondValueText;
	LinearLayout tabBar;
	private Button cardHolderTab;
	private Button memberTab;
	/**
	 * Starts on the cardholder tab, which matches the selection initTabs makes. onClick compares
	 * against this value so that tapping the current tab does nothing.
	 */
	private int currentTab = 1;
	private final int tabCardHolder = 1;

	private final int tabMember = 2;

	/**
	 * Padding applied to the scroll area, 3% of screen width; at 720 it is (int) 21.6 = 21.
	 */
	int padding = 0;

	LinearLayout memberContainer;
	LinearLayout cardContainer;

	LayoutInflater inflater = null;

	TextView labelText;

	RelativeLayout mailItem;
	RelativeLayout telephoneItem;
	RelativeLayout pwdItem;
	ImageView mailIcon;
	ImageView telephoneIcon;
	ImageView pwdIcon;
	TextView memberNameText;
	TextView memberValueText;
	TextView telephoneItemText;

	/**
	 * Stays empty until showInfo reads cardholder entry 0. The phone-password click passes its
	 * current value on.
	 */
	String cardNum = "";


	/**
	 * The inflater must be set before any buildInfoRow call. initViews must run before loadData so
	 * every view exists when the reply is handled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		setContentView(R.layout.activity_person_info);
		refreshScreen();
		initViews();
		loadData();
	}

	/**
	 * Receives the parsed reply that processData sends as message 0.
	 */
	private Handler resultHandler = new PersonInfoHandler(this);

	/**
	 * Parsed responses reach resultHandler as what 0. getBytes() uses the platform default charset,
	 * which is UTF-8 on Android.
	 */
	@Override
	public void processData(String xmlString) {
		Message message = Message.obtain();
		message.what = 0;
		message.obj = OpenCardResponseParser.getInstance()
				.parseHolderResponse(xmlString.getBytes());
		resultHandler.sendMessage(message);
	}

	/**
	 * Ignores a null map. It shows "desc" or the built-in fallback text. A present, false "result"
	 * goes to showDialogByType; anything else goes to showErrorDialog(1, ...).
	 */
	public void handleResult(HashMap<String, Object> map) {
		if (map == null) {
			return;
		}
		String errorDesc = (String) MapUtil.getValueOrDefault(map, "desc", "获取数据失败");
		if (map.containsKey("result") && !(Boolean) map.get("result")) {
			this.showDialogByType(errorDesc, 1, "确定");
		} else {
			showErrorDialog(1, errorDesc);
		}

	}

	/**
	 * Sizes the shared header for the screen, sets the page title, and routes its left button to
	 * onClick, where it finishes the page.
	 */
	void refreshScreen() {

		DkkjHeadLayout dkkjHeadLayout = (DkkjHeadLayout) this
				.findViewById(R.id.dkkjHeadLayout1);
		dkkjHeadLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		dkkjHeadLayout.setTitle("个人信息");
		dkkjHeadLayout.setLeftClickListener(this);


	}

	/**
	 * A null or empty map returns before the scroll area is shown, so the page stays blank. Each
	 * section either fills its fixed views, when its "...hasInfo" flag is exactly "true", or swaps
	 * in a prompt row.
	 */
	public void showInfo(HashMap<String, Object> infoMap) {
		if (infoMap == null || infoMap.size() == 0) {
			return;
		}
		List<HashMap<String, String>> cardHolderList = (List<HashMap<String, String>>) infoMap
				.get("cardHolder");
		String cardHolderInfoStatus = (String) infoMap.get("cardHolderhasInfo");
		if ("true".equals(cardHolderInfoStatus)) {
			// Entries are used by position, so the list needs at least four. With fewer, nothing
			// in this section changes, and the existing layout text stays as it is.
			if (cardHolderList != null && cardHolderList.size() >= 4) {
				cardNameText.setText(cardHolderList.get(0).get("name"));
				cardValueText.setText(cardHolderList.get(0).get("value"));
				cardNum = cardHolderList.get(0).get("value");
				cardSecondNameText.setText(cardHolderList.get(1).get("name"));
				cardSecondValueText.setText(cardHolderList.get(1).get("value"));
				cardThirdNameText.setText(cardHolderList.get(2).get("name"));
				cardThirdValueText.setText(cardHolderList.get(2).get("value"));
				// Cardholder entry 3 fills memberNameText and memberValueText, which are the name
				// and value views bound under those names in initViews.
				memberNameText.setText(cardHolderList.get(3).get("name"));
				memberValueText.setText(cardHolderList.get(3).get("value"));
			}
		} else {
			// The prompt's left button points at the make-card page and the right button at the
			// bind-card-member page, using the labels from the map.
			View memberLayout = buildInfoRow(this,
					(String) infoMap.get("cardHolderhead"),
					(String) infoMap.get("cardHolderinfo"),
					(String) infoMap.get("cardHolderleftBtn"),
					(String) infoMap.get("cardHolderrightBtn"),
					"card_jsp_makeCard.action",
					"setting_jsp_bindCardMember.action");
			// Removing the container's children first means a repeated load shows one prompt
			// instead of stacking several.
			cardContainer.removeAllViews();
			cardContainer.addView(memberLayout);

		}

		String memberInfostatus = (String) infoMap.get("memberhasInfo");
		List<HashMap<String, String>> memberList = (List<HashMap<String, String>>) infoMap
				.get("member");
		if ("true".equals(memberInfostatus)) {

			if (memberList != null && memberList.size() >= 4) {
				// Member entry 0 shows name and value joined with no separator; a name "A" and
				// value "B" display as "AB".
				memberNameHeadText.setText(memberList.get(0).get(
						"name")
						+ memberList.get(0).get("value"));
				memberFirstNameText.setText(memberList.get(1).get("name"));
				memberFirstValueText.setText(memberList.get(1).get("value"));
				memberSecondNameText.setText(memberList.get(2).get("name"));
				memberSecondValueText.setText(memberList.get(2).get("value"));
				// Only the name of entry 3 is shown. Entries 1 and 2 are also what the mail and
				// telephone clicks later pass on.
				telephoneItemText.setText(memberList.get(3).get("name"));
			}

		} else {
			// Same prompt as the cardholder case, this time linked to the register and bind-member
			// pages.
			View memberLayout = buildInfoRow(this,
					(String) infoMap.get("memberhead"),
					(String) infoMap.get("memberinfo"),
					(String) infoMap.get("memberleftBtn"),
					(String) infoMap.get("memberrightBtn"),
					"user_jsp_register.action", "setting_jsp_bindMember.action");
			memberContainer.removeAllViews();
			memberContainer.addView(memberLayout);
		}

		// Reached whenever the map is non-empty, even if neither list had four entries.
		scrollLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Binds every item view and applies the shared clickable background. It sizes all icons to one
	 * square, then builds the tab bar last.
	 */
	void initViews() {
		scrollLayout = (LinearLayout) this
				.findViewById(R.id.dkkjScrollViewLayout1);
		padding = (int) (ScreenConfig.screenWidth * 0.03);
		scrollLayout.setPadding(padding, padding, padding, padding);
		// Kept hidden until showInfo has data to display.
		scrollLayout.setVisibility(View.GONE);
		memberContainer = (LinearLayout) findViewById(R.id.memberContainer);
		cardContainer = (LinearLayout) findViewById(R.id.cardContainer);
		defaultCardItem = (RelativeLayout) findViewById(R.id.defaultCardItem);
		phonePwdItem = (RelativeLayout) findViewById(R.id.phonePwdItem);
		consumeModeItem = (RelativeLayout) findViewById(R.id.consumeModeItem);
		selfHelpItem = (RelativeLayout) findViewById(R.id.selfHelpItem);
		selfHelpItem.setOnClickListener(this);
		memberNameHeadText = (TextView) findViewById(R.id.memberNameHeadText);
		memberFirstNameText = (TextView) findViewById(R.id.memberFirstNameText);
		memberFirstValueText = (TextView) findViewById(R.id.memberFirstValueText);
		memberSecondNameText = (TextView) findViewById(R.id.memberSecondNameText);
		memberSecondValueText = (TextView) findViewById(R.id.memberSecondValueText);
		telephoneItemText = (TextView) findViewById(R.id.telephoneItemText);
		memberNameText = (TextView) findViewById(R.id.memberNameText);
		memberValueText = (TextView) findViewById(R.id.memberValueText);
		labelText = (TextView) findViewById(R.id.labelText);
		cardNameText = (TextView) findViewById(R.id.cardNameText);
		cardValueText = (TextView) findViewById(R.id.cardValueText);
		cardSecondNameText = (TextView) findViewById(R.id.cardSecondNameText);

		cardSecondValueText = (TextView) findViewById(R.id.cardSecondValueText);
		cardThirdNameText = (TextView) findViewById(R.id.cardThirdNameText);
		cardThirdValueText = (TextView) findViewById(R.id.cardThirdValueText);

		mailItem = (RelativeLayout) findViewById(R.id.mailItem);
		mailItem.setOnClickListener(this);
		telephoneItem = (RelativeLayout) findViewById(R.id.telephoneItem);
		telephoneItem.setOnClickListener(this);
		pwdItem = (RelativeLayout) findViewById(R.id.pwdItem);
		pwdItem.setOnClickListener(this);

		// The four standalone items get white backgrounds with all four corners rounded to 10.
		this.setRoundedClickable(defaultCardItem, 1, 0xFFFFFFFF,
				new float[] { 10, 10, 10, 10 });
		this.setRoundedClickable(phonePwdItem, 1, 0xFFFFFFFF, new float[] {
				10, 10, 10, 10 });
		this.setRoundedClickable(consumeModeItem, 1, 0xFFFFFFFF, new float[] {
				10, 10, 10, 10 });
		this.setRoundedClickable(selfHelpItem, 1, 0xFFFFFFFF, new float[] {
				10, 10, 10, 10 });
		// Mail and telephone are square-cornered. The password item rounds only the last two
		// radii, so the three look like one block with a rounded bottom.
		this.setRoundedClickable(mailItem, 0, 0, new float[] { 0, 0, 0, 0 });
		this.setRoundedClickable(telephoneItem, 0, 0, new float[] { 0, 0, 0, 0 });
		this.setRoundedClickable(pwdItem, 0, 0,
				new float[] { 0, 0, 10, 10 });

		// All seven icons share this one square size, taken from DimensionUtil's
		// four-point-four-percent width.
		final int iconWidth = DimensionUtil.getFourPointFourPercentWidth();
		cardIcon = (ImageView) findViewById(R.id.cardIcon);
		this.setSquareSize(cardIcon, iconWidth);
		phonePwdIcon = (ImageView) findViewById(R.id.phonePwdIcon);
		this.setSquareSize(phonePwdIcon, iconWidth);
		consumeModeIcon = (ImageView) findViewById(R.id.consumeModeIcon);
		this.setSquareSize(consumeModeIcon, iconWidth);
		mailIcon = (ImageView) findViewById(R.id.mailIcon);
		this.setSquareSize(mailIcon, iconWidth);
		telephoneIcon = (ImageView) findViewById(R.id.telephoneIcon);
		this.setSquareSize(telephoneIcon, iconWidth);
		pwdIcon = (ImageView) findViewById(R.id.pwdIcon);
		this.setSquareSize(pwdIcon, iconWidth);
		selfHelpIcon = (ImageView) findViewById(R.id.selfHelpIcon);
		this.setSquareSize(selfHelpIcon, iconWidth);

		// Must come after memberContainer and cardContainer are bound, because the initial
		// selectTab call toggles their visibility.
		this.initTabs();
	}

	/**
	 * Sets width and height to the same value on the view's existing layout params.
	 */
	void setSquareSize(View img, int wh) {
		img.getLayoutParams().width = wh;
		img.getLayoutParams().height = wh;
	}

	/**
	 * Registers this activity as the click handler and sets a minimum height. It then passes the
	 * radii, the back1 colour, switchVal and two fixed colours to ButtonDrawables for the
	 * background.
	 */
	void setRoundedClickable(View view, int switchVal, int back1, float[] rand) {
		view.setOnClickListener(this);
		view.setMinimumHeight(DimensionUtil.getFourteenPercentWidth());
		ButtonDrawables.getInstance().setBackgroundGradient(this, view, rand,
				back1, 0x33C0DDFB, switchVal, 0xFFB0B0B0);
	}

	@Override
	public void finish() {
		// Runs the client's back-slide animation after the page is finished.
		super.finish();
		ActivityNavigator.openDkkjClientWithAnim(this,
				R.anim.activity_back_translate, R.anim.hold);
	}

	@Override
	public void onClick(View view) {

		// A new bundle is built on each click, and only the branches that start a screen with
		// extras use it.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.defaultCardItem:
				// The item's own view id serves as the request code. onActivityResult does not
				// check request codes, so any returning screen can trigger a reload.
				ActivityNavigator.startActivityForResultWithAnim(this,
						setDefaultCard.class, defaultCardItem.getId());

			break;
		case R.id.phonePwdItem:
			bundle.putString("modifyPwd", "telPhonePwd");
			bundle.putString("cardNum", cardNum);
			ActivityNavigator
					.startActivityWithBundle(this, setPhonePwd.class, bundle);
			break;
		case R.id.consumeModeItem:
			ActivityNavigator.startActivityWithAnim(this,
					setConsumeModeAndPwd.class);
			break;
		case R.id.selfHelpItem:
			ActivityNavigator.startActivityWithAnim(this,
					selfHelpModifyInfo.class);
			break;
		case R.id.mailItem:
			bundle.putString("member", "mail");
			// Passes the mail address currently shown, which showInfo set from member entry 1.
			bundle.putString("mail", memberFirstValueText.getText().toString());
			ActivityNavigator.startActivityForResultWithBundle(this,
					setMemberInfo.class, bundle, mailItem.getId());
			break;
		case R.id.telephoneItem:
			bundle.putString("member", "telphone");
			// Passes the telephone value currently shown, which comes from member entry 2.
			bundle.putString("telphone", memberSecondValueText.getText().toString());
			ActivityNavigator.startActivityForResultWithBundle(this,
					setMemberInfo.class, bundle, telephoneItem.getId());
			break;
		case R.id.pwdItem:
			bundle.putString("member", "setMemberPwd");
			ActivityNavigator
					.startActivityWithBundle(this, setMemberInfo.class, bundle);
			break;
		case R.id.allTabCardHolder:
			// Switches tab only when a different tab is tapped.
			if (currentTab != tabCardHolder) {
				this.selectTab(R.id.allTabCardHolder);
			}
			break;
		case R.id.allTabMember:
			if (currentTab != tabMember) {
				this.selectTab(R.id.allTabMember);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0 && data != null) {
			String falg = data.getStringExtra("result");
			if (defaultFlag.equalsIgnoreCase(falg)) {
				this.loadData();
			}
		}

	}

	/**
	 * Inflates info_listitem without a parent and sets its title and content text. It adds two
	 * buttons, each wired to open the given page name, and returns the inflated root for the
	 * caller to add.
	 */
	private View buildInfoRow(Context context, String title, String content,
			String cardBtnName, String memeberBtnName, String cardPageName,
			String memberPageName) {

		// Margins scale with screen width; at 720, PADDING is 18 and PADDING1 is (int) 7.2 = 7.
		final int PADDING = (int) (ScreenConfig.screenWidth * 0.025);
		final int PADDING1 = (int) (ScreenConfig.screenWidth * 0.010);
		LinearLayout emptyLayout = (LinearLayout) inflater.inflate(
				R.layout.info_listitem, null);
		LinearLayout linearLayout = (LinearLayout) emptyLayout
				.findViewById(R.id.linearLayout);
		linearLayout.setBackgroundResource(R.drawable.order);
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) linearLayout
				.getLayoutParams();
		linearLayout.setPadding(1, 0, 1, 1);
		lParams.width = LinearLayout.LayoutParams.FILL_PARENT;
		lParams.setMargins(0, PADDING, 0, 0);

		TextView head = (TextView) emptyLayout
				.findViewById(R.id.infoTitleTextView);
		head.setTextSize(18);
		LinearLayout.LayoutParams linseParams = (LinearLayout.LayoutParams) head
				.getLayoutParams();
		// With PADDING1 at 7, the title margins come to 35 left, 14 top, 7 right and 7 bottom.
		linseParams.setMargins(PADDING1 * 5, PADDING1 * 2, PADDING1, PADDING1);
		head.setText(title);

		TextView info = (TextView) emptyLayout
				.findViewById(R.id.infoContentTextView);
		info.setTextSize(14);
		LinearLayout.LayoutParams inParams = (LinearLayout.LayoutParams) info
				.getLayoutParams();
		inParams.setMargins(PADDING1 * 5, PADDING1, PADDING1, PADDING1);
		info.setText(content);

		DkkjButton clientLinkLeft = (DkkjButton) emptyLayout
				.findViewById(R.id.buttonLeft);
		clientLinkLeft.setAppearanceWithCorners(cardBtnName, 18, "#333333",
				"res://dkkj3.0/resolution/btn-blue.png",
				"res://dkkj3.0/resolution/btn-blue-press.png", "*,*",
				"0,0,0,0", "0,0,0,0", new float[] { 0, 0, 0, 12 });
		clientLinkLeft.setPressedTextColor("#0078b6");
		LinearLayout.LayoutParams bParams = (LinearLayout.LayoutParams) clientLinkLeft
				.getLayoutParams();
		// Both buttons are 13.9% of width high and 47% wide; at 720 that is 100 by 338 pixels.
		bParams.height = (int) (ScreenConfig.screenWidth * 0.139);
		bParams.width = (int) (ScreenConfig.screenWidth * 0.47);
		clientLinkLeft.setOnClickListener(new PersonInfoClientLinkListener(
				this, context, cardPageName));

		LinearLayout linearLayoutEmpty = (LinearLayout) emptyLayout
				.findViewById(R.id.linearLayoutEmpty);
		LinearLayout.LayoutParams eParams = (LinearLayout.LayoutParams) linearLayoutEmpty
				.getLayoutParams();
		// The spacer between the two buttons gets the same height as the buttons.
		eParams.height = (int) (ScreenConfig.screenWidth * 0.139);

		DkkjButton clientLinkAltRight = (DkkjButton) emptyLayout
				.findViewById(R.id.buttonRight);
		clientLinkAltRight.setAppearanceWithCorners(memeberBtnName, 18,
				"#333333", "res://dkkj3.0/resolution/btn-blue.png",
				"res://dkkj3.0/resolution/btn-blue-press.png", "*,*",
				"0,0,0,0", "0,0,0,0", new float[] { 0, 0, 12, 0 });
		clientLinkAltRight.setPressedTextColor("#0078b6");
		LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams) clientLinkAltRight
				.getLayoutParams();
		cParams.height = (int) (ScreenConfig.screenWidth * 0.139);
		cParams.width = (int) (ScreenConfig.screenWidth * 0.47);
		clientLinkAltRight.cornerRadii = new float[] { 0, 0, 0, 12 };
		clientLinkAltRight
				.setOnClickListener(new PersonInfoClientLinkAltListener(this,
						context, memberPageName));

		TextView bottom = (TextView) emptyLayout
				.findViewById(R.id.grayLineTextView);
		LinearLayout.LayoutParams gParams = (LinearLayout.LayoutParams) bottom
				.getLayoutParams();
		gParams.height = LinearLayout.LayoutParams.FILL_PARENT;
		gParams.setMargins(0, 0, 0, 0);
		bottom.setPadding(0, 0, 0, 0);
		return emptyLayout;
	}

	/**
	 * Highlights the chosen tab with a white-on-filled style and greys out the other. It records
	 * the choice in currentTab and shows only the matching container. Any other id changes
	 * nothing.
	 */
	private void selectTab(int btn) {
		switch (btn) {
		case R.id.allTabCardHolder:
			this.cardHolderTab.setBackgroundResource(R.drawable.po0);
			this.cardHolderTab.setTextColor(0xFFFFFFFF);
			this.memberTab.setBackgroundResource(R.drawable.po3);
			this.memberTab.setTextColor(0xFF333333);
			currentTab = tabCardHolder;

			cardContainer.setVisibility(View.VISIBLE);
			memberContainer.setVisibility(View.GONE);
			break;

		case R.id.allTabMember:
			this.cardHolderTab.setBackgroundResource(R.drawable.po1);
			this.cardHolderTab.setTextColor(0xFF333333);
			this.memberTab.setBackgroundResource(R.drawable.po4);
			this.memberTab.setTextColor(0xFFFFFFFF);
			currentTab = tabMember;

			cardContainer.setVisibility(View.GONE);
			memberContainer.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Sets the tab bar height to 12% of width and sets the labels and size for both tabs. It
	 * starts with the cardholder tab selected.
	 */
	private void initTabs() {
		tabBar = (LinearLayout) findViewById(R.id.tabCardHolder);
		tabBar.getLayoutParams().height = (int) (ScreenConfig.screenWidth * 0.12);
		this.cardHolderTab = (Button) this.findViewById(R.id.allTabCardHolder);
		this.memberTab = (Button) this.findViewById(R.id.allTabMember);
		this.cardHolderTab.setText("持卡人信息");
		this.memberTab.setText("会员信息");
		this.cardHolderTab.setTextSize(18);
		this.memberTab.setTextSize(18);

		this.cardHolderTab.setOnClickListener(this);
		this.memberTab.setOnClickListener(this);
		this.selectTab(R.id.allTabCardHolder);
	}

	/**
	 * Reuses one parameter map. Clearing it means each load, including a reload from
	 * onActivityResult, sends no parameters. The reply then comes back through processData.
	 */
	private void loadData() {
		pageTag = "setting_asy_personalInfo.action";
		if (requestParams == null) {
			requestParams = new HashMap<String, Object>();
		}
		requestParams.clear();
		this.startRequest(requestParams, pageTag, resultHandler, "正在加载...", true,
				true, false);
	}
}
