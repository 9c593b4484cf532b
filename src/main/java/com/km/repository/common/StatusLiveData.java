/*
 * LiveData that carries its value plus two side channels: statusData, created up front, holds one
 * of four load-state codes, and errorData, created on first use, holds the last Throwable.
 * Producers call postLoading, postValue, postSuccess or postFailed and postError, while observers
 * subscribe through observeStatus, observeWithStatus or observeWithError, where StatusObserver and
 * ErrorObserver turn raw values into per-state or per-error-type callbacks.
 */
package com.km.repository.common;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import javax.net.ssl.SSLHandshakeException;

/**
 * 附带加载状态和错误分发的 LiveData
 */
public class StatusLiveData<T> extends MutableLiveData<T> {

    static final int IDLE = 1;
    static final int LOADING = 2;
    static final int SUCCESS = 3;
    static final int ERROR = 4;

    private MutableLiveData<Throwable> errorData;
    private MutableLiveData<Integer> statusData;

    public StatusLiveData() {
        statusData = new MutableLiveData<>();
    }

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<T> observer) {
        super.observe(owner, observer);
    }

    /**
     * Status observers see only the status channel; data changes need a separate observe call.
     */
    public void observeStatus(@NonNull LifecycleOwner owner, @NonNull StatusObserver observer) {
        statusData.observe(owner, observer);
    }

    public void observeWithStatus(@NonNull LifecycleOwner owner,
            @NonNull Observer<T> observer, @NonNull StatusObserver statusObserver) {
        super.observe(owner, observer);
        statusData.observe(owner, statusObserver);
    }

    /**
     * An error posted before anyone observes is still kept and delivered to the first active error
     * observer.
     */
    public MutableLiveData<Throwable> getErrorData() {
        if (errorData == null) {
            errorData = new MutableLiveData<>();
        }
        return errorData;
    }

    public void observeWithError(@NonNull LifecycleOwner owner,
            @NonNull Observer<T> observer, @NonNull ErrorObserver errorObserver) {
        super.observe(owner, observer);
        getErrorData().observe(owner, errorObserver);
    }

    /**
     * postValue may be called from any thread; if several errors are posted before the main thread
     * runs, only the last is delivered.
     */
    public void postError(Throwable throwable) {
        getErrorData().postValue(throwable);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    /**
     * Status posts follow the same postValue rule: only the last state posted before the main
     * thread handles them reaches observers, so a quick LOADING then SUCCESS may show only
     * SUCCESS.
     */
    public void postIdle() {
        statusData.postValue(IDLE);
    }

    public void postLoading() {
        statusData.postValue(LOADING);
    }

    public void postSuccess() {
        statusData.postValue(SUCCESS);
    }

    public void postFailed() {
        statusData.postValue(ERROR);
    }

    /**
     * Any Integer is accepted; StatusObserver ignores values other than the four constants.
     */
    public void postStatus(Integer status) {
        statusData.postValue(status);
    }

    public static abstract class StatusObserver implements Observer<Integer> {

        @Override
        public void onChanged(@Nullable Integer status) {
            if (status == null) {
                return;
            }
            switch (status) {
                case IDLE:
                    doIdle();
                    break;
                case LOADING:
                    doLoading();
                    break;
                case SUCCESS:
                    doSuccess();
                    break;
                case ERROR:
                    doError();
                    break;
                default:
                    break;
            }
        }

        public void doIdle() {
        }

        public void doLoading() {
        }

        public abstract void doSuccess();

        public abstract void doError();
    }

    public static abstract class ErrorObserver implements Observer {

        @Override
        public void onChanged(@Nullable Object o) {
            // The value is cast to Throwable; a null stays null and ends up in onOtherError.
            handleError((Throwable) o);
        }

        public void handleError(@Nullable Throwable throwable) {
            onStart();
            // onFinish runs only when the chosen handler returns true, which every default handler
            // does; returning false lets a subclass skip it.
            if (dispatchError(throwable)) {
                onFinish();
            }
        }

        private boolean dispatchError(@Nullable Throwable throwable) {
            // Checked in this order; a null throwable matches neither instanceof test and reaches
            // onOtherError.
            if (throwable instanceof retrofit2.HttpException) {
                return onServerError((retrofit2.HttpException) throwable);
            } else if (throwable instanceof SSLHandshakeException) {
                return onSslError((SSLHandshakeException) throwable);
            } else {
                return onOtherError(throwable);
            }
        }

        public void onStart() {
        }

        public void onFinish() {
        }

        public boolean onServerError(retrofit2.HttpException serverError) {
            return true;
        }

        public boolean onSslError(SSLHandshakeException sslHandshakeException) {
            return true;
        }

        public boolean onOtherError(Throwable throwable) {
            return true;
        }
    }
}
