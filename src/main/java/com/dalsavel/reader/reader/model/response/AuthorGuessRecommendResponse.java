package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Books recommended after an author's book.
 */
public class AuthorGuessRecommendResponse extends BaseResponse {
}
