/*
 * Builds the catalog page for the slide-out panel from the launching Intent, copying five catalog
 * extras into an arguments Bundle and choosing the fragment class by book type.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class ReadSlideCatalogFragmentFactory {
    public static BaseReadSlideCatalogFragment createFragment(Intent intent) {
        BaseReadSlideCatalogFragment target = null;
        // A null intent yields null, and the pager adapter then substitutes an empty Fragment.
        if(intent == null)
            return target;
        Bundle args = new Bundle();
        // A missing chapter id becomes 0, and missing string extras are stored as null.
        args.putInt("catalog_chapter_id",intent.getIntExtra("catalog_chapter_id",0));
        args.putString("catalog_book_id",intent.getStringExtra("catalog_book_id"));
        args.putString("catalog_book_type",intent.getStringExtra("catalog_book_type"));
        args.putString("catalog_book_name",intent.getStringExtra("catalog_book_name"));
        args.putString("catalog_book_over",intent.getStringExtra("catalog_book_over"));
        String type = intent.getStringExtra("catalog_book_type");
        if(!TextUtils.isEmpty(type) && "3".equals(type)){ // book type "3" gets its own catalog fragment
            target = new ReadSlideCatalogBookFragment();
        }else{
            // Any type other than "3", including a missing one, gets the chapter catalog.
            target = new ReadSlideCatalogChapterFragment();
        }
        target.setArguments(args);
        return target;
    }
}
