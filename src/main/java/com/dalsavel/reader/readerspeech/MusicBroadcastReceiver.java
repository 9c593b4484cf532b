/*
 * Maps media-button broadcasts onto the shared ReaderSpeechController while continuous reading is
 * on, and ignores them otherwise.
 */
package com.dalsavel.reader.readerspeech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;

/**
 * Headset and media buttons while listening: play/pause toggles reading, stop pauses it and
 * next moves on to the next sentence.
 */
public class MusicBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        ReaderSpeechController controller = ReaderSpeechController.getInstance();
        // Acting only on key release makes each press count once, since a press sends both a down
        // and an up event. A missing key event, or a session that is not in continuous reading,
        // stops here.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP || !controller.isContinuousRead()) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                // The hook and play/pause keys toggle according to the controller's running state,
                // while the dedicated play and pause keys set it outright.
                if (controller.isVoiceRunning()) {
                    controller.pause();
                } else {
                    controller.resume();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                controller.resume();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                controller.pause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                controller.speakNext();
                break;
            default:
                break;
        }
    }
}
