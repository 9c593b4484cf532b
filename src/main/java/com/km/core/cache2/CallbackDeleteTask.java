/*
 * Runnable that deletes a file through FileUtils.deleteFile and passes the boolean result to an
 * optional callback. BaseFileCache uses it to start a write only once the old file has been
 * deleted.
 */
package com.km.core.cache2;

import java.io.File;

public class CallbackDeleteTask implements Runnable {

    private final FileUtils fileUtils;
    private final File file;
    private final DeleteCallback callback;

    public interface DeleteCallback {
        /**
         * 删除结果
         *
         * @param result 是否删除成功
         */
        void onResult(boolean result);
    }

    public CallbackDeleteTask(FileUtils fileUtils, File file, DeleteCallback callback) {
        this.fileUtils = fileUtils;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean deleteResult = fileUtils.deleteFile(file);
        // The callback runs on the same executor thread, straight after the delete. A null
        // callback just drops the result.
        if (callback != null) {
            callback.onResult(deleteResult);
        }
    }
}
