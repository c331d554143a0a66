/*
 * Keeps a horizontal and a vertical alignment word, plus a combined "h,v" string of the last
 * applied pair. Incoming comma text is split and each side is coerced to a known word by
 * normalizeAlignment. When parsing fails, a caller-given or fixed fallback pair is stored instead.
 */
package unnamed;

public class CellAlignment extends AttributeBase
{
    protected String horizontal;
    protected String vertical;
    /**
     * Starts as "left,center" and is replaced only by applyAlignment or parseAlignment; the
     * constructors leave it untouched.
     */
    protected String defaultValue = "left,center";
    
    public CellAlignment()
    {
        this("center", "center");
    }
    
    public CellAlignment(String horizontal, String vertical)
    {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    /**
     * Known words keep their original case. An unknown horizontal word becomes "left" unless it is
     * "middle", and an unknown vertical word always becomes "center". Parts are not trimmed, so
     * "left, top" yields left and center.
     */
    public static String[] normalizeAlignment(String horizontal, String vertical)
    {
        if (!horizontal.equalsIgnoreCase("left") && !horizontal.equalsIgnoreCase("center") && !horizontal.equalsIgnoreCase("right"))
            if (horizontal.equalsIgnoreCase("middle"))
                horizontal = "center";
            else
                horizontal = "left";
        if (!vertical.equalsIgnoreCase("top") && !vertical.equalsIgnoreCase("center") && !vertical.equalsIgnoreCase("bottom"))
            if (vertical.equalsIgnoreCase("middle"))
                vertical = "center";
            else
                vertical = "center";
        return new String[] { horizontal, vertical };
    }
    
    public String getHorizontal()
    {
        return this.horizontal;
    }
    
    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }
    
    /**
     * Unlike parseAlignment, the fallback here is the caller's pair, stored as given without
     * normalizing.
     */
    public void applyAlignment(String data, String horizontal, String vertical)
    {
        try {
            if (!StringUtils.isEmpty(data))
            {
                String[] parts = this.splitValues(data);
                if (parts != null && parts.length == 2)
                {
                    String[] aligns = normalizeAlignment(parts[0], parts[1]);
                    this.horizontal = aligns[0];
                    this.vertical = aligns[1];
                    this.setDefaultValue(this.horizontal + "," + this.vertical);
                    return;
                }
            }
        }
        catch (Exception ex) {
        }
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.setDefaultValue(horizontal + "," + vertical);
    }
    
    public String getVertical()
    {
        return this.vertical;
    }
    
    /**
     * Example: "right,bottom" stores right and bottom; "right" alone fails the two-part check and
     * stores left and center.
     */
    public void parseAlignment(String value)
    {
        try {
            if (!StringUtils.isEmpty(value))
            {
                String[] parts = this.splitValues(value);
                if (parts != null && parts.length == 2)
                {
                    String[] aligns = normalizeAlignment(parts[0], parts[1]);
                    this.horizontal = aligns[0];
                    this.vertical = aligns[1];
                    this.setDefaultValue(this.horizontal + "," + this.vertical);
                    return;
                }
            }
        }
        catch (Exception ex) {
        }
        this.horizontal = "left";
        this.vertical = "center";
        this.setDefaultValue(this.horizontal + "," + this.vertical);
    }
}
