/*
 * Common base for the GDT ad types: it gives empty init, request and show steps that subclasses
 * override, plus loading and pending flags for them to use; pending is set from outside through
 * setPending.
 */
package com.dalsavel.reader.ad.newad.ad.gdt;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsavel.reader.ad.newad.BaseAd;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;

public abstract class GDTAd extends BaseAd {
    protected boolean loading = false;
    protected boolean pending = false;

    public GDTAd(@NonNull Activity activity, @NonNull ViewGroup container, @NonNull AdDataConfig config) {
        super(activity, container, config);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void request() {

    }

    @Override
    protected void show() {

    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }


}
