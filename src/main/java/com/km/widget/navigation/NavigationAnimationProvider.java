package com.km.widget.navigation;

import com.daimajia.androidanimations.library.Techniques;

/**
 * Gives the animation that a navigation tab plays when selected.
 */
public interface NavigationAnimationProvider {

    Techniques getAnimation();
}
