/*
 * Runnable that writes text through writeFileIfAbsent, so an existing file is left unchanged.
 * replaceFileAsync deletes first for that reason.
 */
package com.km.core.cache2;

import java.io.File;

public class WriteFileTask implements Runnable {

    private final FileUtils fileUtils;
    private final File file;
    private final String content;

    public WriteFileTask(FileUtils fileUtils, File file, String content) {
        this.fileUtils = fileUtils;
        this.file = file;
        this.content = content;
    }

    @Override
    public void run() {
        fileUtils.writeFileIfAbsent(file, content);
    }
}
