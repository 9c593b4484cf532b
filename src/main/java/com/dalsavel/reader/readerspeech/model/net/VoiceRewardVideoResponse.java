/*
 * Holds the parsed reply to the voice reward request. It carries the base response fields plus a
 * data block with a list of ad entities and a duration kept as text. Callers read these through
 * the getters and may overwrite the duration with setDuration.
 */
package com.dalsavel.reader.readerspeech.model.net;

import com.dalsavel.reader.ad.model.response.ReaderAdResponse;
import com.dalsavel.reader.base.model.response.BaseResponse;

import java.util.List;

public class VoiceRewardVideoResponse extends BaseResponse {

    VoiceData data;

    public VoiceData getData() {
        return data;
    }

    /**
     * The duration is a String, so any caller that needs a number has to parse it.
     */
    public static class VoiceData {

        List<ReaderAdResponse.ReaderAdEntity> list;
        String duration;

        public List<ReaderAdResponse.ReaderAdEntity> getList() {
            return list;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
