/*
 * Adds a default to a string option: getValue returns it whenever nothing is stored or the
 * preferences cannot be opened yet.
 */
package org.geometerplus.zlibrary.core.options;

public class ZLStringOption extends ZLOption {
    private final String defaultValue;

    public ZLStringOption(String group, String name, String defaultValue) {
        super(group, name);
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        String value = read();
        return value != null ? value : defaultValue;
    }

    public void setValue(String value) {
        write(value);
    }
}
