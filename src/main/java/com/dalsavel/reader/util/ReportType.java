package com.dalsavel.reader.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * What a report (tip-off) page is about: 3 an ad, 4 a comment.
 */
@IntDef({3, 4})
@Retention(RetentionPolicy.SOURCE)
public @interface ReportType {
}
