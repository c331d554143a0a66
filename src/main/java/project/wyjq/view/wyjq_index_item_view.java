/*
 * Renders one entry of a list: a coloured header with an icon, a title, two subtitles and an
 * optional tag, all sized from the screen width. initViews sizes the parts once. bindItem chooses
 * the colour scheme and fills the texts, and when a link is given it stores the link as the
 * header's tag and makes the header clickable. onClick reads that tag back and opens WYJQSjjPage
 * for the value jumptosjj, ignoring case, or a web detail page for any other value.
 */
package project.wyjq.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import project.PreferencialAround.view.TagView;
import project.common.activity.DkkjWapDetailPage;
import project.wyjq.activity.WYJQSjjPage;

import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.ActivityNavigator;

public class wyjq_index_item_view extends LinearLayout implements View.OnClickListener {
	private Context context = null;
	private LayoutInflater inflater = null;
	View rootView = null;
	/**
	 * Title from the last bindItem call, passed to the web detail page on click.
	 */
	private String title = null;

	public wyjq_index_item_view(Context context) {
		super(context);
		this.context = context;
		
		initViews();
	}

	public wyjq_index_item_view(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		 
		initViews();
	}

	void initViews() {
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.wyjq_index_item_layout, this);

		// On a 1080-pixel-wide screen, leftMargin2 is 27 px and leftMargin1 is 108 px. The icon is
		// 119 px square (from 119.88), iconMargin is 13 px (integer half of 27), and the header is
		// 153 px high, full width, with 54 px left padding; the tag's right margin is 9 px.
		int leftMargin2 = (int) (0.025D * ScreenConfig.screenWidth);
		int leftMargin1 = (int) (0.1D * ScreenConfig.screenWidth);
		int iconSize = (int) (0.111D * ScreenConfig.screenWidth);
		int iconMargin = leftMargin2 / 2;

		RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(R.id.wyjq_index_item_top);
		LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
		topLayout.setPadding(leftMargin2 * 2, 0, leftMargin2, 0);
		topParams.height = (int) (0.142D * ScreenConfig.screenWidth);
		topParams.width = (1 * ScreenConfig.screenWidth);

		ImageView iconView = (ImageView) findViewById(R.id.wyjq_index_item_icon);
		RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
		iconParams.setMargins(leftMargin2, 0, iconMargin, 0);
		iconParams.width = iconSize;
		iconParams.height = iconSize;
		// The credit image is the icon until bindItem picks one.
		iconView.setBackgroundResource(R.drawable.wyjq_index_credit_img);

		LinearLayout firstRow = (LinearLayout) rootView.findViewById(R.id.wyjq_index_item_first_row);
		LinearLayout.LayoutParams firstRowParams = (LinearLayout.LayoutParams) firstRow.getLayoutParams();
		firstRowParams.setMargins(leftMargin1, leftMargin2, 0, 0);

		LinearLayout secondRow = (LinearLayout) rootView.findViewById(R.id.wyjq_index_item_second_row);
		LinearLayout.LayoutParams secondRowParams = (LinearLayout.LayoutParams) secondRow.getLayoutParams();
		secondRowParams.setMargins(leftMargin1, iconMargin, 0, leftMargin2);

		TagView tagView = (TagView) findViewById(R.id.wyjq_index_tag_text);
		RelativeLayout.LayoutParams tagParams = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
		tagParams.setMargins(leftMargin2, 0, leftMargin2 / 3, 0);
	}

	public void bindItem(int color, String titleText, String leftSubtitle, 
			String rightSubtitle, String tagText, String link, int textColor) {
		
		this.title = titleText;
		RelativeLayout topLayout = (RelativeLayout) rootView.findViewById(R.id.wyjq_index_item_top);
		ImageView iconView = (ImageView) findViewById(R.id.wyjq_index_item_icon);
		// Codes 1 to 3 each choose a header background and a matching icon; any other code leaves
		// whatever was set before.
		switch (color) {
		case 1:
			topLayout.setBackgroundResource(R.drawable.wyjq_top_background_deep_blue);
			iconView.setBackgroundResource(R.drawable.wyjq_index_credit_img);
			break;
		case 2:
			topLayout.setBackgroundResource(R.drawable.wyjq_top_background_orange);
			iconView.setBackgroundResource(R.drawable.wyjq_index_discount_img);
			break;
		case 3:
			topLayout.setBackgroundResource(R.drawable.wyjq_top_background_green);
			iconView.setBackgroundResource(R.drawable.wyjq_index_comprehensive_img);
			break;
		}
		
		((TextView) rootView.findViewById(R.id.wyjq_index_item_title)).setText(titleText);
		
		TextView leftSubtitleView = (TextView) rootView.findViewById(R.id.wyjq_index_item_subtitle_left);
		LinearLayout.LayoutParams leftSubtitleParams = (LinearLayout.LayoutParams) leftSubtitleView.getLayoutParams();
		leftSubtitleParams.setMargins((int) (0.01D * ScreenConfig.screenWidth), 0, 0, 0);
		leftSubtitleView.setText(leftSubtitle);
		
		TextView rightSubtitleView = (TextView) rootView.findViewById(R.id.wyjq_index_item_subtitle_right);
		LinearLayout.LayoutParams rightSubtitleParams = (LinearLayout.LayoutParams) rightSubtitleView.getLayoutParams();
		rightSubtitleParams.setMargins((int) (0.01D * ScreenConfig.screenWidth), 0, 0, 0);
		rightSubtitleView.setText(rightSubtitle);

		// The tag is configured only for non-empty text, which is shown after three leading
		// spaces, so binding an empty tag keeps any earlier tag content.
		if (!StringUtils.isEmpty(tagText)) {
			((TagView) findViewById(R.id.wyjq_index_tag_text)).configure("   "
					+ tagText, textColor, "gray");
		}
		
		// Without a link the header gets no click listener, so onClick is reached only for a
		// header whose tag bindItem set to a non-empty link.
		if (!StringUtils.isEmpty(link)) {
			topLayout.setTag(link);
			topLayout.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		String tag = v.getTag().toString();
		if (!StringUtils.isEmpty(tag)) {
			// jumptosjj opens WYJQSjjPage directly; any other tag is passed as the url to
			// DkkjWapDetailPage, together with the bound title and showfoot set to "true".
			if (tag.equalsIgnoreCase("jumptosjj")) {
				ActivityNavigator.startActivityWithAnim((Activity) context, WYJQSjjPage.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("url", tag);
				bundle.putString("title", title);
				bundle.putString("showfoot", "true");
				ActivityNavigator.startActivityWithBundle((Activity) context, DkkjWapDetailPage.class, bundle);
			}
		}
	}
}
