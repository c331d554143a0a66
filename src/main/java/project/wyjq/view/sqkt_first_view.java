/*
 * Collects a loan application: it shows the maximum amount and either a virtual card number or an
 * option to have one issued, takes an amount in multiples of 1000 and a term with its rate, and
 * shows the interest for the chosen term. Construction inflates the layout, then findViews looks
 * up the widgets and applyLayout sizes them and wires the listeners; this order matters because
 * applyLayout uses widgets found by findViews. bindData fills the form from a map and stores the
 * limits that validateAmount checks, and until it runs both limits are 0. calculateInterest and
 * the submit button both go through validateAmount, and a valid submit opens SjjApplyOpenPage with
 * the amount and the term.
 */
package project.wyjq.view;

import android.view.Gravity;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFailTipLayout;
import project.wyjq.activity.SjjApplyOpenPage;

import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.ColorStateListFactory;
import unnamed.ActivityNavigator;
import unnamed.UmengAnalytics;
import unnamed.ApplyInfo;
import unnamed.AmountTextWatcher;
import unnamed.SqktTouchListener;
import unnamed.SearchEditorActionListener;
import unnamed.LoanTermRateListener;
import unnamed.CardTermsNoticeDismissListener;
import unnamed.UiHelper;
import unnamed.ConfirmDialog;

public class sqkt_first_view extends LinearLayout implements View.OnClickListener {
	private LayoutInflater inflater = null;
	private Context context = null;
	/**
	 * Holds the dialog opened by the agreement link; it is public so that other classes can reach
	 * it.
	 */
	public ConfirmDialog confirmDialog = null;
	public DkkjFailTipLayout tipLayout = null;
	TextView maxAmountText = null;
	DkkjDropList cardList = null;
	LinearLayout cardLayout = null;
	DkkjEditText amountEdit = null;
	DkkjDropList daysList = null;
	public TextView rateText = null;
	public TextView resultText = null;
	LinearLayout cardInfoLayout = null;
	CheckBox agreeCheck = null;
	TextView agreementLink = null;
	TextView hintText = null;
	String[] cardNumbers = null;
	String[] dateLabels = null;
	public String[] rateValues = null;
	/**
	 * Raw limit strings from bindData: applyMax is also shown with a ￥ prefix, and actualApplyMax
	 * prefills the amount field.
	 */
	String applyMax = null;
	String applyMin = null;
	String actualApplyMax = null;
	/**
	 * Numeric limits parsed in bindData and checked by validateAmount. Both stay 0 before
	 * bindData, so until then any nonzero amount fails the maximum check.
	 */
	public double maxLimit = 0.0D;
	public double minLimit = 0.0D;
	int topMargin;
	int leftMargin;
	int bottomMargin;
	int rightMargin;
	int gapSize = 0;

	public sqkt_first_view(Context context) {
		super(context);
		this.context = context;
		
		initViews();
	}

	public sqkt_first_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
	}

	/**
	 * Checks in a fixed order and shows only the first failure's tip: empty, not a multiple of
	 * 1000, above maxLimit, below minLimit. With limits 1000 and 5000, an amount of 2500 fails the
	 * multiple check (2500 % 1000 = 500), 6000 fails the maximum, and 3000 passes and hides the
	 * tip.
	 */
	private boolean validateAmount() {
		boolean valid;
		if (StringUtils.isEmpty(amountEdit.getText().toString())) {
			tipLayout.showTip("借款金额不能为空");
			valid = false;
		} else {
			// Parses the raw text without filtering; a NumberFormatException propagates to the
			// caller.
			float f = Float.parseFloat(amountEdit.getText().toString());
			if (f % 1000.0F != 0.0F) {
				tipLayout.showTip("借款金额需为1000的整数倍");
				valid = false;
			} else if (f > maxLimit) {
				tipLayout.showTip("借款金额不能大于"
						+ String.format("%.2f", Double.valueOf(maxLimit))
						+ "元");
				valid = false;
			} else if (f < minLimit) {
				tipLayout.showTip("借款金额不能小于"
						+ String.format("%.2f", Double.valueOf(minLimit))
						+ "元");
				valid = false;
			} else {
				tipLayout.setVisibility(View.GONE);
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * Updates the interest text only when validateAmount passes and a term is selected; otherwise
	 * the previous result stays.
	 */
	public void calculateInterest() {
		try {
			if (validateAmount()) {
				float amount = Float.parseFloat(StringUtils.filterNumber(amountEdit
						.getText().toString(), ""));
				// Applies the same checks again to the filtered text, and requires a selected term
				// before reading it.
				if ((daysList.getSelectedItem() != null) && (amount % 1000.0F == 0.0F) && (amount >= minLimit) && (amount <= maxLimit)) {
					float days = Float.parseFloat(StringUtils.filterNumber(daysList
							.getSelectedItem().toString(), ""));
					float rate = Float.parseFloat(StringUtils.filterNumber(rateText
							.getText().toString(), ""));
					// Simple interest over the term days: with 3000, 30 and a rate read as 0.05,
					// interest is 3000 * 30 * 0.05 / 100 = 45, shown as ￥45.00.
					float interest = amount * days * rate / 100.0F;
					resultText.setText("￥"
							+ String.format("%.2f", Float.valueOf(interest)));
				}
			}
		} catch (Exception ex) {
			// Any failure, including a NumberFormatException from validateAmount, is only logged
			// and leaves resultText unchanged.
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the strings under apply_max, apply_min, virtual_card_url, virtual_card_no and
	 * actual_apply_max, and the ApplyInfo list under lendDateLimit. apply_max and apply_min must
	 * parse as numbers; otherwise parseDouble throws and nothing below is bound.
	 */
	public void bindData(HashMap<String, Object> data) {
		applyMax = ((String) data.get("apply_max"));
		applyMin = ((String) data.get("apply_min"));
		maxLimit = Double.parseDouble(applyMax);
		minLimit = Double.parseDouble(applyMin);
		String cardUrl = (String) data.get("virtual_card_url");
		// The card URL is kept as the agreement link's tag.
		agreementLink.setTag(cardUrl);
		maxAmountText.setText("￥" + applyMax);

		String idNum = (String) data.get("virtual_card_no");
		// With a card number, the card row shows it as the only, preselected choice and the
		// card-issue section is hidden. Without one, the card row is hidden and the card-issue
		// section is shown, which makes the agreement checkbox required on submit.
		if (!StringUtils.isEmpty(idNum)) {
			cardNumbers = new String[] { StringUtils.formatCardNumber(idNum) };
			cardList.setItems(cardNumbers);
			cardList.setSelection(0);
			cardInfoLayout.setVisibility(View.GONE);
		} else {
			cardLayout.setVisibility(View.GONE);
			cardInfoLayout.setVisibility(View.VISIBLE);
		}
		actualApplyMax = ((String) data.get("actual_apply_max"));
		// The amount starts at actual_apply_max, which is not checked against the 1000-multiple
		// rule here.
		amountEdit.setText(actualApplyMax);

		// Each ApplyInfo supplies a term label (getAccount + getName) and its rate (getBank). The
		// entry whose getBranch is "true", in any case, is preselected; if several are marked, the
		// last one wins. If none is marked, the first entry is preselected.
		int idx = 0;
		// Each element is cast to ApplyInfo; dateLabels and rateValues are filled in parallel, one
		// slot per element.
		ArrayList terms = (ArrayList) data.get("lendDateLimit");
		dateLabels = new String[terms.size()];
		rateValues = new String[terms.size()];
		int j = 0;
		while (idx < terms.size()) {
			dateLabels[idx] = (((ApplyInfo) terms.get(idx))
					.getAccount() + ((ApplyInfo) terms.get(idx))
					.getName());
			rateValues[idx] = ((ApplyInfo) terms.get(idx)).getBank();
			if ("true".equalsIgnoreCase(((ApplyInfo) terms.get(idx))
					.getBranch())) {
				j = idx;
			}
			idx++;
		}
		daysList.setItems(dateLabels);
		daysList.setSelection(j);
		// An empty list leaves both arrays at length 0, so reading rateValues[j] with j = 0 throws
		// ArrayIndexOutOfBoundsException.
		rateText.setText(rateValues[j] + "%");

		// The listener is installed after the initial selection and is built with this view.
		daysList.setSelectionListener(new LoanTermRateListener(this));

		// Computes the interest for the prefilled amount and the preselected term; if that amount
		// fails validation, a tip is shown instead.
		calculateInterest();
	}

	/**
	 * Looks up widgets among the children that initViews inflated into this view. It must run
	 * before applyLayout, which dereferences hintText and agreementLink.
	 */
	void findViews() {
		cardLayout = (LinearLayout) findViewById(R.id.wyjq_sqkt_first_node1);
		cardInfoLayout = (LinearLayout) findViewById(R.id.wyjq_sqkt_first_kaitong_node);
		
		agreeCheck = (CheckBox) findViewById(R.id.wyjq_sqkt_first_iv_agree);
		agreementLink = (TextView) findViewById(R.id.wyjq_sqkt_first_tv_xieyi);
		
		maxAmountText = (TextView) findViewById(R.id.wyjq_sqkt_first_tv_limit_right);
		amountEdit = (DkkjEditText) findViewById(R.id.wyjq_sqkt_first_dkkjedit_amount);
		daysList = (DkkjDropList) findViewById(R.id.wyjq_sqkt_first_droplist_days);
		cardList = (DkkjDropList) findViewById(R.id.wyjq_sqkt_first_droplist_card);
		
		agreementLink = (TextView) findViewById(R.id.wyjq_sqkt_first_tv_xieyi);
		rateText = (TextView) findViewById(R.id.wyjq_sqkt_first_rate);
		resultText = (TextView) findViewById(R.id.wyjq_sqkt_first_result);
		hintText = (TextView) findViewById(R.id.invest_tip);
	}
	
	/**
	 * Sizes come from ScreenConfig.screenWidth. On a 1080-pixel-wide screen the edge margins are
	 * 21 px (2%), the label columns 378 px (35%), each resized row including the commit row 151 px
	 * (14%, truncated from 151.2), and the submit button 150 px high.
	 */
	void applyLayout() {
		leftMargin = rightMargin = topMargin = bottomMargin = (int) (0.02D * ScreenConfig.screenWidth);
		gapSize = (int) (0.03D * ScreenConfig.screenWidth);

		int i = (int) (0.35D * ScreenConfig.screenWidth);
		int j = (int) (0.02D * ScreenConfig.screenWidth);
		int k = (int) (0.14D * ScreenConfig.screenWidth);
		
		LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.wyjq_sqkt_first_top_layout)).getLayoutParams();
		topParams.setMargins(0, topMargin, 0, 0);

		LinearLayout.LayoutParams maxLabelParams = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.wyjq_sqkt_first_tv_xgddkxe)).getLayoutParams();
		maxLabelParams.width = i;

		LinearLayout.LayoutParams amountLabelParams = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.wyjq_sqkt_first_tv_limit_left2)).getLayoutParams();
		amountLabelParams.width = i;

		LinearLayout.LayoutParams cardLabelParams = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.wyjq_sqkt_first_tv_card_left)).getLayoutParams();
		cardLabelParams.width = i;

		LinearLayout.LayoutParams termLabelParams = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.wyjq_sqkt_first_tv_term_left)).getLayoutParams();
		termLabelParams.width = i;

		LinearLayout.LayoutParams rateLabelParams = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.wyjq_sqkt_first_tv_lilv)).getLayoutParams();
		rateLabelParams.width = i;

		LinearLayout.LayoutParams interestLabelParams = (LinearLayout.LayoutParams) ((TextView) findViewById(R.id.wyjq_sqkt_first_tv_xjll)).getLayoutParams();
		interestLabelParams.width = i;

		LinearLayout.LayoutParams amountRowParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.wyjq_fq_limit_layout)).getLayoutParams();
		amountRowParams.height = k;

		LinearLayout.LayoutParams termRowParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.wyjq_fq_term_layout)).getLayoutParams();
		termRowParams.height = k;

		LinearLayout.LayoutParams rateRowParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.wyjq_fq_result_layout)).getLayoutParams();
		rateRowParams.height = k;

		LinearLayout.LayoutParams commitRowParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.wyjq_fq_commit_layout)).getLayoutParams();
		commitRowParams.height = k;

		LinearLayout.LayoutParams interestRowParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.wyjq_sqkt_first_result_layout)).getLayoutParams();
		interestRowParams.height = k;

		LinearLayout.LayoutParams cardRowParams = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(R.id.wyjq_sqkt_first_card_layout)).getLayoutParams();
		cardRowParams.height = k;

		amountEdit = (DkkjEditText) findViewById(R.id.wyjq_sqkt_first_dkkjedit_amount);
		amountEdit.setProperties("", "", 16, "#888888", "fill,fill", "0,0,pageWidth*0.01,0", null, "需为1000整数倍", 10, "number");
		amountEdit.setGravity(Gravity.CENTER_VERTICAL);
		// The amount field's text watcher, touch handler and editor-action handler are each built
		// with this view.
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));
		amountEdit.setOnTouchListener(new SqktTouchListener(this));
		amountEdit.setOnEditorActionListener(new SearchEditorActionListener(this));

		ImageView arrowView = (ImageView) findViewById(R.id.wyjq_sqkt_first_imgview_arrow);
		LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView
				.getLayoutParams();
		arrowParams.width = (int) (0.075D * ScreenConfig.screenWidth);
		arrowParams.height = arrowParams.width;
		arrowView.setOnClickListener(this);

		Button submitButton = (Button) findViewById(R.id.wyjq_sqkt_first_button_commit);
		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) submitButton.getLayoutParams();
		buttonParams.setMargins(0, j, 0, 0);
		buttonParams.height = (int) (0.139D * ScreenConfig.screenWidth);
		submitButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		submitButton.setOnClickListener(this);

		tipLayout = (DkkjFailTipLayout) findViewById(R.id.wyjq_failTip);
		LinearLayout.LayoutParams tipParams = (LinearLayout.LayoutParams) tipLayout.getLayoutParams();
		tipParams.setMargins(j, j, 0, 0);
		tipLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		LinearLayout.LayoutParams hintParams = (LinearLayout.LayoutParams) hintText.getLayoutParams();
		hintParams.setMargins(j, j, 0, 0);

		// setFlags replaces the whole flag set with 8, which is Paint.UNDERLINE_TEXT_FLAG and
		// underlines the link text; anti-aliasing is switched back on next because setFlags
		// cleared it.
		agreementLink.getPaint().setFlags(8);
		agreementLink.getPaint().setAntiAlias(true);
		agreementLink.setOnClickListener(this);
		agreementLink.setTextColor(ColorStateListFactory.getHighlightTextColors());

		daysList = (DkkjDropList) findViewById(R.id.wyjq_sqkt_first_droplist_days);
		daysList.setStyle(null, "fill,fill", null, null);

		cardList = (DkkjDropList) findViewById(R.id.wyjq_sqkt_first_droplist_card);
		cardList.setStyle(null, "fill,fill", null, null);
		// The card list holds one fixed number, so it is made non-clickable.
		cardList.setClickable(false);
	}

	void initViews() {
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.sqkt_first_layout, this);
		findViews();
		applyLayout();
	}

	public void showKeyboard() {
		UiHelper.getInstance().hideKeyboard(context, amountEdit);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// When the hosting activity consumes a key ahead of the input method, the interest is
		// recomputed from the current input before the event is reported as handled.
		boolean handled;
		if ((context instanceof DkkjBaseActivity) && ((DkkjBaseActivity)context).handleKeyEvent(event)) {
			calculateInterest();
			handled = true;
		} else {
			handled = super.dispatchKeyEventPreIme(event);
		}
		return handled;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id among the three views that applyLayout registered with this
		// listener.
		switch (v.getId()) {
		case R.id.wyjq_sqkt_first_imgview_arrow:
			daysList.performClick();
			break;
		case R.id.wyjq_sqkt_first_tv_xieyi:
			// The popup receives a title, the notice text, "1" and a button label; its dismiss
			// listener is built with this view, and the returned dialog is kept in confirmDialog.
			CardTermsNoticeDismissListener dismissListener = new CardTermsNoticeDismissListener(this);
			confirmDialog = UiHelper.getInstance().showPopupDialog(context,
				new Object[] { "提示", "办理此业务默认核发该卡，此卡仅用于该业务还款用途，不能用于线上线下消费及取现", "1", "我知道了" }, dismissListener, null);
	
			// Each opening of the notice is recorded as an analytics event.
			UmengAnalytics.recordEvent(context, "card_asy_sjjApplySo_xieYi.action");
			break;
		case R.id.wyjq_sqkt_first_button_commit:
			// getVisibility() == 0 means View.VISIBLE, so the checkbox is required only when
			// bindData showed the card-issue section because no card number was supplied.
			if ((cardInfoLayout.getVisibility() == 0) && (!agreeCheck.isChecked())) {
				tipLayout.showTip("请勾选“核发并激活随借金电子虚拟信用卡”");
			} else if (validateAmount()) {
				try {
					// The bundle passes the filtered amount and term strings under applyMoney and
					// applyDays. A missing term selection throws inside the try and is only
					// logged, so nothing opens.
					Bundle bundle = new Bundle();
					bundle.putString("applyMoney", StringUtils.filterNumber(amountEdit.getText().toString(), ""));
					bundle.putString("applyDays", StringUtils.filterNumber(daysList.getSelectedItem().toString(), ""));
					ActivityNavigator.startActivityWithBundle((Activity) context, SjjApplyOpenPage.class, bundle);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		break;
		}
	}
}
