/*
 * Lets the user pick JPEG and PNG images from the device's media store and returns them to the
 * calling screen as a result intent. When storage permission is available, initData starts a
 * CursorLoader, and MediaLoaderCallbacks rebuilds the shared images and folders lists from its
 * cursor, placing an "all pictures" folder first. Those lists are only cleared and refilled in
 * place, never reassigned. After each change the grid adapter and folder popup are told to
 * refresh. Folder choices replace the grid contents, check changes update selectedImages, and the
 * title bar's right button packs the selection into extra_image_list. Results from preview, crop
 * and capture come back through onActivityResult.
 */
package com.km.app.feedback.ui;

import android.Manifest;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.feedback.model.Folder;
import com.km.app.feedback.ui.adapter.FolderAdapter;
import com.km.app.feedback.ui.adapter.ImageAdapter;
import com.km.util.device.DeviceUtils;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMPrimaryTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the listener for its own image adapter (clicks, check changes, selected count) and for
 * the folder popup, so those views report back here.
 */
public class ImagePickerActivity extends BaseActivity implements ImageAdapter.ImageClickListener, ImageAdapter.ImageCheckListener, FolderAdapter.OnFolderSelectedListener {

    @BindView(R.id.ll_image_picker_bottom_layout)
    LinearLayout mLLFolderLayout;

    @BindView(R.id.rv_image_picker_grid_image)
    RecyclerView mRVGridImage;

    @BindView(R.id.tv_image_picker_folder_name)
    TextView mTVFolderName;

    /**
     * Created in initAdapter over the images list, which this activity later refills in place.
     */
    ImageAdapter imageAdapter;

    FolderPopupWindow folderPopup;

    /**
     * The capture, preview and crop codes are matched in onActivityResult; the two permission
     * codes below are matched in onRequestPermissionsResult.
     */
    private final int requestCapture = 200;

    private final int requestPreview = 201;

    private final int requestCrop = 202;

    private final int requestCameraPermission = 300;

    private final int requestStoragePermission = 301;

    /**
     * Read from the "param_select_mode" extra with default 1; in mode 1 a successful capture
     * clears the current selection.
     */
    private int selectMode;
    private boolean cropEnable;
    private int cropOutputX, cropOutputY;

    KMPrimaryTitleBar titleBar;

    private ArrayList<Folder> folders = new ArrayList<>();
    private List<Image> images = new ArrayList<>();
    /**
     * Static, so it is shared by every instance and can be read without a reference to the
     * activity; each new picker overwrites it in readIntentParams.
     */
    public static int maxSelectSize;
    /**
     * Filled in check order by onImageCheckChanged; a cancelled preview replaces the whole list
     * with the one the preview returns.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * cameraFile is set by openCamera and scanned after a capture result; pendingFile is read by
     * saveCapturedImage.
     */
    private File cameraFile, pendingFile;
    /**
     * Changed only by a cancelled preview result, and sent back as "extra_full_image" with the
     * selection.
     */
    private boolean fullImage = false;

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        // Paired with the empty inject(): this screen declares that it needs no injection.
        return false;
    }

    @Override
    protected View createSuccessView() {
        // Binding must come before initAdapter, because initAdapter uses the bound mRVGridImage.
        View view = LayoutInflater.from(this).inflate(R.layout.feedback_activity_imagepicker, null);
        ButterKnife.bind(this, view);
        initAdapter();
        return view;
    }

    /**
     * Uses a three-column grid. The adapter receives images and the popup receives folders;
     * because later code only clears and adds to these lists, both keep working after each reload.
     */
    protected void initAdapter() {
        imageAdapter = new ImageAdapter(images, this);
        mRVGridImage.setLayoutManager(new GridLayoutManager(this, 3));
        mRVGridImage.setAdapter(imageAdapter);
        imageAdapter.setImageListener(this);
        folderPopup = new FolderPopupWindow(this, folders);
        folderPopup.setOnFolderSelectedListener(this);
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        // Lazily created once, so initTitleBar and setTitleBtnListener both configure the same
        // instance.
        if (titleBar == null) {
            titleBar = new KMPrimaryTitleBar(this);
        }
        return titleBar;
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.feedback_image_picker_title);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (titleBar != null) {
            titleBar.setLeftResource(R.drawable.km_ui_title_bar_selector_nav_back);
            titleBar.setRightText(R.string.feedback_image_picker_title_right);
        }
    }

    @Override
    protected void setTitleBtnListener() {
        if (titleBar != null) {
            // The back button closes an open folder popup first and only leaves the screen when
            // the popup is hidden. The right button refuses to finish with zero selected images.
            this.getTitleBarView().setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
                @Override
                public void onLeftClick(View v) {
                    if (folderPopup.isShowing()) {
                        folderPopup.dismiss();
                    } else {
                        setExitSwichLayout();
                    }
                }

                @Override
                public void onRightClick(View v, int buttonId) {
                    if (getSelectedCount() <= 0) {
                        ToastUtil.show(getString(R.string.feedback_no_select_picture));
                    } else {
                        returnSelectedImages();
                    }
                }
            });
        }
    }

    @Override
    protected boolean isActivityLoadingEnable() {
        // Loading is not driven by onLoadData; images arrive through the loader started in
        // initData.
        return false;
    }

    @Override
    protected void onLoadData() {
    }

    @Override
    protected void initData() {
        // Parameters are read first. Then the loader with id 0 starts at once if storage
        // permission is already held; otherwise onRequestPermissionsResult starts the same loader
        // after a grant.
        readIntentParams();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getLoaderManager().initLoader(0, null, new MediaLoaderCallbacks());
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestStoragePermission);
        }
    }

    private void readIntentParams() {
        // Without extras the picker runs in mode 1, allows 9 images, has cropping off, and uses a
        // 400 by 400 crop output.
        selectMode = getIntent().getIntExtra("param_select_mode", 1);
        maxSelectSize = getIntent().getIntExtra("param_max_select_size", 9);
        cropEnable = getIntent().getBooleanExtra("param_crop_enable", false);
        cropOutputX = getIntent().getIntExtra("param_crop_output_x", 400);
        cropOutputY = getIntent().getIntExtra("param_crop_output_y", 400);
    }


    /**
     * Shows the popup at the bottom of the anchor's window with no offset, or hides it if it is
     * already open.
     */
    private void toggleFolderPopup(View anchorView) {
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            folderPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void openCamera() {
        // A fresh timestamped file is kept in cameraFile so the capture result can be handed to
        // the media scanner.
        cameraFile = createImageFile();
        CommonMethod.takePhoto(this, cameraFile);
    }

    @Override
    public void onImageCheckChanged(int position, Image image, boolean isCheck) {
        if (isCheck) {
            selectedImages.add(image);
        } else {
            selectedImages.remove(image);
        }
    }


    @OnClick({R.id.tv_image_picker_folder_name})
    public void clickFolderName(View view) {
        toggleFolderPopup(mLLFolderLayout);
    }

    @Override
    public void onFolderSelected(Folder folder) {
        folderPopup.dismiss();
        images.clear();
        images.addAll(folder.getImageList());
        imageAdapter.notifyDataSetChanged();
        mTVFolderName.setText(folder.getName());
    }

    @Override
    public int getSelectedCount() {
        return selectedImages.size();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length checks cover an interrupted permission dialog, where the result arrays are
        // empty; that case is treated as a denial.
        if (requestCode == requestCameraPermission) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.show(getString(R.string.setting_no_camera_permission));
            }
        } else if (requestCode == requestStoragePermission) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLoaderManager().initLoader(0, null, new MediaLoaderCallbacks());
            } else {
                ToastUtil.show(getString(R.string.setting_no_sdcard_permission));
            }
        }
    }

    /**
     * Projection indices used throughout: 0 path, 1 display name, 2 date, 3 MIME type, 4 size, 5
     * id.
     */
    private class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        /**
         * Built once when the callbacks are created; the query and every column read below index
         * into it, so reordering the array breaks them.
         */
        private final String[] projection = this.buildProjection();

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Selects rows with size above zero whose MIME type is image/jpeg or image/png, newest
            // first by the chosen date column.
            return new CursorLoader(ImagePickerActivity.this.getApplicationContext(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.projection, this.projection[4] + ">0 AND (" + this.projection[3] + "=? OR " + this.projection[3] + "=?) ", new String[]{"image/jpeg", "image/png"}, this.projection[2] + " DESC");
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            this.onImagesLoaded(loader, (Cursor) data);
        }

        public void onImagesLoaded(Loader<Cursor> loader, Cursor cursor) {
            // Both shared lists are cleared first, so a reload does not duplicate entries.
            folders.clear();
            images.clear();
            ArrayList<Image> imageList = new ArrayList<>();
            // The "all pictures" entry is only added for a non-empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(this.projection[5]));
                    String path;
                    // The path is either a content URI string built from the row id or the file
                    // path from the data column.
                    if (CommonMethod.isPreviewMode()) {
                        path = this.buildImageUri(id);
                    } else {
                        path = cursor.getString(cursor.getColumnIndexOrThrow(this.projection[0]));
                    }
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(this.projection[1]));
                    long dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(this.projection[2]));
                    String mime = cursor.getString(cursor.getColumnIndexOrThrow(this.projection[3]));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(this.projection[4]));
                    Image img = new Image();
                    img.setPath(path);
                    img.setName(name);
                    img.setTime(dateTime);
                    img.setMimeType(mime);
                    img.setSize(size);
                    img.setId(id);

                    imageList.add(img);
                    File imageFile = new File(path);
                    // Each image's folder is taken from the parent directory of its path.
                    File folderFile = imageFile.getParentFile();
                    Folder folder = new Folder();
                    folder.setName(folderFile.getName());
                    folder.setPath(folderFile.getAbsolutePath());

                    // Matching an existing folder relies on Folder equality. Because the cursor is
                    // sorted newest first, each new folder's cover is its newest image.
                    if (folders.contains(folder)) {
                        folders.get(folders.indexOf(folder)).getImageList().add(img);
                    } else {
                        List<Image> images = new ArrayList<>();
                        images.add(img);
                        folder.setImageList(images);
                        folder.setCover(img);
                        folders.add(folder);
                    }
                }
                // The synthetic folder has path "/", the newest image as cover, and every loaded
                // image as its list.
                Folder allFolder = new Folder();
                if (imageList.size() > 0) {
                    allFolder.setCover(imageList.get(0));
                }
                allFolder.setPath("/");
                allFolder.setImageList(imageList);
                allFolder.setName(getString(R.string.feedback_all_pictures));
                // Inserted at index 0 so it heads the popup list, and its images fill the grid
                // initially.
                folders.add(0, allFolder);
                images.addAll(imageList);
                imageAdapter.notifyDataSetChanged();
                folderPopup.refreshFolders();
                mTVFolderName.setText(allFolder.getName());
            } else {
                // With no rows the lists are already empty, so the grid and popup refresh to
                // nothing and the folder label keeps its text.
                imageAdapter.notifyDataSetChanged();
                folderPopup.refreshFolders();
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        private String[] buildProjection() {

            // The date column is DATE_MODIFIED or DATE_ADDED depending on
            // DeviceUtils.useDateModified(), which also sets the sort order.
            return new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    DeviceUtils.useDateModified() ? MediaStore.Images.Media.DATE_MODIFIED : MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media._ID

            };
        }

        private String buildImageUri(long id) {
            Uri.Builder uriBuilder = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon();
            uriBuilder.appendPath(String.valueOf(id));
            return uriBuilder.build().toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK and CANCELED results are handled; other codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCapture) {
                // After a capture, the new file is scanned so it can appear in the media store.
                this.scanMediaFile(cameraFile);
                if (selectMode == 1) {
                    selectedImages.clear();
                }
            } else if (requestCode == requestPreview) {
                // A confirmed preview forwards the preview's result intent unchanged to this
                // activity's caller.
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == requestCrop) {
                saveCapturedImage();
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (requestCode == requestPreview) {
                // A cancelled preview hands back its full-image flag and selection, and every
                // visible image's check mark is recomputed with contains against that list.
                fullImage = data.getBooleanExtra("extra_full_image", false);
                selectedImages = data.getParcelableArrayListExtra("extra_image_list");
                for (Image image : images) {
                    image.setChecked(selectedImages.contains(image));
                }
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void saveCapturedImage() {
        // Builds a one-item result from pendingFile's path and name.
        Image image = new Image();
        image.setPath(pendingFile.getAbsolutePath());
        image.setName(pendingFile.getName());
        ArrayList<Image> selectedImages = new ArrayList<>();
        selectedImages.add(image);

        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_image_list", selectedImages);
        setResult(RESULT_OK, data);
        finish();
        // finish() only schedules the close, so the scan broadcast still runs.
        scanMediaFile(pendingFile);
    }

    private void returnSelectedImages() {
        Intent data = new Intent();
        // Sends the selection in check order together with the full-image flag.
        data.putParcelableArrayListExtra("extra_image_list", selectedImages);
        data.putExtra("extra_full_image", fullImage);
        setResult(RESULT_OK, data);
        finish();
    }

    public void scanMediaFile(File file) {
        // Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI for the given file.
        Intent scanFile = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanFile.setData(Uri.fromFile(file));
        this.sendBroadcast(scanFile);
    }

    private File createImageFile() {
        String imagePath;
        // Uses the public DCIM directory when external storage is mounted, otherwise the data
        // directory. The name is a 14-digit local timestamp to the second plus ".jpg".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        } else {
            imagePath = Environment.getDataDirectory().getAbsolutePath();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String imageFileName = timeStamp + ".jpg";
        return new File(imagePath, imageFileName);
    }
}
