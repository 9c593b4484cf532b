/*
 * Declares the presenter contract for read-aloud: access to the view controller and the model,
 * plus four lifecycle hooks. Their annotations bind them to the create, destroy, resume and stop
 * events once the presenter is registered as an observer on a Lifecycle.
 */
package com.dalsavel.reader.readerspeech.presenter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import com.dalsavel.reader.readerspeech.model.ISpeechModel;
import com.dalsavel.reader.readerspeech.view.SpeechController;

public interface ISpeechPresenter extends LifecycleObserver {

    SpeechController getSpeechView();

    ISpeechModel getSpeechModel();

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop();
}
