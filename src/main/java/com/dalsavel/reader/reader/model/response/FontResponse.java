/*
 * Wraps the offered fonts as data.fonts under a base response. getFonts returns the stored
 * ArrayList itself, not a copy, so changes made through it show up here.
 */
package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.reader.model.entity.FontEntity;

import java.util.ArrayList;

/**
 * The reading fonts offered for download.
 */
public class FontResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<FontEntity> fonts;

        public ArrayList<FontEntity> getFonts() {
            return fonts;
        }
    }
}
