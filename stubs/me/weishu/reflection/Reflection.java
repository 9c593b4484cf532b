// Stand-in for FreeReflection's Reflection (me.weishu): unsealing hidden APIs always reports success.
package me.weishu.reflection;

import android.content.Context;

public class Reflection {
    public static int unseal(Context context) {
        return 0;
    }
}
