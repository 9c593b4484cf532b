// Stand-in for the MSA OAID SDK's JLibrary (com.bun.miitmdid): its native init has nothing to load here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
