package com.dalsavel.reader.readerspeech.model.net;

public interface IVoiceAssetCallBack<T> {}
