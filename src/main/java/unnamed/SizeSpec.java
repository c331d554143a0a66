/*
 * Parses a "width,height" size string into two ints and records a state code for the kind of input
 * last seen. Each side may be a page-size expression, a percentage of the parent, a fill or wrap
 * keyword, or a plain integer; * or an empty part takes the default. parseSize and
 * parseSizeWithDefaults measure against the screen size.
 */
package unnamed;

public class SizeSpec
{
    /**
     * Holds one of two codes. The first is set whenever an unbraced, non-empty string is parsed.
     * The other is set after construction, for empty input, or for a braced spec.
     */
    public int sizeState;
    private int width;
    private int height;
    
    /**
     * sizeState ends with the same code that empty input sets.
     */
    public SizeSpec()
    {
        this.width = 0;
        this.height = 0;
        this.sizeState = -2011060215;
        this.sizeState = -2011060214;
    }
    
    public int getWidth()
    {
        return this.width;
    }
    
    public void setWidth(int width)
    {
        this.width = width;
    }
    
    /**
     * With defaults of -2, a missing or starred side becomes -2, the same value wrap_content
     * gives.
     */
    public void parseSize(final String spec)
    {
        this.applySizeSpec(spec, -2, -2, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
    
    public void parseSizeWithDefaults(final String spec, final int defaultWidth, final int defaultHeight)
    {
        this.applySizeSpec(spec, defaultWidth, defaultHeight, ScreenConfig.screenWidth, ScreenConfig.screenHeight);
    }
    
    /**
     * Defaults pass through normalizeSize first. A string that starts with { or ends with }
     * changes no size and only sets sizeState.
     */
    public void applySizeSpec(String spec, int defaultWidth, int defaultHeight, final int parentWidth, final int parentHeight)
    {
        defaultWidth = this.normalizeSize(defaultWidth);
        defaultHeight = this.normalizeSize(defaultHeight);
        if (StringUtils.isEmpty(spec))
        {
            this.setWidth(defaultWidth);
            this.setHeight(defaultHeight);
            this.sizeState = -2011060214;
            return;
        }
        if (spec.charAt(0) != '{' && spec.charAt(spec.length() - 1) != '}')
        {
            this.sizeState = -2011060215;
            // A spec without exactly two comma parts, such as "100", resets both sides to the
            // defaults.
            final String[] parts = spec.split(",");
            if (parts.length == 2)
            {
                if (parts[0].toLowerCase().contains("pagewidth") || parts[0].toLowerCase().contains("pageheight"))
                {
                    this.setWidth(this.parseDimension(parts[0]));
                }
                else if (parts[0].indexOf("#") != -1)
                {
                    // '#' and '%' both take a share of the parent with integer division; with a
                    // parent of 1080x1920, "50%,25#" gives 540 and 480.
                    this.setWidth(Integer.parseInt(parts[0].replace("#", "")) * parentWidth / 100);
                }
                else if (parts[0].indexOf("%") != -1)
                {
                    this.setWidth(Integer.parseInt(parts[0].replace("%", "")) * parentWidth / 100);
                }
                else if (parts[0].indexOf("*") == -1 && parts[0].length() != 0)
                {
                    if (parts[0].equalsIgnoreCase("fill_parent") || parts[0].equalsIgnoreCase("fill"))
                    {
                        this.setWidth(-1);
                    }
                    else if (parts[0].equalsIgnoreCase("wrap_content"))
                    {
                        this.setWidth(-2);
                    }
                    else
                    {
                        // Any other text must parse as an integer, or NumberFormatException
                        // reaches the caller. A bad height leaves the new width in place.
                        this.setWidth(Integer.parseInt(parts[0]));
                    }
                }
                else
                {
                    // A '*' anywhere in the part, or an empty part, selects the default.
                    this.setWidth(defaultWidth);
                }
                if (parts[1].toLowerCase().contains("pagewidth") || parts[1].toLowerCase().contains("pageheight"))
                {
                    this.setHeight(this.parseDimension(parts[1]));
                }
                else if (parts[1].indexOf("#") != -1)
                {
                    this.setHeight(Integer.parseInt(parts[1].replace("#", "")) * parentHeight / 100);
                }
                else if (parts[1].indexOf("%") != -1)
                {
                    this.setHeight(Integer.parseInt(parts[1].replace("%", "")) * parentHeight / 100);
                }
                else if (parts[1].indexOf("*") == -1 && parts[1].length() != 0)
                {
                    if (parts[1].equalsIgnoreCase("fill_parent") || parts[1].equalsIgnoreCase("fill"))
                    {
                        this.setHeight(-1);
                    }
                    else if (parts[1].equalsIgnoreCase("wrap_content"))
                    {
                        this.setHeight(-2);
                    }
                    else
                    {
                        this.setHeight(Integer.parseInt(parts[1]));
                    }
                }
                else
                {
                    this.setHeight(defaultHeight);
                }
            }
            else
            {
                this.setWidth(defaultWidth);
                this.setHeight(defaultHeight);
            }
        }
        else
        {
            this.sizeState = -2011060214;
        }
    }
    
    public int getHeight()
    {
        return this.height;
    }
    
    public int parseDimension(final String spec)
    {
        return StringUtils.evaluatePageSize(spec);
    }
    
    public void setHeight(final int height)
    {
        this.height = height;
    }
    
    // -1 and -2 pass through; any other value not above zero becomes -2
    public int normalizeSize(int value)
    {
        if (value == -2 || value == -1 || value == -1 || value == -2 || value == -1 || value == -1 || value == -2 || value == -1 || value == -1)
        {
            if (value < 0)
            {
                return value;
            }
        }
        else if (value <= 0)
        {
            value = -2;
        }
        // Positive values pass through unchanged; for example, 120 stays 120.
        return value;
    }
}
