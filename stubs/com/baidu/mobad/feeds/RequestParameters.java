// Stand-in for Baidu Mobads SDK's RequestParameters (com.baidu.mobad.feeds): what the app sends with a feed request.
package com.baidu.mobad.feeds;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds what the builder sets, but makeRequest in this stub ignores it, so no setting changes the
 * ads.
 */
public class RequestParameters {
    private final Map<String, String> extras = new HashMap<>();
    private int downloadAppConfirmPolicy;

    public Map<String, String> getExtras() {
        return extras;
    }

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder downloadAppConfirmPolicy(int policy) {
            parameters.downloadAppConfirmPolicy = policy;
            return this;
        }

        public Builder addExtra(String key, String value) {
            parameters.extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }
}
