package com.dalsavel.reader.base.model.response;

/**
 * Reply of the server-time request.
 */
public class ServerTimeResponse extends BaseResponse {
}
