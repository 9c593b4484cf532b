/*
 * Gives each named reading profile its fixed page colour, text colour and default wallpaper path.
 * The constructor picks all three in one switch on the name, wraps the two colours as ZLColor
 * values, and creates a stored wallpaper option keyed by that name. Any name that matches no case
 * gets the light defaults.
 */
package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * Colours of one reading background: page, text and the wallpaper name of the profile.
 */
public class ColorProfile {
    /**
     * DAY matches no case in the constructor, so it gets the default branch; NIGHT selects the
     * "defaultDark" case.
     */
    public static final String DAY = "defaultLight";
    public static final String NIGHT = "defaultDark";

    public final String Name;
    public final ZLStringOption WallpaperOption;
    public final ZLColor BackgroundColor;
    public final ZLColor RegularTextColor;

    /**
     * Package-private, so profiles are built inside this package, for example by ViewOptions from
     * the stored profile name.
     */
    ColorProfile(String name) {
        Name = name;
        int background;
        int text;
        String wallpaper;
        switch (name) {
            case "defaultEye":
                background = 0xCCE8CF; text = 0x2E4A33; wallpaper = "wallpapers/eye.png";
                break;
            case "defaultByFresh":
                background = 0xE6F0F8; text = 0x2B3A48; wallpaper = "wallpapers/fresh.png";
                break;
            case "defaultDark":
                background = 0x1E1E1E; text = 0x6E6E6E; wallpaper = "";
                break;
            case "defaultYellow":
                background = 0xF2E4C2; text = 0x4A3C22; wallpaper = "wallpapers/yellowish.png";
                break;
            case "defaultBrown":
                background = 0x5C4632; text = 0xD8C7AE; wallpaper = "wallpapers/brown.png";
                break;
            case "defaultNewDark":
                background = 0x101418; text = 0x8A939E; wallpaper = "wallpapers/dark.png";
                break;
            default:
                background = 0xF6F1E6; text = 0x333333; wallpaper = "wallpapers/default.jpg";
                break;
        }
        // The key joins the profile name and ":Wallpaper", for example "defaultEye:Wallpaper" in
        // group "Colors", so each profile keeps its own wallpaper setting, with the path chosen
        // above as its default value.
        WallpaperOption = new ZLStringOption("Colors", name + ":Wallpaper", wallpaper);
        BackgroundColor = new ZLColor(background);
        RegularTextColor = new ZLColor(text);
    }
}
