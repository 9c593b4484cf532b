/*
 * Exception for a failed request that carries either the server's errors object or a bare int
 * code; each constructor sets one and leaves the other null or zero.
 */
package com.dalsavel.reader.network;

import com.km.repository.net.entity.IThrowable;
import com.dalsavel.reader.base.model.response.BaseResponse;

public class ApiException extends Exception implements IThrowable {
    public BaseResponse.Errors errors;
    public int code;

    public ApiException(BaseResponse.Errors e) {
        this.errors = e;
    }

    public ApiException(int code) {
        this.code = code;
    }

    @Override
    public BaseResponse.Errors getErrors() {
        return errors;
    }

    public int getCode() {
        return code;
    }

}
