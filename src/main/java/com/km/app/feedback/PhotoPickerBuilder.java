package com.km.app.feedback;

import android.app.Activity;
import android.content.Intent;

import com.km.app.feedback.ui.ImagePickerActivity;

/**
 * Opens the picture picker for a result; the picked pictures come back as "extra_image_list".
 */
public class PhotoPickerBuilder {

    private int mode = 1;
    private int maxCount = 9;
    private int requestCode;

    /**
     * 1 picks one picture, any other value several.
     */
    public PhotoPickerBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PhotoPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoPickerBuilder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("param_select_mode", mode);
        intent.putExtra("param_max_select_size", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
