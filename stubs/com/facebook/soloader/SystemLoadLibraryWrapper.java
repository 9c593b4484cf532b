// Stand-in for Facebook's SoLoader (com.facebook.soloader): the hook through which the app loads native libraries.
package com.facebook.soloader;

public interface SystemLoadLibraryWrapper {
    void loadLibrary(String libName);
}
