// Stand-in for Facebook's SoLoader (com.facebook.soloader): its unpacking of an installed app's native libraries can't run on this JVM; libraries load through the wrapper that the app sets, else System.loadLibrary.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {
    private static SystemLoadLibraryWrapper systemLoadLibraryWrapper;

    public static void init(Context context, int flags) {
    }

    public static void setSystemLoadLibraryWrapper(SystemLoadLibraryWrapper wrapper) {
        systemLoadLibraryWrapper = wrapper;
    }

    public static boolean loadLibrary(String shortName) {
        if (systemLoadLibraryWrapper != null) {
            systemLoadLibraryWrapper.loadLibrary(shortName);
        } else {
            System.loadLibrary(shortName);
        }
        return true;
    }
}
