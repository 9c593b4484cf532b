/*
 * A plain holder for what a matcher found, filled field by field through the nested Builder. Any
 * field the builder does not set keeps its Java default, and the object fields stay null.
 */
package com.dalsavel.reader.webview.matcher;

import com.km.social.entity.KMInviteShareEntity;
import com.km.social.entity.KMShareEntity;
import com.dalsavel.reader.ad.model.response.ReaderAdResponse;

/**
 * What a matcher found for a uri: the action code (-1 for none) and the data that came with it.
 */
public class UriMatchResult {
    public int code;
    public UriMatcherJson matcherJson;
    public ReaderAdResponse readerAdResponse;
    public KMShareEntity shareEntity;
    public KMInviteShareEntity inviteDataEntity;

    public static class Builder {
        /**
         * Each Builder wraps a single result, and build returns that same instance. Setters called
         * after build therefore change a result already handed out, and building twice gives the
         * same object.
         */
        private final UriMatchResult result = new UriMatchResult();

        public Builder code(int code) {
            result.code = code;
            return this;
        }

        public Builder matcherJson(UriMatcherJson matcherJson) {
            result.matcherJson = matcherJson;
            return this;
        }

        public Builder readerAdResponse(ReaderAdResponse readerAdResponse) {
            result.readerAdResponse = readerAdResponse;
            return this;
        }

        public Builder shareEntity(KMShareEntity shareEntity) {
            result.shareEntity = shareEntity;
            return this;
        }

        public Builder inviteDataEntity(KMInviteShareEntity inviteDataEntity) {
            result.inviteDataEntity = inviteDataEntity;
            return this;
        }

        public UriMatchResult build() {
            return result;
        }
    }
}
