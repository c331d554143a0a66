/*
 * Runs a loan repayment calculator form: the user enters an amount and picks a term, and the view
 * shows the term's rate, the interest and the amount plus interest. The constructor inflates the
 * layout and sizes its rows and labels from the screen width. bindData then fills the amount, the
 * term list and its parallel rate array, and computes a first result. The calculate button checks
 * the amount against the maximum stored by bindData before it recomputes, so bindData must run
 * before the form is used.
 */
package project.wyjq.view;

import android.view.Gravity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjDropList;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjFailTipLayout;

import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.ColorStateListFactory;
import unnamed.FqjsqTouchListener;
import unnamed.PercentProgressCallback;
import unnamed.UiHelper;

public class fqjsq_view extends LinearLayout implements View.OnClickListener {
	private LayoutInflater inflater = null;
	private Context context = null;
	View rootView = null;
	DkkjEditText amountEdit = null;
	DkkjDropList termList = null;
	public TextView rateText = null;
	TextView interestText = null;
	TextView totalText = null;
	DkkjFailTipLayout tipLayout = null;
	LinearLayout backgroundLayout = null;
	/**
	 * Whole-number part of the maximum amount from bindData; the calculate button parses it as the
	 * upper limit, and it stays null until bindData has run.
	 */
	String maxAmount = null;
	/**
	 * Rates that match the term list by index, as passed to bindData.
	 */
	String[] rateValues = null;

	public fqjsq_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		initViews();
	}

	void initViews() {
		inflater = LayoutInflater.from(context);
		// Inflating with this view as root attaches the layout's children to it, so rootView is
		// this view itself and the lookups below search its new children.
		rootView = inflater.inflate(R.layout.fqjsq_layout, this);

		backgroundLayout = (LinearLayout) rootView.findViewById(R.id.wyjq_fq_content);
		
		// Sizes are fractions of ScreenConfig.screenWidth. On a 1080-pixel-wide screen the label
		// columns get 324 px (30%), the input rows 140 px (13%, truncated from 140.4), the commit
		// row twice that, and the button and tip margins 21 px (2%).
		int i = (int) (0.3D * ScreenConfig.screenWidth);
		int j = (int) (0.02D * ScreenConfig.screenWidth);

		LinearLayout.LayoutParams amountLabelParams = (LinearLayout.LayoutParams) ((TextView) rootView.findViewById(R.id.wyjq_fq_tv_limit_left)).getLayoutParams();
		amountLabelParams.width = i;

		LinearLayout.LayoutParams interestLabelParams = (LinearLayout.LayoutParams) ((TextView) rootView.findViewById(R.id.wyjq_fq_tv_limit_left2)).getLayoutParams();
		interestLabelParams.width = i;

		LinearLayout.LayoutParams termLabelParams = (LinearLayout.LayoutParams) ((TextView) rootView.findViewById(R.id.wyjq_fq_tv_term_left)).getLayoutParams();
		termLabelParams.width = i;

		LinearLayout.LayoutParams totalLabelParams = (LinearLayout.LayoutParams) ((TextView) rootView.findViewById(R.id.wyjq_fq_tv_limit_right)).getLayoutParams();
		totalLabelParams.width = i;

		LinearLayout.LayoutParams rateLabelParams = (LinearLayout.LayoutParams) ((TextView) rootView.findViewById(R.id.wyjq_fq_tv_lilv)).getLayoutParams();
		rateLabelParams.width = i;

		int m = (int) (0.13D * ScreenConfig.screenWidth);
		LinearLayout.LayoutParams amountRowParams = (LinearLayout.LayoutParams) ((LinearLayout) rootView.findViewById(R.id.wyjq_fq_limit_layout)).getLayoutParams();
		amountRowParams.height = m;

		LinearLayout.LayoutParams termRowParams = (LinearLayout.LayoutParams) ((LinearLayout) rootView.findViewById(R.id.wyjq_fq_term_layout)).getLayoutParams();
		termRowParams.height = m;

		LinearLayout.LayoutParams resultRowParams = (LinearLayout.LayoutParams) ((LinearLayout) rootView.findViewById(R.id.wyjq_fq_result_layout)).getLayoutParams();
		resultRowParams.height = m;

		LinearLayout.LayoutParams commitRowParams = (LinearLayout.LayoutParams) ((LinearLayout) rootView.findViewById(R.id.wyjq_fq_commit_layout)).getLayoutParams();
		commitRowParams.height = (2 * m);

		rateText = (TextView) rootView.findViewById(R.id.wyjq_fq_tv_lilv_value);
		interestText = (TextView) rootView.findViewById(R.id.wyjq_fq_tv_lixi);
		totalText = (TextView) rootView.findViewById(R.id.wyjq_fq_tv_all);

		amountEdit = (DkkjEditText) rootView.findViewById(R.id.wyjq_fq_dkkjedit_limit);
		amountEdit.setProperties("", "", 16, "#888888", "fill,*", "0,0,pageWidth*0.01,0", null, "请输入借款金额",7, "number");
		amountEdit.setOnTouchListener(new FqjsqTouchListener(this));

		ImageView arrowView = (ImageView) rootView.findViewById(R.id.wyjq_fq_imgview_arrow);
		LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
		arrowParams.width = (int) (0.075D * ScreenConfig.screenWidth);
		arrowParams.height = arrowParams.width;
		// The arrow and the calculate button share this view's onClick, which tells them apart by
		// view id.
		arrowView.setOnClickListener(this);

		Button calculateButton = (Button) rootView.findViewById(R.id.wyjq_fq_button_commit);
		LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams) calculateButton.getLayoutParams();
		buttonParams.setMargins(0, j, 0, 0);
		buttonParams.height = (int) (0.139D * ScreenConfig.screenWidth);
		calculateButton.setTextColor(ColorStateListFactory.getNormalTextColors());
		calculateButton.setOnClickListener(this);

		tipLayout = (DkkjFailTipLayout) rootView.findViewById(R.id.wyjq_failTip);
		LinearLayout.LayoutParams tipParams = (LinearLayout.LayoutParams) tipLayout.getLayoutParams();
		tipLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tipParams.setMargins(j, j, 0, 0);

		termList = (DkkjDropList) rootView.findViewById(R.id.wyjq_fq_limit_right);
		termList.setStyle(null, "fill,fill", null, null);
	}

	public void setBackgroundRes(int id) {

		backgroundLayout.setBackgroundResource(id);
	}

	/**
	 * Expects termMessage and rateMessage to be parallel arrays, with index inside both;
	 * rateMessage[index] is read directly, so an index outside rateMessage throws
	 * ArrayIndexOutOfBoundsException before the listener and the first result are set.
	 */
	public void bindData(String maxAmount, String minAmount,
		String[]termMessage, String[] rateMessage, int index) {
		
		// Drops any decimal part by cutting at the first dot, so "5000.00" becomes "5000"; "5000",
		// empty and null values are kept as they are.
		this.maxAmount = !StringUtils.isEmpty(maxAmount) && maxAmount.contains(".")
				? maxAmount.substring(0, maxAmount.indexOf("."))
				: maxAmount;

		rateValues = rateMessage;

		String minLimit = !StringUtils.isEmpty(minAmount) && minAmount.contains(".")
				? minAmount.substring(0, minAmount.indexOf("."))
				: minAmount;
		// The amount field starts at the minimum, trimmed the same way.
		amountEdit.setText(minLimit);

		termList.setItems(termMessage);
		termList.setSelection(index);

		rateText.setText(rateMessage[index] + "%");
		// The selection listener is built with this view and the same rate array, after the
		// initial selection has been set.
		termList.setSelectionListener(new PercentProgressCallback(this, rateMessage));
		// Computes the result for the prefilled minimum and the preselected term.
		updateResult();
	}

	/**
	 * Reads all three inputs back from the visible widgets rather than from fields, so the result
	 * reflects what the amount field, the selected term and the rate text show at call time.
	 */
	private void updateResult() {
		try {
			double d1 = Double.parseDouble(StringUtils.filterNumber(amountEdit.getText().toString(), ""));
			double d2 = Double.parseDouble(StringUtils.filterNumber(termList.getSelectedItem().toString(), ""));
			double d3 = Double.parseDouble(StringUtils.filterNumber(rateText.getText().toString(), ""));
			// Simple interest over the term: if the three parsed values are 10000, 12 and 0.5,
			// interest is 10000 * 12 * 0.5 / 100 = 600, shown as 600.00元, and the total is shown
			// as 10600.00元.
			double total = d1 * d2 * d3 / 100.0D;
			interestText.setText(String.format("%.2f", Double.valueOf(total)) + "元");
			totalText.setText(String.format("%.2f", Double.valueOf(d1 + total)) + "元");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		} 	
	}

	public void setScrollBarVisible(boolean visible) {
		((ScrollView) rootView.findViewById(R.id.wyjq_fq_scrollview)).setVerticalScrollBarEnabled(visible);
	}

	public void showKeyboard() {
		UiHelper.getInstance().hideKeyboard(context, amountEdit);
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Gives the hosting activity the first chance at each key, before the input method; when
		// the activity reports the key as handled, the event stops here.
		if ((context instanceof DkkjBaseActivity)
				&& ((DkkjBaseActivity) context).handleKeyEvent(event)) {

			return true;
		}
		return super.dispatchKeyEventPreIme(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wyjq_fq_imgview_arrow:
			termList.performClick();
			break;
		case R.id.wyjq_fq_button_commit:
			// Results are blanked first so that a rejected amount leaves no stale figures on
			// screen.
			interestText.setText("");
			totalText.setText("");
			// Only the raw text length is tested here; any text of at least one character goes on
			// to the limit check.
			if (amountEdit.getText().toString().length() < 1) {
				tipLayout.showTip("借款金额不能为空");
				return;
			}
			tipLayout.setVisibility(View.GONE);
			
			// Both values are parsed as floats. With maxAmount "5000", an entry of 6000 shows the
			// limit tip formatted as 5000.00 and skips the calculation, while 5000 itself is
			// allowed.
			float amount = Float.parseFloat(amountEdit.getText().toString());
			float maximum = Float.parseFloat(maxAmount);
			if (amount > maximum) {
				tipLayout.showTip("借款金额不能大于"
						+ String.format("%.2f", Float.valueOf(maximum)) + "元");
			} else {
				updateResult();
				return;
			}
		break;
		}
	}
}
