/*
 * Shows the pay-center settings page for the card index passed in by TDCPIndex, and offers a
 * confirmation popup for closing scan-to-pay. For the page load, resetParams adds cardIndex to the
 * request parameters, and onResult fills six text views and wires the learn-more row and the close
 * button. State-change results come back through dispatchResult into handleResult. On success the
 * screen returns to TDCPIndex; on failure the server's desc text goes to SettingMessageHandler as
 * message 1. Both the back key and the left header button reopen TDCPIndex before finishing.
 */
package project.twoDimensonalCodePay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvelix.creditspace.Client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import project.common.activity.DkkjBaseNewActivity;
import project.common.view.DkkjFootLayout;
import project.common.view.DkkjHeadLayout;
import project.twoDimensonalCodePay.bean.TDCPSettingInfo;

import unnamed.NetworkSession;
import unnamed.ScreenConfig;
import unnamed.ActivityNavigator;
import unnamed.ScanPayCloseCancelListener;
import unnamed.RepaymentStateListener;
import unnamed.SettingSyncThread;
import unnamed.SettingMessageHandler;
import unnamed.JsonResultParser;
import unnamed.UiHelper;
import unnamed.AppLog;
import unnamed.DebouncedPageNavigator;
import unnamed.PopupResultCallback;

public class TDCPSetting extends DkkjBaseNewActivity implements View.OnClickListener
{
    private LinearLayout layout;
    
    private List<TextView> textViews;
    private String rightUrl;
    private String cardIndex;
    /**
     * Sessions handed out to other classes through getTasks.
     */
    private List<NetworkSession> tasks;
    private Handler handler;
    public TDCPSetting()
    {
        tasks = new ArrayList<NetworkSession>();
        // The handler is built in the constructor, so it exists before any request thread posts to
        // it.
        handler = new SettingMessageHandler(this);
    }
 
    @Override
    protected int getLayoutId()
    {
        return R.layout.tdcp_setting;
    }
    
    @Override
    protected String getPageName()
    {
        return "repayment_asy_QRCodePaySettings.action";
    }
    
    @Override
    protected Message buildMessage(String response)
    {
        
        AppLog.logVerbose("dev:" + getClass().getName(), response);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = JsonResultParser.parseSettingResult(response);
        return msg;
    }
    
    @Override
    protected void initViews()
    {
        DkkjHeadLayout headLayout = (DkkjHeadLayout) findViewById(R.id.head_layout_dhl);
        headLayout.adjustLayout(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
        headLayout.setTitle("支付中心");
        headLayout.setLeftClickListener(this);
    }
    
    @Override
    protected void initData(Bundle bundle)
    {
        if (bundle != null)
        {
            // Card index from TDCPIndex; it stays null when the activity is started without
            // extras.
            cardIndex = bundle.getString("cardIndex");
        }
    }
    
    @Override
    protected void initState()
    {
        layout = (LinearLayout) findViewById(R.id.content_layout_ll);
        layout.setVisibility(View.GONE);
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
    
    @Override
    protected void onDataReceived(HashMap<String, Object> resultMap)
    {

    }
    
    public void sendRequest(String action, HashMap<String, String> params)
    {
        
        // Each request runs on its own new SettingSyncThread.
        SettingSyncThread thread = new SettingSyncThread(TDCPSetting.this, action, params);
        thread.start();
    }
    
    /**
     * Handles only the setQRCodePayState action; results for any other action are ignored.
     */
    private void handleResult(String action, String result)
    {
        if ("repayment_asy_setQRCodePayState.action".equals(action))
        {
            HashMap<String, Object> map = JsonResultParser.parseSettingInfo(result);
            if ((Boolean) map.get("result"))
            {
                // On success TDCPIndex is opened with no extras, so it shows no opening message.
                Intent intent = new Intent(TDCPSetting.this, TDCPIndex.class);
                startActivity(intent);
                overridePendingTransition(R.anim.boot_in, R.anim.boot_out);
                finish();
            }
            else
            {
                Message message = new Message();
                message.what = 1;
                message.obj = (String) map.get("desc");
                handler.sendMessage(message);
            }
        }
    }
    
    @Override
    protected void onResult(HashMap<String, Object> data)
    {
        TDCPSettingInfo info = (TDCPSettingInfo) data.get("data");
        // The URL of the rights link is kept for the learn-more row, which opens it in Client.
        rightUrl = ((TDCPSettingInfo) data.get("data")).getRightLink().getUrl();
        
        textViews = new ArrayList<TextView>();
        TextView banlanceTitleTV = (TextView) layout.findViewById(R.id.balance_title_tv);
        TextView banlanceTV = (TextView) layout.findViewById(R.id.balance_tv);
        TextView integralTitleTV = (TextView) layout.findViewById(R.id.integral_title_tv);
        TextView integralTV = (TextView) layout.findViewById(R.id.integral_tv);
        TextView rightTitleTV = (TextView) layout.findViewById(R.id.right_title_tv);
        TextView rightLinkTV = (TextView) layout.findViewById(R.id.right_link_tv);
        banlanceTitleTV.setText(Html.fromHtml(info.getBanlanceTitle()));
        banlanceTV.setText(Html.fromHtml(info.getBanlanceText()));
        integralTitleTV.setText(Html.fromHtml(info.getIntegralTitle()));
        integralTV.setText(Html.fromHtml(info.getIntegralText()));
        rightTitleTV.setText(Html.fromHtml(info.getRightTitle()));
        rightLinkTV.setText(Html.fromHtml(info.getRightLink().getText()));
        
        textViews.add(banlanceTitleTV);
        textViews.add(banlanceTV);
        textViews.add(integralTitleTV);
        textViews.add(integralTV);
        textViews.add(rightTitleTV);
        textViews.add(rightLinkTV);
        
        RelativeLayout learnMoreRL = (RelativeLayout) layout.findViewById(R.id.learn_more_rl);
        learnMoreRL.setOnClickListener(this);
        
        Button closeBtn = (Button) layout.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(this);
        
        // The content stays hidden until this point, so the user never sees the views unfilled.
        layout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void resetParams()
    {
        // Adds the card index to the base class's request params; a null cardIndex is put in as
        // is.
        params.put("cardIndex", cardIndex);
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
    
    @Override
    protected void releaseResources()
    {
        // Destroys the cached drawings of the filled text views and drops the layout and URL
        // references.
        if (textViews != null && textViews.size() > 0)
        {
            for (TextView view : textViews)
            {
                view.destroyDrawingCache();
            }
        }
        if (layout != null)
        {
            layout = null;
        }
        if (rightUrl != null)
        {
            rightUrl = null;
        }
    }
    
    @Override
    protected void onFinishCleanup()
    {
        // Applies the same boot animation used by the navigation back to TDCPIndex.
        overridePendingTransition(R.anim.boot_in, R.anim.boot_out);
    }
    
    @Override
    protected void handleMessage(Message msg)
    {
        
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_left:
                ActivityNavigator.startActivityWithCustomAnim(this,TDCPIndex.class, R.anim.boot_in, R.anim.boot_out);
                finish();
                break;
            case R.id.learn_more_rl:
                finish();
                // The screen finishes before the page opens, so going back from the page does not
                // return here.
                DebouncedPageNavigator.openPage(TDCPSetting.this, Client.class, rightUrl, 0, 0, true);
                break;
            case R.id.close_btn:
                ScanPayCloseCancelListener listener = new ScanPayCloseCancelListener(this);
                RepaymentStateListener listener1 = new RepaymentStateListener(this);
                
                // A two-button confirmation popup: RepaymentStateListener and
                // ScanPayCloseCancelListener receive the two choices, and the popup is stored in
                // the base class's dialog field.
                dialog = UiHelper.getInstance().showPopupDialog(this,
                        new Object[] { "提示", "确定关闭扫码支付业务？", "2", "取消#确定" }, listener1, listener);
                break;
            default:
                break;
        }
    }
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back reopens TDCPIndex with the boot animation and finishes, and the key still goes
            // to the base class.
            ActivityNavigator.startActivityWithCustomAnim(this,TDCPIndex.class, R.anim.boot_in, R.anim.boot_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Static accessors give the request thread and handler classes access to handleResult, the
     * task list and the base class's data listener.
     */
    public static void dispatchResult(TDCPSetting activity, String action, String result)
    {
    	activity.handleResult(action, result);
    }
    
    public static List getTasks(TDCPSetting activity)
    {
    	return activity.tasks;
    }
    
    public static PopupResultCallback getRequester(TDCPSetting activity)
    {
    	return activity.dataListener;
    }
    
}
