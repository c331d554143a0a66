/*
 * A base screen with a titled header and a padded content area; onCreate sets the layout and then
 * runs refreshScreen and initViews, which both look up views in it. handleResult turns a result
 * map into a dialog. Closing through the header or a click on one view id goes through finish,
 * which drops the handler and plays an exit transition.
 */
package project.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

import project.common.view.DkkjHeadLayout;

import unnamed.ScreenConfig;
import unnamed.ResultHandler;
import unnamed.MapUtil;
import unnamed.AppLog;

public class DkkjActivityModel extends DkkjBaseActivity implements
		View.OnClickListener {

	LinearLayout contentLayout = null;
	int contentPadding = 0;
	int paddingLeft, paddingTop, paddingRight, paddingBottom;

	@Override
	public void processData(final String result) {
		// Logs the raw result under a tag that ends with the class name.
		AppLog.logVerbose("sxy" + getClass().getName(), result);
		Message msg = Message.obtain();
	}

	/**
	 * A null map is ignored; a missing "desc" falls back to "获取数据失败". showDialogByType is used
	 * only when "result" is present and false, and a missing or true "result" goes to
	 * showErrorDialog. A non-Boolean "result" throws ClassCastException.
	 */
	public void handleResult(HashMap<String, Object> resultMap) {
		if (resultMap != null) {
			String desc = (String) MapUtil.getValueOrDefault(resultMap, "desc",
					"获取数据失败");
			if (resultMap.containsKey("result")
					&& (Boolean) resultMap.get("result") == false) {
				this.showDialogByType(desc,
						1, "确定");
			} else {
				showErrorDialog(1, desc);
			}
		}
	}

	/**
	 * 处理返回的到空数据时，子类可以根据需要,分别此方法实现自已的处理
	 */
	public void handleEmpty(HashMap<String, Object> rawResultMap) {
		if (rawResultMap != null && rawResultMap.size() == 0) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Drops the handler reference once the screen is finishing.
		resultHandler = null;
		this.overridePendingTransition(R.layout.zoominfromleft,
				R.layout.zoomouttoright);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Routing through finish applies the exit transition and clears the handler.
		case 2131296323:
			finish();
			break;

		default:
			break;
		}
	}

	void refreshScreen() {
		DkkjHeadLayout headLayout = (DkkjHeadLayout) this
				.findViewById(2131296304);
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		headLayout.setTitle("动卡空间");
		// The header's left click goes to onClick.
		headLayout.setLeftClickListener(this);

	}

	void initViews() {
		this.contentLayout = (LinearLayout) this
				.findViewById(2131296326);

		// 3% of the screen width, e.g. 21px at a width of 720, used on all four sides.
		int d = (int) (ScreenConfig.screenWidth * 0.03);
		this.paddingLeft = d;
		this.paddingTop = d;
		this.paddingRight = d;
		this.paddingBottom = d;
		this.contentPadding = (int) (ScreenConfig.screenWidth * 0.03);
		this.contentLayout.setPadding(contentPadding, contentPadding,
				contentPadding, contentPadding);

	}

	/**
	 * Created as a field initializer, before onCreate, and bound to this activity.
	 */
	private Handler resultHandler = new ResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before refreshScreen and initViews look up their views.
		setContentView(R.layout.activity_golf_index);
		refreshScreen();
		initViews();
	}

}
