/*
 * Banner delegate for item type 106 that builds the shared banner holder with the channel "boy".
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

public class BoyBannerDelegate extends BookStoreBannerDelegate {
    @Override
    public int getItemType() {
        return 106;
    }

    @Override
    public String getChannelName() {
        return "boy";
    }
}
