/*
 * Callback pair for a task's result, with an int code on failure.
 */
package com.dalsavel.reader.reader.book.api;

public interface ITaskCallBack<T> {
    void onTaskSuccess(T t);

    void onTaskFail(T t, int errorCode);
}
