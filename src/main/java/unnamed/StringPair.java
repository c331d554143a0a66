/*
 * Mutable holder of a key and a value string; both start null and change only through the setters
 * or same-package code.
 */
package unnamed;

public class StringPair {
    String key;
    String value;

    public StringPair() {
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
