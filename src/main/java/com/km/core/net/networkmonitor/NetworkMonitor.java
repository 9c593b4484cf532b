/*
 * Keeps one process-wide view of the connection and forwards changes to observers. init records
 * the starting state and registers a connectivity receiver, and nothing is reported before it
 * runs. register scans an object once for its annotated two-state methods. Each broadcast becomes
 * a NetworkState; only a real change is posted to the main thread, where every stored method is
 * invoked with the old and new state. The static helpers query NetworkMonitor2 directly and ignore
 * the stored state.
 */
package com.km.core.net.networkmonitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.dalsavel.reader.app.MainApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Watches connectivity broadcasts once init has run and calls the @NetworkChange methods of the
 * registered observers with (old state, new state) on the main thread.
 */
public class NetworkMonitor {

    private static class InstanceHolder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }

    public static NetworkMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private final Map<Object, List<Method>> observers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last known state, compared on each broadcast to decide whether observers hear anything.
     */
    private volatile NetworkState state = NetworkState.NONE;
    private Application application;

    public static boolean isNetworkAvailable() {
        return NetworkMonitor2.isNetworkAvailable();
    }

    public static NetworkState getNetworkState() {
        return NetworkMonitor2.getNetworkState(MainApplication.getContext());
    }

    public synchronized void init(Application application) {
        // A second init is ignored, so the receiver is registered only once.
        if (this.application != null) {
            return;
        }
        this.application = application;
        // Seeding the current state means a first broadcast that repeats it is not reported as a
        // change.
        state = NetworkMonitor2.getNetworkState(application);
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChanged(NetworkMonitor2.getNetworkState(context));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void register(Object observer) {
        // Registering the same observer again keeps its first method list and does not rescan.
        if (observer == null || observers.containsKey(observer)) {
            return;
        }
        List<Method> methods = new ArrayList<>();
        // Walks up to but not including Object, so annotated methods declared in superclasses are
        // found too.
        for (Class<?> c = observer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (method.isAnnotationPresent(NetworkChange.class) && types.length == 2
                        && types[0] == NetworkState.class && types[1] == NetworkState.class) {
                    // Lets private observer methods be invoked.
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
        }
        observers.put(observer, methods);
    }

    public void unregister(Object observer) {
        if (observer != null) {
            observers.remove(observer);
        }
    }

    private void onConnectivityChanged(final NetworkState newState) {
        final NetworkState oldState = state;
        // Broadcasts that leave the state unchanged, such as two mobile reports in a row, stop
        // here.
        if (oldState == newState) {
            return;
        }
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Map.Entry<Object, List<Method>> entry : observers.entrySet()) {
                    for (Method method : entry.getValue()) {
                        try {
                            // An observer method that throws is skipped silently, so the rest are
                            // still called.
                            method.invoke(entry.getKey(), oldState, newState);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }
}
