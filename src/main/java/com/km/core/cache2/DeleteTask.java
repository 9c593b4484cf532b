/*
 * Runnable that deletes a file, or a directory's direct children, through FileUtils.deleteFile,
 * discarding the boolean result.
 */
package com.km.core.cache2;

import java.io.File;

public class DeleteTask implements Runnable {

    private final FileUtils fileUtils;
    private final File file;

    public DeleteTask(FileUtils fileUtils, File file) {
        this.fileUtils = fileUtils;
        this.file = file;
    }

    @Override
    public void run() {
        fileUtils.deleteFile(file);
    }
}
