/*
 * Declares the contract shared by ad views that observe night mode and defer work.
 */
package com.dalsavel.reader.ad.newad.ui.base;

import com.dalsavel.reader.setting.model.AppNightModeObserver;

public interface AdViewBase extends AppNightModeObserver {
    void initIdleHandler();
}
