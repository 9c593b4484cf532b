/*
 * Elastic ease-out: 1 + 2^(−10t)·sin((t − period/4)·2π/period) gives 0 at t = 0, then overshoots
 * and settles toward 1. The default period is 2.
 */
package com.dalsavel.reader.ad;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
    protected float period;

    public ElasticInterpolator() {
        this.period = 2f;
    }

    public ElasticInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        return (float)(Math.pow(2.0, -10.0f * t) * Math.sin((t - (period / 4f)) * (2 * Math.PI) / period) + 1);
    }
}
