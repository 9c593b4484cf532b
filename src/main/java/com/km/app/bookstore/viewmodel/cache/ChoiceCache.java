/*
 * Caches choice-channel BookStoreResponse objects, with the key formatted from the channel id and
 * the same validity and cache_ver rules as BookStoreCache. It builds an empty-cache message from
 * network state and stateLabel. Since isErrorReportEnabled returns false here, apply does not send
 * that message unless a subclass overrides it.
 */
package com.km.app.bookstore.viewmodel.cache;

import com.km.app.bookstore.model.entity.BookStoreResponse;
import com.km.core.net.networkmonitor.NetworkMonitor2;

public class ChoiceCache extends CacheResponseLoader<BookStoreResponse> {

    private String channelId;
    protected String stateLabel = "";

    @Override
    public String getCacheKey() {
        return String.format("", "/api/v3/book-store/choice", channelId);
    }

    @Override
    public boolean isCacheValid(BookStoreResponse bookStoreResponse) {
        return bookStoreResponse != null
                && bookStoreResponse.data != null;
    }

    @Override
    protected String getCacheVersion(BookStoreResponse bookStoreResponse) {
        return bookStoreResponse.data.cache_ver;
    }

    public void setChannelId(String channelId) {
        // Set this before the loader is used, because getCacheKey reads it on every cache and
        // preference access.
        this.channelId = channelId;
    }

    @Override
    protected boolean isErrorReportEnabled() {
        return false;
    }

    // 设置缓存的状态描述
    public void setStateLabel(String stateLabel) {
        // Fills the second placeholder of the message built in getEmptyCacheMessage.
        this.stateLabel = stateLabel;
    }

    @Override
    protected String getEmptyCacheMessage() {
        return String.format("%1s状态下%2s无缓存数据", NetworkMonitor2.isNetworkConnected() ? "" : "", stateLabel);
    }
}
