package com.dalsavel.reader.readerad;

import android.support.annotation.NonNull;

import com.dalsavel.reader.readerad.animation.AnimationProvider;
import com.dalsavel.reader.readerad.animation.ShiftAnimationProvider;

/**
 * Page turning by shifting: the pages are laid out like the slide mode and moved by the shift
 * animation, where only the upper page moves.
 */
public class DefaultViewManager extends SlideReaderAdapter {
    public DefaultViewManager(ReaderLayout readerLayout) {
        super(readerLayout);
    }

    @NonNull
    @Override
    protected AnimationProvider newAnimationProvider() {
        return new ShiftAnimationProvider(this);
    }
}
