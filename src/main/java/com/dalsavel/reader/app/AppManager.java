/*
 * Keeps a process-wide record of live activities in a static Stack, with the oldest at the bottom
 * and the most recently tracked on top. When asked, it also keeps them in a bounded queue of at
 * most five, where the oldest is finished when the queue overflows. Callers register activities
 * with trackActivity and drop them with finishActivity or removeActivity; the other methods look
 * up or finish activities by position, by exact class or relative to the top. Both collections are
 * static and created by the private constructor, so getInstance must run before any method uses
 * them. ActivityFinishObserver lets a caller wait until matching activities have been asked to
 * finish and one has been destroyed.
 */
package com.dalsavel.reader.app;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.dalsavel.reader.home.ui.HomeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Queue;
import java.util.Stack;
import java.util.concurrent.ArrayBlockingQueue;

import org.geometerplus.android.fbreader.FBReader;

public class AppManager {
    private static final String TAG = "AppManager";
    private static AppManager instance;
    private static Stack<Activity> activityStack;
    private static Queue<Activity> activityQueue;
    /**
     * ArrayBlockingQueue.add throws IllegalStateException when the queue is full, which is why
     * trackActivity removes the oldest entry at this size first.
     */
    private static final int MAX_QUEUE_SIZE = 5;

    private AppManager() {
        activityStack = new Stack<>();
        activityQueue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Pushes the activity onto the stack. When exitWhenOverflow is set, the activity is also kept in a
     * bounded queue and the oldest queued activity is finished once the queue is full.
     */
    public void trackActivity(Activity activity, boolean exitWhenOverflow) {
        if (exitWhenOverflow) {
            if (activityQueue == null) {
                activityQueue = new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);
            } else {
                // For example, with A to E already queued, tracking F removes A from the queue and
                // the stack, finishes A, and then adds F.
                if (activityQueue.size() == MAX_QUEUE_SIZE) {
                    Activity first = activityQueue.remove();
                    activityStack.remove(first);
                    // Finishes the evicted activity unless it is both finishing and already
                    // destroyed.
                    if (first != null && (!first.isFinishing() || !first.isDestroyed())) {
                        first.finish();
                    }
                }
            }
            activityQueue.add(activity);
        }
        pushActivity(activity);
    }

    private void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }


    public Activity getTopActivity() {
        Activity topActivity = null;
        try {
            // lastElement throws NoSuchElementException on an empty stack; catching it makes this
            // method return null.
            topActivity = activityStack.lastElement();
        } catch (Exception e) {
        }
        return topActivity;
    }

    public Activity getActivityAt(int index) {
        if (index >= 0 && index < activityStack.size()) {
            // Index 0 is the top. With 3 entries, index 0 maps to get(2) and index 2 maps to
            // get(0); out-of-range values return null.
            return activityStack.get(activityStack.size() - 1 - index);
        }
        return null;
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    public void finishTopActivity() {
        // Unlike getTopActivity, this throws on an empty stack.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Also dropped from the queue so that later overflow handling does not finish it
            // again.
            activityQueue.remove(activity);
            activity.finish();
        }
    }

    /**
     * Removes the activity from the stack and queue without finishing it.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            activityQueue.remove(activity);
        }
    }

    public void finishActivitiesOf(Class<? extends Activity> activityClass) {
        // Iterate over a copy, since finishActivity removes from the stack
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Matches the exact class only; subclasses are not finished.
            if (activity.getClass().equals(activityClass)) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivitiesWithObserver(Class<? extends Activity> activityClass, ActivityFinishObserver observer) {
        boolean hasFinishedActivity = false;
        // Removes through the iterator itself, so the stack can be modified during the loop.
        for (Iterator<Activity> iterator = activityStack.iterator(); iterator.hasNext(); ) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(activityClass)) {
                iterator.remove();
                activityQueue.remove(activity);
                // The destroy callback is only observed for FragmentActivity matches, because only
                // they expose a Lifecycle here.
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getLifecycle().addObserver(observer);
                }
                activity.finish();
                hasFinishedActivity = true;
            }
        }
        // When nothing matched, there is no destroy to wait for, so destroyed is set right away
        // and the setFinished call below triggers onAllFinished at once.
        if (!hasFinishedActivity) {
            observer.setDestroyed(true);
        }
        // Set last, so onAllFinished fires either here (no match) or later from ON_DESTROY once
        // both flags are true.
        observer.setFinished(true);

    }

    public boolean hasActivityOf(Class<? extends Activity> activityClass) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(activityClass)) {
                return true;
            }
        }
        return false;
    }

    public void finishAllActivities() {
        int size = activityStack.size();
        // Finishes by index without removing, so the indices stay valid; both collections are
        // cleared afterwards.
        for (int i = 0; i < size; i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
        activityQueue.clear();
    }

    /**
     * Finishes the activities above the topmost instance of the given class; the bottom entry is never touched.
     */
    public void finishActivitiesAbove(Class<? extends Activity> clazz) {
        if (hasActivityOf(clazz)) {
            // Walks down from the top and stops at i = 1. For example, with stack [Home, Reader,
            // A, B] and clazz Reader, B and then A are finished and popped, and the loop returns
            // at Reader.
            for (int i = activityStack.size() - 1; i > 0; i--) {
                if (activityStack.get(i) != null) {
                    if (activityStack.get(i).getClass().equals(clazz)) {
                        return;
                    }
                    activityStack.get(i).finish();
                    // Entries above i have already been popped, so pop removes exactly the entry
                    // at i; the queue is not updated here.
                    activityStack.pop();
                }
            }
        }
    }

    public void exitApp(Context context) {
        // Exceptions raised while finishing are swallowed so that exiting never propagates a
        // failure.
        try {
            finishAllActivities();
        } catch (Exception e) {

        }
    }

    /**
     * Finishes every activity below the top one; unless the reader is on top, home and reader activities are kept.
     */
    public void finishBackgroundActivities() {
        if (activityStack.size() > 1) {
            // The exact FBReader class on top finishes everything below it. The loop runs downward
            // because removing index i only shifts the entries above i, which have already been
            // visited.
            if (getTopActivity().getClass().equals(FBReader.class)) {
                for (int i = activityStack.size() - 2; i >= 0; i--) {
                    finishActivity(activityStack.get(i));
                }
            } else {
                for (int i = activityStack.size() - 2; i >= 0; i--) {
                    Activity activity = activityStack.get(i);
                    if (!activity.getClass().equals(HomeActivity.class) && !activity.getClass().equals(FBReader.class)) {
                        finishActivity(activityStack.get(i));
                    }
                }
            }
        }
    }


    /**
     * Calls onAllFinished once finishing has been requested and the activity has been destroyed.
     */
    public static abstract class ActivityFinishObserver implements LifecycleObserver {
        /**
         * Set when a matching activity reaches ON_DESTROY, or directly when nothing matched.
         */
        private boolean destroyed = false;
        /**
         * Set once finishActivitiesWithObserver has requested finishing.
         */
        private boolean finished = false;

        private void setFinished(boolean value) {
            finished = value;
            notifyIfComplete();
        }

        private void setDestroyed(boolean value) {
            destroyed = value;
            notifyIfComplete();
        }

        /**
         * Delivered through the generated lifecycle adapter when the observed activity is
         * destroyed.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Only the first destroy event counts, so later ones do not trigger the completion
            // check again.
            if (!destroyed) {
                setDestroyed(true);
            }
        }

        private void notifyIfComplete() {
            if (destroyed && finished) {
                onAllFinished();
            }
        }

        public abstract void onAllFinished();
    }
}
