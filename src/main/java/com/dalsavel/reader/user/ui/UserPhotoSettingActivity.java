/*
 * Lets the user replace their avatar with a camera photo or a gallery pick, then crops it,
 * re-saves it and uploads it. A button opens a choice panel with a fading shade. The camera path
 * checks storage and camera permission first, and the permission callbacks or a return from system
 * settings can restart capture. onActivityResult routes each source to a crop step, later decodes
 * the image in tempPhotoFile, writes it to cropPhotoFile and hands that path to uploadAvatar. The
 * upload shows a loading view that the success, error-response and throwable paths all remove; on
 * success the new avatar URL is stored in UserModel and shown.
 */
package com.dalsavel.reader.user.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.c.permission.PermissionTipsDialog;
import com.km.c.permission.PermissionUtils;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.imageview.KMImageView;
import com.km.widget.loading.KMLoadStatusView;
import com.km.util.device.SdCardUtils;
import com.km.repository.net.config.ServiceProvider;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.BitmapUtils;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.api.UserServerApi;
import com.dalsavel.reader.user.model.response.ModifyUserInfoResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.geometerplus.android.util.UIUtil;

public class UserPhotoSettingActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks {

    /**
     * Fixed file names, so each new photo overwrites the previous temp and crop files in the same
     * folder.
     */
    private static final String tempPhotoName = "temp_head_photo.jpg";
    private static final String cropPhotoName = "crop_head_photo.jpg";
    /**
     * Upper bounds in pixels for the crop size; gallery images smaller than this shrink the crop
     * to their own size.
     */
    private final int photoWidth = 200;
    private final int photoHeight = 200;
    private File tempPhotoFile;
    private File cropPhotoFile;
    private UserServerApi userServerApi;
    private DialogHelper dialog;
    /**
     * Passed when opening app settings for result; onActivityResult re-checks the camera
     * permission when this code comes back.
     */
    private static final int cameraPermissionRequestCode = 237;
    /**
     * Set by onPermissionsError and cleared on grant or deny; the denial dialog's confirm button
     * reads it to choose between opening settings and asking again.
     */
    private boolean showSettingsOnDeny = false;

    @BindView(R.id.rl_change_photo_layout)
    RelativeLayout mChangePhotoLayout;
    @BindView(R.id.change_photo_shade)
    View mChangePhotoShade;
    @BindView(R.id.ll_change_photo_choice_item)
    LinearLayout mChangePhotoItem;
    @BindView(R.id.iv_change_photo_user_photo)
    KMImageView mIVUserAvatar;

    @Override
    protected void inject() {
        // The upload in uploadAvatar uses this service, so it must be set before any avatar
        // upload.
        userServerApi = ServiceProvider.getInstance().getService(UserServerApi.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.setting_activity_photo, null);
        // Binds the @BindView fields and @OnClick handlers to this layout; those fields stay null
        // until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected String getTitleBarName() {
        return getResources().getString(R.string.setting_photo_title);
    }

    @Override
    protected void onLoadData() {
        // The camera and crop steps use tempPhotoFile and the upload reads cropPhotoFile; both sit
        // in a KmxsReader folder under the storage root.
        tempPhotoFile = new File(AppConstants.StoragePaths.ROOT_DIR
                + "/KmxsReader", tempPhotoName);
        cropPhotoFile = new File(AppConstants.StoragePaths.ROOT_DIR
                + "/KmxsReader", cropPhotoName);
        String userAvatar = UserModel.getAvatar();
        // With no stored avatar the layout's default image stays in place.
        if (!TextUtils.isEmpty(userAvatar)) {
            mIVUserAvatar.setImageURI(userAvatar);
        }
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
    }


    /**
     * Request code 1 is a camera return, 2 a gallery pick, 3 reads the image now in tempPhotoFile
     * and uploads it, and cameraPermissionRequestCode is a return from system settings. Cancelled
     * results for 1, 2 and 3 return before the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        InputStream iStream = null;
        int width = photoWidth;
        int height = photoHeight;
        if (requestCode == 1) { // 拍照
            if (resultCode == RESULT_CANCELED) {// 摄像头拍照返回为0
                return;
            } else {
                // startCameraCapture made the camera write into tempPhotoFile, so that file is
                // both the crop source Uri and the third argument.
                if (SdCardUtils.isSdCardAvailable() && tempPhotoFile != null) {
                    Router.crop(this, Uri.fromFile(tempPhotoFile), tempPhotoFile, width, height, 1);
                } else {
                    ToastUtil.showMessage(getString(R.string.setting_photo_not_found_sdcard));
                }
            }
        } else if (requestCode == 2) { // 从本地相册选择图片
            if (resultCode == RESULT_CANCELED) {
                return;
            } else {
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    try {
                        // The whole image is decoded only to read its size. A 150×300 pick gives
                        // width 150 and height 200, so the crop never exceeds the image or
                        // 200×200.
                        BitmapFactory.Options options = createBitmapOptions();
                        iStream = getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(iStream, null,
                                options);
                        if (bitmap != null) {
                            int bitmapWidth = bitmap.getWidth();
                            int bitmapHeight = bitmap.getHeight();
                            if (bitmapWidth > 0 && bitmapWidth < width) {
                                width = bitmapWidth;
                            }
                            if (bitmapHeight > 0 && bitmapHeight < height) {
                                height = bitmapHeight;
                            }
                            bitmap.recycle();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (iStream != null) {
                            try {
                                iStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Same third argument as the camera path; requestCode here is 2, not 1.
                    Router.crop(this, uri, tempPhotoFile, width, height, requestCode);
                }
            }
        } else if (requestCode == 3) {
            Bitmap bitmap = null;
            // Unlike codes 1 and 2, a cancel here is reported to the user as a failed change.
            if (resultCode == RESULT_CANCELED) {
                ToastUtil.showToast(R.string.setting_photo_change_fail);
                return;
            }
            try {
                Uri uri = Uri.fromFile(tempPhotoFile);
                BitmapFactory.Options options = createBitmapOptions();
                iStream = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(iStream, null,
                        options);
                // The decoded bitmap now holds the image, so the temp file is removed before
                // saving the copy.
                tempPhotoFile.delete();

                // Rebuilds the same path as onLoadData when the field is still null.
                if (cropPhotoFile == null) {
                    cropPhotoFile = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader", cropPhotoName);
                }
                // Saves at quality 100; whether the upload happens depends only on this return
                // value, including when decoding produced no bitmap.
                boolean success = BitmapUtils.saveBitmap(bitmap, cropPhotoFile, cropPhotoName, 100);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (success) {
                    // Converting to a Uri and back yields the plain file path that uploadAvatar
                    // expects.
                    uploadAvatar(Uri.fromFile(cropPhotoFile).getPath());
                } else {
                    ToastUtil.showToast(R.string.setting_photo_change_fail);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(R.string.setting_photo_change_fail);
            } finally {
                if (iStream != null) {
                    try {
                        iStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == cameraPermissionRequestCode) {
            // Capture restarts only if permission was granted while in settings; otherwise nothing
            // happens.
            if (CommonMethod.hasCameraPermission(this)) {
                showSettingsOnDeny = false;
                startCameraCapture();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initDialog(DialogHelper helper) {
        super.initDialog(helper);
        dialog = helper;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rst;
        // Back closes a showing dialog first and consumes the key instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && dialog.isDialogShowing()) {
            rst = true;
            dialog.dismissDialog();
        } else {
            rst = super.onKeyDown(keyCode, event);
        }
        return rst;
    }

    @OnClick(R.id.bt_change_photo)
    public void onClick(View view) {
        mChangePhotoLayout.setVisibility(View.VISIBLE);
        showChangePhotoAnimation(mChangePhotoShade, mChangePhotoItem);
    }

    @OnClick(R.id.ll_change_photo_take_a_picture)
    public void takePicture() {
        // Rapid repeat taps are ignored; the panel is hidden before capture starts.
        if (!CommonMethod.isRapidClick()) {
            mChangePhotoLayout.setVisibility(View.GONE);
            checkStorageAndCapture();
            CommonMethod.sendPv(this, "settingss_basicinfo_head_photograph");
        }
    }

    @OnClick(R.id.ll_change_photo_from_photo_album)
    public void selectFromAlbum() {
        if (!CommonMethod.isRapidClick()) {
            mChangePhotoLayout.setVisibility(View.GONE);
            Router.openGallery(this);
            CommonMethod.sendPv(this, "settingss_basicinfo_head_select");
        }
    }

    @OnClick(R.id.ll_change_photo_cancel)
    public void cancelChangePhoto() {
        mChangePhotoLayout.setVisibility(View.GONE);
        CommonMethod.sendPv(this, "settingss_basicinfo_head_cancel");
    }

    @OnClick(R.id.change_photo_shade)
    public void clickChangePhotoShade() {
        mChangePhotoLayout.setVisibility(View.GONE);
    }

    /**
     * 显示Dialog的动画效果
     *
     * @param shade  半透明区域
     * @param layout 弹出框区域
     */
    private void showChangePhotoAnimation(View shade, LinearLayout layout) {
        // Shade fades from transparent to 0.7 alpha over 400 ms; fill-after keeps it at 0.7 when
        // the animation ends.
        AlphaAnimation aa = new AlphaAnimation(0, 0.7f);
        aa.setDuration(400);/* 设置变化的时长 */
        aa.setFillAfter(true);
        shade.startAnimation(aa);
        Animation ta = AnimationUtils.loadAnimation(this, R.anim.km_social_dialog_share_show);
        layout.startAnimation(ta);
    }

    private BitmapFactory.Options createBitmapOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 4000×3000 photo takes 24 MB rather
        // than 48 MB when decoded.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    private void checkStorageAndCapture() {
        // Storage is checked before permission, so with no storage the user sees only the storage
        // message.
        if (!SdCardUtils.isSdCardAvailable()) {
            ToastUtil.showMessage(getString(R.string.setting_photo_not_found_sdcard));
        } else {
            if (!CommonMethod.hasCameraPermission(this)) {
                requestCameraPermission();
            } else {
                startCameraCapture();
            }
        }
    }

    private void startCameraCapture() {
        Intent i = new Intent();
        i.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = Uri.fromFile(tempPhotoFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", tempPhotoFile);
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // If no app can handle image capture, nothing starts and no message is shown.
        if (i.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(i, 1);
        }
    }

    private boolean hasCameraPermission() {
        return PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.CAMERA});
    }

    private void requestCameraPermission() {
        PermissionUtils.requestPermissions(this, this, Manifest.permission.CAMERA);
    }

    @Override
    public void onPermissionsGranted(List<String> perms) {
        showSettingsOnDeny = false;
        startCameraCapture();
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        showSettingsOnDeny = false;
        showPermissionDeniedDialog(perms);
    }

    @Override
    public void onPermissionsError(List<String> perms) {
        showSettingsOnDeny = true;
    }

    private void showPermissionDeniedDialog(List<String> perms) {
        String message = PermissionUtils.buildDeniedMessage(this, perms);
        PermissionUtils.GuideConfig config = showSettingsOnDeny
                ? new PermissionUtils.GuideConfig(-1, message, "去设置", false, false)
                : new PermissionUtils.GuideConfig(-1, message, "去设置", false, false);
        new PermissionTipsDialog.Builder(this)
                .setTipsInfo(config)
                .setConfirmCallback(new PermissionTipsDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        Logger.info((Object) "ok");
                        // Confirm either opens app settings for result with
                        // cameraPermissionRequestCode or shows the runtime permission request
                        // again.
                        if (showSettingsOnDeny) {
                            PermissionUtils.openSettingsForResult(null, UserPhotoSettingActivity.this, cameraPermissionRequestCode);
                        } else {
                            requestCameraPermission();
                        }
                    }
                })
                .setCancelCallback(new PermissionTipsDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                    }
                })
                .build()
                .show();
    }

    @SuppressLint("CheckResult")
    private void uploadAvatar(String filePath) {
        File file = new File(filePath);
        // The image goes as an octet-stream part named "avatar" with the file's own name, next to
        // a separate text part.
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        RequestBody descriptionBody = RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");
        addSubscription(userServerApi.uploadAvatar(descriptionBody, body)
                .subscribe(new ApiResponseConsumer() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // The response is cast to ModifyUserInfoResponse on both paths; the
                        // throwable path only removes the loading view.
                        handleAvatarSuccess((ModifyUserInfoResponse) baseResponse);
                    }

                    @Override
                    public void onErrors(BaseResponse baseResponse) {
                        handleAvatarError((ModifyUserInfoResponse) baseResponse);
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void onError(Throwable e) {
                        UIUtil.removeLoadingView();
                    }
                }));
        UIUtil.addLoadingView(this);
    }

    public void handleAvatarSuccess(ModifyUserInfoResponse modifyUserInfoResponse) {
        // With no data nothing is updated, but the loading view is still removed below.
        if (modifyUserInfoResponse.data != null) {
            UserModel.updateAvatar(modifyUserInfoResponse.data.avatar);
            mIVUserAvatar.setImageURI(modifyUserInfoResponse.data.avatar);
            // The server's title text is shown only when present.
            if (!TextUtils.isEmpty(modifyUserInfoResponse.data.title)) {
                ToastUtil.showToast(modifyUserInfoResponse.data.title);
            }
        }
        UIUtil.removeLoadingView();
    }

    public void handleAvatarError(ModifyUserInfoResponse modifyUserInfoResponse) {
        UIUtil.removeLoadingView();
    }

}
