package org.geometerplus.zlibrary.core.util;

/**
 * Where the reader keeps its working files.
 */
public interface SystemInfo {
    String tempDirectory();
}
