/*
 * Carries the values NotificationHelper reads when posting a download notification. The fields are
 * filled through the nested Builder and read directly by NotificationHelper, which is in the same
 * package.
 */
package com.km.format.notification;

/**
 * What a download notification shows: status 0 running or done, 1 failed; progress 0-100.
 */
public class NotificationInfo {

    int id;
    String ticker;
    String title;
    String content;
    int smallIcon;
    String fileName;
    String filePath;
    String callback;
    /**
     * Expected to be in 0-100. NotificationHelper treats 100 or more with status 0 as finished.
     */
    int progress;
    int status;

    public static class Builder {
        /**
         * Each Builder wraps one instance, and its setters write straight into it. build returns
         * that same instance rather than a copy, so a setter called after build still changes the
         * returned object. A single Builder therefore should not be reused for a second
         * notification.
         */
        private final NotificationInfo info = new NotificationInfo();

        public Builder setId(int id) {
            info.id = id;
            return this;
        }

        public Builder setTicker(String ticker) {
            info.ticker = ticker;
            return this;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setContent(String content) {
            info.content = content;
            return this;
        }

        public Builder setSmallIcon(int smallIcon) {
            info.smallIcon = smallIcon;
            return this;
        }

        public Builder setFileName(String fileName) {
            info.fileName = fileName;
            return this;
        }

        public Builder setFilePath(String filePath) {
            info.filePath = filePath;
            return this;
        }

        public Builder setCallback(String callback) {
            info.callback = callback;
            return this;
        }

        public Builder setProgress(int progress) {
            info.progress = progress;
            return this;
        }

        public Builder setStatus(int status) {
            info.status = status;
            return this;
        }

        public NotificationInfo build() {
            return info;
        }
    }
}
