/*
 * Shared parsing base: splitValues turns a non-empty comma list into raw, untrimmed parts and
 * yields null for empty input.
 */
package unnamed;

public abstract class AttributeBase
{
    public String[] splitValues(String value)
    {
        try
        {
            if (!StringUtils.isEmpty(value))
            {
                final String[] parts = value.split(",");
                return parts;
            }
        }
        catch (Exception ex) {}
        return null;
    }
}
