package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

public class BookShelfSyncResponse extends BaseResponse {
}
