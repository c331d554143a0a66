/*
 * Shows one special-price product as a list cell. The constructor runs init, which sets padding
 * from the screen width. bindProduct then stores the product id and URL and builds the child
 * views: a square image, a see-through title bar laid over the image's lower edge, a price row and
 * a countdown. The click and countdown listeners are handed this item, and getItemContext gives
 * them the stored context. destroy clears the image background and destroys the countdown; before
 * bindProduct both are null and nothing is released.
 */
package project.MyAction.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

import project.common.view.Countdown;

import unnamed.AppLog;
import unnamed.AsyncImageLoader;
import unnamed.CountdownFinishListener;
import unnamed.CountdownStartListener;
import unnamed.ProductClickListener;
import unnamed.ScreenConfig;
import unnamed.StringUtils;

/**
 * 特价（商品列表的一栏）
 * 
 */
public class Action_ProductItem extends RelativeLayout {

	/**
	 * Set by init and used to create every child view in bindProduct; getItemContext hands it to
	 * the listeners.
	 */
	private Context context = null;
	public ImageView productImage = null;
	public DkkjLabel titleLabel = null;
	public DkkjLabel priceLabel = null;
	public DkkjLabel tagLabel = null;
	public Countdown countdown = null;

	public String productId = null;
	public String productUrl = null;

	/**
	 * Set once in init and reused for the image margins, the title padding, the left value in the
	 * title's style string and the price row margins.
	 */
	public int padding = 0;

	public Action_ProductItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	// 供监听器访问上下文
	public static Context getItemContext(Action_ProductItem item) {
		// No null check: a null item throws NullPointerException.
		return item.context;
	}
	
	/**
	 * Clears the image background, destroys the countdown and nulls both fields, so a second call
	 * skips them. The image view stays attached as a child.
	 */
	public void destroy(){
		if (productImage != null) {
			productImage.setBackgroundDrawable(null);
			productImage = null;
		}
		if(countdown != null) {
			countdown.destroy();
			countdown = null;
		}
		AppLog.logVerbose(this.getClass().toString(),this.getClass().getName()+"执行了onDestroy");
	}

	void init(Context context) {
		this.context = context;
		this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Padding is 1.5% of ScreenConfig.screenWidth, truncated. For example, a screen width of 1080 gives 16, and the
		// bottom gets half of that: 8.
		this.padding = (int) (ScreenConfig.screenWidth * 0.015);
		this.setPadding(this.padding, this.padding, this.padding,
				this.padding / 2);
	}

	/**
	 * Each call creates new child views and adds them, without removing the ones from an earlier
	 * call. The fixed ids 1 to 4 tie the layout rules together: the title aligns to id 1, the
	 * price row goes below id 2 and the countdown below id 3.
	 */
	public void bindProduct(String productId, String productUrl,
			String imageUrl, String productEntry, String specialPrice,
			String countType, String dataStatus, String startTime,
			String endTime) {
		this.productId = productId;
		this.productUrl = productUrl;

		this.productImage = new ImageView(this.context);
		this.productImage.setId(1);
		this.productImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// The listener is given this item rather than the product id, so it sees the productId and
		// productUrl set just above.
		this.productImage.setOnClickListener(new ProductClickListener(this));

		LayoutParams ip = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		ip.setMargins(this.padding, this.padding, this.padding, this.padding);
		ip.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The image is a square 32.5% of g wide and high, which replaces the FILL_PARENT width.
		// For example, a screen width of 1080 gives 351 px.
		ip.height = (int) (ScreenConfig.screenWidth * 0.325);
		ip.width = ip.height;
		this.productImage.setLayoutParams(ip);
		// With an empty URL the image view gets neither a bitmap nor a placeholder background.
		if (!StringUtils.isEmpty(imageUrl)) {
			/** 异步加载图片start */
			Bitmap bm = AsyncImageLoader.getInstance().loadBitmap(this.context,
					imageUrl);
			// A bitmap the loader already holds is shown at once. Otherwise an asynchronous
			// display is started and a drawable resource is set as the background until it
			// arrives.
			if (bm != null) {
				this.productImage.setImageBitmap(bm);
			} else {
				// 异步加载图片
				AsyncImageLoader.getInstance().display(this.productImage,
						imageUrl);
				//设置默认背景图
				this.productImage.setBackgroundResource(2130837662);
			}
			/** 异步加载图片end */
		}

		this.addView(this.productImage);

		// ===title
		this.titleLabel = new DkkjLabel(this.context);
		this.titleLabel.setId(2);
		LayoutParams ip2 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Aligning bottoms makes the title bar cover the lower strip of the image, like a caption.
		ip2.addRule(RelativeLayout.ALIGN_BOTTOM, this.productImage.getId());
		this.titleLabel.setLayoutParams(ip2);

		this.titleLabel.setStyle(productEntry, 16, "white", "fill,*",
				"0,0,0,0", this.padding + ",10,0,10");
		this.titleLabel.setPadding(this.padding, this.padding, this.padding,
				this.padding);
		this.titleLabel.setGravity(Gravity.CENTER_VERTICAL);
		this.titleLabel.setSingleLine(true);
		this.titleLabel.setIncludeFontPadding(false);// 去除单行文本的上下空白
		this.titleLabel.setEllipsize(TextUtils.TruncateAt.END);// 设置文本超长部分的显示方式

		// 设置标题的背景（半透明）
		this.titleLabel.setBackgroundColor(0xe0000000);
		// getBackground is non-null here because setBackgroundColor has just installed a drawable;
		// its alpha is then lowered further.
		this.titleLabel.getBackground().setAlpha(100);

		this.addView(this.titleLabel);

		// ==========底部价格标签
		DkkjLinearDiv bottomDiv = new DkkjLinearDiv(this.context);
		bottomDiv.setId(3);
		LayoutParams bp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The title's bottom equals the image's bottom, so this row starts just under the image.
		bp.addRule(RelativeLayout.BELOW, titleLabel.getId());

		// The bottom margin is zero so the countdown follows the price row directly.
		bp.setMargins(padding, padding, padding, 0);
		bottomDiv.setLayoutParams(bp);

		bottomDiv.setStyle(null, null, "fill,*", "0,0,0,0", null, null);
		this.addView(bottomDiv);

		// ===============================

		DkkjLabel priceLable_tixin = new DkkjLabel(this.context);
		priceLable_tixin.setStyle("特价:￥", 16, "#e60000", "*,*", null, null);
		bottomDiv.addView(priceLable_tixin);

		this.priceLabel = new DkkjLabel(this.context);
		this.priceLabel.setStyle(specialPrice, 18, "#e60000", "fill,*", null,
				null);
		this.priceLabel.getPaint().setFakeBoldText(true);
		bottomDiv.addView(this.priceLabel);

		// =====================================
		// 倒计时

		this.countdown = new Countdown(this.context);
		this.countdown.setId(4);
		LayoutParams ip3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		ip3.addRule(RelativeLayout.BELOW, bottomDiv.getId());

		this.countdown.setLayoutParams(ip3);
		// Both listeners get this item plus the start and end times. They are set before
		// applyStatus, so they are in place when the status is applied.
		this.countdown.setOnFinishListener(new CountdownFinishListener(this,
				startTime, endTime));
		// 相应倒计时开始监听时调用
		this.countdown.setOnStartListener(new CountdownStartListener(this, startTime, endTime));
		this.countdown.applyStatus(dataStatus, startTime, endTime);

		this.addView(this.countdown);

	}
}
