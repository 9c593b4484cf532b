package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to a withdrawal request; success or the errors to show.
 */
public class WithdrawResponse extends BaseResponse {
}
