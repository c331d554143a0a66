/*
 * Wraps an InstantAutoComplete text field and a clear icon in a RelativeLayout, configured from a
 * HistoryInput model's style attributes. The model constructor builds both views. When a history
 * file is named, it also runs an AutoCompleteInitializer through the Client and sets the threshold
 * to 0. The touch listener, text watcher, clear-click listener and initializer receive this view
 * and reach its private state through the static accessors. In format mode, getText maps the
 * adapter's masked display text back to the adapter's selected value.
 */
package com.lanvelix.MapTag.SysTag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvelix.MapTag.UITag.Recordbar.InstantAutoComplete;
import com.lanvelix.creditspace.Client;

import java.io.InputStream;
import java.util.ArrayList;

import unnamed.ArrayStorage;
import unnamed.AutoCompleteAdapter;
import unnamed.AutoCompleteInitializer;
import unnamed.AutoCompleteTextWatcher;
import unnamed.AutoCompleteTouchListener;
import unnamed.ClearTextClickListener;
import unnamed.ClientHolder;
import unnamed.HistoryInput;
import unnamed.ScreenConfig;
import unnamed.StringUtils;
import unnamed.StyleAttributes;

public class SAutoCompleteTextView extends RelativeLayout {
    protected HistoryInput model;
    /**
     * Set when the model's history key equals "format", ignoring case. getText then consults the
     * adapter.
     */
    private boolean formatMode;
    private Context context;
    private String lastValue;
    /**
     * Stays null until setListener is called. notifyListener does nothing while it is null.
     */
    private AutoCompleteAdapter listener;

    //AutoCompleteTextView
    private InstantAutoComplete autoCompleteText;
    /**
     * Holds the value last given to setText or setTextValue, which may differ from what is
     * currently typed.
     */
    private String text;

    /**
     * Starts invisible. It is public so other code can toggle it directly.
     */
    public ImageView clearIcon;


    public SAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * context and model are assigned before setupViews runs, because setupViews reads both.
     */
    public SAutoCompleteTextView(Context context, HistoryInput m) {
        super(context);
        this.context = context;

        model = m;

        if(m.getHistoryKey().equalsIgnoreCase("format")) {
            formatMode = true;
        }
        setupViews();
        if(!StringUtils.isEmpty(m.getHistoryFile())) {
            ((Client) ClientHolder.getInstance().getListener().getContext()).execute(new AutoCompleteInitializer(this,m));
            this.setThreshold(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setupViews();
    }

    private void setupViews() {
        RelativeLayout.LayoutParams autoParam = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The base unit is 2% of screen width, truncated. On a 1080-pixel screen that is 21,
        // giving a drop-down offset of 21, left padding of 42 and right padding of 84.
        int leftPad = (int) (ScreenConfig.screenWidth * 0.02);

        autoCompleteText = new InstantAutoComplete(context);
        autoCompleteText.setDropDownBackgroundResource(2130837850);

        autoCompleteText.setDropDownVerticalOffset(leftPad);
        autoParam.addRule(RelativeLayout.CENTER_VERTICAL);
        autoCompleteText.setLayoutParams(autoParam);
        autoCompleteText.setPadding(leftPad << 1, 0, leftPad << 2, 0);

        // Any exception here, such as a max length that is not a number, skips both the ems limit
        // and the filters.
        try {
            int maxlen = Integer.parseInt(model.getMaxLength());
            if(maxlen>0) {
                // For a max length of 8, the field is capped at 8 characters and typed letters are
                // upper-cased, so "ab" becomes "AB".
                autoCompleteText.setMaxEms(maxlen);
                autoCompleteText.setFilters(new InputFilter[]{
                        new InputFilter.AllCaps(),
                        new InputFilter.LengthFilter(maxlen)});
            }
        } catch(Exception e) {}

        autoCompleteText.setOnTouchListener(new AutoCompleteTouchListener(this));

        autoCompleteText.setSingleLine(true);
        autoCompleteText.addTextChangedListener(new AutoCompleteTextWatcher(this));

        // 清除按钮
        RelativeLayout.LayoutParams param2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        param2.addRule(RelativeLayout.CENTER_VERTICAL);
        param2.rightMargin = 10; // 右边距是10px
        clearIcon = new ImageView(context);
        clearIcon.setLayoutParams(param2);
        clearIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        clearIcon.setImageResource(2130837638);
        clearIcon.setVisibility(INVISIBLE);
        clearIcon.setClickable(true);
        clearIcon.setOnClickListener(new ClearTextClickListener(this));

        // An exception in any step of this block stops the remaining style steps. Both views are
        // still added below.
        try {
            StyleAttributes s=model.getStyleAttributes();
            String typeAlign = s.getTextAlign();
            // Unlike the other checks, this comparison is case-sensitive, so "Right" falls through
            // to left alignment.
            if(typeAlign.equals("right")) {
                autoCompleteText.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
            } else if(typeAlign.equals("center")) {
                autoCompleteText.setGravity(Gravity.CENTER);
            } else {
                autoCompleteText.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
            }

            //提示字符串
            String promptString = model.getStyleName();
            if (!StringUtils.isEmpty(promptString)) {
                autoCompleteText.setHint(promptString);
                autoCompleteText.setHintTextColor(0xffd2d2d2);
            }

            //input type
            String inputType = model.getItemStyle();
            if (!StringUtils.isEmpty(inputType)) {
                if (inputType.equalsIgnoreCase("number")) { // only number inputted
                    autoCompleteText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }

            if(s.getBooleanAttr("readonly",false)) {
                autoCompleteText.setSelected(false);
                autoCompleteText.setFocusable(false);
            }

            // Font size, default is 14
            autoCompleteText.setTextSize(s.getIntAttr("font-size", 14));

            // font color
            int color = s.getColorOr("font-color", 0xff000000);
            autoCompleteText.setTextColor(color);

            // background color
            color = s.getColorOr("background-color", 0);
            // A colour of 0 means no background colour is set on the wrapper.
            if(color!=0) {
                setBackgroundColor(color);
            }

            // round replaces the wrapper's background with an asset image, none removes the text
            // field's own background, and any other value leaves both unchanged.
            String borderType = s.getAttrOr("border-type", "default");
            if (borderType.equalsIgnoreCase("round")) {
                InputStream frameStream = getContext().getAssets().open("system/view/TextFieldFrame.png");
                Bitmap curBitmap;
                try {
                    curBitmap = BitmapFactory.decodeStream(frameStream);
                } finally {
                    // The stream is closed even when decoding throws.
                    frameStream.close();
                }
                if(curBitmap!=null) {
                    BitmapDrawable curDrawable = new BitmapDrawable(curBitmap);
                    setBackgroundDrawable(curDrawable);
                }
            } else if (borderType.equalsIgnoreCase("rectangle")) {
                // rectangle keeps the default background
            } else if(borderType.equalsIgnoreCase("none")) {
                autoCompleteText.setBackgroundDrawable(null);
            }

            // A font style of 0 leaves the typeface as it is. Any other value is applied with a
            // null family.
            if (s.getFontStyle() != 0) {
                autoCompleteText.setTypeface(null, s.getFontStyle());
            }
        } catch(Exception e) {}

        // The input is added before the icon, so the icon is drawn on top of it.
        addView(autoCompleteText);
        addView(clearIcon);
    }

    /**
     * Returns the trimmed text. In format mode, if that text equals the adapter's masked value,
     * the adapter's selected value is returned instead; for example, a masked display resolves to
     * the full selected entry. If any step throws, such as a null adapter, the plain trimmed text
     * is returned.
     */
    public String getText() {
        String currentText = null;
        try {
            if(formatMode) {
                if(autoCompleteText.getText().toString().trim().equals(listener.getMaskedValue()))
                    currentText = listener.getSelected();
                else
                    currentText = autoCompleteText.getText().toString().trim();
            } else {
                currentText = autoCompleteText.getText().toString().trim();
            }
        } catch(Exception e) {
            currentText = autoCompleteText.getText().toString().trim();
        }
        return currentText;
    }

    /**
     * Instant mode is switched off for the programmatic setText and back on afterwards. lastValue
     * is reset to an empty string.
     */
    public void setText(final String t) {
        try {
            autoCompleteText.setInstantEnabled(false);
            autoCompleteText.setText(t);
            text = t;
            lastValue = "";
            autoCompleteText.setInstantEnabled(true);
        } catch(Exception e) {}
    }

    public void setThreshold(int threshold) {
        autoCompleteText.setThreshold(threshold);
    }

    public void notifyListener(String item) {
        try {
            if (listener != null)
                listener.addItem(item);
        } catch(Exception e) {}
    }

    /**
     * Reads entries under the keys "0" to size()-1 from preferences; empty entries are skipped,
     * so the result can be shorter than size().
     */
    public ArrayList<String> loadOptions(String filePath) {
        ArrayList<String> options = new ArrayList<String>();

        ArrayStorage l = new ArrayStorage();
        l.loadFromPreferences(ClientHolder.getInstance().getClient(), filePath);
        for(int i=0; i<l.size(); i++) {
            // Keys are the decimal strings "0", "1" and so on, up to size() minus 1.
            String opt = l.getItem((Object) ("" + i));
            if(!StringUtils.isEmpty(opt))
                options.add(opt);
        }
        return options;
    }

    /**
     * A hook for subclasses; refresh only calls this method.
     */
    public void onRefresh()
    {
        // nothing to refresh by default
    }

    public void refresh()
    {
        this.onRefresh();
    }

    /**
     * These static accessors expose private fields to the helper classes that receive this view.
     */
    public static boolean isFormatMode(SAutoCompleteTextView view) {
        return view.formatMode;
    }

    public static AutoCompleteAdapter getListener(SAutoCompleteTextView view) {
        return view.listener;
    }

    public static void setListener(SAutoCompleteTextView view, AutoCompleteAdapter listener) {
        view.listener = listener;
    }

    public static InstantAutoComplete getAutoCompleteText(SAutoCompleteTextView view) {
        return view.autoCompleteText;
    }

    public static void setTextValue(SAutoCompleteTextView view, String text) {
        view.text = text;
    }
}
