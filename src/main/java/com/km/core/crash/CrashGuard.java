/*
 * Guards the process against crashes. It wraps the default uncaught-exception handler so the
 * listener is told before the previous handler runs. With forceHook it also installs a callback on
 * ActivityThread's main Handler, so chosen lifecycle messages run inside try blocks. When one of
 * those throws, a release-specific MessageCallback finishes the Activity, and the error goes to
 * the listener instead of being rethrown. Only the first install call has any effect.
 */
package com.km.core.crash;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import me.weishu.reflection.Reflection;

/**
 * 拦截主线程消息处理中的崩溃，结束出错的 Activity 并上报异常
 */
public final class CrashGuard {

    /**
     * May be null. Then caught message errors are neither reported nor rethrown.
     */
    private ChainedCrashHandler listener;
    /**
     * Set before the hooks are tried, so a second install does nothing, even when hooking failed.
     */
    private boolean installed = false;
    /**
     * The default handler that was in place before install, passed along with every report.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Set only when forceHook is true, and just before the Handler callback that uses it is
     * installed, so that callback never sees null.
     */
    private MessageCallback messageHandler;
    /**
     * Becomes true on the first caught message error and is never reset.
     */
    private boolean crashHandled;

    public CrashGuard(ChainedCrashHandler listener) {
        this.listener = listener;
    }

    public void install(final Context context, boolean forceHook) {
        if (!installed) {
            // this call won't cause app to crash.
            try {
                Reflection.unseal(context);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            // install ahead
            installed = true;

            if (forceHook) {
                // With forceHook false only the uncaught-exception handler is installed.
                chooseMessageHandler();
            }

            DelegatingExceptionHandler handler = new DelegatingExceptionHandler() {
                @Override
                public void handleException(Thread t, Throwable e, Thread.UncaughtExceptionHandler previousHandler) {
                    if (listener != null) {
                        listener.dispatchChainedUncaught(t, e, previousHandler);
                    }
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(t, e);
                    }
                }
            };
            // The current default handler is read before it is replaced, so the chain leads to the
            // earlier handler and not back to this one.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            handler.setPreviousHandler(Thread.getDefaultUncaughtExceptionHandler());
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    /**
     * Every API level gets a finisher. P and up use ServiceActivityFinisher, O to O_MR1
     * OreoActivityFinisher, N and N_MR1 NougatActivityFinisher, LOLLIPOP to M
     * BooleanActivityFinisher, and below LOLLIPOP LegacyActivityFinisher.
     */
    private void chooseMessageHandler() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Android 9.0 及以上
            messageHandler = new ServiceActivityFinisher();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0 - 8.1
            messageHandler = new OreoActivityFinisher();
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            // Android 7.0 - 7.1
            messageHandler = new NougatActivityFinisher();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            // Lollipop(Android 5.0) to Marshmallow(Android 6.0)
            messageHandler = new BooleanActivityFinisher();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            // API Level: 15 - 20
            messageHandler = new LegacyActivityFinisher();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // API Level 15 以下
            messageHandler = new LegacyActivityFinisher();
        }

        try {
            // A failed hook is only printed. The uncaught-exception handler is still installed
            // afterwards.
            hookMainHandler();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reaches the ActivityThread singleton, its private mH Handler and then Handler's private
     * mCallback field, all by reflection. Any existing mCallback is overwritten.
     */
    private void hookMainHandler() throws Exception {
        final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
        final Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
        final Field mainHandlerField = activityThreadClass.getDeclaredField("mH");
        mainHandlerField.setAccessible(true);
        final Handler mainHandler = (Handler) mainHandlerField.get(activityThread);
        final Field mCallbackField = Handler.class.getDeclaredField("mCallback");
        mCallbackField.setAccessible(true);
        // 接管主线程 Handler 的消息，处理出错时结束对应的 Activity 并上报
        mCallbackField.set(mainHandler, new Handler.Callback() {
            // Handler.dispatchMessage calls mCallback first and skips the Handler's own
            // handleMessage when the callback returns true. So guarded codes run
            // mainHandler.handleMessage themselves and return true, which stops it running twice.
            // Other codes return false and are handled normally, without a guard.
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                boolean handled = true;
                // From P on only code 159 is guarded, and a failure there goes to handleStart.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    switch (msg.what) {
                        case 159:
                            try {
                                mainHandler.handleMessage(msg);
                            } catch (Throwable throwable) {
                                // The Activity is finished before the report, so the listener runs
                                // after the finish attempt.
                                messageHandler.handleStart(msg);
                                reportCrash(throwable, previousHandler);
                            }
                            break;
                        default:
                            handled = false;
                            break;
                    }
                } else {
                    // Below P, 107 goes to handleStop, 100 to handleStart, 101 and 102 to
                    // handlePause and 104 to handleResume. 109 is only reported, with no Activity
                    // finished.
                    switch (msg.what) {
                        case 107:
                            try {
                                mainHandler.handleMessage(msg);
                            } catch (Throwable throwable) {
                                messageHandler.handleStop(msg);
                                reportCrash(throwable, previousHandler);
                            }
                            break;
                        case 100:
                            try {
                                mainHandler.handleMessage(msg);
                            } catch (Throwable throwable) {
                                messageHandler.handleStart(msg);
                                reportCrash(throwable, previousHandler);
                            }
                            break;
                        case 101:
                        case 102:
                            try {
                                mainHandler.handleMessage(msg);
                            } catch (Throwable throwable) {
                                messageHandler.handlePause(msg);
                                reportCrash(throwable, previousHandler);
                            }
                            break;
                        case 104:
                            try {
                                mainHandler.handleMessage(msg);
                            } catch (Throwable throwable) {
                                messageHandler.handleResume(msg);
                                reportCrash(throwable, previousHandler);
                            }
                            break;
                        case 109:
                            try {
                                mainHandler.handleMessage(msg);
                            } catch (Throwable throwable) {
                                reportCrash(throwable, previousHandler);
                            }
                            break;
                        default:
                            handled = false;
                            break;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * The first caught error goes through dispatchChainedUncaught with the main thread and marks
     * the crash. Later ones go through dispatchChainedException. For example, with two failing
     * messages the first takes the uncaught path and also calls dispatchChainedDefault; the second
     * takes the exception path.
     */
    private void reportCrash(Throwable t, Thread.UncaughtExceptionHandler previousHandler) {
        if (listener != null) {
            if (!isCrashHandled()) {
                listener.dispatchChainedUncaught(Looper.getMainLooper().getThread(), t, previousHandler);
                markCrashed(previousHandler);
            } else {
                listener.dispatchChainedException(t, previousHandler);
            }
        }
    }

    public boolean isCrashHandled() {
        return crashHandled;
    }

    private void reportChoreographerCrash(Throwable t, Thread.UncaughtExceptionHandler previousHandler) {
        if (t != null && listener != null) {
            final StackTraceElement[] array = t.getStackTrace();
            if (array != null) {
                boolean handleManually = false;
                int length = array.length;
                // Scans from the last frame backwards. With 50 frames it checks indices 49 down to
                // 30 and stops at 29, because 50 - 29 = 21 > 20. A trace of 5 frames is checked in
                // full.
                for (int i = length - 1; i > -1; i--) {
                    // 只检查栈底的 20 帧
                    if (length - i > 20) {
                        handleManually = false;
                        break;
                    }
                    StackTraceElement element = array[i];
                    if ("android.view.Choreographer".equals(element.getClassName())
                            && "Choreographer.java".equals(element.getFileName())
                            && "doFrame".equals(element.getMethodName())) {
                        handleManually = true;
                        break;
                    }
                }
                if (handleManually) {
                    listener.forwardException(t, previousHandler);
                }

            }
        }
    }

    /**
     * crashHandled is set before dispatchChainedDefault is called.
     */
    private void markCrashed(Thread.UncaughtExceptionHandler previousHandler) {
        crashHandled = true;
        if (listener != null) {
            listener.dispatchChainedDefault(previousHandler);
        }
    }

}
