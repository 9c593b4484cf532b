package com.km.app.app.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * A server reply whose data is of type T.
 */
public class BaseGenericResponse<T> extends BaseResponse {

    public T data;

    public T getData() {
        return data;
    }
}
