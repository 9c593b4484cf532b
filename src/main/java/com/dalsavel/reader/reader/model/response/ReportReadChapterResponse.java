package com.dalsavel.reader.reader.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * Reply to a read-chapter report.
 */
public class ReportReadChapterResponse extends BaseResponse {
}
