/*
 * Builds a header bar and manages its login and logout dialogs. initHeader creates the bar with a
 * centred title, a settings button and a login button whose tag records the login state; clicks on
 * that button open either the login dialog or the logout sheet. showLoginDialog and
 * showLogoutDialog use loginShowing and logoutShowing as guards, which their dismiss listeners
 * reset. Login results arrive through onLoggedIn, called from LoginResultHandler, while logout
 * runs requestLogout, LogoutRequestCallback, LogoutResultTask and onLogoutSuccess, which queues
 * LogoutSuccessTask to call onLoggedOut. Both state changes also write loginFlag to
 * SessionStorage.
 */
package unnamed;

import android.widget.RelativeLayout;
import android.widget.LinearLayout;
import android.view.Gravity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjRelativeDiv;

public class FlowerHeadLayout extends DkkjLinearDiv
{

    public FlowerHeadLayout(Context context)
    {
        super(context);
        // Every field is reset before context is stored; buttons and dialogs stay null until
        // initHeader and the show methods create them.
        this.context = null;
        settingsButton = null;
        loginButton = null;
        logoutView = null;
        logoutShowing = false;
        loginDialog = null;
        logoutDialog = null;
        loginShowing = false;
        this.context = context;
        setClickable(true);
        setGravity(Gravity.TOP);
        super.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Dismisses and forgets the login dialog only when it is showing; a dialog that exists but is
     * hidden keeps its reference until showLoginDialog replaces it.
     */
    private void dismissLoginDialog()
    {
        if(loginDialog != null && loginDialog.isShowing())
        {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    private void dismissLogoutDialog()
    {
        if(logoutDialog != null && logoutDialog.isShowing())
        {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }

    /**
     * Tears the header down: it recycles the base view, both buttons and the cached logout sheet,
     * drops both dialog references without dismissing them, and removes every child view. context
     * is also set to null here, and initHeader reads it.
     */
    public void refresh()
    {
        super.recycle();
        context = null;
        if(settingsButton != null)
        {
            settingsButton.recycle();
            settingsButton = null;
        }
        if(loginButton != null)
        {
            loginButton.recycle();
            loginButton = null;
        }
        if(logoutView != null)
        {
            logoutView.recycle();
            logoutView = null;
        }
        loginDialog = null;
        logoutDialog = null;
        removeAllViews();
    }

    void showToast(String message)
    {
        // The toast is shown through a FlowerHeadToastTask run by the client's execute rather than
        // directly.
        FlowerHeadToastTask toastTask = new FlowerHeadToastTask(this, message);
        ClientHolder.getInstance().getDkkjClient().execute(toastTask);
    }

    public void setLoginButtonText(String text)
    {
        // Does nothing before initHeader has run or after refresh, while loginButton is null.
        if(loginButton != null)
            loginButton.setText(text);
    }

    public void clickLoginButton()
    {
        if(loginButton != null)
            loginButton.performClick();
    }

    public void initHeader()
    {
        DkkjRelativeDiv bar = new DkkjRelativeDiv(context);
        // The bar's height is ScreenConfig.bottomBarHeight; showLoginDialog uses the same value to
        // start the login dialog where the bar ends.
        bar.setAttributes(null, null, (new StringBuilder()).append("fill,").append(ScreenConfig.bottomBarHeight).toString(), "0,0,0,0", "0,0,2%,0", null);
        bar.setBackgroundResource(0x7f0200e6);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar);
        DkkjLabel titleLabel = new DkkjLabel(context);
        android.widget.RelativeLayout.LayoutParams titleParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLabel.setStyle("\u52A8\u5361\u7A7A\u95F4", 22, "white", "fill,*", "pageWidth*0.06,pageHeight*0.023,0,5", "0,0,0,0");
        bar.addView(titleLabel, titleParams);
        settingsButton = new DkkjButton(context);
        android.widget.RelativeLayout.LayoutParams settingsParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        settingsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        settingsParams.addRule(RelativeLayout.CENTER_VERTICAL);
        settingsButton.setLayoutParams(settingsParams);
        settingsButton.setAppearance("", 12, "white", "res://dkkj3.0/resolution/config.png", "res://dkkj3.0/resolution/config-press.png", "pageWidth*0.1335,pageWidth*0.1335", "0,0,0,0", null);
        bar.addView(settingsButton);
        settingsButton.setOnClickListener(new HeaderSettingsClickListener(this));
        loginButton = new DkkjButton(context);
        // tagLoggedIn is the starting tag, which the click listener treats as the not-logged-in
        // state; onLoggedIn and onLoggedOut swap it.
        loginButton.setTag(tagLoggedIn);
        android.widget.RelativeLayout.LayoutParams loginParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
        loginParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        loginParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loginButton.setLayoutParams(loginParams);
        loginButton.setAppearance("\u767B\u5F55", 14, "white", "res://dkkj3.0/resolution/btn-headright.png", "res://dkkj3.0/resolution/btn-headright-press.png", "pageWidth*0.204,pageWidth*0.1335", "0,0,0,0", null);
        bar.addView(loginButton);
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
    }

    DkkjLinearDiv buildLogoutView()
    {
        // Builds the sheet that showLogoutDialog shows: a vertical layout one page width wide
        // holding a confirm button and a cancel button.
        DkkjLinearDiv sheet = new DkkjLinearDiv(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setStyle(null, null, "pageWidth*1,pageWidth*0.555", null, "pageWidth*0.03,0,pageWidth*0.03,0", null);
        BitmapDrawable background = UiHelper.getInstance().loadDrawable(context, "res://dkkj3.0/resolution/bg-unbind.png");
        if(background != null)
            background.setTileModeX(android.graphics.Shader.TileMode.REPEAT);
        // The background bitmap is scaled to the width and height that setStyle gave the sheet's
        // layout params.
        Bitmap bitmap = background == null ? null : UiHelper.getInstance().scaleBitmap(background.getBitmap(), sheet.getLayoutParams().width, sheet.getLayoutParams().height);
        if(bitmap != null)
        {
            BitmapDrawable scaledBackground = null;
            scaledBackground = new BitmapDrawable(bitmap);
            sheet.setBackgroundDrawable(scaledBackground);
            // Only when scaling succeeds is the original drawable added, at most once, to the
            // client's drawableList; a failed load or scale leaves the sheet without a background.
            if(!ClientHolder.getInstance().getDkkjClient().drawableList.contains(background))
                ClientHolder.getInstance().getDkkjClient().drawableList.add(background);
        }
        DkkjButton confirmButton = new DkkjButton(context);
        confirmButton.setAppearance("\u786E\u5B9A\u6CE8\u9500\u767B\u5F55", 18, "white", "res://dkkj3.0/resolution/btn-red1.png", "res://dkkj3.0/resolution/btn-red1-press.png", "pageWidth*0.94,pageHeight*0.078", "0,pageWidth*0.04,0,pageWidth*0.02", null);
        sheet.addView(confirmButton);
        confirmButton.setOnClickListener(new ConfirmLogoutListener(this));
        DkkjButton cancelButton = new DkkjButton(context);
        cancelButton.setAppearance("\u53D6\u6D88", 18, "#333333", "res://dkkj3.0/resolution/btn-blue2.png", "res://dkkj3.0/resolution/btn-blue2-press.png", "pageWidth*0.94,pageHeight*0.078", "0,pageWidth*.02,0,pageWidth*0.04", null);
        sheet.addView(cancelButton);
        cancelButton.setOnClickListener(new CancelLogoutListener(this));
        return sheet;
    }

    void showLogoutDialog()
    {
        // logoutShowing blocks a second sheet while one is open; LogoutDialogDismissListener
        // clears it, and the catch below clears it when showing fails.
        if(logoutShowing)
        {
            AppLog.logDebug("FlowerHeadLayout", "return_showLogoutDialog");
            return;
        }
        logoutShowing = true;
        try
        {
            dismissLogoutDialog();
            logoutDialog = new Dialog(ClientHolder.getInstance().getDkkjClient(), 0x7f0b0005);
            logoutDialog.setCanceledOnTouchOutside(false);
            // logoutView is built once and reused; the dismiss listener detaches it from the old
            // dialog so it can be set as content again.
            if(logoutView == null)
                logoutView = buildLogoutView();
            logoutDialog.setContentView(logoutView);
            logoutDialog.setOnDismissListener(new LogoutDialogDismissListener(this));
            android.view.WindowManager.LayoutParams windowParams = logoutDialog.getWindow().getAttributes();
            logoutDialog.getWindow().setGravity(Gravity.BOTTOM);
            windowParams.x = 0;
            windowParams.y = 0;
            logoutDialog.getWindow().setBackgroundDrawableResource(0x106000d);
            logoutDialog.getWindow().setAttributes(windowParams);
            logoutDialog.getWindow().setWindowAnimations(0x7f0b0005);
            logoutDialog.show();
        }
        catch(Exception exception)
        {
            logoutShowing = false;
            exception.printStackTrace();
        }
    }

    public void requestLogout()
    {
        // The logout action URL is resolved against the stored server URL and written back with
        // setServerUrl before the request is sent.
        clickTarget = PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), "user_asy_logout.action");
        AppConfig.setServerUrl(clickTarget);
        LoginManager.getInstance().requestAsync(clickTarget, null, "POST", new LogoutRequestCallback(this));
        // The loading indicator shown here is dismissed by LogoutResultTask when the reply
        // arrives.
        LoginManager.getInstance().showLoading(context, "\u6B63\u5728\u52A0\u8F7D...", false, false, null);
    }

    public boolean isLoginDialogShowing()
    {
        return loginShowing;
    }

    public void showLoginDialog()
    {
        // loginShowing is set before the dialog is built, and LoginDialogDismissListener clears it
        // when the dialog closes.
        if(loginShowing)
        {
            AppLog.logDebug("FlowerHeadLayout", "return_showLoginWindow");
            return;
        }
        loginShowing = true;
        dismissLoginDialog();
        loginDialog = new Dialog(ClientHolder.getInstance().getDkkjClient(), 0x7f0b0004);
        loginDialog.setCanceledOnTouchOutside(true);
        // The login form is created once and kept as the client's page controller, so the same
        // form instance is reused each time the dialog opens.
        if(ClientHolder.getInstance().getDkkjClient().getPageController() == null)
        {
            LoginFormView form = new LoginFormView(context);
            form.buildLayout();
            ClientHolder.getInstance().getDkkjClient().setPageController(form);
        }
        loginDialog.setContentView(ClientHolder.getInstance().getDkkjClient().getPageController());
        loginDialog.setOnDismissListener(new LoginDialogDismissListener(this));
        android.view.WindowManager.LayoutParams windowParams = loginDialog.getWindow().getAttributes();
        loginDialog.getWindow().setGravity(Gravity.TOP);
        windowParams.x = 0;
        // The dialog starts bottomBarHeight below the top and fills the rest of the visible frame:
        // with a 1920-pixel visible frame and a 150-pixel bar, its height is 1770.
        windowParams.y = ScreenConfig.bottomBarHeight;
        Rect rect = new Rect();
        ClientHolder.getInstance().getDkkjClient().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        windowParams.height = rect.height() - ScreenConfig.bottomBarHeight;
        loginDialog.getWindow().setBackgroundDrawableResource(0x106000d);
        loginDialog.getWindow().setAttributes(windowParams);
        loginDialog.getWindow().setWindowAnimations(0x7f0b0004);
        // The button label changes for as long as the dialog is open; LoginDialogDismissListener
        // restores the original label if login did not change the tag.
        setLoginButtonText("\u53D6\u6D88");
        ExecutableStep focusTask = new ShowLoginPanelTask(this);
        // The focus task is handed to the show listener, which posts it with a delay so the input
        // is focused after the dialog appears.
        loginDialog.setOnShowListener(new LoginDialogShowListener(this, focusTask));
        loginDialog.show();
        // Opening the dialog clears loginFlag from SessionStorage; onLoggedIn sets it back to true
        // after a successful login.
        SessionStorage.remove("loginFlag");
    }

    public void onLoggedIn()
    {
        // Requires initHeader to have created loginButton. Switching the tag to tagLoggedOut makes
        // the next button click open the logout sheet; the login dialog is dismissed only if it is
        // showing.
        loginButton.setTag(tagLoggedOut);
        dismissLoginDialog();
        setLoginButtonText("\u6CE8\u9500");
        SessionStorage.putValue("loginFlag", "true");
    }

    public void onLoggedOut()
    {
        // Reverses onLoggedIn: the button gets back tagLoggedIn and its initial label, loginFlag
        // becomes false, and the ContactWay stored by the feedback thread is removed.
        loginButton.setTag(tagLoggedIn);
        setLoginButtonText("\u767B\u5F55");
        SessionStorage.putValue("loginFlag", "false");
        SessionStorage.remove("ContactWay");
    }

    void onLogoutSuccess()
    {
        // The logged-out UI update runs as a LogoutSuccessTask through the client's execute, which
        // also updates the main view.
        LogoutSuccessTask task = new LogoutSuccessTask(this);
        ClientHolder.getInstance().getDkkjClient().execute(task);
    }

    public Context context;
    /**
     * Listeners compare the button's tag with == against these fields, so the checks depend on the
     * button holding these exact objects.
     */
    public final Object tagLoggedOut = Integer.valueOf(1);
    public final Object tagLoggedIn = Integer.valueOf(2);
    DkkjButton settingsButton;
    DkkjButton loginButton;
    DkkjLinearDiv logoutView;
    /**
     * logoutShowing and loginShowing are open-dialog guards that the dismiss listeners read and
     * clear through these package-private fields.
     */
    boolean logoutShowing;
    Dialog loginDialog;
    Dialog logoutDialog;
    boolean loginShowing;

}
