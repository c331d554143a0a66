/*
 * Shows the details of one order, picked by the "id" intent extra. onCreate finds the views,
 * scales their sizes from the stored screen width, decodes a placeholder image and requests the
 * detail; processData parses the reply and posts it to resultHandler, an OrderStatusHandler built
 * with this activity. bindOrder fills the text views from an OrderItem and shows the product image
 * directly when DrawableLoader returns one, otherwise the placeholder plus an asynchronous load
 * with a callback. The static accessors at the end expose the order, header, handler, image view
 * and bindOrder to code that holds the activity.
 */
package project.MyAction.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import project.common.activity.DkkjBaseActivity;
import project.common.view.DkkjHeadLayout;

import unnamed.LocalStorage;
import unnamed.StringUtils;
import unnamed.ScreenConfig;
import unnamed.OrderStatusHandler;
import unnamed.OrderBitmapLoadCallback;
import unnamed.OrderItem;
import unnamed.ShopResponseParser;
import unnamed.DrawableLoader;
import unnamed.AppLog;

public class DKOrderStatusPage extends DkkjBaseActivity implements View.OnClickListener
{
    /**
     * Decoded once in refreshScreen, shown while a product image loads, and recycled in onDestroy.
     */
    private Bitmap placeholderBitmap;
    /**
     * Same stored width as the order list uses; a blank stored value gives 0 and with it
     * zero-sized margins and views.
     */
    private int storedScreenWidth;
    private RelativeLayout summaryLayout;
    private RelativeLayout contentLayout;
    private DkkjHeadLayout headLayout;
    /**
     * Set from outside through setOrder; onDestroy clears it.
     */
    private OrderItem order;
    /**
     * Taken from the "id" extra and sent as order_id; null when the extra is absent.
     */
    private String orderId;
    private ImageView productImage;
    private TextView addressText;
    private TextView orderAmountText;
    private TextView orderIdText;
    private TextView payAmountText;
    private TextView phoneText;
    private TextView priceText;
    private TextView productCountText;
    private TextView purchaseDateText;
    private TextView receiverText;
    private TextView remarkText;
    private TextView shippingText;
    private TextView statusLabel;
    private TextView statusText;
    private TextView titleText;
    private TextView totalText;
    private TextView noteText;
    /**
     * Message codes for resultHandler. onDestroy removes all three, and processData always sends
     * success.
     */
    private final int success = 0;
    private final int failed = 1;
    private final int imageLoaded = 2;
    private final String detailUrl = "preference_asy_queryOrderDetail.action";
    /**
     * Created at field initialisation, so it exists before onCreate issues the request.
     */
    private Handler resultHandler = new OrderStatusHandler(this);

    public DKOrderStatusPage()
    {
    }

    /**
     * Must run after findViews, since every view here is dereferenced. Sizes scale with the screen
     * width: with width 720, 0.05 gives 36, 0.08 gives 57 and 0.22 gives a 158 px square product
     * image. Each cast must match the parent layout; statusLabel and summaryLayout use
     * LinearLayout params and the rest use RelativeLayout params.
     */
    private void adjustLayout()
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) priceText.getLayoutParams();
        layoutParams.setMargins((int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.08), 0,
                (int) (storedScreenWidth * 0.08));
        priceText.setTextSize(16.0f);
        layoutParams = (RelativeLayout.LayoutParams) totalText.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        totalText.setTextSize(16.0f);
        layoutParams = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
        layoutParams.setMargins((int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.08), 0,
                (int) (storedScreenWidth * 0.08));
        noteText.setTextSize(16.0f);
        layoutParams = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        statusText.setTextSize(16.0f);
        layoutParams = (RelativeLayout.LayoutParams) receiverText.getLayoutParams();
        layoutParams.setMargins((int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.08), 0,
                (int) (storedScreenWidth * 0.08));
        receiverText.setTextSize(16.0f);
        layoutParams = (RelativeLayout.LayoutParams) phoneText.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        phoneText.setTextSize(16.0f);
        titleText.setTextSize(16.0f);
        shippingText.setTextSize(16.0f);
        contentLayout.setPadding((int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.04),
                (int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.04));
        layoutParams = (RelativeLayout.LayoutParams) orderIdText.getLayoutParams();
        layoutParams.setMargins((int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.05), 0, 0);
        orderIdText.setTextSize(16.0f);
        layoutParams = (RelativeLayout.LayoutParams) purchaseDateText.getLayoutParams();
        layoutParams.setMargins((int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.024), 0,
                (int) (storedScreenWidth * 0.05));
        purchaseDateText.setTextSize(14.0f);
        // statusLabel is looked up here rather than in findViews, so it is null until adjustLayout
        // has run.
        statusLabel = (TextView) findViewById(2131296430);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) statusLabel.getLayoutParams();
        layoutParams2.topMargin = (int) (storedScreenWidth * 0.024);
        layoutParams = (RelativeLayout.LayoutParams) remarkText.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        remarkText.setTextSize(16.0f);
        layoutParams = (RelativeLayout.LayoutParams) addressText.getLayoutParams();
        layoutParams.setMargins((int) (storedScreenWidth * 0.05), (int) (storedScreenWidth * 0.08), 0,
                (int) (storedScreenWidth * 0.08));
        addressText.setTextSize(16.0f);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) summaryLayout.getLayoutParams();
        layoutParams3.height = (int) (storedScreenWidth * 0.26);
        layoutParams = (RelativeLayout.LayoutParams) productImage.getLayoutParams();
        layoutParams.height = (int) (storedScreenWidth * 0.22);
        layoutParams.width = (int) (storedScreenWidth * 0.22);
        layoutParams.setMargins((int) (storedScreenWidth * 0.04), 0, 0, 0);
        layoutParams = (RelativeLayout.LayoutParams) orderAmountText.getLayoutParams();
        layoutParams.setMargins((int) (storedScreenWidth * 0.04), (int) (storedScreenWidth * 0.025), 0, 0);
        orderAmountText.setTextSize(16.0f);
        layoutParams = (RelativeLayout.LayoutParams) productCountText.getLayoutParams();
        layoutParams.setMargins((int) (storedScreenWidth * 0.04), 0, 0, (int) (storedScreenWidth * 0.025));
        productCountText.setTextSize(14.0f);
        layoutParams = (RelativeLayout.LayoutParams) payAmountText.getLayoutParams();
        layoutParams.setMargins(0, 0, (int) (storedScreenWidth * 0.04), 0);
        payAmountText.setTextSize(18.0f);
    }

    private void bindOrder(OrderItem order)
    {
        // A null order leaves every view as it was.
        if (order != null)
        {
            // Values built with "" + turn a null field into the text "null"; remarkText gets
            // logisticsId as it is.
            orderIdText.setText("\u5355\u53F7:" + order.orderNo);
            purchaseDateText.setText("\u8D2D\u4E70\u4E8E:" + order.orderTime);
            orderAmountText.setText("" + order.productName);
            productCountText.setText("\u5171" + order.productCount + "\u4EF6\u4EA7\u54C1");
            payAmountText.setText("" + order.productPrice);
            shippingText.setText("" + order.orderAddress);
            phoneText.setText("" + order.cardNumber);
            statusText.setText("" + order.orderState);
            totalText.setText("" + order.logisticsName);
            remarkText.setText(order.logisticsId);
            // An empty imageUrl skips the image entirely, leaving productImage with whatever the
            // layout gave it.
            if (!StringUtils.isEmpty(order.imageUrl))
            {
                // A non-null bitmap is shown at once; null falls through to the placeholder and an
                // asynchronous load.
                Bitmap bitmap = DrawableLoader.getInstance().loadBitmap(this, order.imageUrl);
                if (bitmap != null)
                {
                    productImage.setImageBitmap(bitmap);
                }
                else
                {
                    // show the placeholder until the image has been loaded
                    OrderBitmapLoadCallback bitmapLoadCallback = new OrderBitmapLoadCallback(this);
                    productImage.setImageBitmap(placeholderBitmap);
                    DrawableLoader.getInstance().loadDrawableAsync(this, bitmapLoadCallback, order.imageUrl);
                }
            }
        }
    }

    /**
     * Must run before setupHeader and adjustLayout, which use these fields.
     */
    private void findViews()
    {
        headLayout = (DkkjHeadLayout) findViewById(2131296304);
        orderIdText = (TextView) findViewById(2131296428);
        purchaseDateText = (TextView) findViewById(2131296429);
        orderAmountText = (TextView) findViewById(2131296435);
        productCountText = (TextView) findViewById(2131296436);
        payAmountText = (TextView) findViewById(2131296433);
        titleText =  (TextView) findViewById(2131296394);
        shippingText = (TextView) findViewById(2131296437);
        receiverText = (TextView) findViewById(2131296438);
        phoneText = (TextView) findViewById(2131296439);
        addressText = (TextView) findViewById(2131296440);
        remarkText = (TextView) findViewById(2131296441);
        noteText = (TextView) findViewById(2131296442);
        statusText = (TextView) findViewById(2131296443);
        priceText =(TextView) findViewById(2131296444);
        totalText =(TextView) findViewById(2131296445);
        summaryLayout = (RelativeLayout) findViewById(2131296431);
        contentLayout = (RelativeLayout) findViewById(2131296393);
        productImage = (ImageView) findViewById(2131296432);
    }

    private void refreshScreen()
    {
        // Decodes only on the first call; the stream is closed in finally even if decoding throws,
        // and a failed close is ignored. decodeStream returns null for data it cannot decode,
        // leaving the placeholder null.
        if (placeholderBitmap == null)
        {
            InputStream in = getResources().openRawResource(2130837662);
            try
            {
                placeholderBitmap = BitmapFactory.decodeStream(in);
            }
            finally
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    // nothing to do if closing fails
                }
            }
        }
    }

    /**
     * The only parameter is order_id; the reply comes back through processData.
     */
    private void requestDetail()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderId);
        startRequest(params, detailUrl, resultHandler, "\u6b63\u5728\u52a0\u8f7d...", true, true, false);
    }

    /**
     * No right-hand text is set, yet right clicks still reach onClick, which ignores every id
     * except the back button.
     */
    private void setupHeader()
    {
        headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        headLayout.setTitle("\u8ba2\u5355\u72b6\u6001");
        headLayout.setRightClickListener(this);
        headLayout.setLeftClickListener(this);
    }

    /**
     * Runs the parser on the calling thread, and response must not be null; the parsed detail
     * travels to the handler as msg.obj.
     */
    @Override
    public void processData(String response)
    {
        Message msg = Message.obtain();
        msg.what = success;
        msg.obj = ShopResponseParser.getInstance().parseOrderDetail(response.getBytes());
        resultHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View view)
    {
        // Only the back button is handled; it closes this page with a slide-out transition.
        switch (view.getId())
        {
        // back button
        case 2131296323:
            finish();
            overridePendingTransition(0, R.layout.zoomouttoright);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dkorderstatuspage);
        Object tmpObject = LocalStorage.getValue("screen_width");
        // The stored width must be non-null; a blank value becomes "0", and any other value must
        // be a String holding an integer, or the cast or parse throws.
        String abc = tmpObject.toString().trim().equals("") ? "0" : (String) LocalStorage.getValue("screen_width");
        storedScreenWidth = Integer.valueOf(abc).intValue();
        orderId = getIntent().getStringExtra("id");
        AppLog.logInfo("order-info", "id = " + orderId);
        // findViews runs first because setupHeader and adjustLayout use the views; the placeholder
        // is decoded before requestDetail so it is ready when a reply is bound.
        findViews();
        setupHeader();
        adjustLayout();
        refreshScreen();
        requestDetail();
    }

    @Override
    protected void onDestroy()
    {
        // Queued messages for all three codes are removed before the handler is nulled, so no
        // pending result is handled after destroy; getHandler returns null from then on.
        if (resultHandler != null)
        {
            resultHandler.removeMessages(imageLoaded);
            resultHandler.removeMessages(failed);
            resultHandler.removeMessages(success);
            resultHandler = null;
            AppLog.logError("ondestroy-info", "handler released ~!!!");
        }
        // Recycles only a bitmap not already recycled, then drops the reference so it cannot be
        // reused.
        if (placeholderBitmap != null)
        {
            if (!placeholderBitmap.isRecycled())
            {
                placeholderBitmap.recycle();
            }
            placeholderBitmap = null;
        }
        order = null;
        alertDialog = null;
        loadingDialog = null;
        // super.onDestroy runs last here, after this page's own cleanup.
        super.onDestroy();
    }
    
    /************************************************************/
    /*                        Access Methods                    */
    /************************************************************/
    public static OrderItem getOrder(DKOrderStatusPage activity)
    {
        return activity.order;
    }
    
    public static OrderItem setOrder(DKOrderStatusPage activity, OrderItem order)
    {
        return activity.order = order;
    }
    
    public static DkkjHeadLayout getHeadLayout(DKOrderStatusPage activity)
    {
        return activity.headLayout;
    }
    
    /**
     * Returns null once onDestroy has run.
     */
    public static Handler getHandler(DKOrderStatusPage activity)
    {
        return activity.resultHandler;
    }
    
    public static ImageView getProductImage(DKOrderStatusPage activity)
    {
        return activity.productImage;
    }
    
    /**
     * Static wrapper exposing the private bindOrder to code that holds the activity.
     */
    public static void bindOrder(DKOrderStatusPage activity, OrderItem order)
    {
        activity.bindOrder(order);
    }
}
