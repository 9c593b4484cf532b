/*
 * Composes a page area from child layers kept in insertion order. draw paints them first to last,
 * so later layers cover earlier ones. handleTouch offers a tap from last to first and falls back
 * to the layout's own ClickableLayer handling when no child takes it.
 */
package com.dalsavel.reader.reader.layout;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

/**
 * A page area made of stacked layers; taps go to the topmost layer that takes them.
 */
public class BaseDrawLayout extends ClickableLayer {
    private final List<ClickableLayer> layers = new ArrayList<>();

    public BaseDrawLayout(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }

    public void addLayer(ClickableLayer layer) {
        layers.add(layer);
    }

    public void removeLayers() {
        layers.clear();
    }

    @Override
    public void draw(Canvas canvas) {
        for (ClickableLayer layer : layers) {
            layer.draw(canvas);
        }
    }

    @Override
    public boolean handleTouch(float x, float y) {
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (layers.get(i).handleTouch(x, y)) {
                return true;
            }
        }
        return super.handleTouch(x, y);
    }
}
