package com.km.player.playback;

import android.content.Context;
import android.media.AudioManager;

/**
 * 类说明 ：声音 改变播放器 音量
 * 声音控制器
 */

public class VolumeController {
    /**
     * Set to null by release(); after that, setVolume(), mute() and unmute() do nothing.
     */
    private AudioManager audioManager;

    /**
     * 保存系统音量
     */
    private int savedVolume;
    private boolean muted = false;

    public VolumeController(Context context) {
        // The application context is used, so this controller does not hold on to the caller's
        // Activity.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.savedVolume = readVolume();
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 获取用户音量
     */
    public int readVolume() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // While muted the stream reads 0, so the saved level is not overwritten and unmute() can
        // restore it.
        if (!muted) {
            setSavedVolume(volume);
        }
        return volume;
    }

    public void setSavedVolume(int savedVolume) {
        this.savedVolume = savedVolume;
    }

    // 设置用户音量
    public void setVolume(int volumePrecent) {
        if (audioManager != null) {
            // Flag 0 changes the level without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumePrecent, 0);
            this.savedVolume = volumePrecent;
            setSavedVolume(volumePrecent);
        }
    }

    /**
     * 关闭声音
     */
    public void mute() {
        if (audioManager != null) {
            muted = true;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    /**
     * 打开声音
     */
    public void unmute() {
        if (audioManager == null) {
            return;
        }
        if (savedVolume == 0) {
            savedVolume = readVolume();
            if (savedVolume == 0) {
                // If nothing is saved, this falls back to about 30% of the maximum, using integer
                // steps and at least 1. For example, a maximum of 15 gives 15 * 3 / 10 = 4.
                savedVolume = Math.max(1, getMaxVolume() * 3 / 10);
            }
        }
        muted = false;
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
    }

    /**
     * 释放
     */
    public void release() {
        // This restores the saved level before dropping the manager. When savedVolume is 0 it does
        // nothing, and the manager stays set.
        if (audioManager != null && savedVolume > 0) {
            unmute();
            audioManager = null;
        }
    }

}
