/*
 * Stores a boolean setting as text through ZLOption's read and write, returning the default when
 * nothing is stored. Any stored text other than "true", in any case, reads as false.
 */
package org.geometerplus.zlibrary.core.options;

public class ZLBooleanOption extends ZLOption {
    private final boolean defaultValue;

    public ZLBooleanOption(String group, String name, boolean defaultValue) {
        super(group, name);
        this.defaultValue = defaultValue;
    }

    public boolean getValue() {
        String value = read();
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }

    public void setValue(boolean value) {
        write(String.valueOf(value));
    }
}
