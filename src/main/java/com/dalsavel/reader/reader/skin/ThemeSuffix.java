/*
 * Holds the current theme id as process-wide static state and turns a resource entry name into its
 * themed variant. SkinResources calls withSuffix on every lookup, so setTheme must run before
 * views are refreshed for the change to show.
 */
package com.dalsavel.reader.reader.skin;

public class ThemeSuffix {

    /**
     * Defaults to 0, the day suffix, until setTheme is called.
     */
    private static int theme;
    private static final String DAY_SUFFIX = "_day";
    private static final String NIGHT_SUFFIX = "_night";
    private static final String EYE_SUFFIX = "_eye";
    private static final String FRESH_SUFFIX = "_fresh";
    private static final String YELLOWISH_SUFFIX = "_yellowish";
    private static final String BROWN_SUFFIX = "_brown";
    private static final String DARK_SUFFIX = "_dark";


    public static void setTheme(int id) {
        theme = id;
    }

    // Appends the suffix of the current theme to the resource entry name
    public static String withSuffix(String defaultEntryName) {
        String suffix;
        // Ids 0 to 6 select day, eye, fresh, night, yellowish, brown and dark; any other id falls
        // back to day. Example: theme 5 turns "bg" into "bg_brown".
        switch (theme) {
            case 0:
                suffix = defaultEntryName + DAY_SUFFIX;
                break;
            case 1:
                suffix = defaultEntryName + EYE_SUFFIX;
                break;
            case 2:
                suffix = defaultEntryName + FRESH_SUFFIX;
                break;
            case 3:
                suffix = defaultEntryName + NIGHT_SUFFIX;
                break;
            case 4:
                suffix = defaultEntryName + YELLOWISH_SUFFIX;
                break;
            case 5:
                suffix=defaultEntryName+BROWN_SUFFIX;
                break;
            case 6:
                suffix=defaultEntryName+DARK_SUFFIX;
                break;
            default:
                suffix = defaultEntryName + DAY_SUFFIX;
                break;
        }
        return suffix;
    }
}
