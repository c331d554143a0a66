/*
 * Holds a pair of textual booleans with fallbacks. parseBooleans reads a two-part comma string and
 * normalizes each part, and when the input is unusable it restores the values given to the
 * constructor.
 */
package unnamed;

public class BooleanPair extends AttributeBase
{
    protected String first;
    protected String second;
    String defaultFirst;
    String defaultSecond;
    
    public BooleanPair()
    {
        this("false", "false");
    }
    
    /**
     * The constructor arguments become both the current values and the fallbacks that
     * parseBooleans restores.
     */
    public BooleanPair(final String first, final String second)
    {
        this.defaultFirst = "false";
        this.defaultSecond = "false";
        this.first = first;
        this.defaultFirst = first;
        this.second = second;
        this.defaultSecond = second;
    }
    
    /**
     * Only a case-insensitive "false" stays false; any other text, such as "no" or "0", becomes
     * "true".
     */
    public static String[] normalizeBooleans(String first, String second)
    {
        first = ((first.equalsIgnoreCase("false")) ? "false" : "true");
        second = ((second.equalsIgnoreCase("false")) ? "false" : "true");
        return new String[] { first, second };
    }
    
    public String getFirst()
    {
        return this.first;
    }
    
    public void setSecond(final String second)
    {
        this.second = second;
    }
    
    public String getSecond()
    {
        return this.second;
    }
    
    /**
     * Example: "FALSE,yes" gives first "false" and second "true"; "true" alone, an empty value or
     * three parts reset both to the fallbacks.
     */
    public void parseBooleans(final String value)
    {
        try
        {
            if (!StringUtils.isEmpty(value))
            {
                final String[] parts = this.splitValues(value);
                if (parts != null && parts.length == 2)
                {
                    final String[] aligns = normalizeBooleans(parts[0], parts[1]);
                    this.first = aligns[0];
                    this.second = aligns[1];
                    return;
                }
            }
        }
        catch (Exception ex) {}
        this.first = this.defaultFirst;
        this.second = this.defaultSecond;
    }
}
