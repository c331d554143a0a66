/*
 * Shows one product's details and buy button. onCreate reads product_id and actType, finds the
 * views while keeping the main content invisible, sizes the buy button and gallery, wires
 * listeners, and calls loadDetails to send an asynchronous request with requestHandler.
 * processData parses the response into a what=0 message for requestHandler. Once productData is
 * set, parseProductData copies its fields and calls updateUi. updateUi fills the texts, sets the
 * buy button by product state, may start the countdown task, fills the gallery, and finally
 * reveals the content through showResult. The tags set in initViews are what onClick matches to
 * open DKProductExplainPage or DKFlashSalePage.
 */
package project.MyAction.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import project.MyAction.view.DKProductDetailsGallery;
import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.AppLog;
import unnamed.ProductHotlineCallListener;
import unnamed.ProductHotlineCancelListener;
import unnamed.NoteEntry;
import unnamed.ProductCountdownTask;
import unnamed.ProductDetailsHandler;
import unnamed.ScreenConfig;
import unnamed.SpinnerSelectionListener;
import unnamed.UiHelper;
import unnamed.ShopResponseParser;

 public class DKProductDetailsPage
  extends DkkjBaseActivity
  implements View.OnClickListener
{
  /**
   * Keyed by the product_* strings read in parseProductData; every key read there must be present,
   * or the resulting exception ends in the parse-failure dialog.
   */
  private HashMap<String, Object> productData;
  private DKProductDetailsGallery gallery;
  private Context context;
  private int screenWidth;
  private int screenHeight;
  private String productId;
  private String actType;
  private String productName;
  private String detailUrl;
  private String describe;
  private String standard;
  private String actionPrice;
  private String marketPriceText;
  private String productState;
  private String remainEndTime;
  private String remainStartTime;
  private String productCode;
  private String vendor;
  private String helpPhone;
  private TextView nameView;
  private TextView detailView;
  private TextView standardView;
  private TextView actionPriceView;
  private TextView originalPriceView;
  private TextView priceView;
  private TextView codeView;
  private TextView vendorView;
  private TextView helpPhoneView;
  private ImageView flashSaleTag;
  private RelativeLayout detailsLayout;
  private RelativeLayout contentLayout;
  private Button buyButton;
  private ScrollView scrollView;
  /**
   * Set from parseCountdown, which returns a count of seconds, not milliseconds.
   */
  private long countdownMillis = 0L;
  /**
   * Set to true in onDestroy and readable through isDestroyed.
   */
  private boolean destroyed = false;
  /**
   * Passed to startRequest in loadDetails and sent the parsed message from processData.
   */
  private Handler requestHandler = new ProductDetailsHandler(this);
  /**
   * A plain Handler created with the activity, exposed only through getUiHandler.
   */
  private Handler uiHandler = new Handler();
  /**
   * Run directly by updateUi once countdownMillis has been set for states 0 and 1.
   */
  Runnable countdownTask = new ProductCountdownTask(this);
  private DkkjHeadLayout headLayout = null;
  /**
   * Loaded in setupLayout and only read through getTextColorList.
   */
  private ColorStateList textColorList;


  /**
   * On success, reveals the scroll view and content that initViews left invisible. On failure,
   * shows an error dialog of type 1 with msg. Both paths dismiss the loading dialog.
   */
  private void showResult(boolean success, String msg)
  {
    if (success) {
      this.scrollView.setVisibility(View.VISIBLE);
      this.contentLayout.setVisibility(View.VISIBLE);
      dismissLoadingDialog(this.loadingDialog);
    } else {
      showErrorDialog(1, msg);
      dismissLoadingDialog(this.loadingDialog);
    }
  }

  /**
   * Turns a "days:hours:minutes:seconds" string into total seconds; for example "1:02:03:04" gives
   * 86400 + 7200 + 180 + 4 = 93784. Null, empty or any part count other than four gives 0. A
   * non-numeric part is logged and the sum built so far is returned, so "1:x:0:0" gives 86400.
   */
  private long parseCountdown(String timeStr)
  {
    long timeRemaining = 0L;
    if ((timeStr == null) || (timeStr.equals("")))
      return timeRemaining;
    try
    {
      String[] timeParts = timeStr.split(":");
      if (timeParts.length == 4) {
    	  
        timeRemaining += Long.parseLong(timeParts[0])*24*60*60;
        
        timeRemaining += Long.parseLong(timeParts[1])*60*60;

        timeRemaining += Long.parseLong(timeParts[2])*60;

        timeRemaining += Long.parseLong(timeParts[3]);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return timeRemaining;
  }

  /**
   * The tags set here are the strings onClick compares. detailsLayout stays unclickable and the
   * sale tag hidden until updateUi finds a detail URL.
   */
  private void initViews()
  {
    this.scrollView = ((ScrollView)findViewById(R.id.dkkjphotos_scroll));
    this.scrollView.setVisibility(View.INVISIBLE);
    this.contentLayout = ((RelativeLayout)findViewById(R.id.dkkjphotos_layout));
    this.contentLayout.setVisibility(View.INVISIBLE);
    this.headLayout = ((DkkjHeadLayout)findViewById(R.id.dkkjshoutsHead));

    this.buyButton = ((Button)findViewById(R.id.dkkjdetailsbtn));
    this.buyButton.setTag("flashsaleBtn");
    this.detailsLayout = ((RelativeLayout)findViewById(R.id.dkkjdetailsdetails));
    this.detailsLayout.setTag("detailsRl");
    this.detailsLayout.setClickable(false);
    this.gallery = ((DKProductDetailsGallery)findViewById(R.id.dkkjdetailspager));
    this.gallery.setTag("gallery111");
    this.nameView = ((TextView)findViewById(R.id.dkkjdetailsname));
    this.detailView = ((TextView)findViewById(R.id.dkkjdetailsabstract));
    this.standardView = ((TextView)findViewById(R.id.dkkjdetailsspecification));
    this.actionPriceView = ((TextView)findViewById(R.id.dkkjdetailsbuyingprice));
    this.priceView = ((TextView)findViewById(R.id.dkkjdetailsprice));
    this.originalPriceView = ((TextView)findViewById(R.id.dkkjdetailsoriginalprice));
    this.flashSaleTag = ((ImageView)findViewById(R.id.dkkjdetailssalebtn));
    this.flashSaleTag.setVisibility(View.INVISIBLE);
    this.codeView = ((TextView)findViewById(R.id.dkkjproductcode));
    this.vendorView = ((TextView)findViewById(R.id.dkkjvendor));
    this.helpPhoneView = ((TextView)findViewById(R.id.dkkjhelpphone));
  }

  private void bindListeners()
  {
    this.detailsLayout.setOnClickListener(this);
    this.buyButton.setOnClickListener(this);
    this.gallery.setOnItemSelectedListener(new SpinnerSelectionListener(this));
  }

  private void setupLayout()
  {
    // The buy button is sized from screen width: height is width/8 and width is width/2.5, so a
    // 720-px screen gives 90 by 288.
    ViewGroup.LayoutParams layoutParams = this.buyButton.getLayoutParams();
    layoutParams.height = (this.screenWidth / 8);
    layoutParams.width = ((int)(this.screenWidth / 2.5D));
    this.buyButton.setLayoutParams(layoutParams);
    // 16 is Paint.STRIKE_THRU_TEXT_FLAG. It is added to the paint's existing flags.
    this.originalPriceView.getPaint().setFlags(this.originalPriceView.getPaint().getFlags() | 16);

    // The gallery page keeps a fixed aspect: on a 720-px screen its height is (int)(720 / 1.454) =
    // 495.
    this.gallery.setPageSize(this.screenWidth, (int)(this.screenWidth / 1.454D));

    this.textColorList = this.context.getResources().getColorStateList(R.color.dkkjmanagermemo3_bg);
  }

  private void parseProductData()
  {
    try
    {
      // Each value goes through toString and trim, so a missing key throws and lands in the catch
      // below.
      this.productName = this.productData.get("product_name").toString().trim();
      this.detailUrl = this.productData.get("product_detail_url").toString().trim();
      this.describe = this.productData.get("product_describe").toString().trim();
      this.standard = this.productData.get("product_standard").toString().trim();
      this.actionPrice = this.productData.get("product_action_price").toString().trim();
      // The label is prefixed here, so marketPriceText is ready to show and is passed to
      // DKProductExplainPage as it stands.
      StringBuilder builder = new StringBuilder("原价:\uffe5");
      builder.append(this.productData.get("product_market_price").toString().trim());
      this.marketPriceText = builder.toString();
      this.productState = this.productData.get("product_state").toString().trim();
      this.remainEndTime = this.productData.get("product_remain_end_time").toString().trim();
      this.remainStartTime = this.productData.get("product_remain_start_time").toString().trim();
      this.productCode = this.productData.get("product_code").toString().trim();
      this.vendor = this.productData.get("product_vendor").toString().trim();
      this.helpPhone = this.productData.get("product_helpPhone").toString().trim();

      if ((this.describe != null) && (!this.describe.equals("")))
      {
        this.describe = this.describe.replaceAll("\u00b7", "\r\n");
        builder = new StringBuilder();
        builder.append(this.describe);
        builder.append("\r\n");
        this.describe = builder.toString();
      }

      if ((this.standard != null) && (!this.standard.equals("")))
      {
        this.standard = this.standard.replaceAll("\u00b7", "\r\n");
        builder = new StringBuilder();
        builder.append(this.standard);
        builder.append("\r\n");
        this.standard = builder.toString();
      }
      // updateUi has its own try, so failures while filling views show its own message rather than
      // the parse message.
      updateUi();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      showResult(false, "解析数据失败！\r\n请稍后尝试。");
    }
  }

  private void updateUi()
  {
    try
    {
      this.nameView.setText(this.productName);
      this.detailView.setText(this.describe);
      this.standardView.setText(this.standard);
      this.actionPriceView.setText(this.actionPrice);
      StringBuilder builder = new StringBuilder();
      builder.append(this.marketPriceText);
      builder.append(" ");
      this.originalPriceView.setText(builder.toString());
      
      this.codeView.setText(this.productCode);
      this.vendorView.setText(this.vendor);
      this.helpPhoneView.setText(this.helpPhone);
      this.helpPhoneView.setOnClickListener(this);

      // Screens 480 px wide or narrower get smaller text for the description and specification.
      if (this.screenWidth <= 480)
      {
        this.detailView.setTextSize(14.0F);
        this.standardView.setTextSize(14.0F);
      }

      // Maps state codes to the button: -1 buy now; 0 with a start time counts down and disables
      // it in gray; 1 with an end time counts down while staying clickable; 2 ended, with the
      // prices grayed too; 3 sold out. Any other value, including 0 or 1 without a time, falls
      // back to a clickable flash-sale button. A null or empty state leaves the button as the
      // layout set it.
      if ((this.productState != null) && (!this.productState.equals("")))
      {
        if (this.productState.equals("-1"))
        {
          this.buyButton.setText("立即购买");
          this.buyButton.setClickable(true);
        }
        else if ((this.productState.equals("0")) && (this.remainStartTime != null) && (!this.remainStartTime.equals("")))
        {
          this.countdownMillis = parseCountdown(this.remainStartTime);
          this.buyButton.setClickable(false);
          this.buyButton.setBackgroundResource(R.drawable.btn_graystyle);
          this.buyButton.setText("暂未开始");
          this.buyButton.setTextColor(-6710887);
          // countdownMillis is assigned first so the task sees the new value when run on this
          // thread.
          this.countdownTask.run();
        }
        else if ((this.productState.equals("1")) && (this.remainEndTime != null) && (!this.remainEndTime.equals("")))
        {
          this.countdownMillis = parseCountdown(this.remainEndTime);
          this.buyButton.setClickable(true);
          this.buyButton.setText("立即抢购");
          this.countdownTask.run();
        }
        else if (this.productState.equals("2"))
        {
          this.buyButton.setText("结束了");
          this.actionPriceView.setTextColor(-4473925);
          this.priceView.setTextColor(-4473925);
          this.buyButton.setTextColor(-6710887);
          this.buyButton.setBackgroundResource(R.drawable.btn_graystyle);
          this.buyButton.setClickable(false);
        }
        else if (this.productState.equals("3"))
        {
          this.buyButton.setText("抢光了");
          this.buyButton.setTextColor(-6710887);
          this.buyButton.setBackgroundResource(R.drawable.btn_graystyle);
          this.buyButton.setClickable(false);
        }
        else
        {
          this.buyButton.setText("立即抢购");
          this.buyButton.setClickable(true);
        }
      }

      // With no images, the gallery gets one entry with empty label and value, so it is never
      // empty; otherwise it gets one entry per image string, each labelled "0". A missing
      // product_images key throws and shows the init-failure dialog.
      ArrayList items = new ArrayList();
      ArrayList images = (ArrayList)this.productData.get("product_images");
      int i = images.size();
      if (i == 0)
      {
        NoteEntry entry = new NoteEntry();
        entry.label = "";
        entry.value = "";
        items.add(entry);
      }
      else
      {
        for (int j = 0; j < i; j++)
        {
          NoteEntry entry = new NoteEntry();
          entry.label = "0";
          entry.value = ((String)images.get(j));
          items.add(entry);
        }
      }
      this.gallery.setItems(items);
      this.gallery.setCurrentItem(0);
      // A non-empty detail URL enables the tap into DKProductExplainPage and shows the tag image.
      if ((this.detailUrl != null) && (!this.detailUrl.equals("")))
      {
        this.detailsLayout.setClickable(true);
        this.flashSaleTag.setVisibility(View.VISIBLE);
      }
      showResult(true,"");
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      showResult(false,"初始化界面失败！\r\n请稍后尝试。");
    }
  }

  private void loadDetails()
  {
    // productId and actType come from onCreate's extras and are sent as they are, null if those
    // extras were missing.
    HashMap params = new HashMap();
    params.put("product_id", this.productId);
    params.put("actType", this.actType);
    startRequest(params, "preference_asy_queryGoodsDetail.action", this.requestHandler, "正在加载...", true, true, false);
  }

  @Override
  public void processData(String response)
  {
    Message message = Message.obtain();
    message.what = 0;
    message.obj = ShopResponseParser.getInstance().parseProductImagesAndDetail(response.getBytes());
    AppLog.logVerbose(getClass().toString(), getClass().getName() + "返回数据=\r\n" + message.obj.toString());
    this.requestHandler.sendMessage(message);
  }

  void refreshScreen()
  {
    // Only the left header button is wired here; onClick recognises it by its btn_left tag.
    this.headLayout.adjustLayout(ScreenConfig.screenWidth,
        ScreenConfig.screenHeight);
    this.headLayout.setTitle("商品详情");
    this.headLayout.setLeftClickListener(this);
  }

  public void onClick(View view)
  {
    // The help-phone number is matched by view id; the other branches are matched by tag string
    // and view type, and each returns after acting.
    int i = view.getId();
    if (R.id.dkkjhelpphone == i)
    {
      String str = ((TextView)view).getText().toString();
      ProductHotlineCancelListener hotlineCancelListener = new ProductHotlineCancelListener(this);
      ProductHotlineCallListener callListener = new ProductHotlineCallListener(this, str);
      // The popup gets the hotline title, the number text and the button labels; only the call
      // listener receives the number.
      this.alertDialog = UiHelper.getInstance().showPopupDialog(this, new Object[] { "咨询热线", str, "2", "取消#呼叫" }, callListener, hotlineCancelListener);
      
      return;
    }
	if (("btn_left".equalsIgnoreCase(view.getTag().toString())) && ((view instanceof Button))) {
	      finish();
	      overridePendingTransition(0, R.anim.push_right_out);
	      return;
	}
    if (("detailsRl".equalsIgnoreCase(view.getTag().toString())) && ((view instanceof RelativeLayout)))
    {
      // The details tap does nothing without a detail URL; updateUi also keeps the layout
      // unclickable in that case.
      if ((this.detailUrl == null) || (this.detailUrl.equals("")))
      {
    	return;
      }
      else
      {
	      Intent intent = new Intent(this.context, DKProductExplainPage.class);
	      Bundle bundle = new Bundle();
	      try {
		      // These keys are the ones DKProductExplainPage reads in its onCreate; the market
		      // price goes over with its label already prefixed.
		      bundle.putString("product_market_price",this.marketPriceText);
		      bundle.putString("product_action_price", this.actionPrice);
		      bundle.putString("product_detail_url", this.detailUrl);
		      bundle.putString("product_state", this.productState);
		      bundle.putString("product_id", this.productId);
		      bundle.putString("actType", this.actType);
	      } catch (Exception e) {
	      }
	      intent.putExtras(bundle);
	      startActivity(intent);
	      overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	      return;
      }
    }
    if (("flashsaleBtn".equalsIgnoreCase(view.getTag().toString())) && ((view instanceof Button)))
    {
      // The flash-sale screen receives only the product id and actType.
      Intent intent = new Intent(this.context, DKFlashSalePage.class);
      Bundle bundle = new Bundle();
      try {
	      bundle.putString("product_id", this.productId);
	      bundle.putString("actType", this.actType);
      } catch (Exception e) {
      }
      intent.putExtras(bundle);
      startActivity(intent);
      overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
      return;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
	super.onCreate(savedInstanceState);
    setContentView(R.layout.dkkjproductdetailspage);
    this.context = this;
    this.screenWidth = ScreenConfig.screenWidth;
    this.screenHeight = ScreenConfig.screenHeight;

    // Extras are read before loadDetails uses them; a failure is logged and the request still goes
    // out with null values.
    try {
		Bundle extras = getIntent().getExtras();
		this.productId = extras.getString("product_id");
		this.actType = extras.getString("actType");
	} catch (Exception e) {
		e.printStackTrace();
	}

    // initViews must run first, because refreshScreen, setupLayout and bindListeners all use the
    // view fields it sets.
    initViews();
    refreshScreen();
    setupLayout();
    bindListeners();
    loadDetails();
  }

  protected void onDestroy()
  {
    super.onDestroy();
    if (this.gallery != null) {
      // Errors from recycling the gallery are swallowed so the destroyed flag is still set.
      try {
        this.gallery.recycle();
      } catch (Exception e) {
      }
    }
    this.destroyed = true;
  }

  /**
   * Static accessors for the handler, the countdown task and the listeners. Each setter returns
   * the value it assigned.
   */
  public static HashMap<String, Object> getProductData(DKProductDetailsPage page)
  {
    return page.productData;
  }

  /**
   * Only stores the map; the fields and views change only once parseProductData is called
   * afterwards.
   */
  public static HashMap<String, Object> setProductData(DKProductDetailsPage page, HashMap<String, Object> data)
  {
    page.productData = data;
    return data;
  }

  public static void parseProductData(DKProductDetailsPage page)
  {
    page.parseProductData();
  }

  public static void showResult(DKProductDetailsPage page, boolean success, String msg)
  {
    page.showResult(success, msg);
  }

  /**
   * Returns seconds, the same value updateUi stores in countdownMillis.
   */
  public static long parseCountdown(DKProductDetailsPage page, String timeStr)
  {
    return page.parseCountdown(timeStr);
  }

  public static boolean isDestroyed(DKProductDetailsPage page)
  {
    return page.destroyed;
  }

  public static boolean setDestroyed(DKProductDetailsPage page, boolean destroyed)
  {
    page.destroyed = destroyed;
    return destroyed;
  }

  public static long getCountdownMillis(DKProductDetailsPage page)
  {
    return page.countdownMillis;
  }

  /**
   * Returns the value assigned, which lets a caller store and use it in one expression.
   */
  public static long setCountdownMillis(DKProductDetailsPage page, long countdownMillis)
  {
    page.countdownMillis = countdownMillis;
    return countdownMillis;
  }

  public static String getProductState(DKProductDetailsPage page)
  {
    return page.productState;
  }

  public static String setProductState(DKProductDetailsPage page, String productState)
  {
    page.productState = productState;
    return productState;
  }

  public static String getRemainEndTime(DKProductDetailsPage page)
  {
    return page.remainEndTime;
  }

  public static Button getBuyButton(DKProductDetailsPage page)
  {
    return page.buyButton;
  }

  public static ColorStateList getTextColorList(DKProductDetailsPage page)
  {
    return page.textColorList;
  }

  public static TextView getActionPriceView(DKProductDetailsPage page)
  {
    return page.actionPriceView;
  }

  public static TextView getPriceView(DKProductDetailsPage page)
  {
    return page.priceView;
  }

  public static Handler getUiHandler(DKProductDetailsPage page)
  {
    return page.uiHandler;
  }

  public static DKProductDetailsGallery getGallery(DKProductDetailsPage page)
  {
    return page.gallery;
  }

  public static Context getHostContext(DKProductDetailsPage page)
  {
    return page.context;
  }
}
