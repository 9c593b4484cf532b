// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk): its native player can't load here, so it plays through android.media.MediaPlayer and keeps the options it is given.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, String> options = new HashMap<>();

    @Override
    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, String.valueOf(value));
    }

    @Override
    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }
}
