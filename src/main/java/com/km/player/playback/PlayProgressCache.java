/*
 * Remembers a playback position for one video id at a time, returning 0 for empty or unknown ids.
 */
package com.km.player.playback;

import android.text.TextUtils;

import java.util.HashMap;

public class PlayProgressCache {
    public HashMap<String, Long> positions = new HashMap<String, Long>();

    public HashMap<String, Long> getPositions() {
        if (positions == null) {
            positions = new HashMap<String, Long>();
        }
        return positions;
    }

    public long getPosition(String vid) {
        if (getPositions() != null && !TextUtils.isEmpty(vid) && getPositions().containsKey(vid)) {
            return getPositions().get(vid);
        }
        return 0;
    }

    public void savePosition(String vid, long position) {
        if (!TextUtils.isEmpty(vid)) {

            // A zero position is ignored rather than stored. Any other value clears the map first,
            // so saving for vid b discards the entry for vid a.
            if (position != 0) {
                getPositions().clear();
                getPositions().put(vid, position);
            }
        }
    }

    public void removePosition(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            getPositions().remove(vid);
        }
    }
}
