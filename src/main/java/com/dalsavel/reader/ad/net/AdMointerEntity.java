/*
 * Tracking reply whose code stays -1 unless parsing sets it.
 */
package com.dalsavel.reader.ad.net;

import com.dalsavel.reader.base.model.response.BaseResponse;

public class AdMointerEntity extends BaseResponse {

    int code = -1;
    public int getCode() {
        return code;
    }
}
