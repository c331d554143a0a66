/*
 * Side settings panel, 80% of the page wide, with a tiled background. It holds a scrollable column
 * of three grouped row lists followed by a login/logout button. The version-update and
 * online-service rows get click listeners that start the update check, whose response comes back
 * through checkVersion and is shown by VersionCheckCallback. Login state changes only relabel the
 * button and write the login flag to session storage. release() tears the panel down.
 */
package unnamed;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLabel;
import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjLinearDiv;

import java.util.ArrayList;
import java.util.List;

public class SettingsView extends DkkjLinearDiv {
    public Context context = null;
    int index = 0;
    /**
     * Created in initView. The login state methods relabel it, and release recycles it and clears
     * the field.
     */
    DkkjButton loginButton = null;

    public SettingsView(Context context) {
        super(context);
        this.context = context;
        tileMode = "repeat";
        // The size string makes the panel 0.8 of the page width while filling the parent's height.
        setStyle(null, null, "pageWidth*0.8,fill", null, null, null);

        BitmapDrawable background = (BitmapDrawable) context.getResources().getDrawable(R.drawable.bj);
        // Repeat mode tiles the bitmap across the panel instead of stretching it.
        background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        setBackgroundDrawable(background);

        // A clickable view consumes touches, so taps on empty areas do not fall through to views
        // beneath the panel.
        setClickable(true);

        // Must run after the context field is set, because every child view is built from it.
        initView();
    }

    /**
     * Builds one row per label. targets[i] is the row's click target and corners.get(i) its corner
     * radii, or null when the corner list is shorter. A targets array shorter than labels throws
     * ArrayIndexOutOfBoundsException.
     */
    DkkjLinearDiv createItemList(String[] labels, String[] targets, List<float[]> corners) {
        DkkjLinearDiv container = new DkkjLinearDiv(context);
        container.setStyle(null, null, "fill,*", "pageWidth*0.03,5,pageWidth*0.03,5", "0,0,0,0", "");
        container.setOrientation(LinearLayout.VERTICAL);

        for (int i = 0; i < labels.length; ++i) {
            DkkjLinearDiv itemView = new DkkjLinearDiv(context);
            itemView.setStyleWithCorners(null, null, "fill,pageHeight*0.078", "0,0,0,0", "pageHeight*0.02,0,pageHeight*0.03,0",
                    corners != null && i < corners.size() ? corners.get(i) : null, targets[i]);
            itemView.setBackgroundResource(R.drawable.list_bk);

            // Only these two labels get a listener; the other rows carry just their target.
            if ( labels[i].equalsIgnoreCase("版本更新")) {
                itemView.setTag("updateVersion");
                itemView.setOnClickListener(new SettingItemClickListener(this));
            } else if (labels[i].equalsIgnoreCase("在线客服")) {
                itemView.setTag("opinion");
                // The fixed id 1000 lets refresh() find this row again.
                itemView.setId(1000);
                itemView.setOnClickListener(new SettingItemClickListener(this));
            }

            DkkjLabel label = new DkkjLabel(context);
            label.setStyle(labels[i], 18, "white", "fill,*", null, null);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The weight is 1dp converted to pixels, for example 2.0 on a screen with density 2.
            labelParams.weight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics());
            itemView.addView(label, labelParams);

            CachedImageView arrow = new CachedImageView(context);
            arrow.setData("res://dkkj3.0/resolution/list4.png", "res://dkkj3.0/resolution/list4-press.png",
                    "pageWidth*0.033,pageWidth*0.05", null, null);
            itemView.addView(arrow);

            container.addView(itemView);

            // separator line between items, none after the last one
            if (i != labels.length - 1) {
                CachedImageView separator = new CachedImageView(context);
                separator.setData("res://dkkj3.0/resolution/setting-line.png", null, "fill,2", null, null);
                container.addView(separator);
            }
        }

        return container;
    }

    public void refresh() {
        // Finds the online-service row by the id set in createItemList and redraws it. Nothing
        // happens while the row is absent.
        View onlineServiceView = findViewById(1000);
        if (onlineServiceView != null) {
            onlineServiceView.invalidate();
        }
    }

    void addPersonalSection(LinearLayout container) {
        DkkjLabel sectionLabel = new DkkjLabel(context);
        sectionLabel.setStyle("个人信息设置", 14, "#999999", "fill,*", "pageWidth*0.06,pageHeight*0.023,0,5", "0,0,0,0");
        container.addView(sectionLabel);

        String[] labels = {"个人信息", "默认城市设置", "微博绑定"};
        String[] targets = {"setting_jsp_personalInfo.action", "setting_jsp_defaultCity.action", "setting_jsp_shareWeiBo.action"};
        // There is one corner entry per row. The first and last rows get radius 10 on opposite
        // corner pairs, and the middle row none.
        List<float[]> corners = new ArrayList<float[]>(4);
        corners.add(new float[]{10.0f, 10.0f, 0.0f, 0.0f});
        corners.add(new float[]{0.0f, 0.0f, 0.0f, 0.0f});
        corners.add(new float[]{0.0f, 0.0f, 10.0f, 10.0f});

        DkkjLinearDiv itemList = createItemList(labels, targets, corners);
        container.addView(itemList);
    }

    void checkVersion(String url) {
        // The response text is wrapped in a step that the client executes to show a toast or a
        // dialog.
        VersionCheckCallback callback = new VersionCheckCallback(this, url);
        ClientHolder.getInstance().getDkkjClient().execute(callback);
    }

    void addOfflineBankSection(LinearLayout container) {
        DkkjLabel sectionLabel = new DkkjLabel(context);
        sectionLabel.setStyle("离线银行", 14, "#999999", "fill,*", "pageWidth*0.06,pageHeight*0.023,0,5", "0,0,0,0");
        container.addView(sectionLabel);

        String[] labels = {"短信银行"};
        String[] targets = {"setting_jsp_SMSBank.action"};
        List<float[]> corners = new ArrayList<float[]>(1);
        // A single row, so one entry rounds all four corners.
        corners.add(new float[]{10.0f, 10.0f, 10.0f, 10.0f});

        DkkjLinearDiv itemList = createItemList(labels, targets, corners);
        container.addView(itemList);
    }

    void showToast(String message) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(context, message, 0).show();
    }

    void addOtherSection(LinearLayout container) {
        DkkjLabel sectionLabel = new DkkjLabel(context);
        sectionLabel.setStyle("其它设置", 14, "#999999", "fill,*", "pageWidth*0.06,pageHeight*0.023,0,5", "0,0,0,0");
        container.addView(sectionLabel);

        String[] labels = {"版本更新", "软件帮助", "关于我们", "在线客服"};
        // The online-service row's target repeats its tag, but its tap opens a fixed page chosen
        // in SettingItemClickListener.
        String[] targets = {"setting_asy_versionUpdate.action", "setting_jsp_manuals.action", "setting_jsp_about.action", "opinion"};
        // Four entries follow, one per row.
        List<float[]> corners = new ArrayList<float[]>(1);
        corners.add(new float[]{10.0f, 10.0f, 0.0f, 0.0f});
        corners.add(new float[]{0.0f, 0.0f, 0.0f, 0.0f});
        corners.add(new float[]{0.0f, 0.0f, 0.0f, 0.0f});
        corners.add(new float[]{0.0f, 0.0f, 10.0f, 10.0f});

        DkkjLinearDiv itemList = createItemList(labels, targets, corners);
        container.addView(itemList);
    }

    public void release() {
        // Recycles the panel first. Then the context is dropped, which stops the online-service
        // row from opening pages, and the button and all children are detached.
        super.recycle();
        context = null;

        if (loginButton != null) {
            loginButton.recycle();
            loginButton = null;
        }
        removeAllViews();
    }

    public void onLoggedIn() {
        // Needs initView to have run; loginButton is null after release.
        loginButton.setText("注销");
        // The flag is stored as the text "true", and onLoggedOut writes "false".
        SessionStorage.putValue("loginFlag", "true");
    }

    public void onLoggedOut() {
        loginButton.setText("登录");
        SessionStorage.putValue("loginFlag", "false");
        // The online-service row is redrawn only on logout.
        refresh();
    }

    /**
     * Sections are added in a fixed order (offline bank, personal, other), with the login button
     * last at the bottom of the scrolling column.
     */
    public void initView() {
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(LayoutParamsConstants.matchParams);
        addView(scrollView);

        LinearLayout container = new LinearLayout(context);
        container.setClickable(true);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(LayoutParamsConstants.matchParams);
        UiHelper.getInstance().applyUnitWeight(container);
        scrollView.addView(container);

        addOfflineBankSection(container);
        addPersonalSection(container);
        addOtherSection(container);

        loginButton = new DkkjButton(context);
        loginButton.setAppearance("登录", 18, "white", "res://dkkj3.0/resolution/btn-red1.png", "res://dkkj3.0/resolution/btn-red1-press.png",
                "fill,pageHeight*0.078", "3%,3%,3%,1%", null);
        container.addView(loginButton);
        loginButton.setOnClickListener(new SettingsButtonClickListener(this));
    }
}
