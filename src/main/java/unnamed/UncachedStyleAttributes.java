/*
 * Variant whose lookup reads only its own map and ignores the owner, so every inherited getter
 * that uses lookup sees just locally set or parsed values. getAttr returns an empty string for
 * unset keys.
 */
package unnamed;

public class UncachedStyleAttributes extends StyleAttributes
{
    public UncachedStyleAttributes(final Component owner)
    {
        super(owner);
    }
    
    @Override
    protected String lookup(final String key)
    {
        this.cachedValue = this.attributes.get(key);
        return this.cachedValue == null ? "" : this.cachedValue;
    }
    
    public String getAttr(final String key)
    {
        final String value = this.getAttrOr(key, "");
        return value;
    }
}
