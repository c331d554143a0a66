/*
 * Resolves style values for a component. lookup asks the owner first, then falls back to a local
 * map that starts with defaults and grows through parseStyleString or setAttribute. Typed getters
 * parse the resolved strings into font style codes, colours, gravity, integers, alignment, and
 * four-sided margin and padding arrays ordered left, top, right, bottom. clear drops both the map
 * and the owner, so no getter that reads the map may be used afterwards.
 */
package unnamed;

import java.util.HashMap;

public class StyleAttributes
{
    /**
     * Every lookup call overwrites this with its latest result, so it carries no value from one
     * call to the next.
     */
    String cachedValue;
    HashMap<String, String> attributes;
    Component owner;
    
    /**
     * These defaults apply only when the owner returns nothing for the key.
     */
    public StyleAttributes(final Component owner)
    {
        this.owner = owner;
        (this.attributes = new HashMap<String, String>()).put("text-align", "left");
        this.attributes.put("align", "left");
        this.attributes.put("visibility", "true");
        this.attributes.put("margin", "0,0,0,0");
        this.attributes.put("row-space", "10");
    }
    
    /**
     * Null or unrecognised input gives 3, the same as "left"; unlike verticalGravity, there is no
     * "middle" alias here.
     */
    public static int horizontalGravity(final String align)
    {
        int gravity = 3;
        if (align != null)
        {
            if (align.equalsIgnoreCase("left"))
            {
                gravity = 3;
            }
            else if (align.equalsIgnoreCase("center"))
            {
                gravity = 1;
            }
            else if (align.equalsIgnoreCase("right"))
            {
                gravity = 5;
            }
        }
        return gravity;
    }
    
    /**
     * Null or unrecognised input gives 48, the same as "top", whereas GravityApplier centres
     * unknown vertical words.
     */
    public static int verticalGravity(final String valign)
    {
        int gravity = 48;
        if (valign != null)
        {
            if (valign.equalsIgnoreCase("top"))
            {
                gravity = 48;
            }
            else if (valign.equalsIgnoreCase("center") || valign.equalsIgnoreCase("middle"))
            {
                gravity = 16;
            }
            else if (valign.equalsIgnoreCase("bottom"))
            {
                gravity = 80;
            }
        }
        return gravity;
    }
    
    /**
     * Any non-empty font-type other than italic counts as normal. The result is 3 for italic and
     * bold, 2 for italic only, 1 for bold only and 0 otherwise; for example, "oblique" with "bold"
     * gives 1.
     */
    public int getFontStyle()
    {
        String fontType = this.lookup("font-type");
        if (!StringUtils.isEmpty(fontType) && !fontType.equalsIgnoreCase("italic"))
        {
            fontType = "normal";
        }
        final String fontWeight = this.lookup("font-weight");
        if (!StringUtils.isEmpty(fontType) && !fontType.equalsIgnoreCase("normal"))
        {
            if (!StringUtils.isEmpty(fontWeight) && fontWeight.equalsIgnoreCase("bold"))
            {
                return 3;
            }
            return 2;
        }
        else
        {
            if (!StringUtils.isEmpty(fontWeight) && fontWeight.equalsIgnoreCase("bold"))
            {
                return 1;
            }
            return 0;
        }
    }
    
    /**
     * Needs at least one ';', so "color:red" alone is ignored while "color:red;" is stored. Each
     * entry splits at its first colon, so "a:b:c" stores "b:c" under key "a". Keys are not
     * trimmed, and empty keys or values are skipped. Entries replace defaults with the same key.
     */
    public void parseStyleString(final String styleString)
    {
        if (styleString != null && styleString.length() > 0 && styleString.contains(";"))
        {
            final String[] attrArray = styleString.split(";");
            if (attrArray.length >= 1)
            {
                for (int i = 0; i < attrArray.length; ++i)
                {
                    final int sepidx = attrArray[i].indexOf(":");
                    if (sepidx >= 1 && sepidx <= attrArray[i].length() - 1)
                    {
                        final String key = attrArray[i].substring(0, sepidx);
                        final String value = attrArray[i].substring(sepidx + 1);
                        if (key != null && key.length() > 0 && value != null && value.length() > 0)
                        {
                            this.attributes.put(key, value);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Writes to the local map only; an owner value for the same key still wins in lookup.
     */
    public void setAttribute(final String key, final String value)
    {
        this.attributes.put(key, value);
    }
    
    /**
     * Reads the local map only, not the owner, so owner values never affect the result. Text other
     * than true or false keeps the default.
     */
    public boolean getBooleanAttr(final String key, boolean defaultValue)
    {
        final Object value = this.attributes.get(key);
        if (value != null)
        {
            if (value.toString().equalsIgnoreCase("true"))
            {
                defaultValue = true;
            }
            else if (value.toString().equalsIgnoreCase("false"))
            {
                defaultValue = false;
            }
        }
        return defaultValue;
    }
    
    /**
     * The prefix check is case-sensitive, so "Transparent" falls to parseColor, which maps it
     * through the table to 0, and the default is kept instead of 0. Any colour that parses to 0
     * likewise keeps the default.
     */
    public int getColorOr(final String key, int defaultValue)
    {
        final String value = this.lookup(key);
        if (value != null && value.startsWith("TRANSPARENT") || value.startsWith("TRANSPARENT".toLowerCase()))
        {
            defaultValue = 0;
        }
        else
        {
            final int color = ColorParser.parseColor(this.lookup(key));
            if (color != 0)
            {
                defaultValue = color;
            }
        }
        return defaultValue;
    }
    
    public Integer[] getMargins(final int leftDefault, final int topDefault, final int rightDefault, final int bottomDefault)
    {
        int topPaddin = topDefault;
        int leftPadding = leftDefault;
        int rightPadding = rightDefault;
        int botPadding = bottomDefault;
        try
        {
            // Falls back to "0,0,0,0" when both owner and map give nothing; the constructor
            // already stores that value in the map.
            final String attr = this.getAttrOr("margin", "0,0,0,0");
            if (attr != null && attr.length() > 0)
            {
                final String[] paddin = attr.split(",");
                // Any count other than four, such as "8,4", leaves all four sides at the caller's
                // defaults.
                if (paddin != null && paddin.length == 4)
                {
                    // sides are read in order; the first bad value leaves it and the sides after it at their defaults
                    try
                    {
                        paddin[0] = paddin[0].toLowerCase();
                        paddin[1] = paddin[1].toLowerCase();
                        paddin[2] = paddin[2].toLowerCase();
                        paddin[3] = paddin[3].toLowerCase();
                        // Left and right go through the horizontal conversion, and top and bottom
                        // through the vertical one, before parsing. Parts naming pagewidth or
                        // pageheight are evaluated as page sizes instead.
                        if (paddin[0].contains("pagewidth") || paddin[0].toLowerCase().contains("pageheight"))
                        {
                            leftPadding = this.parseIntValue(paddin[0]);
                        }
                        else
                        {
                            leftPadding = Integer.parseInt(StringUtils.toHorizontalValue(paddin[0]));
                        }
                        if (paddin[1].contains("pagewidth") || paddin[1].contains("pageheight"))
                        {
                            topPaddin = this.parseIntValue(paddin[1]);
                        }
                        else
                        {
                            topPaddin = Integer.parseInt(StringUtils.toVerticalValue(paddin[1]));
                        }
                        if (paddin[2].contains("pagewidth") || paddin[2].contains("pageheight"))
                        {
                            rightPadding = this.parseIntValue(paddin[2]);
                        }
                        else
                        {
                            rightPadding = Integer.parseInt(StringUtils.toHorizontalValue(paddin[2]));
                        }
                        if (paddin[3].contains("pagewidth") || paddin[3].contains("pageheight"))
                        {
                            botPadding = this.parseIntValue(paddin[3]);
                        }
                        else
                        {
                            botPadding = Integer.parseInt(StringUtils.toVerticalValue(paddin[3]));
                        }
                    }
                    catch (Exception ex) {}
                }
            }
        }
        catch (Exception ex5)
        {
            topPaddin = topDefault;
            leftPadding = leftDefault;
            rightPadding = rightDefault;
            botPadding = bottomDefault;
        }
        return new Integer[] { leftPadding, topPaddin, rightPadding, botPadding };
    }
    
    /**
     * Plain integers are parsed directly and other text goes to StringUtils.toInt. Any exception
     * keeps the default.
     */
    public int getIntAttr(final String key, int defaultValue)
    {
        final Object value = this.lookup(key);
        if (value != null)
        {
            try
            {
                if (StringUtils.isInteger(value.toString()))
                {
                    defaultValue = Integer.parseInt(value.toString());
                }
                else
                {
                    defaultValue = StringUtils.toInt(value.toString());
                }
            }
            catch (Exception ex) {}
        }
        return defaultValue;
    }
    
    /**
     * Only left, center or right, as matched by StringUtils.isEqual, pass through; empty or other
     * text gives left.
     */
    public String getTextAlign()
    {
        final String align = this.lookup("text-align");
        String finalAlign;
        if (StringUtils.isEmpty(align))
        {
            finalAlign = "left";
        }
        else if (StringUtils.isEqual(align, "left") || StringUtils.isEqual(align, "center") || StringUtils.isEqual(align, "right"))
        {
            finalAlign = align;
        }
        else
        {
            finalAlign = "left";
        }
        return finalAlign;
    }
    
    /**
     * An owner value hides the local one, and only an empty owner result or a null owner lets the
     * map answer. Never returns null: a missing key yields an empty string.
     */
    protected String lookup(final String key)
    {
        this.cachedValue = null;
        if (this.owner != null)
        {
            this.cachedValue = this.owner.getAttributeOrEmpty(key);
        }
        if (StringUtils.isEmpty(this.cachedValue))
        {
            this.cachedValue = this.attributes.get(key);
        }
        return this.cachedValue == null ? "" : this.cachedValue;
    }
    
    /**
     * Treats an empty value the same as a missing one, so an empty string can never override the
     * default.
     */
    public String getAttrOr(final String key, final String defaultValue)
    {
        final String value = this.lookup(key);
        if (!StringUtils.isEmpty(value))
        {
            return value;
        }
        return defaultValue;
    }
    
    /**
     * Unlike getMargins, a missing padding value or a count other than four returns -1 on every
     * side, not the arguments. The arguments come back only if the outer block throws.
     */
    public synchronized Integer[] getPadding(final int leftDefault, final int topDefault, final int rightDefault, final int bottomDefault)
    {
        int topPaddin = -1;
        int leftPadding = -1;
        int rightPadding = -1;
        int botPadding = -1;
        try
        {
            final String attr = this.getAttrOr("padding", "");
            if (attr == null || attr.length() <= 0)
            {
                return new Integer[] { leftPadding, topPaddin, rightPadding, botPadding };
            }
            final String[] paddin = attr.split(",");
            if (paddin == null || paddin.length != 4)
            {
                return new Integer[] { leftPadding, topPaddin, rightPadding, botPadding };
            }
            try
            {
                paddin[0] = paddin[0].toLowerCase();
                paddin[1] = paddin[1].toLowerCase();
                paddin[2] = paddin[2].toLowerCase();
                paddin[3] = paddin[3].toLowerCase();
                if (paddin[0].contains("pagewidth") || paddin[0].contains("pageheight"))
                {
                    leftPadding = this.parseIntValue(paddin[0]);
                }
                else
                {
                    leftPadding = Integer.parseInt(StringUtils.toHorizontalValue(paddin[0]));
                }
                if (paddin[1].contains("pagewidth") || paddin[1].contains("pageheight"))
                {
                    topPaddin = this.parseIntValue(paddin[1]);
                }
                else
                {
                    topPaddin = Integer.parseInt(StringUtils.toVerticalValue(paddin[1]));
                }
                if (paddin[2].contains("pagewidth") || paddin[2].contains("pageheight"))
                {
                    rightPadding = this.parseIntValue(paddin[2]);
                }
                else
                {
                    rightPadding = Integer.parseInt(StringUtils.toHorizontalValue(paddin[2]));
                }
                if (paddin[3].contains("pagewidth") || paddin[3].contains("pageheight"))
                {
                    botPadding = this.parseIntValue(paddin[3]);
                }
                else
                {
                    botPadding = Integer.parseInt(StringUtils.toVerticalValue(paddin[3]));
                }
            }
            catch (Exception ex)
            {
                // one bad value discards all four sides
                topPaddin = -1;
                leftPadding = -1;
                rightPadding = -1;
            }
            return new Integer[] { leftPadding, topPaddin, rightPadding, botPadding };
        }
        catch (Exception ex2) {}
        return new Integer[] { leftDefault, topDefault, rightDefault, bottomDefault };
    }
    
    public int parseIntValue(final String spec)
    {
        return StringUtils.evaluatePageSize(spec);
    }
    
    /**
     * Returns an empty string when no display value is set.
     */
    public String getDisplay()
    {
        final String display = this.lookup("display");
        return display;
    }
    
    /**
     * Zero defaults apply when the margin string does not have four parts.
     */
    public synchronized Integer[] getMarginsDefault()
    {
        return this.getMargins(0, 0, 0, 0);
    }
    
    /**
     * Because of getPadding's rule, this yields -1 on each side when padding is unset, not zeros.
     */
    public synchronized Integer[] getPaddingDefault()
    {
        return this.getPadding(0, 0, 0, 0);
    }
    
    /**
     * Stores the value in the local map, which lookup consults only when the owner has no padding.
     */
    public void setPadding(final String p)
    {
        this.setAttribute("padding", p);
    }
    
    /**
     * Example: "middle,bottom" gives center and bottom; a missing value, one part or three parts
     * give left and center.
     */
    public String[] getInternalAlign()
    {
        final String align = this.getAttrOr("internal-align", "");
        try {
            if (!StringUtils.isEmpty(align))
            {
                final String[] parts = align.split(",");
                if (parts != null && parts.length == 2)
                {
                    final String[] aligns = CellAlignment.normalizeAlignment(parts[0], parts[1]);
                    return new String[] { aligns[0], aligns[1] };
                }
            }
        }
        catch (Exception ex) {}
        return new String[] { "left", "center" };
    }
    
    /**
     * After this, lookup and the other map readers cannot be used, since the map is null.
     */
    public void clear()
    {
        if (this.attributes != null)
        {
            this.attributes.clear();
            this.attributes = null;
        }
        this.owner = null;
    }
}
