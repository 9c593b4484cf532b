/*
 * Maps the three definition levels 1 to 3 to display labels; any other number, such as 0 or 4,
 * gets the standard label.
 */
package com.km.player.playback;

public class DefinitionLabel {

    public static final int STANDARD = 1;// 标清
    public static final int HIGH = 2;// 高清
    public static final int SUPER = 3;// 超清

    public static String getDefinitionName(int degreeInt) {
        String name = "标清";
        switch (degreeInt) {
            case STANDARD:
                name = "标清";
                break;
            case HIGH:
                name = "高清";
                break;
            case SUPER:
                name = "超清";
                break;
        }
        return name;
    }

}
