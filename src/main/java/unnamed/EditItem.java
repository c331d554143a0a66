/*
 * Provides a text-input component that owns a KeyboardField view. layoutView reads its properties
 * first: value, encode mode, input type and whether it can be edited. applyFullWidth then creates
 * the view from those settings, and the getters read plain or encoded text back out of the view.
 * inputHistory is created together with the view and dropped on destroy or release.
 * getMeasuredHeight uses it to choose whether an empty string or the current text is published as
 * a page parameter under elementId.
 */
package unnamed;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框组件封装。
 */
public class EditItem extends BaseItem {

    /**
     * 输入框文本编码：
     * - show：明文显示，取明文；
     * - true：密文显示，取加密文本；
     * - 其他值或不配置：密文显示，取明文。
     */
    private static final String attrEncode = "encode";
    /**
     * 控制输入框是否可以编辑：
     * - false：不可修改；其他值 或不配置：可修改
     */
    private static final String attrShowEdit = "showedit";

    private static final String valueTrue = "true";

    private static final String valueFalse = "false";

    /**
     * 键盘中的删除按钮的图标
     */
    private static final String attrDel = "right-delete";
    private static final String attrIcon = "left-icon";
    private static final String attrOnEndEdit = "onendedit";

    /**
     * encode="show" maps to ENCODE_EXISTS, encode="true" maps to ENCODE_MD5, and any other value
     * or no attribute maps to ENCODE_NONE.
     */
    private static final int ENCODE_NONE = 0;
    private static final int ENCODE_EXISTS = 1;
    private static final int ENCODE_MD5 = 2;

    private static final int NUMERIC_NUM = 0;
    private static final int NUMERIC_CHAR = 1;

    /**
     * 键盘输入历史
     */
    public List<Integer> inputHistory = null;

    /**
     * Set by layoutView. It decides both the masking applied in applyFullWidth and which text
     * getScriptLabel and getDefaultText return.
     */
    public int encodeMode = ENCODE_NONE;
    public int numericType = NUMERIC_NUM;

    /**
     * 是否可以手动修改它的值。
     */
    public boolean showEdit = false;

    /**
     * The text goes through onBindText, which writes it into the view, so the view must already
     * exist.
     */
    @Override
    public void setExtraText(String text) {
        // 和设置后文本相同
        onBindText(text);
    }

    @Override
    public void destroy(boolean release) {
        if (inputHistory != null) {
            inputHistory.clear();
            inputHistory = null;
        }

        // Icon recycling and the base destroy both run only when a view exists.
        if (view != null) {
            ((KeyboardField) view).recycleIcons();
            super.destroy(release);
        }
    }

    public String getStyle() {
        return properties.get(AttributeNames.attrHint);
    }

    public String getLeftIcon() {
        return properties.get(attrIcon);
    }

    public String getRightDeleteIcon() {
        return properties.get(attrDel);
    }

    public String getOnEndEditAction() {
        return properties.get(attrOnEndEdit);
    }

    @Override
    public void applyFullWidth() {
        if (view == null) {
            view = new KeyboardField(page.getHost().getContext(), this);

            if (label != null) {
                ((KeyboardField) view).setText(label);
            }

            ((KeyboardField) view).setup();

            // Only encode="show" leaves the text unmasked. Both the encoded mode and the default
            // mode display masked text.
            if (encodeMode != ENCODE_EXISTS) {
                ((KeyboardField) view).setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            }
            // showEdit is false when layoutView has not run, because that is the field's initial
            // value.
            if (!showEdit) {
                ((KeyboardField) view).setHandleEvents(false);
            }
            // Created only once, alongside the first view.
            if (inputHistory == null) {
                inputHistory = new ArrayList<Integer>();
            }
        }
    }

    @Override
    public void layoutView() {
        setSize(-1, -2);
        label = properties.get(AttributeNames.attrValue);
        if (label != null) {
            label = stripWhitespace(label);
        }
        // The comparisons ignore case, so "SHOW" and "True" also match. equalsIgnoreCase returns
        // false for a missing attribute, which leaves ENCODE_NONE.
        if ("show".equalsIgnoreCase(properties.get(attrEncode))) {
            encodeMode = ENCODE_EXISTS;
        } else {
            if (valueTrue.equalsIgnoreCase(properties.get(attrEncode))) {
                encodeMode = ENCODE_MD5;
            } else {
                encodeMode = ENCODE_NONE;
            }
        }

        // The input type defaults to "num". Only "num" or "number", in any case, give NUMERIC_NUM;
        // any other value gives NUMERIC_CHAR.
        String type = this.getAttribute(AttributeNames.attrInputType, "num");
        if ("num".equalsIgnoreCase(type) || "number".equalsIgnoreCase(type)) {
            numericType = NUMERIC_NUM;
        } else {
            numericType = NUMERIC_CHAR;
        }

        String editable = properties.get(attrShowEdit);
        // This comparison is case-sensitive, so "FALSE" or a missing attribute leaves the field
        // editable.
        if (valueFalse.equals(editable)) {
            showEdit = false;
        } else {
            showEdit = true;
        }
    }

    @Override
    public void setLabel(String nowValue) {
        label = nowValue;
    }

    @Override
    public String getExtraText() {
        return getScriptLabel();
    }

    @Override
    public String getDefaultText() {
        // If reading the view throws, for example because no view has been created, this falls
        // back to getScriptLabel, which itself returns "" on failure.
        String txt;
        try {
            if (encodeMode == ENCODE_MD5) {
                txt = ((KeyboardField) view).getEncodeText();
            } else {
                txt = ((KeyboardField) view).getNormolText();
            }
        } catch (Exception e) {
            e.printStackTrace();
            txt = getScriptLabel();
        }
        return txt;
    }

    @Override
    public void release() {
        if (inputHistory != null) {
            inputHistory.clear();
            inputHistory = null;
        }

        if (view != null) {
            ((KeyboardField) view).recycleIcons();
            super.release();
        }
    }

    @Override
    public int getMeasuredHeight() {
        int ret = 0;

        // Returns 1 when the view is a KeyboardField and 0 otherwise. As a side effect it records
        // the field's value in the page params, storing "" until inputHistory has at least one
        // entry.
        if (view != null && view instanceof KeyboardField) {
            ret = 1;
            if (inputHistory == null || inputHistory.size() == 0) {
                page.addParam(elementId, "");
            } else {
                page.addParam(elementId, getScriptLabel());
            }
        }

        return ret;
    }

    @Override
    public void onBindText(String text) {
        // The cursor is moved to the end of the new text. A null text fails at label.length()
        // after setText.
        label = text;
        ((EditText) view).setText(label);
        ((EditText) view).setSelection(label.length());
    }

    @Override
    public String getScriptLabel() {
        // Starts as "", so any failure while reading the view yields an empty string rather than
        // null.
        String ret = "";
        try {
            // 不加密或 show 时取明文，否则取加密文本
            if (encodeMode == ENCODE_NONE || encodeMode == ENCODE_EXISTS) {
                ret = ((KeyboardField) view).getNormolText();
            } else {
                ret = ((KeyboardField) view).getEncodeText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
