/*
 * Ad view creator that never produces a view: createView returns null for every input, so callers
 * must handle a null result.
 */
package com.dalsavel.reader.ad.ui.empty;

import android.app.Activity;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.AdListener;
import com.dalsavel.reader.ad.model.entity.AdData;
import com.dalsavel.reader.ad.ui.AdViewCreator;
import com.dalsavel.reader.ad.ui.BaseAdView;

public class EmptyAdFactory implements AdViewCreator {

    @Override
    public BaseAdView createView(Activity activity, ViewGroup container, AdData adData, AdListener listener) {
        return null;
    }
}
