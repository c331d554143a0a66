/*
 * Shows a transit route result taken from an application-wide field as a list of plan cards, each
 * with a list of step rows that can be expanded. onCreate sets the layout, wires the header and
 * container, reads SMapApiApp's transitRouteResult, and showRouteResult builds one card per plan
 * through createPlanView, which fills each card's details with rows from createTipView.
 * expandedFlags holds one entry per plan and, together with the route result, can be read through
 * static getters by code that holds the activity. Leaving by back or by the header's left button
 * plays the same exit transition and clears the shared result.
 */
package project.PreferencialAround.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.MKLine;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.ScreenConfig;
import unnamed.ExpandClickListener;
import unnamed.SelectPlanClickListener;
import unnamed.LocationUtils;
import unnamed.AppLog;

public class DKTransitActivity extends DkkjBaseActivity implements
		View.OnClickListener {
	/**
	 * Receives one card per plan from showRouteResult.
	 */
	private LinearLayout routeContainer;
	/**
	 * Overwritten by each createPlanView call, so after all cards are built it holds the plan
	 * fetched last.
	 */
	MKTransitRoutePlan currentPlan = null;

	private MKTransitRouteResult routeResult;
	private DkkjHeadLayout headLayout;
	/**
	 * Built lazily on the first card and then reused for every card.
	 */
	LinearLayout.LayoutParams itemParams;

	/**
	 * Built lazily by createTipView.
	 */
	LinearLayout.LayoutParams tipParams;

	/**
	 * Chooses a row's icon: START and END show their own images, while HIDDEN keeps the icon slot
	 * but makes it invisible so the text stays aligned.
	 */
	final int TIP_TYPE_START = 1;
	final int TIP_TYPE_HIDDEN = 2;
	final int TIP_TYPE_END = 3;
	/**
	 * One flag per plan, sized in showRouteResult before any card is built.
	 */
	private boolean[] expandedFlags;

	/**
	 * Builds the card for plan index from routeResult, so routeResult must already be set.
	 */
	private View createPlanView(int index) {
		LinearLayout v = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.item_transit_plan, null);
		// If getPlan returns null, the card is returned unfilled but still gets its padding and
		// layout params.
		currentPlan = routeResult.getPlan(index);
		if (currentPlan != null) {
			LinearLayout detailLayout = (LinearLayout) v
					.findViewById(2131296980);
			TextView planView = (TextView) v
					.findViewById(2131296978);
			planView.setTextSize(16.0F);
			planView.setTextColor(-13421773);
			TextView disView = (TextView) v
					.findViewById(2131296979);
			disView.setTextSize(16.0F);
			disView.setTextColor(-10066330);

			TextView expandView = (TextView) v
					.findViewById(2131296982);
			expandView.setTextSize(16.0F);
			expandView.setTextColor(-10066330);
			// 展开与收起的按钮
			expandView.setTag(Integer.valueOf(index));
			expandView.setOnClickListener(new ExpandClickListener(this,
					detailLayout, expandView));

			TextView selvView = (TextView) v
					.findViewById(2131296983);
			selvView.setTextSize(16.0F);
			selvView.setTextColor(-10066330);

			selvView.setTag(Integer.valueOf(index));
			// The select listener is given the plan's position in the result.
			selvView.setOnClickListener(new SelectPlanClickListener(this, index));

			// Plan content separates segment names with "_", which are shown joined by arrows,
			// e.g. "A_B" becomes "A→B".
			planView.setText(currentPlan.getContent().replace("_", "→"));
			// Summary reads "约<duration> | <distance>", with both parts formatted by
			// LocationUtils.
			disView.setText("约"
					+ LocationUtils.formatDuration(currentPlan.getTime())
					+ " | "
					+ LocationUtils.formatDistance(currentPlan.getDistance()));
			int numRoute = currentPlan.getNumRoute();
			int numLine = currentPlan.getNumLines();
			String content = currentPlan.getContent();
			// Segment names are passed to every row so highlightStyled can bold them inside the
			// step text.
			String[] keywords = content.split("_");
			MKRoute route = null;
			// Each pass may add a route row and then the line row with the same index, so walking
			// and riding steps alternate in detailLayout.
			for (int i = 0; i < numRoute; i++) {
				if (i < numRoute) {
					route = currentPlan.getRoute(i);
					AppLog.logVerbose("index-info",
							"index = " + route.getIndex());
					// A route whose index is 1 adds no row in this branch, and the last route is
					// skipped here because it is added below as the END row.
					if (route.getIndex() == -1) {
						// 第一个步行路线(起点) 1
						detailLayout.addView(createTipView(route.getTip(),
								TIP_TYPE_START, keywords));
					} else if (route.getIndex() != 1 && i != numRoute - 1) {
						// 中间的步行路线 2
						detailLayout.addView(createTipView(route.getTip(),
								TIP_TYPE_HIDDEN, keywords));
					}
				}
				// Lines are only read for indices below numRoute, and this guard stops getLine
				// past numLine.
				if (i < numLine) {
					MKLine mkLine = currentPlan.getLine(i);
					if (mkLine != null) {
						detailLayout.addView(createTipView(mkLine.getTip(),
								TIP_TYPE_HIDDEN, keywords));
					}
				}
				// The last route is added after any line that shares its index, so the END row
				// closes the list.
				if (route != null && i == numRoute - 1) {
					detailLayout.addView(createTipView(route.getTip(),
							TIP_TYPE_END, keywords));
				}
			}
			// 只展开第一条方案
			if (index == 0) {
				detailLayout.setVisibility(View.VISIBLE);
				expandView.setText("收起详细");
				// Keeps the first plan's flag in step with its details being shown.
				expandedFlags[index] = true;
			}
			// The card carries its plan object as its tag.
			v.setTag(currentPlan);
		}

		// Created once and shared by every card. Margins are 2% of screenWidth on the left, top
		// and right, e.g. 14px at a width of 720, with no bottom margin.
		if (itemParams == null) {
			itemParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(
					(int) (screenWidth * 0.02),
					(int) (screenWidth * 0.02),
					(int) (screenWidth * 0.02), 0);
		}
		// Each card also gets inner padding of the same 2% on the left, top and right.
		v.setPadding((int) (screenWidth * 0.02),
				(int) (screenWidth * 0.02),
				(int) (screenWidth * 0.02), 0);
		v.setLayoutParams(itemParams);

		return v;
	}

	/**
	 * Inflates one step row, sets its text, bolds the keywords in it and sets its icon by type;
	 * any other type keeps the icon as inflated.
	 */
	private View createTipView(String message, int type, String[] keywords) {
		RelativeLayout view = (RelativeLayout) this.getLayoutInflater().inflate(
				R.layout.item_steps, null);
		ImageView imageView = (ImageView) view
				.findViewById(2131296974);

		TextView label = (TextView) view
				.findViewById(2131296975);
		label.setTextColor(-13421773);
		label.setText(message);
		LocationUtils.highlightStyled(label, Color.BLACK, Typeface.BOLD,
				keywords);

		switch (type) {
		case TIP_TYPE_START:
			imageView.setImageResource(2130837733);
			break;
		case TIP_TYPE_HIDDEN:
			imageView.setVisibility(View.INVISIBLE);
			break;
		case TIP_TYPE_END:
			imageView.setImageResource(2130837835);
			break;
		default:
			break;
		}

		// Shared by all tips. It gives 2% of screenWidth above and below each tip.
		if (tipParams == null) {
			tipParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tipParams.setMargins(0,
					(int) (screenWidth * 0.02), 0,
					(int) (screenWidth * 0.02));
		}
		view.setLayoutParams(tipParams);

		return view;
	}

	/**
	 * A null result adds no cards and leaves expandedFlags null.
	 */
	private void showRouteResult(MKTransitRouteResult res) {
		if (res != null) {
			Log.v("route-info", "start : " + res.getStart().name);
			Log.v("route-info", "end : " + res.getEnd().name);

			// Allocated before the cards because createPlanView writes expandedFlags[0] for the
			// first plan.
			expandedFlags = new boolean[res.getNumPlan()];

			for (int i = 0; i < res.getNumPlan(); i++) {
				View v = createPlanView(i);
				routeContainer.addView(v);
			}
		}
	}

	/**
	 * Static accessors give outside code that holds the activity its flags and result.
	 */
	public static boolean[] getExpandedFlags(DKTransitActivity activity) {
		return activity.expandedFlags;
	}

	public static MKTransitRouteResult getRouteResult(DKTransitActivity activity) {
		return activity.routeResult;
	}

	private void refreshScreen() {
		headLayout = (DkkjHeadLayout) findViewById(2131296304);
		// Header is sized from ScreenConfig's stored screen size, and its left click is sent to
		// onClick here.
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		headLayout.setTitle("公交线路");
		headLayout.setLeftClickListener(this);
	}

	private void initViews() {
		refreshScreen();
		routeContainer = (LinearLayout) this
				.findViewById(2131296312);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.layout.zoominfromleft, R.layout.zoomouttoright);
		// Clears the shared result once this screen is left.
		SMapApiApp.getInstance().transitRouteResult = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the header's left button is handled; it does the same as back: finish, transition
		// and clearing the shared result.
		case R.id.btn_left:
			DKTransitActivity.this.finish();
			overridePendingTransition(R.layout.zoominfromleft,
					R.layout.zoomouttoright);
			SMapApiApp.getInstance().transitRouteResult = null;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_dktransitepage);
		initViews();
		// The result must be stored in SMapApiApp before this screen starts; it is read after
		// initViews because showRouteResult adds cards to routeContainer.
		routeResult = SMapApiApp.getInstance().transitRouteResult;
		showRouteResult(routeResult);
	}
}
