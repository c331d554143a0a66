/*
 * Builds a clickable row from a RecordInfo. bindData places an arrow icon at the right edge, a
 * content block with a bold title and an optional benefit-count badge, and a single-line grey
 * subtitle below that block. init, run by both constructors, sets padding and a top margin from
 * the screen width and makes the row its own click listener. onClick opens DkkjWapDetailPage with
 * the url stored by bindData; before bindData the url is null and clicks do nothing.
 */
package project.MyAction.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.common.activity.DkkjWapDetailPage;

import unnamed.ActivityNavigator;
import unnamed.AppLog;
import unnamed.RecordInfo;
import unnamed.ScreenConfig;
import unnamed.StringUtils;

/**
 * 引用转数的转数布局
 * 
 */
public class Action_ZhuanshuItem extends RelativeLayout implements
View.OnClickListener {

	/**
	 * onClick casts this to Activity, so the row must be created with an Activity context or a
	 * click throws ClassCastException.
	 */
	private Context context = null;

	public String url = null;

	public int padding = 0;
	/**
	 * Gap between the content block and the subtitle, 2% of the screen width; a width of 1080
	 * gives 21.
	 */
	int topMargin = 0;
	
	

	public Action_ZhuanshuItem(Context context) {
		super(context);

		this.context = context;
		this.init(context);
	}

	public Action_ZhuanshuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init(context);
	}

	/**
	 * 绑定数据
	 * 
	 * @param dataBean
	 */
	public void bindData(RecordInfo dataBean) {

		// dataBean must be non-null. Its url is kept for onClick.
		this.url = dataBean.url;

		/** 箭头图片 */
		ImageView jtImageView = new ImageView(this.context);
		jtImageView.setId(0);
		jtImageView.setBackgroundResource(2130837813);
		LayoutParams jtParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		jtParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		jtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// The arrow is a square 4.4% of the screen width with a 1.2% left margin; a width of 1080
		// gives 47 px and 12 px.
		jtParams.setMargins((int) (ScreenConfig.screenWidth * 0.012), 0, 0, 0);
		jtParams.width = (int) (ScreenConfig.screenWidth * 0.044);
		jtParams.height = (int) (ScreenConfig.screenWidth * 0.044);

		jtImageView.setLayoutParams(jtParams);

		this.addView(jtImageView);
		/** 箭头图片end */

		/** 左侧正文布局 */
		RelativeLayout contentRl = new RelativeLayout(this.context);
		contentRl.setId(1);
		LayoutParams crl = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		crl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The right margin keeps the content clear of the arrow. With a width of 1080 it is 37
		// padding + 47 arrow = 84.
		crl.setMargins(0, 0, padding + jtImageView.getLayoutParams().width, 0);
		contentRl.setLayoutParams(crl);
		this.addView(contentRl);
		/** 左侧正文布局end */

		/** 右侧说明部分number */
		TextView quanyiText = null;
		AppLog.logVerbose("test+++", "dataBean.benefit_flag="+dataBean.benefitFlag+",dataBean.benefit_num="+dataBean.benefitNum);
		// The badge appears only when benefitFlag is exactly "1". For null or any other value it
		// is skipped and the title spans the whole content width.
		if("1".equals(dataBean.benefitFlag)) {//显示权益次数
			quanyiText = new TextView(this.context);
			quanyiText.setId(2);
			quanyiText.setBackgroundResource(2130837812);
			// set gravity
			quanyiText.setGravity(Gravity.CENTER_VERTICAL);
			// set color
			quanyiText.setTextColor(Color.WHITE);
			LayoutParams qyp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			qyp.addRule(RelativeLayout.CENTER_IN_PARENT);
			qyp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			qyp.setMargins((int) (ScreenConfig.screenWidth * 0.01), 0,
					(int) (ScreenConfig.screenWidth * 0.01), 0);
			quanyiText.setText("    " + dataBean.benefitNum + "次权益");
			quanyiText.setLayoutParams(qyp);

			contentRl.addView(quanyiText);
		}
		
		/** 右侧说明部分end */

		/** 标题 */
		TextView titleTextView = new TextView(this.context);
		titleTextView.setId(3);
		titleTextView.setTextColor(0xff333333);// 标题颜色
		titleTextView.setTextSize(16);// 标题字体大小
		titleTextView.getPaint().setFakeBoldText(true); // 粗体

		titleTextView.setText(dataBean.title);
		contentRl.addView(titleTextView);
		LayoutParams ttp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ttp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The title is placed left of the badge only when the badge exists, so the two never
		// overlap.
		if (quanyiText != null) {
			ttp.addRule(RelativeLayout.LEFT_OF, quanyiText.getId());
		}
		titleTextView.setLayoutParams(ttp);
		/** 标题end */

		/** 描述文本内容部分 */
		TextView contentTextView = new TextView(this.context);
		// The subtitle stays on one line, and longer text ends in an ellipsis.
		contentTextView.setSingleLine(true);
		contentTextView.setEllipsize(TextUtils.TruncateAt.END);
		LayoutParams ctp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ctp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ctp.addRule(RelativeLayout.BELOW, contentRl.getId());
		ctp.addRule(RelativeLayout.LEFT_OF, jtImageView.getId());
		ctp.setMargins(0, topMargin, jtImageView.getLayoutParams().width, 0);
		contentTextView.setLayoutParams(ctp);

		
		contentTextView.setTextColor(0xff999999);// 二级标题颜色
		contentTextView.setTextSize(14);// 二级标题大小

		contentTextView.setText(dataBean.subtitle);
		this.addView(contentTextView);
		/** 描述文本内容部分end */
		

	}

	void init(Context context) {
		this.context = context;
		// Padding is 3.5% of the screen width, truncated; 1080 gives 37 on every side.
		this.padding = (int) (ScreenConfig.screenWidth * 0.035);
		topMargin = (int)(ScreenConfig.screenWidth*0.02);
		this.setGravity(Gravity.TOP | Gravity.LEFT);
		this.setPadding(padding, padding, padding, padding);
		// The whole row handles clicks, not only its text.
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (!StringUtils.isEmpty(this.url)) {
			Bundle bh = new Bundle();
			bh.putString("url", this.url);
			// The detail page receives both values as strings, including "false" for showfoot.
			bh.putString("showfoot", "false");
			ActivityNavigator.startActivityWithBundle((Activity) this.context,
					DkkjWapDetailPage.class, bh);
		}
	}
}
