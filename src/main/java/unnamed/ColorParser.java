/*
 * Turns a colour string into a packed int. The string may be a named entry from the shared table,
 * 0x followed by a two-digit alpha prefix, # hex with alpha forced to ff, or plain decimal.
 * parseColor wraps decodeColor so that any parse failure becomes 0, the same value as empty input
 * or TRANSPARENT.
 */
package unnamed;

import java.util.Hashtable;

public class ColorParser
{
    /**
     * Filled once in the static block below. Keys are upper case and input is upper-cased before
     * lookup, so "red" and "Red" both match.
     */
    public static Hashtable<String, Object> colorTable;
    
    public static int parseColor(String data)
    {
        int cc = 0;
        try {
            cc = decodeColor(data);
        }
        catch (Exception ex) {}
        return cc;
    }
    
    protected static int decodeColor(String data)
    {
        int cc;
        if (StringUtils.isEmpty(data))
        {
            cc = 0;
        }
        else if (ColorParser.colorTable.get(data.toUpperCase()) != null)
        {
            cc = (Integer) ColorParser.colorTable.get(data.toUpperCase());
        }
        else if (data.startsWith("0x"))
        {
            // Needs at least one colour digit after the two alpha digits; "0x80" leaves an empty
            // part, so parseInt throws and parseColor returns 0. The product uses int arithmetic
            // and wraps, so an alpha of 80 hex or higher gives a negative result.
            final String alpha = data.substring(2, 4);
            final String color = data.substring(4, data.length());
            cc = Integer.parseInt(alpha, 16) * 256 * 256 * 256 + Integer.parseInt(color, 16);
        }
        else if (data.startsWith("#"))
        {
            final String hex = data.substring(1, data.length());
            // 255 times 2^24 wraps to -16777216, so "#FF0000" gives 16711680 + -16777216 = -65536.
            // Eight hex digits, such as "#FFFF0000", overflow parseInt and end as 0.
            final int opaqueAlpha = Integer.parseInt("ff", 16) * 256 * 256 * 256;
            cc = Integer.parseInt(hex, 16) + opaqueAlpha;
        }
        else
        {
            cc = Integer.parseInt(data);
        }
        return cc;
    }
    
    static {
        ColorParser.colorTable = new Hashtable<String, Object>();
        ColorParser.colorTable.put("BLACK", new Integer(-16777216));
        ColorParser.colorTable.put("FUCHSIA", new Integer(-65281));
        ColorParser.colorTable.put("GRAY", new Integer(-7829368));
        ColorParser.colorTable.put("GREEN", new Integer(-16711936));
        ColorParser.colorTable.put("LIME", new Integer(-10027162));
        ColorParser.colorTable.put("MAROON", new Integer(-6750208));
        ColorParser.colorTable.put("NAVY", new Integer(-16777063));
        ColorParser.colorTable.put("OLIVE", new Integer(-6710989));
        ColorParser.colorTable.put("PURPLE", new Integer(-10092442));
        ColorParser.colorTable.put("RED", new Integer(-65536));
        ColorParser.colorTable.put("SILVER", new Integer(-3355444));
        ColorParser.colorTable.put("TEAL", new Integer(-13408666));
        ColorParser.colorTable.put("WHITE", new Integer(-1));
        ColorParser.colorTable.put("YELLOW", new Integer(-256));
        ColorParser.colorTable.put("BLUE", new Integer(-16776961));
        ColorParser.colorTable.put("TRANSPARENT", 0);
    }
}
