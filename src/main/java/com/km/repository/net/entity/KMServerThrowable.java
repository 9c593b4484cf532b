/*
 * Carries a server errors block as an exception; its message is the block's title, or null when
 * the block is null.
 */
package com.km.repository.net.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Raised for a response whose errors block is set.
 */
public class KMServerThrowable extends Exception implements IThrowable {

    private final BaseResponse.Errors errors;

    public KMServerThrowable(BaseResponse.Errors errors) {
        super(errors == null ? null : errors.title);
        this.errors = errors;
    }

    @Override
    public BaseResponse.Errors getErrors() {
        return errors;
    }
}
