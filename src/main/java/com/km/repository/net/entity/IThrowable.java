package com.km.repository.net.entity;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * A failure that carries the errors block of a server response.
 */
public interface IThrowable {
    BaseResponse.Errors getErrors();
}
