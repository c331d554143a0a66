/*
 * Shows a "my activities" screen with one flash-sale product group and a list of exclusive
 * activities, both fetched by a single request. onCreate looks up the views, styles the header and
 * content, then calls requestActionList, which sends an identity number through the inherited
 * startRequest. processData parses the response body and posts it as message 0 to resultHandler, a
 * DKActionPageHandler built around this page. The public static accessors and the public show
 * methods are the page's entry points for outside callback classes. showActionGroup picks the one-
 * or two-product layout by list size. queryOnlyFlag connects the query button and onResume's login
 * check to the next response: it switches the request to exclusive activities only, and
 * showZhuanshuList clears it once records arrive.
 */
package project.MyAction.activity;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjEditText;

import java.util.ArrayList;
import java.util.HashMap;

import project.MyAction.view.Action_ProductItem;
import project.MyAction.view.Action_ZhuanshuItem;
import project.common.activity.DkkjBaseActivity;
import project.common.view.Countdown;
import project.common.view.DkkjFailTipLayout;
import project.common.view.DkkjFootIdenLayout;
import project.common.view.DkkjHeadLayout;

import unnamed.DKActionPageHandler;
import unnamed.GoodsInfo;
import unnamed.IdNumberDialog;
import unnamed.ActivityNavigator;
import unnamed.AsyncImageLoader;
import unnamed.ButtonDrawables;
import unnamed.ColoredView;
import unnamed.LoginUtils;
import unnamed.LocalStorage;
import unnamed.PageResultCallback;
import unnamed.RecordInfo;
import unnamed.SaleEndCallback;
import unnamed.SaleStartCallback;
import unnamed.ScreenConfig;
import unnamed.SessionStorage;
import unnamed.StringUtils;
import unnamed.UiHelper;
import unnamed.ShopResponseParser;
import unnamed.AppLog;
import unnamed.AssetBitmapLoader;

/**
 * 我的活动页面
 */
public class DKActionPage extends DkkjBaseActivity implements View.OnClickListener {
	/**
	 * All four gaps get the same value in initHeader, 1% of screen width, e.g. 7 px on a 720 px
	 * screen (7.2 truncated).
	 */
	int gapLeft, gapRight, gapTop, gapBottom;
	LinearLayout rootLayout = null;
	public DkkjHeadLayout headLayout = null;
	public DkkjFootIdenLayout footLayout = null;
	LinearLayout contentLayout = null, productsLayout = null;
	TextView groupTitle = null;
	DkkjButton moreButton = null;
	ImageView moreIcon = null;
	LinearLayout zhuanshuContainer = null;
	TextView zhuanshuTitle = null;
	public LinearLayout emptyLayout = null; // "没有专属活动时"显示的布局
	DkkjButton queryButton = null;
	public DkkjEditText idenEditText = null; // 证件号码
	public DkkjFailTipLayout failTipLayout = null;
	/**
	 * Set only in bindSingleProduct. inflate with a parent attaches the layout to that parent and
	 * returns the parent, so once set this holds contentLayout itself, and a non-null value means
	 * the single-item layout is already attached.
	 */
	View singleItemView = null;
	/**
	 * Both stay null until the first two-product group is bound. They are then found by id inside
	 * the layout inflated into contentLayout and reused on later binds.
	 */
	Action_ProductItem firstProductItem = null, secondProductItem = null;
	ImageView helpIcon = null;
	TextView helpText = null;
	/**
	 * 3% of screen width, computed in initHeader; it is used as the root padding and as the query
	 * button's left margin.
	 */
	int padding = 0;
	private LayoutInflater inflater = null;
	/**
	 * Set true by the query button and by a login change in onResume, read by requestActionList,
	 * and cleared only by showZhuanshuList when it receives a non-empty record list.
	 */
	public boolean queryOnlyFlag = false;
	/**
	 * Written only through setActType; onClick forwards it to the special-price, product-detail
	 * and flash-sale pages.
	 */
	private String actType = null; // 活动类型

	private String actName = null;
	/**
	 * Receives the parsed result from processData as message 0; onDestroy sets it to null.
	 */
	private Handler resultHandler = new DKActionPageHandler(this);

	/**
	 * Sample response: a result flag node, a product_group node carrying actType and name with
	 * product listitems, and a zhuanshu_group node with action listitems.
	 */
	String sampleXml = "<muil>\r\n" +
			"    <data>\r\n" +
			"        <datanode id=\"flag\" result=\"success\"/>\r\n" +
			"        <datanode id=\"product_group\" actType=\"2\" name=\"秒杀抢购\">\r\n" +
			"            <listitem\r\n" +
			"            product_id=\"00000001\"\r\n" +
			"            product_image=\"http://img30.360buyimg.com/jgsq-productsoa/g14/M06/0F/19/rBEhV1IwN_8IAAAAAAGuScKJ2_IAADFWgA0sTAAAa5h442.jpg\"\r\n" +
			"            product_name=\"IPhone1s\"\r\n" +
			"            product_action_price=\"1000\"\r\n" +
			"            product_market_price=\"1000\"\r\n" +
			"            product_had_buy_percent=\"60%\"\r\n" +
			"            product_state=\"-1\"\r\n" +
			"            product_total_count=\"49\"\r\n" +
			"            product_remain_start_time=\"00:00:00:10\"\r\n" +
			"            product_remain_end_time=\"00:00:00:20\">\r\n" +
			"            </listitem>\r\n" +
			"            <listitem\r\n" +
			"            product_id=\"00000001\"\r\n" +
			"            product_image=\"http://img30.360buyimg.com/jgsq-productsoa/g14/M06/0F/19/rBEhV1IwN_8IAAAAAAGuScKJ2_IAADFWgA0sTAAAa5h442.jpg\"\r\n" +
			"            product_name=\"IPhone1s\"\r\n" +
			"            product_action_price=\"1000\"\r\n" +
			"            product_market_price=\"1000\"\r\n" +
			"            product_had_buy_percent=\"60%\"\r\n" +
			"            product_state=\"-1\"\r\n" +
			"            product_remain_start_time=\"23:23:59:59\"\r\n" +
			"            product_remain_end_time=\"23:23:59:59\">\r\n" +
			"            </listitem>\r\n" +
			"        </datanode>\r\n" +
			"        <datanode id=\"zhuanshu_group\" name=\"专属活动\">\r\n" +
			"            <listitem\r\n" +
			"            action_id=\"00000001\"\r\n" +
			"            action_title=\"9分享兑，星巴克咖啡免费啦\"\r\n" +
			"            action_title_2=\"9积分即可享受大杯星巴克，赶快来土豪一把\"\r\n" +
			"            action_url=\"http://www.google.com.hk\">\r\n" +
			"            </listitem>\r\n" +
			"            <listitem\r\n" +
			"            action_id=\"00000001\"\r\n" +
			"            action_title=\"9分享兑，星巴克咖啡免费啦\"\r\n" +
			"            action_title_2=\"9积分即可享受大杯星巴克，赶快来土豪一把\"\r\n" +
			"            action_url=\"http://www.google.com.hk\">\r\n" +
			"            </listitem>\r\n" +
			"            <listitem\r\n" +
			"            action_id=\"00000001\"\r\n" +
			"            action_title=\"9分享兑，星巴克咖啡免费啦\"\r\n" +
			"            action_title_2=\"9积分即可享受大杯星巴克，赶快来土豪一把\"\r\n" +
			"            action_url=\"http://www.baidu.com\">\r\n" +
			"            </listitem>\r\n" +
			"        </datanode>\r\n" +
			"    </data>\r\n" +
			"</muil>";

	// 供外部回调类访问的方法
	public static String getActType(DKActionPage page) {
		return page.actType;
	}

	/**
	 * Both setters return the value they store, so a caller can assign and use it in one
	 * expression.
	 */
	public static String setActType(DKActionPage page, String value) {
		page.actType = value;
		return value;
	}

	public static String setActName(DKActionPage page, String value) {
		page.actName = value;
		return value;
	}

	public static void reload(DKActionPage page) {
		// Reruns the request in whichever mode queryOnlyFlag currently selects.
		page.requestActionList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dkaction_mainpage);
		// The order below matters: refreshScreen and initHeader use the fields that bindViews
		// fills in. The request goes last, after every view it may update has been styled.
		inflater = LayoutInflater.from(this);

		// 查找控件
		bindViews();
		// 初始化页头
		refreshScreen();
		// 初始化页面样式
		initHeader();
		// 初始化其他元素
		initExtras();
		// 发送请求
		requestActionList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An empty session value never triggers a reload. Example: the page holds "false" and the
		// session now holds "true", so the page stores "true" and re-queries exclusive activities
		// only. The comparison ignores case, so "TRUE" and "true" count as unchanged.
		String loginFlag = (String) SessionStorage.getValue("loginFlag");
		// 登录状态发生变化时重新查询
		if (!StringUtils.isEmpty(loginFlag) && !this.loginFlag.equalsIgnoreCase(loginFlag)) {
			this.loginFlag = (String) SessionStorage.getValue("loginFlag");
			queryOnlyFlag = true;
			requestActionList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resultHandler = null;
		// Each custom widget is released through its own recycle, destroy or release method, and
		// the reference is then dropped. Layouts are emptied with removeAllViews.
		if (moreButton != null) {
			moreButton.recycle();
			moreButton = null;
		}
		if (moreIcon != null) {
			moreIcon.setBackgroundDrawable(null);
			moreIcon = null;
		}
		if (firstProductItem != null) {
			firstProductItem.destroy();
			firstProductItem = null;
		}
		if (secondProductItem != null) {
			secondProductItem.destroy();
			secondProductItem = null;
		}
		if (headLayout != null) {
			headLayout.release();
			headLayout = null;
		}
		if (footLayout != null) {
			footLayout.removeAllViews();
			footLayout = null;
		}
		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout = null;
		}
		if (emptyLayout != null) {
			emptyLayout.removeAllViews();
			emptyLayout = null;
		}
		if (zhuanshuContainer != null) {
			zhuanshuContainer.removeAllViews();
			zhuanshuContainer = null;
		}
		if (queryButton != null) {
			queryButton.recycle();
			queryButton = null;
		}
		if (idenEditText != null) {
			idenEditText.recycle();
			idenEditText = null;
		}
		if (failTipLayout != null) {
			failTipLayout.recycle();
			failTipLayout = null;
		}
		if (singleItemView != null) {
			singleItemView = null;
		}
		if (firstProductItem != null) {
			firstProductItem.destroy();
			firstProductItem = null;
		}
		if (secondProductItem != null) {
			secondProductItem.destroy();
			secondProductItem = null;
		}
		groupTitle = null;
		zhuanshuTitle = null;
		helpIcon = null;
		helpText = null;
		
		// The root is emptied last, after the named children above have been released.
		if (rootLayout != null) {
			rootLayout.removeAllViews();
			rootLayout = null;
		}
		AppLog.logVerbose(getClass().toString(),
				getClass().getName() + "执行了onDestroy");
	}

	/**
	 * 显示活动分类
	 * 
	 * @param title
	 *            商品分组标题
	 * @param type
	 *            活动类型
	 * @param beans
	 *            商品对像bean数组
	 */
	public void showActionGroup(final String title, String type,
			final ArrayList<GoodsInfo> beans) {
		// A null or empty list returns before contentLayout is made visible, so the product
		// section keeps its previous visibility.
		if (beans == null || beans.size() <= 0) {
			return;
		}

		contentLayout.setVisibility(View.VISIBLE);

		// 设置分组标题
		if (beans != null && beans.size() > 0) {
			if (!StringUtils.isEmpty(title)) {
				groupTitle.setText(title);
				groupTitle.setTextColor(0xFF999999); // 固定颜色
			}
		}

		// 根据商品数量选择布局
		if (beans.size() == 2) {
			bindDoubleProducts(type, beans);
		} else if (beans.size() == 1) {
			bindSingleProduct(type, beans);
		}

	}

	/**
	 * 绑定只有一件商品的布局内容
	 */
	private void bindSingleProduct(String actType,
			final ArrayList<GoodsInfo> beans) {
		// Any list whose size is not exactly one is ignored.
		if (beans == null || beans.size() != 1) {
			// 数据有误, 直接返回
			return;
		}

		// 获取数据
		GoodsInfo b = beans.get(0);

		// 状态为"2"或"3"时不显示
		if ("2".equals(b.state)
				|| "3".equals(b.state)) {
			return;
		}

		// 刷新界面
		productsLayout.setVisibility(View.VISIBLE);
		// Margin used throughout the item, 2% of screen width, e.g. 14 px at 720 px.
		int smallMargin = (int) (ScreenConfig.screenWidth * 0.02);
		// The item layout is inflated only once; later binds find the same child views again
		// inside contentLayout.
		if (singleItemView == null) {
			// 获取条目布局
			singleItemView = inflater.inflate(R.layout.action_page_item,
					contentLayout);
		}
		// The next line stores the product id in contentLayout's tag. onClick reads that tag back
		// as product_id for both the item click and the buy button.
		singleItemView.setClickable(true);
		// 设置商品id到contentLayout这里
		contentLayout.setTag(b.id);

		// 页面中的各个控件
		LinearLayout mainItemLayout = (LinearLayout) contentLayout
				.findViewById(R.id.action_item_layout); // 商品的主布局
		// The lookups go through contentLayout because the item layout was inflated directly into
		// it.
		ImageView productImg = (ImageView) contentLayout
				.findViewById(R.id.action_item_image); // 商品图
		Countdown countdown = (Countdown) contentLayout
				.findViewById(R.id.myaction_item_countdown);
		ImageView countdownClock = (ImageView) contentLayout // 秒表图标
				.findViewById(R.id.action_item_clock);
		TextView productName = (TextView) contentLayout // 商品名称
				.findViewById(R.id.action_item_title);
		TextView productSubtitle = (TextView) contentLayout
				.findViewById(R.id.action_item_subtitle);
		TextView specialPrice = (TextView) contentLayout
				.findViewById(R.id.action_item_curPrice);
		TextView normalPrice = (TextView) contentLayout
				.findViewById(R.id.action_item_curorginPrice);
		RelativeLayout priceBarLayout = (RelativeLayout) contentLayout
				.findViewById(R.id.action_item_price);
		DkkjButton buyButton = (DkkjButton) contentLayout
				.findViewById(R.id.action_item_buybutton);
		Button countdownButton = (Button) contentLayout
				.findViewById(R.id.action_item_startButton);
		RelativeLayout progressLayout = (RelativeLayout) contentLayout
				.findViewById(R.id.action_item_bar);
		TextView bottom3 = (TextView) contentLayout
				.findViewById(R.id.action_item_bottom3);
		TextView progressText = (TextView) contentLayout
				.findViewById(R.id.action_item_progress_text);
		TextView bottom5 = (TextView) contentLayout
				.findViewById(R.id.action_item_bottom5);
		TextView redTag = (TextView) contentLayout
				.findViewById(R.id.action_item_redtag);
		// 设置点击事件
		mainItemLayout.setOnClickListener(this);

		// 设置价格模块的高度
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) priceBarLayout.getLayoutParams();
		// Price bar height is 16% of screen width, e.g. 115 px at 720 px.
		lp.height = (int) (ScreenConfig.screenWidth * 0.16);
		priceBarLayout.setLayoutParams(lp);

		// 按已抢购的百分比设置进度条的长度
		String sold = b.percent; // 已售
		// The progress bar is sized only for state "1". percent must look like "60%". Without a
		// '%', indexOf returns -1, substring throws, the exception is caught and the bar keeps its
		// old width.
		if (!StringUtils.isEmpty(sold) && "1".equals(b.state)) {
			try {
				int numInt = Integer.parseInt(sold.substring(0, sold.indexOf("%")));
				// The width is the bar width that lp5 sets further down, screenWidth*0.4, e.g.
				// 288 on a 720 px screen, so 60% gives 60*288/100 = 172 px.
				int pWidth = numInt * (int) (ScreenConfig.screenWidth * 0.4) / 100;
				LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) progressText.getLayoutParams();
				lp2.width = pWidth;
				progressText.setLayoutParams(lp2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 购买按钮样式设置
		buyButton.setAppearance(
				"",
				18, "#333333", null, null, "pageWidth*0.33,pageWidth*0.12",
				smallMargin + "," + smallMargin + "," + smallMargin + "," + smallMargin,
				null);
		// The normal and pressed bitmaps are combined into one state drawable, so the buy button
		// changes image while pressed.
		BitmapDrawable bmpDrawable1 = new BitmapDrawable(AssetBitmapLoader.loadRawBitmap(R.drawable.action_listitem_button)); 		// 普通状态
		BitmapDrawable bmpDrawable2 = new BitmapDrawable(AssetBitmapLoader.loadRawBitmap(R.drawable.action_listitem_button_pressed)); // 按下状态
		buyButton.setBackgroundDrawable(ButtonDrawables.getInstance()
				.createStateDrawable(this, bmpDrawable1, bmpDrawable2));
		buyButton.setTextColor(ButtonDrawables.getInstance().createColorStateList(0xFF333333, 0xFF0064FF));
		buyButton.setOnClickListener(this);

		// 图片
		LinearLayout.LayoutParams ip = (LinearLayout.LayoutParams) productImg.getLayoutParams();
		// The product image is a square 30% of screen width wide, e.g. 216 px at 720 px, with
		// smallMargin on every side.
		ip.width = (int) (ScreenConfig.screenWidth * 0.3);
		ip.height = ip.width;
		ip.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
		productImg.setLayoutParams(ip);
		if (!StringUtils.isEmpty(b.imageUrl)) {
			// A bitmap already held by the loader is shown at once. Otherwise the async display is
			// started and the placeholder image is set.
			Bitmap bitmap = AsyncImageLoader.getInstance().loadBitmap(this, b.imageUrl);
			if (bitmap != null) {
				productImg.setImageBitmap(bitmap);
			} else {
				AsyncImageLoader.getInstance().display(productImg, b.imageUrl);
				productImg.setImageResource(R.drawable.image_more);// 加载完成前的默认图片
			}
		}

		// 其他
		productName.setTextColor(0xFF333333);
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) productName.getLayoutParams();
		lp1.setMargins(0, smallMargin, 0, smallMargin);
		productName.setLayoutParams(lp1);
		productName.setText(b.productName);
		specialPrice.setTextColor(0xFFE60000);
		specialPrice.setTextSize(20);
		specialPrice.setText(b.actionPrice);
		normalPrice.setTextColor(0xFF999999);
		normalPrice.setTextSize(16);
		// OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's existing flags and draws a line
		// through the market price.
		normalPrice.getPaint().setFlags(normalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中横线
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) normalPrice.getLayoutParams();
		lp2.setMargins(0, smallMargin / 2, 0, 0);
		normalPrice.setLayoutParams(lp2);
		normalPrice.setText("原价:￥" + b.marketPrice);
		// 秒表
		LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) countdown.getLayoutParams();
		lp3.setMargins(0, smallMargin, 0, 0);
		countdown.setLayoutParams(lp3);
		// 数量统计
		LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) redTag
				.getLayoutParams();
		lp4.setMargins(0, smallMargin / 2, 0, 0);

		// 设置进度条的宽和高，以及位置
		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
		// This 40%-of-width bar size is the reference width the progress text width is scaled
		// against above.
		lp5.width = (int) (ScreenConfig.screenWidth * 0.4);
		lp5.height = (int) (ScreenConfig.screenWidth * 0.1);
		lp5.setMargins(smallMargin, smallMargin, smallMargin, smallMargin); // 注意, RelativeLayout和LinearLayout的布局参数中的margin需要强制类型转换才能使用
		progressLayout.setLayoutParams(lp5);

		// "已售"的区域
		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) bottom5
				.getLayoutParams();
		lp6.setMargins(smallMargin, smallMargin, smallMargin, smallMargin); // 注意, RelativeLayout和LinearLayout的布局参数中的margin需要强制类型转换才能使用

		// 未开始的布局
		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) countdownButton
				.getLayoutParams();
		// The not-started button is sized to match the buy button's
		// "pageWidth*0.33,pageWidth*0.12" appearance, e.g. 237 by 86 px at 720 px.
		lp7.width = (int) (ScreenConfig.screenWidth * 0.33);
		lp7.height = (int) (ScreenConfig.screenWidth * 0.12);
		lp7.setMargins(smallMargin, smallMargin, smallMargin, smallMargin);
		countdownButton.setBackgroundDrawable(new BitmapDrawable(AssetBitmapLoader.loadRawBitmap(R.drawable.action_items_button)));

		// 设置秒变事件
		countdown.setOnStartListener(new SaleStartCallback(this, buyButton,
				countdownButton, countdown, b));
		countdown.setOnFinishListener(new SaleEndCallback(this, buyButton,
				countdownButton, countdown, productSubtitle, specialPrice));

		// 对布局赋值
		countdown.applyStatus(b.state, b.remainStartTime, b.remainEndTime);

		// Direct-buy state: the countdown and progress bar are hidden and the sold count is shown.
		// Example: soldCount 49 gives "已出售49件"; the span runs from index 3 to the index of "件", 5,
		// so only "49" is drawn in red.
		if ("-1".equals(b.state)) { // 直接购买
			countdownButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.VISIBLE);
			countdown.setVisibility(View.GONE);
			buyButton.setEnabled(true);
			buyButton.setText("立即购买");
			progressLayout.setVisibility(View.GONE);
			bottom5.setVisibility(View.VISIBLE);// 已售的区域
			redTag.setVisibility(View.VISIBLE);// 小红旗
			String soldText = "已出售" + b.soldCount + "件";
			SpannableStringBuilder spBuilder = new SpannableStringBuilder(
					soldText);
			spBuilder.setSpan(new ForegroundColorSpan(0xFFE60000), 3,
					soldText.lastIndexOf("件"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			bottom5.setText(spBuilder);
		} else if ("0".equals(b.state)) {
			// 秒杀未开始
			countdownButton.setVisibility(View.VISIBLE);
			buyButton.setVisibility(View.GONE);
			buyButton.setEnabled(false);
			buyButton.setText("暂未开始");
			bottom3.setText("共有" + b.amount + "件等您来抢");
		} else if ("1".equals(b.state)) {
			// 正在进行, 展示进度
			countdownButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setEnabled(true);
			buyButton.setText("立即抢购"); // 秒杀活动中

			bottom3.setText("现已经抢购" + sold);
		} else if ("2".equals(b.state)) { // 秒杀已结束
			countdownButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setEnabled(false);
			buyButton.setText("已结束");
			// 显示已抢购的结果
			bottom3.setText("现已经抢购" + sold);
			// 进行一些变灰处理
			productSubtitle.setTextColor(0xFFBBBBBB);
			specialPrice.setTextColor(0xFFBBBBBB);
		} else if ("3".equals(b.state)) {
			countdownButton.setVisibility(View.GONE);
			buyButton.setVisibility(View.VISIBLE);
			buyButton.setEnabled(false);
		}
	}

	/**
	 * 绑定两件商品的布局内容
	 */
	private void bindDoubleProducts(String actType,
			final ArrayList<GoodsInfo> beans) {
		// Any list whose size is not exactly two is ignored.
		if (beans == null || beans.size() != 2) {
			return;
		}

		// 显示组件
		productsLayout.setVisibility(View.VISIBLE);
		// The "more" button and icon are hidden in initHeader and become visible only here, for
		// two-product groups.
		moreButton.setVisibility(View.VISIBLE);
		moreIcon.setBackgroundResource(R.drawable.mark_action_selected);
		moreIcon.setVisibility(View.VISIBLE);

		// The two-item layout is inflated only when an item is still missing; otherwise the
		// existing items are rebound in place.
		if (firstProductItem == null || secondProductItem == null) {
			// 绑定数据
			inflater.inflate(R.layout.action_page_list_item, contentLayout);
			firstProductItem = (Action_ProductItem) contentLayout
					.findViewById(R.id.action_page_list_item_1);
			secondProductItem = (Action_ProductItem) contentLayout
					.findViewById(R.id.action_page_list_item_2);
		}
		GoodsInfo b1 = beans.get(0);
		// Goods are bound in list order, the first to item 1 and the second to item 2, and both
		// receive the group's actType.
		firstProductItem.bindProduct(b1.id, actType, b1.imageUrl, b1.productName, b1.actionPrice, b1.marketPrice,
				b1.state, b1.remainStartTime, b1.remainEndTime);
		GoodsInfo b2 = beans.get(1);
		secondProductItem.bindProduct(b2.id, actType, b2.imageUrl, b2.productName, b2.actionPrice, b2.marketPrice,
				b2.state, b2.remainStartTime, b2.remainEndTime);
	}

	/**
	 * 查询专属活动和秒杀抢购, 这里请求的接口是preference_asy_myAction.action, 同时查询专属活动和秒杀抢购
	 */
	private void requestActionList() {
		// 设置请求参数
		HashMap<String, String> params = new HashMap<String, String>();
		// In normal mode the identity number comes from the inherited getIdentityNum.
		if (!queryOnlyFlag) {
			String id = getIdentityNum();
			params.put("idenNum", id);
		} else {
			// 只查询专属活动
			params.put("queryActionOnly", "true");
			// In query-only mode, reached from the query button or a login change in onResume, the
			// text in the input box is sent as it is, alongside queryActionOnly=true.
			params.put("idenNum", idenEditText.getText().toString());
		}

		// 发送请求
		startRequest(params, "preference_asy_myAction.action", resultHandler,
				"正在加载...", true, true, false);
	}

	/**
	 * 证件号码输入检测
	 */
	private boolean isIdenNumValid() {
		// Only emptiness is checked; an empty box shows the tip and returns false, and any
		// non-empty text passes.
		boolean result = true;
		if (StringUtils.isEmpty(idenEditText.getText().toString())) {
			failTipLayout.showTip("证件号码不能为空");
			result = false;
		}
		return result;
	}

	/**
	 * Parsing happens here, but the view update does not. The result goes to resultHandler as message
	 * 0, and the views are touched from there. getBytes uses the platform default charset, which
	 * is UTF-8 on Android.
	 */
	@Override
	public void processData(String responseBody) {
		// Message.obtain reuses a pooled Message; what 0 and the parsed groups in obj are all the
		// handler receives.
		Message msg = Message.obtain();
		msg.what = 0;

		ShopResponseParser parser = ShopResponseParser.getInstance();
		msg.obj = parser.parseProductGroups(responseBody.getBytes());
		this.resultHandler.sendMessage(msg);
	}

	/**
	 * 显示专属活动的分类
	 * 
	 */
	@SuppressWarnings("deprecation")
	public void showZhuanshuList(final String title,
			final ArrayList<RecordInfo> records) {
		// 设置分组标题
		if (!StringUtils.isEmpty(title)) {
			// An empty title leaves the previous title text in place.
			zhuanshuTitle.setText(title);
			zhuanshuTitle.setTextColor(0xFF999999); // 固定颜色
		}

		// 如果专属活动列表数据为空, 显示"没有专属活动"的布局
		if (records == null || records.size() == 0) {
			// On an empty list the method returns before queryOnlyFlag is reset and before the
			// identity number is saved, so a query-only search that finds nothing keeps the next
			// request in query-only mode.
			zhuanshuContainer.removeAllViews();
			emptyLayout.setVisibility(View.VISIBLE);
			emptyLayout.requestFocus();
			return;
		}

		// 遍历专属活动记录列表
		zhuanshuContainer.removeAllViews();
		LinearLayout btnContainer = new LinearLayout(this);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// These margins are fixed 2 px, not scaled to screen width.
		p.setMargins(2, 2, 2, 2);
		btnContainer.setLayoutParams(p);
		btnContainer.setOrientation(LinearLayout.VERTICAL);

		zhuanshuContainer.addView(btnContainer);

		for (int i = 0; i < records.size(); i++) {
			RecordInfo b = records.get(i);
			// 初始化
			Action_ZhuanshuItem myaction_record = new Action_ZhuanshuItem(this);
			myaction_record.bindData(b);

			// 背景色设置
			if (records.size() == 1) { // 只有一条记录, 四角都是圆角
				ButtonDrawables.getInstance().setBackgroundGradient(this,
						myaction_record, new float[] { 10, 10, 10, 10 }, 0,
						0x33C0DDFB, 0, 0);
			} else if (i == 0) {
				// 给第一项加上"顶部圆角"背景样式
				ButtonDrawables.getInstance().setBackgroundGradient(this,
						myaction_record, new float[] { 10, 10, 0, 0 }, 0,
						0x33C0DDFB, 0, 0);
			} else if (i == records.size() - 1) {
				// 给最后一项加上"底部圆角"背景样式
				ButtonDrawables.getInstance().setBackgroundGradient(this,
						myaction_record, new float[] { 0, 0, 10, 10 }, 0,
						0x33C0DDFB, 0, 0);
			} else {
				ButtonDrawables.getInstance().setBackgroundColor(this,
						myaction_record, 0, 0x33C0DDFB);
			}

			btnContainer.addView(myaction_record);
			// 除了最后一个条目, 其他添加间隔线
			if (i != records.size() - 1) {
				ColoredView separateView = new ColoredView(this);
				separateView.setValues("#bbbbbb", "fill,1", null, null);
				btnContainer.addView(separateView);
			}
		}
		// 如果当前是查询状态, 则恢复状态
		if (queryOnlyFlag) {
			// Reached only after a non-empty list, so a successful query-only search hides the
			// empty layout and returns later requests to normal mode.
			queryOnlyFlag = false;
			// 如果是emptyLayout是显示状态, 恢复
			if (emptyLayout.getVisibility() == View.VISIBLE) {
				emptyLayout.setVisibility(View.GONE);
			}
		}

		// 如果是正常登陆状态, 不记录证件号码
		String loginFlag = (String) SessionStorage.getValue("loginFlag");
		// The typed identity number is stored only when loginFlag is not "true" and the input
		// box is not empty. A logged-in session does not overwrite the saved number.
		if (!"true".equals(loginFlag)
				&& !StringUtils.isEmpty(idenEditText.getText().toString())) {
			saveIdentityNum(idenEditText.getText().toString());
		}

		// 显示底部的证件遮罩
		if (LoginUtils.getLoginType() == 0) {
			footLayout.setFooterText(getShieldedIdentityNum());
			footLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化页面内容的样式
	 */
	void initHeader() {
		// 设置间距
		gapBottom = gapRight = gapTop = gapLeft = (int) (ScreenConfig.screenWidth * 0.01);

		// 设置content的padding
		padding = (int) (ScreenConfig.screenWidth * 0.03);
		// padding is 3% of screen width, e.g. 21 px on a 720 px screen (21.6 truncated).
		rootLayout.setPadding(padding, padding, padding, padding);

		// 重设"更多"按钮
		moreButton.setAppearance("更多", 16, "#999999", null, null, "*, *", null,
				null);
		moreButton.setPressedTextColor("#0064ff");
		moreButton.setOnClickListener(this);
		// Hidden until bindDoubleProducts shows it for a two-product group.
		moreButton.setVisibility(View.GONE);

		LinearLayout.LayoutParams mip = (LinearLayout.LayoutParams) moreIcon
				.getLayoutParams();
		// The icon is a square 4.4% of screen width wide, e.g. 31 px at 720 px; the params object
		// is changed in place.
		mip.width = (int) (ScreenConfig.screenWidth * 0.044);
		mip.height = (int) (ScreenConfig.screenWidth * 0.044);
		moreIcon.setOnClickListener(this);

		// 重设"专属活动"标题
		LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) zhuanshuTitle
				.getLayoutParams();
		// Top margin is three gaps, e.g. 21 px at 720 px, separating the exclusive-activities
		// title from the product section.
		lp4.setMargins(0, gapTop * 3, 0, gapBottom);

		// "没有专属活动"时的布局
		idenEditText.setProperties("", "", 16,
				"#888888", "fill,pageWidth*0.125", "pageWidth*0.015,0,pageWidth*0.015,0", null,
				"输入证件号码查询您的专属活动", 18, "phonenum");
		queryButton.setAppearance("查询", 16, "#333333",
				null, null,
				"pageWidth*0.2,pageWidth*0.15", null, null);
		// Normal and pressed images for the query button are read from raw resource streams and
		// combined into a state drawable below.
		BitmapDrawable bmpDrawable11 = new BitmapDrawable(getResources()
				.openRawResource(R.drawable.mylevel_upgrade_button));
		BitmapDrawable bmpDrawable21 = new BitmapDrawable(getResources()
				.openRawResource(R.drawable.mylevel_upgrade_button_pressed));
		queryButton.setBackgroundDrawable(ButtonDrawables.getInstance()
				.createStateDrawable(this, bmpDrawable11, bmpDrawable21));
		queryButton.setTextColor(ButtonDrawables.getInstance()
				.createColorStateList(0xFF333333, 0xFF0064FF));
		LinearLayout.LayoutParams cp12 = (LinearLayout.LayoutParams) queryButton
				.getLayoutParams();
		// Only the left margin is set, to padding, which spaces the button from the identity input
		// beside it.
		cp12.setMargins(padding, 0, 0, 0);

		queryButton.setOnClickListener(this);
		queryButton.setTextColor(ButtonDrawables.getInstance()
				.createColorStateList(0xFF333333, 0xFF0064FF));

		LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams) failTipLayout
				.getLayoutParams();
		// The failure tip is offset by one gap from the left and top.
		lp6.setMargins(gapLeft, gapTop, 0, 0);
	}

	/** 重设页头信息 */
	void refreshScreen() {
		// 头布局
		headLayout.adjustLayout(ScreenConfig.screenWidth,
				ScreenConfig.screenHeight);
		headLayout.setTitle("我的活动");
		headLayout.setRightText("我的订单");

		// 设置页头两侧的点击事件
		headLayout.setRightClickListener(this);
		// Both header sides report to onClick: btn_left finishes the page and btn_right opens the
		// order page.
		headLayout.setLeftClickListener(this);
	}

	/** 初始化其他组件 */
	void initExtras() {
	}

	/** 绑定页面上的view */
	void bindViews() {
		// Every lookup depends on setContentView having run, which is why onCreate calls this
		// first.
		headLayout = (DkkjHeadLayout) findViewById(R.id.myaction_header);
		rootLayout = (LinearLayout) findViewById(R.id.myaction_layout);
		groupTitle = (TextView) findViewById(R.id.myaction_title);
		moreButton = (DkkjButton) findViewById(R.id.myaction_more_button);
		moreIcon = (ImageView) findViewById(R.id.myaction_more_icon);
		contentLayout = (LinearLayout) findViewById(R.id.myaction_content);
		productsLayout = (LinearLayout) findViewById(R.id.myaction_products_layout);
		zhuanshuTitle = (TextView) findViewById(R.id.myaction_title_zhuanshu);
		zhuanshuContainer = (LinearLayout) findViewById(R.id.zhuanshu_linearlayout);

		// 证件遮蔽层
		footLayout = (DkkjFootIdenLayout) findViewById(R.id.myaction_identification);
		helpIcon = (ImageView) findViewById(R.id.identity_help_icon_img);
		helpText = (TextView) findViewById(R.id.identity_help_icon_text);
		// The icon and the text share one case in onClick, which opens the identity-number help
		// dialog.
		helpIcon.setOnClickListener(this);
		helpText.setOnClickListener(this);

		// "没有专属活动"时的布局
		emptyLayout = (LinearLayout) findViewById(R.id.no_record_layout);
		// The input box, query button and failure tip belong to the no-records layout that
		// showZhuanshuList reveals.
		idenEditText = (DkkjEditText) findViewById(R.id.no_record_text_identity);
		queryButton = (DkkjButton) findViewById(R.id.no_record_btn_query);
		failTipLayout = (DkkjFailTipLayout) findViewById(R.id.failtip_layout);
	}

	@Override
	public void finish() {
		// The keyboard is hidden for the identity box. overridePendingTransition must follow
		// finish directly to replace the exit animation.
		super.finish();
		if (idenEditText != null) {
			UiHelper.getInstance().hideKeyboard(this, idenEditText);
		}
		overridePendingTransition(R.anim.animation_nochange, R.anim.alpahascale);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left: {
			finish();
			break;
		}
		case R.id.btn_right: {
			ActivityNavigator.startActivityWithAnim(this, DKOrderPage.class);
			break;
		}
		case R.id.myaction_more_button:
		case R.id.myaction_more_icon: {
			// 查看分组更多
			Bundle bundle = new Bundle();
			// Both values are forwarded as they are, so either is null if the response never set
			// it.
			bundle.putString("actType", this.actType);
			bundle.putString("actName", this.actName);
			ActivityNavigator.startActivityWithBundle(this,
					DKSpecialPricePage.class, bundle);
			break;
		}
		case R.id.action_item_layout: {
			// 点击秒杀商品的布局
			try {
				// If contentLayout's tag was never set, getTag() returns null and toString throws;
				// the catch then opens the detail page without a bundle.
				Bundle bundlep = new Bundle();
				bundlep.putString("product_id", contentLayout.getTag()
						.toString());
				bundlep.putString("actType", this.actType);

				ActivityNavigator.startActivityWithBundle(this,
						DKProductDetailsPage.class, bundlep);
			} catch (Exception e) {
				ActivityNavigator.startActivityWithAnim(DKActionPage.this,
						DKProductDetailsPage.class);
			}
			break;
		}
		case R.id.action_item_buybutton: {
			// 立即抢购

			try {
				// The same tag lookup as the item click; on failure the flash-sale page opens with
				// no product_id.
				Bundle bundlep = new Bundle();
				bundlep.putString("product_id", contentLayout.getTag()
						.toString());
				bundlep.putString("actType", this.actType);
				ActivityNavigator.startActivityWithBundle(this,
						DKFlashSalePage.class, bundlep);
			} catch (Exception e) {
				ActivityNavigator.startActivityWithAnim(DKActionPage.this,
						DKFlashSalePage.class);
			}
			break;
		}
		case R.id.identity_help_icon_img:
		case R.id.identity_help_icon_text: {
			// 证件号码帮助说明
			IdNumberDialog dialog = new IdNumberDialog(DKActionPage.this, headLayout);
			dialog.setListener(new PageResultCallback(DKActionPage.this));
			dialog.display(LocalStorage
					.getValue("SHIELD_QUERY_IDEN_NUM").toString());
			break;
		}
		case R.id.no_record_btn_query: {
			// 点击查询专属活动
			UiHelper.getInstance().hideKeyboard(DKActionPage.this,
					idenEditText);
			// The keyboard is hidden first. A failed check leaves the tip showing; a passing one
			// hides the tip and sends a query-only request.
			if (isIdenNumValid()) { // 进行证件号码校验
				queryOnlyFlag = true;
				failTipLayout.hideTip();
				requestActionList();
			}
			break;
		}
		default:
			break;
		}
	}
}
