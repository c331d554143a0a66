/*
 * List adapter that turns MerchantInfo entries into store rows. getView inflates a row once, keeps
 * its child views in a StoreViewHolder set as the row's tag, and reuses them when the list
 * recycles the row. Every row passes through relayout, which sizes and styles views as fractions
 * of the screen width and caches each LayoutParams on first use. The row is then filled with name,
 * address, distance, extra text, rating, photo, link icon and color tags. setData swaps both the
 * list and the keyword highlighted in names.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import project.PreferencialAround.view.TagView;

/**
 * @description: 街/店列表 适配器
 */
public class StoreAdapter extends ImageAdapter {
	private ArrayList<MerchantInfo> stores;
	/**
	 * Read once when the adapter is built, and every size below scales from it; at a width of 1080
	 * the tag margin is 27px.
	 */
	private int                     screenWidth = ScreenConfig.screenWidth;
	private String                  keyword;          // 搜索关键字
	private LayoutInflater          inflater;
	private LinearLayout.LayoutParams tagParams;

	/**
	 * A null list becomes empty through setData, and no keyword is set, so names stay
	 * unhighlighted until setData passes one.
	 */
	public StoreAdapter(Context context, ArrayList<MerchantInfo> stores) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		setData(stores, null);

		tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tagParams.leftMargin = (int) (screenWidth * 0.025);
	}

	/**
	 * Every tag view shares the single tagParams instance.
	 */
	private TagView getTagView(String str, String color) {
		TagView tv = new TagView(context, str, color);
		tv.setLayoutParams(tagParams);
		return tv;
	}

	/**
	 * Each field is filled from the first row relayout sees and then set on every later row. All
	 * rows therefore hold the same LayoutParams objects, and editing one changes every row.
	 */
	RelativeLayout.LayoutParams nameParams;
	RelativeLayout.LayoutParams subtitleParams;
	RelativeLayout.LayoutParams priceParams;
	RelativeLayout.LayoutParams addressParams;
	RelativeLayout.LayoutParams photoParams;
	RelativeLayout.LayoutParams closeParams;
	RelativeLayout.LayoutParams layoutParams;
	RelativeLayout.LayoutParams ratingParams;

	/**
	 * 实时进行布局
	 */
	private void relayout(TextView nameText, TextView subTitleText, TextView addrText, ImageView photoImg, TextView priceText, ImageView rightImg, RatingBar ratingBar, LinearLayout tagContainer, RelativeLayout layout) {
		// Each null-checked block runs only on the first call. The text size, color and padding
		// setters outside those blocks run again for every row.
		if (nameParams == null) {
			nameParams = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
			nameParams.setMargins((int) (screenWidth * 0.02), 0, (int) (screenWidth * 0.02), 0);
		}
		nameText.setLayoutParams(nameParams);
		nameText.setTextSize(16f);
		nameText.setTextColor(0xff333333);
		nameText.setPadding(0, 0, 0, 0);

		if (subtitleParams == null) {
			subtitleParams = (RelativeLayout.LayoutParams) subTitleText.getLayoutParams();
			subtitleParams.setMargins((int) (screenWidth * 0.02), 0, 0, 0);
		}
		subTitleText.setLayoutParams(subtitleParams);

		subTitleText.setTextSize(14f);
		subTitleText.setTextColor(0xff999999);
		subTitleText.setPadding(0, 0, 0, 0);

		if (photoParams == null) {
			photoParams = (RelativeLayout.LayoutParams) photoImg.getLayoutParams();
			// At a width of 1080 the photo is 254 tall and 345 wide, since (int) truncates 254.88
			// and 345.6, with 27px margins. The row height below uses the same 0.236 factor, so
			// photo and row match.
			photoParams.height = (int) (screenWidth * 0.236);
			photoParams.width = (int) (screenWidth * 0.32);
			photoParams.setMargins((int) (screenWidth * 0.025), (int) (screenWidth * 0.025), 0, (int) (screenWidth * 0.025));
		}
		photoImg.setLayoutParams(photoParams);

		if (closeParams == null) {
			closeParams = (RelativeLayout.LayoutParams) rightImg.getLayoutParams();
			closeParams.height = (int) (screenWidth * 0.065);
			closeParams.width = (int) (screenWidth * 0.065);
			closeParams.setMargins(0, 0, (int) (screenWidth * 0.02), 0);
		}
		rightImg.setLayoutParams(closeParams);

		if (ratingParams == null) {
			ratingParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
			ratingParams.setMargins((int) (screenWidth * 0.02), 0, 0, 0);
		}
		ratingBar.setLayoutParams(ratingParams);


		if (addressParams == null) {
			addressParams = (RelativeLayout.LayoutParams) addrText.getLayoutParams();
			addressParams.setMargins((int) (screenWidth * 0.01), (int) (screenWidth * 0.01), (int) (screenWidth * 0.02), 0);
		}
		addrText.setLayoutParams(addressParams);
		addrText.setTextSize(12f);
		addrText.setTextColor(0xffbbbbbb);

		if (priceParams == null) {
			priceParams = (RelativeLayout.LayoutParams) priceText.getLayoutParams();
			priceParams.setMargins((int) (screenWidth * 0.025), (int) (screenWidth * 0.025), (int) (screenWidth * 0.04), 0);
		}
		priceText.setLayoutParams(priceParams);
		priceText.setTextSize(14f);
		priceText.setTextColor(0xfff58513);

		if (layoutParams == null) {
			layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutParams.height = (int) (screenWidth * 0.236);
		}
		layout.setLayoutParams(layoutParams);
	}

	/**
	 * 根据位置得到MerchantInfo对象
	 */
	public MerchantInfo getStore(int position) {
		return stores.get(position);
	}

	/**
	 * 设置data数据
	 */
	public void setData(ArrayList<MerchantInfo> stores, String keyword) {
		// A null list becomes empty so getCount returns 0 instead of failing. A null or empty
		// keyword turns off highlighting in getView.
		this.stores = stores != null ? stores : new ArrayList<MerchantInfo>();
		this.keyword = keyword;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return getStore(position);
	}

	@Override
	public long getItemId(int position) {
		return stores.get(position).hashCode();
	}

	@Override
	public View getView(int curPosition, View convertView, ViewGroup parent) {
		StoreViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, and the holder caches each child so recycled
			// rows skip findViewById.
			convertView = inflater.inflate(R.layout.store_listitem_withlink, null);
			holder = new StoreViewHolder(this);
			holder.photo = (ImageView) convertView.findViewById(R.id.listitem_photo_store_id);
			holder.linkIcon = (ImageView) convertView.findViewById(R.id.link_icon_id);
			holder.nameText = (TextView) convertView.findViewById(R.id.listitem_title_id);
			holder.addressText = (TextView) convertView.findViewById(R.id.listitem_addr_store_id);
			holder.distanceText = (TextView) convertView.findViewById(R.id.listitem_distance);
			holder.extraText = (TextView) convertView.findViewById(R.id.listitem_subtitle);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.listitem_price_rating_id);
			holder.tagContainer = (LinearLayout) convertView.findViewById(R.id.tag_ll_id);
			holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
			convertView.setTag(holder);
		} else {
			holder = (StoreViewHolder) convertView.getTag();
		}

		// Arguments map by position, not by name. The address text gets the subtitle styling, the
		// distance text gets the address styling, and the extra text gets the price styling.
		relayout(holder.nameText, holder.addressText, holder.distanceText, holder.photo, holder.extraText, holder.linkIcon, holder.ratingBar, holder.tagContainer, holder.infoLayout);

		// 设置数据
		MerchantInfo store = stores.get(curPosition);
		if (store != null) {
			holder.nameText.setText(store.name); // name
			if (!StringUtils.isEmpty(keyword)) {
				// This must follow setText, because highlightColor rebuilds the spans from the
				// text currently shown.
				LocationUtils.highlightColor(holder.nameText, Color.RED, new String[]{keyword});
			}
			holder.addressText.setText("地址:" + store.address); // addr
			// Each optional field hides its view when empty, so a recycled row never shows the
			// previous store's value.
			if (!StringUtils.isEmpty(store.distance)) {
				holder.distanceText.setText("距离:" + store.distance); // distance
				holder.distanceText.setVisibility(View.VISIBLE);
			} else {
				holder.distanceText.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(store.action)) {
				holder.extraText.setText(store.action); // service
				holder.extraText.setVisibility(View.VISIBLE);
			} else {
				holder.extraText.setVisibility(View.GONE);
			}
			holder.ratingBar.setRating(store.star); // levelrating
			// 图片
			Bitmap photo = loadBitmap(store.imageUrl); // photo
			// When loadBitmap gives nothing, the R.drawable.store placeholder is shown and
			// displayImage is handed the URL.
			if (photo != null) {
				holder.photo.setImageBitmap(photo);
			} else {
				holder.photo.setImageResource(R.drawable.store);
				displayImage(holder.photo, store.imageUrl);
			}// 超链接图
			final String _gourl = store.goUrl;
			if (StringUtils.isEmpty(_gourl)) {
				// INVISIBLE keeps the icon's space, and clearing the listener stops a recycled row
				// from opening the previous store.
				holder.linkIcon.setVisibility(View.INVISIBLE);
				holder.linkIcon.setOnClickListener(null);
			} else {
				holder.linkIcon.setVisibility(View.VISIBLE);
				holder.linkIcon.setOnClickListener(new StoreClickListener(this, store));
			}
			// The container is cleared first because it belongs to a recycled row.
			holder.tagContainer.removeAllViews();
			// 标签
			if (store.tags != null && store.tags.size() > 0) {
				for (int i = 0; i < store.tags.size(); i++) {
					// A null tag reads as "". Only "blue" and "red" add a view, each with a fixed
					// label, and one view is added per matching tag, so two blue tags give two
					// labels.
					String _color = store.tags.get(i) == null ? "" : store.tags.get(i).color;
					if ("blue".equals(_color)) {
						holder.tagContainer.addView(getTagView("9分享兑商户", "blue"));
					} else if ("red".equals(_color)) {
						holder.tagContainer.addView(getTagView("精彩365商户", "red"));
					}
				}
			}
		}

		// Adds bottom padding of 2% of the width, which is 21px at a width of 1080.
		convertView.setPadding(0, 0, 0, (int) (screenWidth * 0.02));
		return convertView;
	}

}
