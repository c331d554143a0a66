package project.wyjq.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.common.activity.DkkjWapDetailPage;
import project.wyjq.activity.WYJQIndexPage;
import project.wyjq.activity.WYJQSjjPage;

import unnamed.ActivityNavigator;
import unnamed.ApplyInfo;
import unnamed.DataHolder;
import unnamed.ScreenConfig;
import unnamed.StringUtils;

/**
 * 随借金 card of the index page for a member with both rights: the amount range, the terms, the
 * daily rate, the remark link, the calculator link and the apply button, read from the
 * "sjj"-prefixed keys of the index response (LoanResponseParser.parseTwoRights). The apply button opens
 * WYJQSjjPage; the calculator link opens its url (FQJSQPage) with the terms and rates.
 */
public class wyjq_sjj_item_view extends LinearLayout implements View.OnClickListener {
	protected WYJQIndexPage page;
	/** Key prefix of this card's data in the response map. */
	protected String prefix;
	protected HashMap<String, Object> data;
	TextView remarkText;
	TextView counterText;
	Button applyButton;

	public wyjq_sjj_item_view(WYJQIndexPage page) {
		this(page, "sjj");
	}

	protected wyjq_sjj_item_view(WYJQIndexPage page, String prefix) {
		super(page);
		this.page = page;
		this.prefix = prefix;
		setOrientation(LinearLayout.VERTICAL);
		int padding = (int) (0.025D * ScreenConfig.screenWidth);
		setPadding(padding, padding, padding, padding);
	}

	/** Rows whose value is missing are left out. */
	public void bindData(HashMap<String, Object> map) {
		data = map;
		removeAllViews();
		String min = value("minLimit");
		String max = value("maxLimit");
		if (!StringUtils.isEmpty(min) || !StringUtils.isEmpty(max)) {
			addRow("额度：" + min + value("minLimitunit") + " - " + max + value("maxLimitunit"));
		}
		if (!StringUtils.isEmpty(value("timeLimit"))) {
			addRow("期限：" + value("timeLimit"));
		}
		if (!StringUtils.isEmpty(value("dayRate"))) {
			addRow("日利率：" + value("dayRate"));
		}
		if (!StringUtils.isEmpty(value("remarktext"))) {
			remarkText = addRow(value("remarktext"));
			remarkText.setOnClickListener(this);
		}
		if (!StringUtils.isEmpty(value("counterUrltext"))) {
			counterText = addRow(value("counterUrltext"));
			counterText.setOnClickListener(this);
		}
		if (!StringUtils.isEmpty(value("applyUrltext"))) {
			applyButton = new Button(getContext());
			applyButton.setText(value("applyUrltext"));
			applyButton.setOnClickListener(this);
			addView(applyButton, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	String value(String key) {
		Object v = data.get(prefix + key);
		return v == null ? "" : v.toString();
	}

	TextView addRow(String text) {
		TextView row = new TextView(getContext());
		row.setText(text);
		addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	/** The remark opens its page, the calculator link the calculator; the apply button applies. */
	@Override
	public void onClick(View v) {
		if (v == remarkText) {
			Bundle bundle = new Bundle();
			bundle.putString("url", value("remarkvalue"));
			bundle.putString("title", value("remarktext"));
			bundle.putString("showfoot", "true");
			ActivityNavigator.startActivityWithBundle((Activity) getContext(), DkkjWapDetailPage.class, bundle);
		} else if (v == counterText) {
			openCounter();
		} else if (v == applyButton) {
			apply();
		}
	}

	/**
	 * Opens the calculator url with the "FQJSQ" extra that FQJSQPage reads: the terms (count and
	 * unit) and their rates, the selected term, the default amount and the maximum.
	 */
	@SuppressWarnings("unchecked")
	void openCounter() {
		ArrayList<ApplyInfo> terms = (ArrayList<ApplyInfo>) data.get(prefix + "lendDateLimit");
		String[] labels = new String[terms.size()];
		String[] rates = new String[terms.size()];
		int selected = 0;
		for (int i = 0; i < terms.size(); i++) {
			labels[i] = terms.get(i).getAccount() + terms.get(i).getName();
			rates[i] = terms.get(i).getBank();
			if ("true".equals(terms.get(i).getBranch())) {
				selected = i;
			}
		}
		HashMap<String, Object> calculator = new HashMap<String, Object>();
		calculator.put(prefix + "lendDateLimit", labels);
		calculator.put(prefix + "inc_price_rate", rates);
		calculator.put(prefix + "selected", selected);
		calculator.put(prefix + "default_count", value("default_count"));
		calculator.put(prefix + "default_countmax", value("default_countmax"));
		DataHolder holder = new DataHolder();
		holder.setData(calculator);
		Bundle bundle = new Bundle();
		bundle.putSerializable("FQJSQ", holder);
		ActivityNavigator.openUrlWithBundle(page, null, value("counterUrlvalue"), bundle);
	}

	protected void apply() {
		ActivityNavigator.startActivityWithAnim(page, WYJQSjjPage.class);
	}
}
