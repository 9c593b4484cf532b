/*
 * Banner delegate for item type 107 that builds the shared banner holder with the channel "girl".
 */
package com.km.app.bookstore.view.adapter.delegate.impl;

public class GirlBannerDelegate extends BookStoreBannerDelegate {
    @Override
    public int getItemType() {
        return 107;
    }

    @Override
    public String getChannelName() {
        return "girl";
    }
}
