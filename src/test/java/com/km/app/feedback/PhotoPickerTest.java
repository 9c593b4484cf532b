/*
 * The gallery is seeded through the content resolver before the UI is touched, so the picker finds
 * one real PNG in a Camera folder next to a zero-size row. The test then taps the feedback write
 * button while signed out, follows the sign-in prompt, returns to the form, checks the back-key
 * prompt, picks the photo by folder and submits. Unlike the other tests this class keeps
 * Robolectric's default looper mode, and each host.run gives the app time after a tap.
 */
package com.km.app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalsavel.reader.home.ui.AppAtHome;
import com.dalsavel.reader.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Feedback with a photo: a signed-out user is asked to sign in, leaving a filled form asks first, a photo of the phone's
 * gallery is picked by folder and sent with the feedback, and the feedback's detail shows it and enlarges it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class PhotoPickerTest {

    @Test
    public void pickedPhotoGoesWithTheFeedback() throws Exception {
        AppHost host = AppAtHome.start();
        addPhotoToGallery(host);
        host.tap("我的");
        host.run(3000);
        closeBonusNotice(host);
        host.tap("帮助与反馈");
        host.run(2500);
        host.find("iv_issue_title_write").performClick();
        host.run(500);
        host.tap("去登录");
        host.run(1500);
        AppAtHome.signIn(host);
        host.tap("帮助与反馈");
        host.run(2500);
        host.find("iv_issue_title_write").performClick();
        host.run(1500);
        host.type("et_edit_feedback_content", "夜间模式下封面太亮了");
        // A back key press is sent straight to the activity; with content typed, a prompt appears
        // whose 继续填写 returns to the form, as the activity name checked next shows.
        host.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.run(500);
        host.tap("继续填写");
        host.run(500);
        assertEquals("FeedbackActivity", host.activity().getClass().getSimpleName());
        host.type("et_edit_feedback_phone", "13800000000");
        ((ViewGroup) host.find("rv_edit_feedback_grid_image")).getChildAt(0).performClick();
        host.run(500);
        host.find("ll_change_photo_from_photo_album").performClick();
        host.run(2000);
        assertNotNull(host.find("所有图片"));
        host.tap("tv_image_picker_folder_name");
        host.run(500);
        host.tap("Camera");
        host.run(500);
        RecyclerView grid = (RecyclerView) host.find("rv_image_picker_grid_image");
        // The Camera folder holds both inserted rows, yet the grid offers exactly one item.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        host.tap("完成");
        host.run(1500);
        // The form's grid reports two items after one photo is chosen, while the sent feedback's
        // detail lists exactly one picture, so this count is not the number of photos.
        assertEquals(2, ((RecyclerView) host.find("rv_edit_feedback_grid_image")).getAdapter().getItemCount());
        host.find("rl_feedback_submit").performClick();
        host.run(3000);
        assertEquals("FeedbackListActivity", host.activity().getClass().getSimpleName());
        host.tap("夜间模式下封面太亮了");
        host.run(2500);
        RecyclerView pictures = (RecyclerView) host.find("feedback_chat_right_imgs_rv");
        assertEquals(1, pictures.getAdapter().getItemCount());
        pictures.getChildAt(0).performClick();
        host.run(1500);
        assertEquals("FeedbackImageShowActivity", host.activity().getClass().getSimpleName());
        // The full-screen viewer labels its position as 1/1, one picture of one.
        assertNotNull(host.find("1/1"));
    }

    /**
     * Taps the notice away only when it is present, so the steps after it run the same either way.
     */
    private static void closeBonusNotice(AppHost host) throws Exception {
        if (host.find("我知道了") != null) {
            host.tap("我知道了");
            host.run(500);
        }
    }

    /** A photo saved into the phone's gallery (the media store) as a camera app saves one, and an empty one. */
    private static void addPhotoToGallery(AppHost host) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64×48 bitmap compressed to PNG gives real image bytes; their count is stored as SIZE
        // so the row is not a zero-size one.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
        values.put(MediaStore.Images.Media.SIZE, png.size());
        ContentResolver resolver = host.app().getContentResolver();
        // insert returns the new row's URI, whose output stream receives the PNG bytes and is
        // closed by try-with-resources.
        try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
            png.writeTo(out);
        }
        // An empty picture beside it (nothing was written to it) is not offered.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0002.png");
        // The same ContentValues are reused, so the second row keeps the MIME type and the Camera
        // path and differs only in its name and a size of 0.
        values.put(MediaStore.Images.Media.SIZE, 0);
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
