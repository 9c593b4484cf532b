/*
 * Stores each key's action id as a string option in group "Keys", named from the key code and
 * press kind. For example, key 24 on a long press is stored as "24:long". Options are created on
 * first use and cached, and a key with no stored value reads as "none".
 */
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a key (short or long press) to an action id; bindings are stored as options.
 */
public final class ZLKeyBindings {
    private static final String NONE = "none";
    private final Map<String, ZLStringOption> myOptions = new HashMap<>();

    /**
     * Caching keeps one option object per name, so repeated lookups reuse it.
     */
    private ZLStringOption option(int key, boolean longPress) {
        final String name = key + (longPress ? ":long" : ":short");
        ZLStringOption option = myOptions.get(name);
        if (option == null) {
            option = new ZLStringOption("Keys", name, NONE);
            myOptions.put(name, option);
        }
        return option;
    }

    public void bindKey(int key, boolean longPress, String actionId) {
        option(key, longPress).setValue(actionId);
    }

    public String getBinding(int key, boolean longPress) {
        return option(key, longPress).getValue();
    }

    public boolean hasBinding(int key, boolean longPress) {
        // A key counts as bound only if its stored id differs from "none".
        return !NONE.equals(getBinding(key, longPress));
    }
}
