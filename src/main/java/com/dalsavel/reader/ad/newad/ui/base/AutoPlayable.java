/*
 * Declares one callback for ad views that can start playback automatically.
 */
package com.dalsavel.reader.ad.newad.ui.base;

public interface AutoPlayable {
    void autoPlay();
}
