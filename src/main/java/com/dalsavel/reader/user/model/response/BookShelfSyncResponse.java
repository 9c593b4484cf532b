package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to a shelf sync; the sync counts as done when a reply arrives.
 */
public class BookShelfSyncResponse extends BaseResponse {
}
