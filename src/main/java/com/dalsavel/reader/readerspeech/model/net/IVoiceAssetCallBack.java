package com.dalsavel.reader.readerspeech.model.net;

/**
 * Progress of downloading the offline voice files.
 */
public interface IVoiceAssetCallBack<T> {
    void onTaskStart();

    void onTaskProgress(int progress);

    void onTaskSuccess(T result);

    void onTaskFail(T result, int errorCode);
}
