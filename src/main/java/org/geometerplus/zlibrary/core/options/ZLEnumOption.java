/*
 * Stores an enum setting by its constant name. On read, a missing value or a name matching no
 * constant, such as a renamed one, falls back to the default.
 */
package org.geometerplus.zlibrary.core.options;

public class ZLEnumOption<T extends Enum<T>> extends ZLOption {
    private final T defaultValue;

    public ZLEnumOption(String group, String name, T defaultValue) {
        super(group, name);
        this.defaultValue = defaultValue;
    }

    public T getValue() {
        String value = read();
        if (value != null) {
            try {
                // The enum type comes from the default, so the default must not be null; the name
                // match is case-sensitive.
                return Enum.valueOf(defaultValue.getDeclaringClass(), value);
            } catch (IllegalArgumentException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public void setValue(T value) {
        write(value.name());
    }
}
