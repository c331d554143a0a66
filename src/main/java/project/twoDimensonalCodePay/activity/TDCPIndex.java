/*
 * Shows the scan-to-pay screen in one of three states, chosen in onResult from the user state in
 * the page data: "00" gives the QR code with a card picker, "01" the agreement screen and "-1" the
 * no-card screen. Later work runs on TdcpIndexSyncThread: refreshing the code, opening the service
 * and switching the default card. Those results come back through dispatchResult into
 * handleResult, which posts Messages to the TdcpHandler. The refreshing and switchingCard flags,
 * the countdown and skipSelection are shared with helper classes through the static accessors at
 * the end. Together they stop a refresh or card switch from starting while another is pending.
 */
package project.twoDimensonalCodePay.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseNewActivity;
import project.common.activity.DkkjWapDetailPage;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;
import project.twoDimensonalCodePay.bean.Card;
import project.twoDimensonalCodePay.bean.Link;
import project.twoDimensonalCodePay.bean.TDCPIndexInfo;

import unnamed.HeartbeatThread;
import unnamed.JsonResultParser;
import unnamed.NetworkSession;
import unnamed.PayDialogDismissListener;
import unnamed.PropertiesUtil;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.ToastDialogUtil;
import unnamed.ActivityNavigator;
import unnamed.AsyncImageLoader;
import unnamed.TdcpImageCallback;
import unnamed.TdcpBannerImageCallback;
import unnamed.TdcpHandler;
import unnamed.TdcpIndexSyncThread;
import unnamed.QrCodeHelper;
import unnamed.UiHelper;
import unnamed.AppLog;
import unnamed.PopupResultCallback;

public class TDCPIndex extends DkkjBaseNewActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    private DkkjHeadLayout headLayout;
    private LinearLayout activeLayout;
    private LinearLayout agreementLayout;
    private LinearLayout noCardLayout;
    
    /**
     * Holds whichever bitmap was produced last: the generated QR code, or the ads or no-card image
     * when it came from the image cache.
     */
    private Bitmap qrBitmap = null;
    private TextView countdownText = null;
    private TextView defaultCardText = null;
    private ImageView qrImage = null;
    private CheckBox agreeCheck = null;
    
    private String openMsg;
    private Spinner cardSpinner;
    private List<Card> cardList;
    private List<View> views;
    /**
     * Sessions handed out through getTasks; releaseResources closes every one of them.
     */
    private List<NetworkSession> requests;
    private Link agreementLink;
    private Link helpLink;
    private Link applyCardLink;
    
    private Handler handler;
    private HeartbeatThread refreshTimer;
    /**
     * Seconds left before the code auto-refreshes. Each time new data arrives it is reset from
     * refreshTime, and it counts down through decrementCountdown. A manual refresh or card switch
     * sets it to zero.
     */
    private int countdown;
    /**
     * Card index from the last page or card-switch result, passed to TDCPSetting as "cardIndex"
     * when the right header button is tapped.
     */
    private String defaultCardIndex;
    /**
     * True while a refresh or card switch request is pending; the refresh link checks it so that
     * two requests cannot overlap.
     */
    private boolean refreshing;
    /**
     * True only while a default-card change is pending; page results that arrive meanwhile are
     * ignored in handleResult.
     */
    private boolean switchingCard;
    // ignores the selection event fired when the adapter is first set
    private boolean skipSelection;
    
    /**
     * The handler is built here, so it already exists before any request thread can post to it.
     */
    public TDCPIndex()
    {
        refreshing = false;
        switchingCard = false;
        skipSelection = true;
        requests = new ArrayList<NetworkSession>();
        handler = new TdcpHandler(this);
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.tdcp_index;
    }
    
    @Override
    protected String getPageName()
    {
        return "repayment_asy_QRCodePayIndex.action";
    }
    
    @Override
    protected Message buildMessage(String response)
    {
        
        AppLog.logVerbose("dev:" + getClass().getName(), response);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = JsonResultParser.parseIndexResult(response);
        return msg;
    }
    
    @Override
    protected void initViews()
    {
        headLayout = (DkkjHeadLayout) findViewById(R.id.head_layout_dhl);
        headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        headLayout.setTitle("扫码支付");
        headLayout.setLeftClickListener(this);
    }
    
    @Override
    protected void initData(Bundle bundle)
    {
        if (bundle != null)
        {
            openMsg = bundle.getString("openMsg");
        }
    }
    
    @Override
    protected void initState()
    {
        activeLayout = (LinearLayout) findViewById(R.id.content_layout_ll);
        agreementLayout = (LinearLayout) findViewById(R.id.agreement_layout_ll);
        noCardLayout = (LinearLayout) findViewById(R.id.no_card_layout_ll);
        activeLayout.setVisibility(View.GONE);
        agreementLayout.setVisibility(View.GONE);
        noCardLayout.setVisibility(View.GONE);
        ScrollView scv = (ScrollView) findViewById(R.id.main_scv);
        // Doubles whatever height the layout params already carry, for example 300 becomes 600.
        scv.getLayoutParams().height=(scv.getLayoutParams().height*2);

    }
    
    @Override
    protected void initListeners()
    {
        DkkjFootLayout foot = (DkkjFootLayout) findViewById(R.id.foot);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) foot.getLayoutParams();
        // The footer is sized from the screen width, for example 720 * 0.168 = 120.96, cast to 120
        // pixels.
        layoutParams.height = (int) (ScreenConfig.screenWidth * 0.168);
        foot.setSelectedTab(2);
    }
    
    /**
     * Null content leaves the image untouched. If encoding fails, qrBitmap is cleared, and the
     * image is set only when a bitmap exists.
     */
    public void showQrCode(ImageView ivCode, String content)
    {
        if (content != null)
        {
            try
            {
                // Encodes the content into a 280-pixel QR bitmap; a WriterException leaves
                // qrBitmap null, so the image keeps its previous content.
                qrBitmap = QrCodeHelper.generateQrBitmap(content, 280);
            }
            catch (WriterException e)
            {
                e.printStackTrace();
                qrBitmap = null;
            }
            if (qrBitmap != null)
            {
                ivCode.setImageBitmap(qrBitmap);
                ivCode.setScaleType(ImageView.ScaleType.FIT_XY);
                ivCode.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Routes a background result by its action name: a page refresh, a service state change or a
     * default-card change. Each branch parses the JSON and then either posts UI work to the
     * handler or navigates.
     */
    private void handleResult(String action, String result)
    {
        if (pageName.equals(action))
        {
            // While a card switch is pending, a page result is dropped so that it cannot replace
            // the QR code of the newly chosen card.
            if (!switchingCard)
            {
                HashMap<String, Object> map = JsonResultParser.parseIndexResult(result);
                if ((Boolean) map.get("result"))
                {
                    TDCPIndexInfo indexInfo = (TDCPIndexInfo) map.get("data");
                    String userState = indexInfo.getUserState();
                    
                    // A refresh that reports any state other than "00" closes this screen instead
                    // of redrawing it.
                    if (!"00".equals(userState))
                    {
                        finish();
                    }
                    else
                    {
                        // Message 2 carries the new QR content and message 3 carries the server's
                        // desc text.
                        Message message = new Message();
                        message.what = 2;
                        message.obj = indexInfo.getToDemsionalCode();
                        handler.sendMessage(message);
                        // Integer.parseInt throws NumberFormatException if refreshTime is not a
                        // plain integer.
                        countdown = Integer.parseInt(indexInfo.getRefreshTime());
                        refreshing = false;
                    }
                }
                else
                {
                    Message message = new Message();
                    message.what = 3;
                    message.obj = (String) map.get("desc");
                    handler.sendMessage(message);
                }
            }
        }
        else if ("repayment_asy_setQRCodePayState.action".equals(action))
        {
            HashMap<String, Object> map = JsonResultParser.parseSettingInfo(result);
            if ((Boolean) map.get("result"))
            {
                // Opening succeeded: the activity restarts with openMsg set, and the new
                // instance's showActiveState shows that text in a timed dialog.
                Bundle bundle = new Bundle();
                bundle.putString("openMsg", "√开通成功");
                Intent intent = new Intent(this, TDCPIndex.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
                finish();
            }
            else
            {
                Message message = new Message();
                message.what = 3;
                message.obj = (String) map.get("desc");
                handler.sendMessage(message);
            }
        }
        else if ("repayment_asy_setQRCodePayDefaultCard.action".equals(action))
        {
            HashMap<String, Object> map = JsonResultParser.parseIndexResult(result);
            if ((Boolean) map.get("result"))
            {
                TDCPIndexInfo indexInfo = (TDCPIndexInfo) map.get("data");
                Message message = new Message();
                message.what = 2;
                message.obj = indexInfo.getToDemsionalCode();
                handler.sendMessage(message);
                countdown = Integer.parseInt(indexInfo.getRefreshTime());
                // Both flags are cleared here and on failure, so the refresh link works again.
                switchingCard = false;
                refreshing = false;
                // A non-empty out-of-limit tip is posted as a second message 3, after the new QR
                // code.
                if (!StringUtils.isEmpty(indexInfo.getOutOfLimitTips()))
                {
                    message = new Message();
                    message.what = 3;
                    message.obj = indexInfo.getOutOfLimitTips();
                    handler.sendMessage(message);
                }
                // The switched-to card becomes the default sent to settings; message 4 carries its
                // number for the default-card text.
                defaultCardIndex = indexInfo.getDefaultCardIndex();
                message = new Message();
                message.what = 4;
                message.obj = indexInfo.getDefaultCardNum();
                handler.sendMessage(message);
            }
            else
            {
                switchingCard = false;
                refreshing = false;
                Message message = new Message();
                message.what = 3;
                message.obj = (String) map.get("desc");
                handler.sendMessage(message);
            }
        }
    }
    
    /**
     * Returns card numbers in list order for the spinner labels; onItemSelected maps a label back
     * to a card by comparing these numbers.
     */
    private List<String> getCardNums(List<Card> cardList)
    {
        List<String> cardNums = new ArrayList<String>();
        for (Card card : cardList)
        {
            cardNums.add(card.getCardNum());
        }
        return cardNums;
    }
    
    /**
     * Looks up the activity class name for the action in the properties file. A
     * ClassNotFoundException is only logged, and nothing opens.
     */
    private void startAction(String action, Bundle bundle)
    {
        String activityName = PropertiesUtil.getProperty(action);
        try
        {
            ActivityNavigator.startActivityWithBundle(TDCPIndex.this, Class.forName(activityName), bundle);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            Log.e("dev:" + getClass().getName(), "未找到action对应的activity");
        }
    }
    
    private void openWapPage(String title, String url, String isShowFoot)
    {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("showfoot", isShowFoot);
        ActivityNavigator.startActivityWithBundle(TDCPIndex.this, DkkjWapDetailPage.class, bundle);
    }
    
    /**
     * A link of type "wap" opens in the web detail page, and a link of type "action" is resolved
     * through startAction. A null link or any other type does nothing.
     */
    private void handleLink(Link link)
    {
        if (link == null)
            return;
        if ("wap".equals(link.getUrlType()))
        {
            openWapPage(link.getTitle(), link.getUrl(), link.getIsShowFoot());
        }
        else if ("action".equals(link.getUrlType()))
        {
            startAction(link.getUrl(), null);
        }
    }
    
    /**
     * Fills the active layout: QR code, countdown text, header, help and refresh links, and the
     * card spinner. It also starts the refresh timer and shows any tip and opening message.
     */
    private void showActiveState(TDCPIndexInfo indexInfo)
    {
        refreshing = false;
        switchingCard = false;
        
        helpLink = indexInfo.getHelpLink();
        countdownText = (TextView) activeLayout.findViewById(R.id.countdown_tv);
        qrImage = (ImageView) activeLayout.findViewById(R.id.ewm_iv);
        showQrCode(qrImage, indexInfo.getToDemsionalCode());
        countdown = Integer.parseInt(indexInfo.getRefreshTime());
        countdownText.setText(Html.fromHtml("<font color='#318ff0'>" + countdown + "</font>秒后自动刷新"));
        // The heartbeat thread is created only once per activity; later calls reuse the running
        // one.
        if (refreshTimer == null)
        {
            refreshTimer = new HeartbeatThread(this);
            refreshTimer.start();
        }
        
        TextView headText = (TextView) activeLayout.findViewById(R.id.head_text_tv);
        defaultCardText = (TextView) activeLayout.findViewById(R.id.default_card_tv);
        TextView helpText = (TextView) activeLayout.findViewById(R.id.help_tv);
        TextView refreshText = (TextView) activeLayout.findViewById(R.id.refresh_tv);
        
        headText.setText(Html.fromHtml(indexInfo.getHeadText()));
        defaultCardText.setText(Html.fromHtml(indexInfo.getDefaultCardNum()));
        helpText.setText(Html.fromHtml(helpLink.getText()));
        refreshText.setText(Html.fromHtml("<u><font color='#318ff0'>刷新</font></u>"));
        helpText.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        
        final RelativeLayout spinnerLayout = (RelativeLayout) activeLayout.findViewById(R.id.spinner_rl);
        spinnerLayout.setOnClickListener(this);
        cardSpinner = (Spinner) activeLayout.findViewById(R.id.card_spinner);
        cardList = indexInfo.getCardList();
        // Moves the default card to the front so that the spinner opens on it. For example, with
        // [A, B, C] and C as the default, i = 2 swaps the cards and gives [C, B, A]. A default
        // already at index 0 swaps with itself.
        for (int i = 0; i < cardList.size(); i++)
        {
            Card card = cardList.get(i);
            if (indexInfo.getDefaultCardIndex().equals(card.getCardIndex()))
            {
                Card firstCard = cardList.get(0);
                cardList.set(0, card);
                cardList.set(i, firstCard);
            }
        }
        ArrayAdapter<String> cardAdapter = new ArrayAdapter<String>(TDCPIndex.this, android.R.layout.simple_spinner_item, getCardNums(cardList));
        cardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Setting the adapter fires an initial selection event; skipSelection, which starts true,
        // makes onItemSelected ignore it.
        cardSpinner.setAdapter(cardAdapter);
        cardSpinner.setOnItemSelectedListener(this);
        
        // Views whose drawing caches releaseResources destroys; each state method replaces this
        // list.
        views = new ArrayList<View>();
        views.add(defaultCardText);
        views.add(headText);
        views.add(helpText);
        views.add(refreshText);
        views.add(cardSpinner);
        views.add(spinnerLayout);
        views.add(countdownText);
        views.add(qrImage);
        
        activeLayout.setVisibility(View.VISIBLE);
        
        if (!StringUtils.isEmpty(indexInfo.getOutOfLimitTips()))
        {
            // The out-of-limit tip is shown here as a dialog, whereas after a card switch it goes
            // through message 3 instead.
            showMessageDialog(indexInfo.getOutOfLimitTips(), 1, "知道了");
        }
        
        if (!StringUtils.isEmpty(openMsg))
        {
            ToastDialogUtil.getInstance().showTimedDialog(TDCPIndex.this, openMsg, new PayDialogDismissListener(this));
        }
    }
    
    /**
     * Fills the agreement layout: checkbox text, agreement link and optional ads image. Agreeing
     * is handled in onClick through the agree button.
     */
    private void showAgreementState(TDCPIndexInfo indexInfo)
    {
        refreshing = false;
        switchingCard = false;
        
        agreementLink = indexInfo.getAgreementLink();
        Button agreeBtn = (Button) agreementLayout.findViewById(R.id.agree_btn);
        TextView agreementText = (TextView) agreementLayout.findViewById(R.id.agree_text_tv);
        agreeCheck = (CheckBox) agreementLayout.findViewById(R.id.checkbox_cb);
        agreeCheck.setText(Html.fromHtml(indexInfo.getFootText()));
        // The checkbox starts checked, so the agree button sends the request unless the user
        // unticks it.
        agreeCheck.setChecked(true);
        agreementText.setText(Html.fromHtml(indexInfo.getAgreementLink().getText()));
        ImageView adsImage = (ImageView) agreementLayout.findViewById(R.id.ads_iv);
        // A cached bitmap is shown at once; otherwise TdcpImageCallback receives the image when
        // the async load finishes.
        if (indexInfo.getAdsPic() != null)
        {
            qrBitmap = AsyncImageLoader.getInstance().loadBitmap(TDCPIndex.this, indexInfo.getAdsPic());
            if (qrBitmap == null)
            {
                TdcpImageCallback imageCallback = new TdcpImageCallback(TDCPIndex.this, adsImage);
                UiHelper.getInstance().loadDrawableAsync(TDCPIndex.this, imageCallback, indexInfo.getAdsPic());
            } else
            {
                adsImage.setImageBitmap(qrBitmap);
                adsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                adsImage.setVisibility(View.VISIBLE);
            }
            LayoutParams params = adsImage.getLayoutParams();
            // The ads image height is set to 60% of the screen height, for example 1280 * 0.6 =
            // 768.
            params.height = (int) (screenHeight * 0.6);
        }
        
        agreeBtn.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        
        views = new ArrayList<View>();
        views.add(agreeBtn);
        views.add(agreementText);
        views.add(agreeCheck);
        views.add(adsImage);
        
        agreementLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Fills the no-card layout with its text, an apply button bound to applyCardLink and an
     * optional image, loaded from cache or asynchronously as in the agreement state.
     */
    private void showNoCardState(TDCPIndexInfo indexInfo)
    {
        refreshing = false;
        switchingCard = false;
        
        applyCardLink = indexInfo.getApplyCardLink();
        Button applyBtn = (Button) noCardLayout.findViewById(R.id.apply_card_btn);
        TextView noCardText = (TextView) noCardLayout.findViewById(R.id.no_card_text_tv);
        noCardText.setText(Html.fromHtml(indexInfo.getNoCardText()));
        applyBtn.setText(Html.fromHtml(applyCardLink.getText()));
        applyBtn.setOnClickListener(this);
        ImageView noCardImage = (ImageView) noCardLayout.findViewById(R.id.no_card_iv);
        if (indexInfo.getNoCardImg() != null)
        {
            qrBitmap = AsyncImageLoader.getInstance().loadBitmap(TDCPIndex.this, indexInfo.getNoCardImg());
            if (qrBitmap == null)
            {
                TdcpBannerImageCallback imageCallback = new TdcpBannerImageCallback(TDCPIndex.this, noCardImage);
                UiHelper.getInstance().loadDrawableAsync(TDCPIndex.this, imageCallback, indexInfo.getNoCardImg());
            }
            else
            {
                noCardImage.setImageBitmap(qrBitmap);
                noCardImage.setScaleType(ImageView.ScaleType.FIT_XY);
                noCardImage.setVisibility(View.VISIBLE);
            }
        }
        
        views = new ArrayList<View>();
        views.add(applyBtn);
        views.add(noCardImage);
        views.add(noCardText);
        
        noCardLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onDataReceived(HashMap<String, Object> resultMap)
    {
        
    }
    
    /**
     * Each request runs on its own new TdcpIndexSyncThread.
     */
    public void sendRequest(String action, HashMap<String, String> params)
    {
        TdcpIndexSyncThread thread = new TdcpIndexSyncThread(TDCPIndex.this, action, params);
        thread.start();
    }
    
    @Override
    protected void onResult(HashMap<String, Object> data)
    {
        // Picks the screen state from userState; any value other than "00", "01" or "-1" leaves
        // every layout hidden.
        TDCPIndexInfo indexInfo = (TDCPIndexInfo) data.get("data");
        String userState = indexInfo.getUserState();
        if ("00".equals(userState))
        {
            defaultCardIndex = indexInfo.getDefaultCardIndex();
            // Only the active state shows the right header button, which leads to TDCPSetting.
            headLayout.setRightText("支付中心");
            headLayout.setRightButtonVisibility(View.VISIBLE);
            headLayout.setRightClickListener(this);
            countdown = Integer.parseInt(indexInfo.getRefreshTime());
            showActiveState(indexInfo);
        }
        else if ("01".equals(userState))
        {
            showAgreementState(indexInfo);
        }
        else if ("-1".equals(userState))
        {
            showNoCardState(indexInfo);
        }
    }
    
    @Override
    protected void resetParams()
    {
        
    }
    
    @Override
    protected boolean shouldShowHead()
    {
        return false;
    }
    
    @Override
    protected boolean shouldShowFoot()
    {
        return true;
    }
    
    /**
     * Destroys the cached drawings of the current state's views, closes every tracked network
     * session and drops the references to links, layouts, the handler and the bitmap.
     */
    @Override
    protected void releaseResources()
    {
        if (views != null && views.size() > 0)
        {
            for (View view : views)
            {
                view.destroyDrawingCache();
            }
        }
        if (requests != null && requests.size() > 0)
        {
            for (NetworkSession call : requests)
            {
                call.closeConnection();
            }
        }
        if (agreementLink != null)
        {
            agreementLink = null;
        }
        if (helpLink != null)
        {
            helpLink = null;
        }
        if (applyCardLink != null)
        {
            applyCardLink = null;
        }
        if (headLayout != null)
        {
            headLayout.destroyDrawingCache();
            headLayout = null;
        }
        if (qrBitmap != null)
        {
            qrBitmap = null;
        }
        if (handler != null)
        {
            handler = null;
        }
        if (activeLayout != null)
        {
            activeLayout = null;
        }
        if (agreementLayout != null)
        {
            agreementLayout = null;
        }
        if (noCardLayout != null)
        {
            noCardLayout = null;
        }
    }
    
    @Override
    protected void onFinishCleanup()
    {
        
    }
    
    @Override
    protected void handleMessage(Message msg)
    {
        
    }
    
    @Override
    public void onClick(View view)
    {
        // Dispatches taps from the header buttons and from the controls wired in the three state
        // methods.
        switch (view.getId())
        {
            case R.id.btn_left:
                ActivityNavigator.openDkkjClientWithAnim(this, R.anim.boot_in, R.anim.boot_out);
                finish();
                break;
            case R.id.btn_right:
                // The current default card index travels to TDCPSetting, which reads it in
                // initData.
                Bundle bundle = new Bundle();
                bundle.putString("cardIndex", defaultCardIndex);
                finish();
                ActivityNavigator.startActivityWithBundle(this, TDCPSetting.class, bundle);
                break;
            case R.id.spinner_rl:
                cardSpinner.performClick();
            case R.id.agree_text_tv:
                handleLink(agreementLink);
                break;
            case R.id.refresh_tv:
                // A manual refresh is allowed only when no refresh or card switch is pending. The
                // countdown is zeroed, a placeholder replaces the QR code, and the page action is
                // requested again. A tap during a pending request only changes the countdown text.
                if (!refreshing && !switchingCard)
                {
                    refreshing = true;
                    countdown = 0;
                    qrImage.setImageResource(R.drawable.ic_refresh);
                    sendRequest(pageName, null);
                }
                else
                {
                    countdownText.setText("二维码更新中...");
                }
                break;
            case R.id.help_tv:
                handleLink(helpLink);
                break;
            case R.id.agree_btn:
                
                if (agreeCheck.isChecked())
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // State "00" asks the server to open the service; the reply is handled in the
                    // setQRCodePayState branch of handleResult.
                    params.put("state", "00");//00：开通
                    sendRequest("repayment_asy_setQRCodePayState.action", params);
                }
                else
                {
                    showMessageDialog("请先阅读并同意支付协议", 1, "确定");
                }
                break;
            case R.id.apply_card_btn:
                handleLink(applyCardLink);
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        if (!skipSelection)
        {
            // Finds the card by its displayed number, so the first card with a matching number is
            // used. If no card matches, the index stays empty and no request is sent.
            String selectedCardNum = adapterView.getItemAtPosition(i).toString();
            String selectedCardIndex = "";
            for (Card card : cardList)
            {
                if (card.getCardNum().equals(selectedCardNum))
                {
                    selectedCardIndex = card.getCardIndex();
                    break;
                }
            }
            if (!"".equals(selectedCardIndex))
            {
                // Both flags are set so that the refresh link and incoming page results stay
                // blocked until the card-switch result clears them.
                switchingCard = true;
                refreshing = true;
                countdown = 0;
                qrImage.setImageResource(R.drawable.ic_refresh);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("cardNum", selectedCardIndex);
                sendRequest("repayment_asy_setQRCodePayDefaultCard.action", params);
            }
        }
        // Cleared after every event, so only the first event after setup is skipped;
        // setSkipSelection lets outside code arm it again.
        skipSelection = false;
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens the client with the boot animation and closes this screen, but the key is
        // still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            ActivityNavigator.openDkkjClientWithAnim(this, R.anim.boot_in, R.anim.boot_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Static accessors give helper classes such as the handler and request threads access to this
     * activity's private state and to handleResult.
     */
    public static void dispatchResult(TDCPIndex activity, String action, String result)
    {
    	activity.handleResult(action, result);
    }
    
    public static String getActionName(TDCPIndex activity)
    {
    	return activity.pageName;
    }
    
    public static Handler getHandler(TDCPIndex activity)
    {
    	return activity.handler;
    }
    
    public static TextView getCountdownText(TDCPIndex activity)
    {
    	return activity.countdownText;
    }
    
    public static TextView getDefaultCardText(TDCPIndex activity)
    {
    	return activity.defaultCardText;
    }
    
    public static ImageView getQrImage(TDCPIndex activity)
    {
    	return activity.qrImage;
    }
    
    public static boolean isSwitchingCard(TDCPIndex activity)
    {
    	return activity.switchingCard;
    }
    
    public static boolean isRefreshing(TDCPIndex activity)
    {
    	return activity.refreshing;
    }
    
    public static int decrementCountdown(TDCPIndex activity)
    {
    	// Returns the value before decrementing: with countdown at 30 it returns 30 and leaves 29.
    	return activity.countdown--;
    }
    
    public static boolean setSkipSelection(TDCPIndex activity, boolean skip)
    {
    	// Returns the value just assigned.
    	return activity.skipSelection = skip;
    }
    
    public static int getCountdown(TDCPIndex activity)
    {
    	return activity.countdown;
    }
    
    public static boolean setRefreshing(TDCPIndex activity, boolean refresh)
    {
    	return activity.refreshing = refresh;
    }
    
    public static List getTasks(TDCPIndex activity)
    {
    	return activity.requests;
    }
    
    public static PopupResultCallback getRequester(TDCPIndex activity)
    {
    	return activity.dataListener;
    }
  
}
