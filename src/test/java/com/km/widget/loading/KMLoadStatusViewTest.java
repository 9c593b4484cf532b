/*
 * Checks that KMLoadStatusView shows exactly one of its loading, success and empty-data children
 * for each status passed to notifyLoadStatus. The subclass supplies a plain TextView as the
 * success view, and the loading view is taken as the child at index 2.
 */
package com.km.widget.loading;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.km.widget.emptyview.KMMainEmptyDataView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KMLoadStatusViewTest {

    @Test
    public void showsOneOfLoadingContentEmptyAndErrorAtATime() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KMLoadStatusView view = new KMLoadStatusView(activity) {
            @Override
            protected View createSuccessView() {
                return new TextView(activity);
            }
        };
        activity.setContentView(view);
        View content = view.getSuccessView();
        KMMainEmptyDataView empty = view.getEmptyDataView();
        View loading = view.getChildAt(2);

        // Right after creation, only the loading view is visible.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());

        // Status 4 shows the empty view with its button, while status 3 below shows the empty view
        // without it.
        view.notifyLoadStatus(4);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.VISIBLE, empty.getEmptyDataButton().getVisibility());

        view.notifyLoadStatus(3);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, empty.getEmptyDataButton().getVisibility());

        view.notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        // hasValidData is true once the success status has been set.
        assertEquals(true, view.hasValidData());
    }
}
