/*
 * Stores one widget's style as entries in a string map and an integer map, keyed by short fixed
 * names, each read and written through a getter and setter pair. The thirteen-argument constructor
 * turns raw strings into those entries: colors, four-part padding and margin, size, alignment,
 * gravity, font size and font type. Integer getters unbox the stored value, so each one needs its
 * setter to have run first. clear empties and drops both maps, after which no accessor can be
 * used.
 */
package unnamed;

import android.view.Gravity;

import com.lanvelix.MapTag.SysTag.Iframe.SMapRelativeLayout;

import java.util.HashMap;

public class WidgetStyle
{
    public WidgetStyle()
    {
        stringAttributes = new HashMap<String, String>();
        intAttributes = new HashMap<String, Integer>();
    }

    /**
     * Padding and margin are stored only when their string is non-empty. parseFourInts always
     * returns four values, so the length checks always pass and bad input stores zeros.
     */
    public WidgetStyle(String text, String onclick, String margin, String padding, String fontColor, String fontColorPress, String alignMent, String gravity, String size, String fontSize, String fontType, String image, String pressImage)
    {
        stringAttributes = new HashMap<String, String>();
        intAttributes = new HashMap<String, Integer>();
        setText(text);
        setOnClick(onclick);
        // When parsing gives 0, the color falls back to -1, which is 0xFFFFFFFF, opaque white as
        // an Android ARGB int.
        setFontColor(parseColor(fontColor, -1));
        setFontPressColor(parseColor(fontColorPress, -1));
        setImage(image);
        setPressImage(pressImage);
        if(!StringUtils.isEmpty(padding)) {
            Integer[] padint = parseFourInts(padding);
            if (padint.length == 4) {
                setPaddingLeft(padint[0]);
                setPaddingTop(padint[1]);
                setPaddingRight(padint[2]);
                setPaddingBottom(padint[3]);
            }
        }
        if(!StringUtils.isEmpty(margin)){
            Integer[] margintint = parseFourInts(margin);
            if (margintint.length == 4) {
                setMarginLeft(margintint[0]);
                setMarginTop(margintint[1]);
                setMarginRight(margintint[2]);
                setMarginBottom(margintint[3]);
            }
        }
        // Size and alignment are parsed by helper objects, and only their results are stored:
        // width and height, plus the horizontal and vertical rules from SMapRelativeLayout.
        SizeSpec sizeparser = new SizeSpec();
        CellAlignment cellAlignment = new CellAlignment();
        sizeparser.parseSize(size);
        setWidth(sizeparser.getWidth());
        setHeight(sizeparser.getHeight());
        cellAlignment.parseAlignment(alignMent);
        setAreaX(SMapRelativeLayout.parseHorizontalRule(cellAlignment.getHorizontal()));
        setAreaY(SMapRelativeLayout.parseVerticalRule(cellAlignment.getVertical()));
        // gravity must be non-null here. Matching is by substring, and right wins over left and
        // bottom over top; e.g. "top|right" gives RIGHT and TOP, and "" gives centre on both axes.
        String lowerGravity = gravity.toLowerCase();
        if(lowerGravity.indexOf("right") >= 0)
            setGravityX(Gravity.RIGHT);
        else
            if(lowerGravity.indexOf("left") >= 0)
                setGravityX(Gravity.LEFT);
            else
                setGravityX(Gravity.CENTER_HORIZONTAL);
        if(lowerGravity.indexOf("bottom") >= 0)
            setGravityY(Gravity.BOTTOM);
        else
            if(lowerGravity.indexOf("top") >= 0)
                setGravityY(Gravity.TOP);
            else
                setGravityY(Gravity.CENTER_VERTICAL);
        // A non-numeric font size throws NumberFormatException out of the constructor. An empty
        // one leaves fsize unset, so getFontSize cannot be used.
        if(!StringUtils.isEmpty(fontSize))
            setFontSize(Integer.parseInt(fontSize));
        // Empty or "normal" gives 0, "bold" gives 3, and any other text gives 2, matched without
        // regard to case.
        if(StringUtils.isEmpty(fontType) || fontType.equalsIgnoreCase("normal"))
            setFontType(0);
        else
            if(!StringUtils.isEmpty(fontType) && fontType.equalsIgnoreCase("bold"))
                setFontType(3);
            else
                setFontType(2);
    }

    /**
     * Only the prefixes "TRANSPARENT" and "transparent" give 0, so "Transparent" goes to
     * ColorParser. A ColorParser result of 0 is treated as a failure and replaced by defColor, so
     * 0 is returned only for the transparent prefixes.
     */
    public int parseColor(String color, int defColor)
    {
        int colorValue = defColor;
        if(color != null && color.startsWith("TRANSPARENT") || color.startsWith("TRANSPARENT".toLowerCase()))
            colorValue = 0;
        else
        {
            colorValue = ColorParser.parseColor(color);
            if(colorValue == 0)
                colorValue = defColor;
        }
        return colorValue;
    }

    public String getImage()
    {
        return stringAttributes.get("image");
    }

    public void setFontSize(int size)
    {
        intAttributes.put("fsize", Integer.valueOf(size));
    }

    public void setImage(String image)
    {
        stringAttributes.put("image", image);
    }

    public String getPressImage()
    {
        return stringAttributes.get("ipress");
    }

    public void setFontColor(int color)
    {
        intAttributes.put("fcolor", Integer.valueOf(color));
    }

    public void setPressImage(String pressedImage)
    {
        stringAttributes.put("ipress", pressedImage);
    }

    public String getOnClick()
    {
        return stringAttributes.get("onclick");
    }

    public void setFontPressColor(int color)
    {
        intAttributes.put("fcpress", Integer.valueOf(color));
    }

    public void setOnClick(String onClick)
    {
        stringAttributes.put("onclick", onClick);
    }

    public String getText()
    {
        return stringAttributes.get("text");
    }

    public void setWidth(int width)
    {
        intAttributes.put("width", Integer.valueOf(width));
    }

    public void setText(String text)
    {
        stringAttributes.put("text", text);
    }

    public int getFontSize()
    {
        return (intAttributes.get("fsize")).intValue();
    }

    public void setHeight(int height)
    {
        intAttributes.put("height", Integer.valueOf(height));
    }


    /*调整界面参数*/
    public synchronized Integer[] parseFourInts(String param) {

        // -1 marks a value not yet parsed. An exception midway leaves later values at -1, which
        // the check below turns into all zeros.
        int paramsLeft = -1;
        int paramsTop = -1;
        int paramsRight = -1;
        int paramsBottom = -1;
        if (param == null)
            return new Integer[]{0, 0, 0, 0};

        String[] arr = null;
        try {

            if (param.length() > 0)
                arr = param.split(",");

            if (arr == null || arr.length != 4)
                return new Integer[]{0, 0, 0, 0};

            // Lowercasing lets "PageWidth" match the lowercase markers.
            arr[0] = arr[0].toLowerCase();
            arr[1] = arr[1].toLowerCase();
            arr[2] = arr[2].toLowerCase();
            arr[3] = arr[3].toLowerCase();
            paramsLeft = ((arr[0].contains(paramsLeft__Fun_Pagewidth)) || (arr[0].contains(paramsLeft__Fun_Pageheight))) ? parsePageSize(arr[0]) : Integer.parseInt(StringUtils.toHorizontalValue(arr[0]));
            paramsTop = ((arr[1].contains(paramsLeft__Fun_Pagewidth)) || (arr[1].contains(paramsLeft__Fun_Pageheight))) ? parsePageSize(arr[1]) : Integer.parseInt(StringUtils.toVerticalValue(arr[1]));
            paramsRight = ((arr[2].contains(paramsLeft__Fun_Pagewidth)) || (arr[2].contains(paramsLeft__Fun_Pageheight))) ? parsePageSize(arr[2]) : Integer.parseInt(StringUtils.toHorizontalValue(arr[2]));
            paramsBottom = ((arr[3].contains(paramsLeft__Fun_Pagewidth)) || (arr[3].contains(paramsLeft__Fun_Pageheight))) ? parsePageSize(arr[3]) : Integer.parseInt(StringUtils.toVerticalValue(arr[3]));
        } catch (Exception e) {
        }

        // One negative or unparsed value zeros all four, so a partial result is never returned.
        if ((paramsLeft < 0) || (paramsTop < 0) || (paramsRight < 0) || (paramsBottom < 0)) {
            paramsLeft = paramsTop = paramsRight = paramsBottom = 0;
        }

        try {
            return new Integer[]{paramsLeft, paramsTop, paramsRight, paramsBottom};
        } catch (Exception e) {
        }
        return new Integer[]{paramsLeft, paramsTop, paramsRight, paramsBottom};
    }

    public int getFontColor()
    {
        return (intAttributes.get("fcolor")).intValue();
    }

    /**
     * Delegates the expression to StringUtils.evalPageSize.
     */
    public int parsePageSize(String expression)
    {
        int size = StringUtils.evalPageSize(expression);
        return size;
    }

    public void setAreaX(int area)
    {
        intAttributes.put("afule1", Integer.valueOf(area));
    }

    public int getFontPressColor()
    {
        return (intAttributes.get("fcpress")).intValue();
    }

    public void setAreaY(int area)
    {
        intAttributes.put("afule2", Integer.valueOf(area));
    }

    public int getWidth()
    {
        return (intAttributes.get("width")).intValue();
    }

    public void setGravityX(int gravity)
    {
        intAttributes.put("tfule1", Integer.valueOf(gravity));
    }

    public int getHeight()
    {
        return (intAttributes.get("height")).intValue();
    }

    public void setGravityY(int gravity)
    {
        intAttributes.put("tfule2", Integer.valueOf(gravity));
    }

    public int getAreaX()
    {
        return (intAttributes.get("afule1")).intValue();
    }

    public void setMarginLeft(int margin)
    {
        intAttributes.put("mleft", Integer.valueOf(margin));
    }

    public int getAreaY()
    {
        return (intAttributes.get("afule2")).intValue();
    }

    public void setMarginTop(int margin)
    {
        intAttributes.put("mtop", Integer.valueOf(margin));
    }

    public int getGravityX()
    {
        return (intAttributes.get("tfule1")).intValue();
    }

    public void setMarginRight(int margin)
    {
        intAttributes.put("mright", Integer.valueOf(margin));
    }

    public int getGravityY()
    {
        return (intAttributes.get("tfule2")).intValue();
    }

    public void setMarginBottom(int margin)
    {
        intAttributes.put("mbottom", Integer.valueOf(margin));
    }

    public int getMarginLeft()
    {
        return (intAttributes.get("mleft")).intValue();
    }

    public void setPaddingLeft(int padding)
    {
        intAttributes.put("pleft", Integer.valueOf(padding));
    }

    public int getMarginTop()
    {
        return (intAttributes.get("mtop")).intValue();
    }

    public void setPaddingTop(int padding)
    {
        intAttributes.put("ptop", Integer.valueOf(padding));
    }

    public int getMarginRight()
    {
        return (intAttributes.get("mright")).intValue();
    }

    public void setPaddingRight(int padding)
    {
        intAttributes.put("pright", Integer.valueOf(padding));
    }

    public int getMarginBottom()
    {
        return (intAttributes.get("mbottom")).intValue();
    }

    public void setPaddingBottom(int padding)
    {
        intAttributes.put("pbottom", Integer.valueOf(padding));
    }

    public int getPaddingLeft()
    {
        return (intAttributes.get("pleft")).intValue();
    }

    public void setFontType(int type)
    {
        intAttributes.put("ftype", Integer.valueOf(type));
    }

    public int getPaddingTop()
    {
        return (intAttributes.get("ptop")).intValue();
    }

    public int getPaddingRight()
    {
        return (intAttributes.get("pright")).intValue();
    }

    public int getPaddingBottom()
    {
        return (intAttributes.get("pbottom")).intValue();
    }

    /**
     * The null checks make a repeated clear harmless. After clear, every getter and setter throws
     * NullPointerException.
     */
    public void clear()
    {
        if(stringAttributes != null)
            stringAttributes.clear();
        stringAttributes = null;
        if(intAttributes != null)
            intAttributes.clear();
        intAttributes = null;
    }


    /**
     * These markers send a padding or margin part to parsePageSize instead of plain integer
     * parsing.
     */
    private static final String paramsLeft__Fun_Pagewidth = "pagewidth";
    private static final String paramsLeft__Fun_Pageheight = "pageheight";
    /**
     * Both maps are public, so any caller can change entries directly, and clear sets both to
     * null.
     */
    public HashMap<String, String> stringAttributes;
    public HashMap<String, Integer> intAttributes;

}
