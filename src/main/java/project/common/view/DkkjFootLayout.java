/*
 * Bottom tab bar of five buttons that highlights the current tab and, on a click, switches screens
 * by starting another activity and finishing the hosting one. selectedTab drives both parts:
 * setSelectedTab redraws the backgrounds from it, and onClick uses it to ignore a click on the tab
 * already shown. The bill, preference, card and life-assist tabs open Client with their page
 * address in the "url" extra, while home opens DkkjClient. The hosting context must be an
 * Activity, since onClick casts it to one.
 */
package project.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvelix.creditspace.Client;
import com.lanvelix.creditspace.DkkjClient;

public class DkkjFootLayout extends LinearLayout implements View.OnClickListener{
	private Context context = null;
	private LinearLayout contentView = null;
	private Button homeButton = null;
	private Button billButton = null;
	private Button preferenceButton = null;
	private Button cardButton = null;
	private Button lifeAssistButton = null;
	/**
	 * Starts at 3 to match the preference button that initView draws as selected.
	 */
	private int selectedTab = 3;
	
	/**
	 * Public, so callers can point a tab at a different page before it is clicked; onClick passes
	 * the value unchanged as the url extra.
	 */
	public String billUrl="bill_jsp_billMainInfoIndex.action";
	public String preferenceUrl="preference_jsp_preferenceIndex.action";
	public String cardUrl="card_jsp_cardIndex.action";
	public String lifeAssistUrl="lifeAssist_jsp_lifeAssistIndex.action";

	public DkkjFootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@SuppressLint("NewApi")
	public DkkjFootLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		this.context = context;
		// Inflated without a parent and then added, so layout_ attributes on the inflated root are
		// not applied and the added view gets this layout's default params.
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dkkj_footer, null);
		homeButton = (Button) contentView.findViewById(R.id.homeButton);
		billButton = (Button) contentView.findViewById(R.id.billButton);
		preferenceButton = (Button) contentView
				.findViewById(R.id.preferenceButton);
		cardButton = (Button) contentView.findViewById(R.id.cardButton);
		lifeAssistButton = (Button) contentView
				.findViewById(R.id.lifeHelperButton);
		homeButton.setBackgroundResource(R.drawable.dkkj_foot_home_unselect);
		billButton.setBackgroundResource(R.drawable.dkkj_foot_bill_unselect);
		preferenceButton
				.setBackgroundResource(R.drawable.dkkj_foot_preference_select);
		cardButton.setBackgroundResource(R.drawable.dkkj_foot_card_unselect);
		lifeAssistButton
				.setBackgroundResource(R.drawable.dkkj_foot_lifehelper_unselect);
		homeButton.setOnClickListener(this);
		billButton.setOnClickListener(this);
		preferenceButton.setOnClickListener(this);
		cardButton.setOnClickListener(this);
		lifeAssistButton.setOnClickListener(this);

		this.addView(contentView);
	}
	
	/**
	 * Resets all five backgrounds to unselected, then selects one: 2 bill, 3 preference, 4 card, 5
	 * life assist; 1 and any other value leave every button unselected.
	 */
	public void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
		homeButton.setBackgroundResource(R.drawable.dkkj_foot_home_unselect);
		billButton.setBackgroundResource(R.drawable.dkkj_foot_bill_unselect);
		preferenceButton
				.setBackgroundResource(R.drawable.dkkj_foot_preference_unselect);
		cardButton.setBackgroundResource(R.drawable.dkkj_foot_card_unselect);
		lifeAssistButton
				.setBackgroundResource(R.drawable.dkkj_foot_lifehelper_unselect);
		
		switch (this.selectedTab) {
		case 1:
			break;
		case 2:
			billButton.setBackgroundResource(R.drawable.dkkj_foot_bill_select);
			break;
		case 3:
			preferenceButton.setBackgroundResource(R.drawable.dkkj_foot_preference_select);
			break;
		case 4:
			cardButton.setBackgroundResource(R.drawable.dkkj_foot_card_select);
			break;
		case 5:
			lifeAssistButton.setBackgroundResource(R.drawable.dkkj_foot_lifehelper_select);
		default:
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		String url = null;
		switch (v.getId()) {
		// Home always navigates, even when it is the selected tab, and uses its own fade-out
		// transition.
		case R.id.homeButton:
			intent = new Intent(context,DkkjClient.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(0,
					R.anim.fade_out);
			((Activity) context).finish();
			return;
		case R.id.billButton:
			// A click on the tab already selected returns without starting anything.
			if (selectedTab != 2) {
				intent = new Intent(context,Client.class);
				url=billUrl;
			}else {
				return;
			}
			break;
		case R.id.preferenceButton:
			if (selectedTab != 3) {
				intent = new Intent(context,Client.class);
				url=preferenceUrl;
			}else {
				return;
			}
			break;
		case R.id.cardButton:
			if (selectedTab != 4) {
				intent = new Intent(context,Client.class);
				url=cardUrl;
			}else {
				return;
			}
			break;
		case R.id.lifeHelperButton:
			if (selectedTab != 5) {
				intent = new Intent(context,Client.class);
				url=lifeAssistUrl;
			}else {
				return;
			}
			break;
		}
		// CLEAR_TOP brings an existing instance of the target activity forward and closes the
		// activities above it; the current activity is finished after the fade transition is set.
		intent.putExtra("url", url);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fade_in,
				R.anim.hold);
		((Activity) context).finish();
	
	}
	

}
