/*
 * Tracking result callback; the tracking client reports every failure as (null, -1).
 */
package com.dalsavel.reader.ad.net;

public interface TaskCallback<T> {
    void onTaskSuccess(T resultT);

    void onTaskFail(T resultT,int code);
}
