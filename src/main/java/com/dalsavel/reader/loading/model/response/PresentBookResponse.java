package com.dalsavel.reader.loading.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.loading.model.entity.PresentBookEntity;

/**
 * Reply with the book presented to a new device.
 */
public class PresentBookResponse extends BaseResponse {

    private PresentBookEntity data;

    public PresentBookEntity getData() {
        return data;
    }
}
