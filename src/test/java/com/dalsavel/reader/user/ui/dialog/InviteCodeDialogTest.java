/*
 * Shows an InviteCodeDialog on a bare activity and puts it in its success state with a bonus
 * amount. It then clicks the envelope in the success view. The activity's next started intent must
 * carry the dialog's address as its "url" extra.
 */
package com.dalsavel.reader.user.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalsavel.reader.R;
import com.dalsavel.reader.user.model.response.InviteCodeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviteCodeDialogTest {

    /** After a claimed bonus, the success view's details button opens the dialog's page. */
    @Test
    public void detailsButtonOpensThePage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String url = "http://127.0.0.1/app-h5/freebook/invite";
        InviteCodeDialog dialog = new InviteCodeDialog(activity, url);
        dialog.show();
        InviteCodeResponse.Meta meta = new InviteCodeResponse.Meta();
        meta.amount = "5";
        dialog.showSuccess(meta);
        dialog.findViewById(R.id.invite_viewstub).findViewById(R.id.invite_code_success_envelope).performClick();
        // Idling the main looper runs any posted work, so a start made through a posted step is
        // recorded too.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(url, started.getStringExtra("url"));
    }
}
