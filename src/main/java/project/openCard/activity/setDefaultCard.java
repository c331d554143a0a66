/*
 * Shows the user's default card and the other valid cards as rows in a vertical layout, and lets
 * one be chosen as the new default. onCreate requests the card list with requestType 1.
 * handleCardResult adds the default card first, then a divider and a row for each other card, and
 * tags each row with its card number. Pressing submit sets requestType to 2 and sends the tag of
 * the child at selectedIndex as cardNum. processData parses each reply according to requestType
 * and posts it to resultHandler.
 */
package project.openCard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.ScreenConfig;
import unnamed.ColorStateListFactory;
import unnamed.DimensionUtil;
import unnamed.ToastDialogUtil;
import unnamed.MapUtil;
import unnamed.DefaultCardClickListener;
import unnamed.SetDefaultCardHandler;
import unnamed.SetDefaultCardDismissListener;
import unnamed.CardItem;
import unnamed.OpenCardResponseParser;
import unnamed.ColoredView;
import unnamed.ColorParser;
import unnamed.AppLog;

public class setDefaultCard extends DkkjBaseActivity implements View.OnClickListener {
	LinearLayout rootLayout;
	int topMargin;
	int bottomMargin;
	int rightMargin;
	int leftMargin;
	public LinearLayout cardListLayout;

	Button resetButton;
	int contentPadding = 0;
	/**
	 * 1 loads the card list and 2 resets the default card; once submit sets it to 2, it is not set
	 * back.
	 */
	private int requestType = 1;
	LayoutInflater inflater = null;
	/**
	 * Index of a child of cardListLayout, counting divider views; addCardView sets it to the
	 * default row's position.
	 */
	public int selectedIndex = -1;
	
	private Handler resultHandler = new SetDefaultCardHandler(this);

	/**
	 * Returns the inherited defaultFlag of the given activity.
	 */
	public static String getActivityTag(setDefaultCard dc) {
		return dc.defaultFlag;
	}

	/**
	 * 请求对应信息
	 */
	private void requestDefaultCard() {
		if (requestParams == null) {
			requestParams = new HashMap<String, String>();
		}
		// Cleared first, so the list request goes out with no parameters.
		requestParams.clear();
		if (requestType == 1) {
			pageTag = "setting_asy_validCardInfo.action";
		} else if (requestType == 2) {
			pageTag = "setting_asy_doRresetDefaultCard.action";
			// Dividers are children too: rows sit at 0, 2, 4, and so on, so the second non-default
			// card is child 4. The tag is the card number stored by addCardView.
			requestParams.put("cardNum", cardListLayout.getChildAt(selectedIndex).getTag().toString());
		}
	
		startRequest(requestParams, pageTag, resultHandler, "正在加载...", true, true,
				false);
	}

	/**
	 * 网络返回原始数据解析；
	 */
	@Override
	public void processData(String responseXml) {

		AppLog.logVerbose("sxy" + getClass().getName(), responseXml);
		Message msg = Message.obtain();
		msg.what = 0;
		if (requestType == 1) {
			HashMap<String, Object> dataMap = OpenCardResponseParser.getInstance().parseCardListResponse(responseXml.getBytes());
			msg.obj = dataMap;
		} else if (requestType == 2) {
			msg.obj = OpenCardResponseParser.getInstance().parseFlagResponse(responseXml.getBytes());
		}
		this.resultHandler.sendMessage(msg);
	
	}
	
	/**
	 * The row is inflated without a parent, so it has no LayoutParams until addView attaches it;
	 * the height is therefore set after adding.
	 */
	void addCardView(String cardName, String cardNum, boolean defaulted, String isValid) {
		View view = inflater.inflate(R.layout.item_defaultcard, null);
		view.setTag(cardNum);
		cardListLayout.addView(view);
		view.getLayoutParams().height = DimensionUtil.getFourteenPercentWidth();
		view.setOnClickListener(new DefaultCardClickListener(this, view));
		ImageView iv = (ImageView) view.findViewById(R.id.cardIcon);
		iv.getLayoutParams().width = DimensionUtil.getSevenPercentWidth();
		// Makes the icon square at 7% of screen width.
		iv.getLayoutParams().height = iv.getLayoutParams().width;
		TextView othertv = (TextView) view.findViewById(R.id.cardValidTip);
		othertv.setText(cardName);
		// Only the default row can show the icon, and only when isValid is not "false" (any case).
		// An invalid default card gets grey text instead. Both cases record the row's position as
		// selectedIndex.
		if (defaulted) {
			if("false".equalsIgnoreCase(isValid)){
				othertv.setTextColor(ColorParser.parseColor("#d3d3d3"));
			}else{
				iv.setVisibility(View.VISIBLE);
			}
			selectedIndex = cardListLayout.indexOfChild(view);
		}
	}


	/**
	 * 网络返回数据处理
	 */
	public void showResultMessage(HashMap<String, Object> dataMap) {
		if (dataMap != null) {
			String desc = (String) MapUtil.getValueOrDefault(dataMap, "desc", "获取数据失败");
			if (dataMap.containsKey("result") && !(Boolean) dataMap.get("result")) {
				showDialogByType(desc, 1, "确定");
			} else {
				showErrorDialog(1, desc);
			}
		}
	}

	/**
	 * 初始化标题栏
	 */
	void refreshScreen() {
		DkkjHeadLayout headLayout = (DkkjHeadLayout) findViewById(R.id.headlayout);
		headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
		headLayout.setTitle("默认卡片");
		headLayout.setLeftClickListener(this);
	}

	
	/**
	 * Sets result code 0 with the given text under the "result" extra for the calling activity.
	 */
	public void setResultValue(String result) {
		Intent intent = new Intent();
		intent.putExtra("result", result);
		setResult(0, intent);
	}

	/**
	 * An empty or null map leaves rootLayout hidden. A list reply builds the rows, and a reset
	 * reply shows a timed success dialog with SetDefaultCardDismissListener; either way the
	 * content then becomes visible.
	 */
	public void handleCardResult(HashMap<String, Object> dataMap) {
		if (dataMap != null && dataMap.size() != 0) {
			if (requestType == 1) {
				addCardView((String) dataMap.get("defaultCardname"), (String) dataMap.get("defaultCardvalue"), true, (String)dataMap.get("defaultCardisValid"));
				@SuppressWarnings("unchecked")
				List<CardItem> cardItems = (List<CardItem>) dataMap.get("cardList");
				if (cardItems != null && cardItems.size() > 0) {
					for (int i = 0; i < cardItems.size(); i++) {
						// Each divider comes before a non-default row, so the list never ends with
						// a divider.
						addDivider();
						addCardView(cardItems.get(i).getLabel(),
								cardItems.get(i).getCardNumber(), false, null);
					}
				}
			} else if (requestType == 2) {
				ToastDialogUtil.getInstance().showTimedDialog(this, "默认卡片修改成功", new SetDefaultCardDismissListener(this));
			}
			rootLayout.setVisibility(View.VISIBLE);
		}
	}

	void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.contlayout);
		// Margins and padding are 3% of screen width, for example 32 pixels on a 1080-pixel
		// screen.
		int m = (int) (ScreenConfig.screenWidth*0.03); 
		this.leftMargin = m;
		this.rightMargin = m;
		this.bottomMargin = m;
		this.topMargin = m;
		contentPadding = (int) (ScreenConfig.screenWidth * 0.03);
		rootLayout.setPadding(contentPadding, contentPadding, contentPadding,
				contentPadding);
		// Hidden until handleCardResult receives a non-empty reply.
		rootLayout.setVisibility(View.GONE);

		cardListLayout = (LinearLayout) findViewById(R.id.cardlist);
		resetButton = (Button) findViewById(R.id.submitBtn);
		resetButton.setOnClickListener(this);
		resetButton.getLayoutParams().height = DimensionUtil.getThirteenPercentWidth();
		resetButton.setTextColor(ColorStateListFactory.getNormalTextColors());
	}

	/**
	 * Appends a grey ColoredView between rows; it takes up a child slot, which is why card rows
	 * sit at even indices.
	 */
	void addDivider() {
		ColoredView cv = new ColoredView(this);
		cv.setValues("#bbbbbb", "fill,1", null, null);
		cardListLayout.addView(cv);
	}


	@Override
	public void finish() {
		super.finish();
		resultHandler = null;
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_left:
			finish();
			break;
		// Sends the reset for whichever row selectedIndex points to when submit is pressed.
		case R.id.submitBtn:
			requestType = 2;
			requestDefaultCard();
		}

	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflater must exist before any reply reaches addCardView.
		this.inflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_defaultcard);
		refreshScreen();
		initViews();
		requestDefaultCard();
	}

}
