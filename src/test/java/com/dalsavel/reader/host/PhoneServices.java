package com.dalsavel.reader.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's part in the app's services and speech: a bound service is the real one from the manifest,
 * created and bound (Robolectric's real bound services), and Android's speech engine reports itself ready to
 * each TextToSpeech that the app creates and takes the time to say each text, as a phone's engine does.
 */
public final class PhoneServices {
    private static TextToSpeech initialized;

    private PhoneServices() {
    }

    /** From now on bindService creates the service that the manifest names for the intent and binds it. */
    static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    /** Delivers onInit(SUCCESS) to a TextToSpeech that the app created since the last call. */
    static void deliverSpeechInit() {
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (last == null || last == initialized) {
            return;
        }
        ShadowTextToSpeech shadow = shadowOf(last);
        if (shadow.getOnInitListener() != null && !shadow.isShutdown()) {
            initialized = last;
            shadow.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
    }

    /**
     * Android's TextToSpeech as a phone's engine runs it (for @Config(shadows)): an utterance is done once its
     * text has been said, at a few characters a second; stop and a newer text end it without onDone.
     */
    @Implements(TextToSpeech.class)
    public static class SpeakingTextToSpeech extends ShadowTextToSpeech {
        private static final long MILLIS_A_CHARACTER = 200;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /** Per utterance id: the number of the speak call that said it, and how long saying it takes. */
        private final Map<String, long[]> saying = new HashMap<>();
        private long utterances;

        @Implementation
        @Override
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            saying.put(utteranceId, new long[]{++utterances, text.length() * MILLIS_A_CHARACTER});
            return super.speak(text, queueMode, params, utteranceId);
        }

        @Implementation
        @Override
        protected int stop() {
            utterances++;
            return super.stop();
        }

        @Override
        public UtteranceProgressListener getUtteranceProgressListener() {
            final UtteranceProgressListener listener = super.getUtteranceProgressListener();
            if (listener == null) {
                return null;
            }
            return new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                    listener.onStart(utteranceId);
                }

                @Override
                public void onDone(final String utteranceId) {
                    final long[] utterance = saying.get(utteranceId);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (utterance[0] == utterances && !isShutdown()) {
                                listener.onDone(utteranceId);
                            }
                        }
                    }, utterance[1]);
                }

                @Override
                public void onError(String utteranceId) {
                    listener.onError(utteranceId);
                }
            };
        }
    }
}
