/*
 * Catalog fragment that the factory picks for book type "3"; its layout id is 0, and its inject,
 * load and item-click hooks do nothing.
 */
package com.dalsavel.reader.reader.ui;

import android.view.View;
import android.widget.AdapterView;

public class ReadSlideCatalogBookFragment extends BaseReadSlideCatalogFragment {


    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected void onLoadData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
