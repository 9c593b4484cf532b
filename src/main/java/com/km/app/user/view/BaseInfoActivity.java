/*
 * Displays and edits the signed-in user's nickname, avatar and gender, and shows the account id,
 * sending each change through two view models and writing confirmed results into UserModel. inject
 * creates the view models and a preference listener, and dataBinding can only attach its LiveData
 * observers if inject has already run. A new avatar comes from the camera (request 1) or the
 * gallery (request 2) and is passed to a crop screen that writes into mTempFile. Request code 3
 * reads mTempFile back, re-saves it as mCropFile and uploads it. Nickname edits first fetch the
 * remaining edit count; gender edits go through an animated bottom sheet.
 */
package com.km.app.user.view;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.comment.view.dialog.ModifyNickNameDialog;
import com.km.app.user.model.AllowModifyCountResponse;
import com.km.app.user.model.ModifyNicknameResponse;
import com.km.app.user.viewmodel.BaseInfoViewModel;
import com.km.app.user.viewmodel.ModifyNicknameViewModel;
import com.km.c.permission.PermissionTipsDialog;
import com.km.c.permission.PermissionUtils;
import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.device.DensityUtil;
import com.km.util.device.SdCardUtils;
import com.km.widget.dialog.DialogHelper;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.ModifyUserInfoResponse;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.BitmapUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements PermissionUtils.PermissionCallbacks so that requestPermission can report the camera
 * permission outcome back to this screen.
 */
public class BaseInfoActivity extends BaseActivity implements PermissionUtils.PermissionCallbacks {

    /**
     * Fixed names, so each avatar change overwrites the previous files: the temp file receives the
     * camera shot and the crop output, and the crop file holds the re-encoded image that is
     * uploaded.
     */
    private static final String PHOTO_FILE_NAME = "temp_head_photo.jpg";
    private static final String CROP_PHOTO_FILE_NAME = "crop_head_photo.jpg";
    private File mCropFile;
    private File mTempFile;

    /**
     * Used for the runtime camera request and for the settings screen opened from the rationale
     * dialog; it differs from the codes 1, 2 and 3 handled in onActivityResult.
     */
    private final static int REQUEST_PERMISSION_CAMERA = 0x12c;

    /**
     * Intent extra keys; initData copies any non-empty values into UserModel before it fills the
     * labels.
     */
    public static final String USER_NICKNAME_FLAG = "USER_NICKNAME_FLAG";
    public static final String USER_PHOTO_FLAG = "USER_PHOTO_FLAG";
    @BindView(R.id.tv_nick_name)
    TextView tvNickname;
    @BindView(R.id.tv_account_id)
    TextView mTvAccountId;
    @BindView(R.id.iv_user_avatar)
    KMImageView mIvUserAvatar;
    @BindView(R.id.tv_user_gender)
    TextView mTvUserGender;
    @BindView(R.id.rl_change_photo_layout)
    RelativeLayout mChangePhotoLayout;
    @BindView(R.id.rl_change_gender_layout)
    RelativeLayout mChangeGenderLayout;
    /**
     * The shade and the bottom item container are the two views that showCustomDialogView animates
     * when the gender sheet opens.
     */
    @BindView(R.id.change_gender_shade)
    View mChangeGenderShade;
    @BindView(R.id.ll_change_gender_bottom)
    LinearLayout mChangeGenderItem;
    private DialogHelper mDialogHelper;
    private BaseInfoViewModel baseInfoViewModel;
    /**
     * Set true only by onPermissionsError; when the rationale dialog's confirm button is pressed,
     * this flag decides between opening system settings and requesting the permission again.
     */
    private boolean isPermissionError = false;
    private PrefsCacheManager.OnCacheChangeListener mCacheListener;
    /**
     * Gender value sent to the server but not yet confirmed; the gender observer writes it into
     * UserModel only when the reply carries data.
     */
    private String updateGender;
    private ModifyNicknameViewModel modifyViewModel;

    @Override
    protected View createSuccessView() {
        // Inflated without a parent, and the views are bound before dataBinding because the
        // observers write into these bound views.
        View view = LayoutInflater.from(this).inflate(R.layout.setting_activity_baseinfo, null);
        ButterKnife.bind(this, view);
        dataBinding();
        return view;
    }


    private void dataBinding() {

        // The null check means no observers are registered if inject has not run yet;
        // modifyViewModel is created in the same inject call, so it is not checked separately.
        if (baseInfoViewModel != null) {
            baseInfoViewModel.getGenderResult().observe(this, new Observer<ModifyUserInfoResponse>() {
                @Override
                public void onChanged(@Nullable ModifyUserInfoResponse modifyUserInfoResponse) {
                    // The loading view added by updateGender is removed on every reply, including
                    // a null one.
                    UIUtil.removeLoadingView();
                    if (modifyUserInfoResponse != null) {
                        if (modifyUserInfoResponse.data != null) {
                            // Commits the pending gender only now, then refreshes the cached user,
                            // relabels the field and tells the bookstore about the change.
                            UserModel.updateGender(updateGender);
                            CommonMethod.refreshUserCache();
                            mTvUserGender.setText(UserModel.getGenderText(updateGender));
                            EventBusManager.sendBookStoreEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_CHANGE_GENDER_EVENT, null);
                            if (!TextUtils.isEmpty(modifyUserInfoResponse.data.title)) {
                                ToastUtil.showToast(modifyUserInfoResponse.data.title);
                            }
                        } else if (modifyUserInfoResponse.errors != null && !TextUtils.isEmpty(modifyUserInfoResponse.errors.title)) {
                            ToastUtil.showToast(modifyUserInfoResponse.errors.title);
                        }
                    } else {
                        // A null reply is treated as a network failure. A reply that has neither
                        // data nor errors shows nothing here, unlike the avatar observer.
                        ToastUtil.showToast(R.string.net_connect_error_retry);
                    }
                }
            });

            baseInfoViewModel.getAvatarResult().observe(this, new Observer<ModifyUserInfoResponse>() {
                @Override
                public void onChanged(@Nullable ModifyUserInfoResponse modifyUserInfoResponse) {
                    UIUtil.removeLoadingView();
                    // Three outcomes: with data, the new URL is stored and shown at 40dp square;
                    // with errors, the error title is toasted if it is non-empty; with neither
                    // data nor errors, or with a null reply, the network-retry toast is shown.
                    if (modifyUserInfoResponse != null && modifyUserInfoResponse.data != null) {

                        UserModel.updateAvatar(modifyUserInfoResponse.data.avatar);
                        mIvUserAvatar.setImageURI(modifyUserInfoResponse.data.avatar, DensityUtil.dp2px(BaseInfoActivity.this, 40.0F), DensityUtil.dp2px(BaseInfoActivity.this, 40.0F));
                        if (!TextUtils.isEmpty(modifyUserInfoResponse.data.title)) {
                            ToastUtil.showToast(modifyUserInfoResponse.data.title);
                        }
                    } else if (modifyUserInfoResponse != null && modifyUserInfoResponse.errors != null) {
                        if (!TextUtils.isEmpty(modifyUserInfoResponse.errors.title)) {
                            ToastUtil.showToast(modifyUserInfoResponse.errors.title);
                        }
                    } else {
                        ToastUtil.showToast(R.string.net_connect_error_retry);
                    }

                }
            });

            modifyViewModel.getAllowModifyCountResult().observe(this, new Observer<AllowModifyCountResponse>() {
                @Override
                public void onChanged(@Nullable AllowModifyCountResponse allowModifyCountResponse) {
                    if (allowModifyCountResponse != null && allowModifyCountResponse.getData() != null) {
                        AllowModifyCountResponse.AllowModifyCountData allowModifyCountData = allowModifyCountResponse.getData();
                        // Defaults to 0, so a missing or non-numeric upt_num counts as no edits
                        // left, because parseInt throws NumberFormatException on null too. For
                        // example, "3" opens the dialog, while "0" or "abc" toasts upt_num_desc or
                        // the built-in fallback text.
                        int allowNum = 0;
                        try {
                            allowNum = Integer.parseInt(allowModifyCountData.getUpt_num());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (allowNum > 0) {
                            showModifyNickDialog(allowModifyCountData.getUpt_num_desc());
                        } else {
                            // A null reply or a reply without data produces no feedback at all.
                            String mess = allowModifyCountData.getUpt_num_desc();
                            ToastUtil.showToast(TextUtils.isEmpty(mess)
                                    ? "您的昵称修改机会已用完，无法修改昵称"
                                    : mess);
                        }
                    }
                }
            });

            // The reply's nickname is stored and the server message toasted here. The nickname
            // label itself is updated by the cache listener on KEY_USER_NICKNAME.
            modifyViewModel.getModifyNicknameResult().observe(this, new Observer<ModifyNicknameResponse>() {
                @Override
                public void onChanged(@Nullable ModifyNicknameResponse modifyNicknameResponse) {
                    if (modifyNicknameResponse != null && modifyNicknameResponse.getData() != null) {
                        UserModel.updateNickname(modifyNicknameResponse.getData().nickname);
                        if (!TextUtils.isEmpty(modifyNicknameResponse.getData().getMessage())) {
                            ToastUtil.showToast(modifyNicknameResponse.getData().getMessage());
                        }
                    }
                }
            });

            // Any message string that the nickname view model posts is shown directly as a toast.
            modifyViewModel.getStringData().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String s) {
                    ToastUtil.showToast(s);
                }
            });
        }
    }


    @Override
    protected void initData() {
        // The intent extras are written into UserModel first, so every label below reads the
        // merged values.
        Intent intent = getIntent();
        if (intent != null) {
            String nickName = intent.getStringExtra(USER_NICKNAME_FLAG);
            if (!TextUtils.isEmpty(nickName)) {
                UserModel.updateNickname(nickName);
            }
            String avatarUrl = intent.getStringExtra(USER_PHOTO_FLAG);
            if (!TextUtils.isEmpty(avatarUrl)) {
                UserModel.updateAvatar(avatarUrl);
            }
        }

        // Both files sit in the same KmxsReader folder under ROOT_DIR.
        mTempFile = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader", PHOTO_FILE_NAME);
        mCropFile = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader", CROP_PHOTO_FILE_NAME);

        if (!TextUtils.isEmpty(UserModel.getNickname())) {
            tvNickname.setText(UserModel.getNickname());
        }
        String imageUrl = UserModel.getAvatar();
        if (!TextUtils.isEmpty(imageUrl)) {
            mIvUserAvatar.setImageURI(imageUrl, DensityUtil.dp2px(this, 40.0F), DensityUtil.dp2px(this, 40.0F));
        }
        // Only "1" and "2" are mapped to a label; any other value leaves the gender text as laid
        // out.
        if ("1".equals(UserModel.getGender())) {
            mTvUserGender.setText(getResources().getString(R.string.setting_base_info_male));
        } else if ("2".equals(UserModel.getGender())) {
            mTvUserGender.setText(getResources().getString(R.string.setting_base_info_female));
        }
        if (!TextUtils.isEmpty(UserModel.getUserAccountID())) {
            mTvAccountId.setText(UserModel.getUserAccountID());
        }
        // The key list and listener must match the unregister call in onDestroy. The listener is
        // attached after the intent values are written, so those writes do not trigger it.
        PrefsCacheManager.getInstance().registerDefaultListeners(new String[]{"KEY_USER_NICKNAME", "KEY_USER_AVATAR"}, mCacheListener);
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //统计活跃度
        CommonMethod.sendPv(this, "settingss_basicinfo");
        CommonMethod.aggregateMartialEvent("settings_basicinfo_#_click");
    }

    private ModifyNickNameDialog mnDialog;

    /**
     * The dialog is created once through the helper and cached in mnDialog. Every call refreshes
     * its message and listener, and the entered nickname goes to the view model, whose reply
     * arrives in the modify-nickname observer.
     */
    private void showModifyNickDialog(String errorMessage) {
        if (mnDialog == null) {
            getDialogHelper().addDialog(ModifyNickNameDialog.class);
            mnDialog = (ModifyNickNameDialog) getDialogHelper().getDialog(ModifyNickNameDialog.class);
        }

        if (mnDialog != null) {
            mnDialog.setErrorMessage(errorMessage);
            mnDialog.setListener(new ModifyNickNameDialog.ModifyListener() {
                @Override
                public void modify(@NonNull String nickName) {
                    modifyViewModel.modifyNickname(nickName);
                }
            });

            getDialogHelper().showDialog(ModifyNickNameDialog.class);
        }
    }

    @Override
    protected void initDialog(DialogHelper dialogHelper) {
        super.initDialog(dialogHelper);
        // The helper is kept so that onKeyDown can dismiss the dialogs it shows.
        this.mDialogHelper = dialogHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefsCacheManager.getInstance().unregisterDefaultListeners(new String[]{"KEY_USER_NICKNAME", "KEY_USER_AVATAR"}, mCacheListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected String getTitleBarName() {
        return getString(R.string.setting_base_info);
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    @Override
    protected void inject() {
        // Fires whenever either preference key changes, including the UserModel updates made by
        // the observers, so the labels follow the stored values rather than the raw replies.
        mCacheListener = new PrefsCacheManager.OnCacheChangeListener() {
            @Override
            public void onCacheChanged(Preferences prefs, String key) {
                if ("KEY_USER_NICKNAME".equals(key)) {
                    tvNickname.setText(UserModel.getNickname());
                } else if ("KEY_USER_AVATAR".equals(key)) {
                    mIvUserAvatar.setImageURI(UserModel.getAvatar(), DensityUtil.dp2px(BaseInfoActivity.this, 40.0F), DensityUtil.dp2px(BaseInfoActivity.this, 40.0F));
                }
            }
        };

        baseInfoViewModel = ViewModelProviders.of(this).get(BaseInfoViewModel.class);

        modifyViewModel = ViewModelProviders.of(this, null).get(ModifyNicknameViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    /**
     * 对无后台 activity 点击关闭按钮处理
     */
    @Override
    public void setExitSwichLayout() {
        // When no HomeActivity is in the stack and fewer than two activities are open, closing
        // routes to the home screen first, so the app is not left empty. Otherwise each press
        // peels off one layer: the loading view first, then the dialogs, then the activity itself.
        if (!AppManager.getInstance().hasActivityOf(HomeActivity.class) && AppManager.getInstance().getActivityCount() < 2) {
            Router.startHomeActivity(this);
            finish();
        } else {
            if (AppUtils.isLoadingViewShowing()) {
                UIUtil.removeLoadingView();
            } else if (getDialogHelper().isDialogShow()) {
                getDialogHelper().dismissAllDialog();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result: the photo is already in mTempFile, which is handed to the crop screen at
        // a fixed 200 by 200 with mTempFile as the output.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            if (SdCardUtils.hasSdCard() && mTempFile != null) {
                Uri imageUri = Uri.fromFile(mTempFile);
                Router.crop(BaseInfoActivity.this, imageUri, mTempFile, 200, 200, 1);
            } else {
                ToastUtil.showLongToast(getString(R.string.setting_photo_not_found_sdcard));
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            }
            // Gallery result: the image is fully decoded only to measure it. Any side that is 0 or
            // less, or 200 or more, becomes 200; for example 150x900 gives 150x200 and 1080x1920
            // gives 200x200. If decoding fails, the crop still runs at 200x200.
            if (data != null && data.getData() != null) {
                Uri inputUri = data.getData();
                InputStream imageInput = null;

                int bitmapWidth = 200;
                int bitmapHeight = 200;
                try {
                    BitmapFactory.Options options = getOption();

                    imageInput = getContentResolver().openInputStream(inputUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(imageInput, null, options);
                    if (bitmap != null) {
                        bitmapWidth = bitmap.getWidth();
                        bitmapHeight = bitmap.getHeight();
                        if (bitmapWidth <= 0 || bitmapWidth >= 200) {
                            bitmapWidth = 200;
                        }
                        if (bitmapHeight <= 0 || bitmapHeight >= 200) {
                            bitmapHeight = 200;
                        }
                        // The bitmap was needed only for its size, so it is released right away,
                        // before the crop screen starts.
                        bitmap.recycle();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (imageInput != null) {
                        try {
                            imageInput.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                Router.crop(BaseInfoActivity.this, inputUri, mTempFile, bitmapWidth, bitmapHeight, requestCode);
            }
        } else if (requestCode == 3) {
            // Cancelling the crop counts as a failed change, unlike cancelling the camera or
            // gallery, which returns silently.
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToast(R.string.setting_photo_change_fail);
                return;
            }
            InputStream imageInput = null;
            try {
                Uri uri = Uri.fromFile(mTempFile);
                BitmapFactory.Options options = getOption();

                imageInput = getContentResolver().openInputStream(uri);
                Bitmap bitmap = BitmapFactory.decodeStream(imageInput, null, options);
                // The temp file is deleted once it has been decoded into memory; only the re-saved
                // crop file is uploaded.
                mTempFile.delete();
                // mCropFile is rebuilt if it is null, using the same folder and name as initData.
                if (mCropFile == null) {
                    mCropFile = new File(AppConstants.StoragePaths.ROOT_DIR + "/KmxsReader", CROP_PHOTO_FILE_NAME);
                }

                // Re-encoded at quality 100, then the bitmap is recycled whether or not the save
                // succeeded.
                boolean saveSuccess = BitmapUtils.saveBitmap(bitmap, mCropFile,
                        CROP_PHOTO_FILE_NAME, 100);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (saveSuccess) {
                    Uri cropUri = Uri.fromFile(mCropFile);
                    String thumbPath = cropUri.getPath();
                    // The upload result comes back through the avatar observer, which also removes
                    // the loading view that uploadAvatar adds.
                    uploadAvatar(thumbPath);//上传新的用户头像
                } else {
                    ToastUtil.showToast(R.string.setting_photo_change_fail);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast(R.string.setting_photo_change_fail);
            } finally {
                if (imageInput != null) {
                    try {
                        imageInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestCode == REQUEST_PERMISSION_CAMERA) {
            if (CommonMethod.hasCameraPermission(this)) {
                isPermissionError = false;
                sendOpenCameraIntent();
            }
        }
        // Runs for every request code, so the base class still sees the results this method has
        // handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel, so a 200x200 bitmap
     * takes 80,000 bytes instead of 160,000.
     */
    private BitmapFactory.Options getOption() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return options;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CAMERA) {
            // Only the camera permission is requested, so only the first entry is checked. An
            // empty array, as when the request is interrupted, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendOpenCameraIntent();
            } else {
                ToastUtil.showLongToast(getString(R.string.setting_no_camera_permission));
            }
        }
    }

    @OnClick(R.id.rl_change_photo)
    public void modifyUserHead() {
        // isRapidClick filters repeated taps so that a double tap does not open the screen twice.
        if (!CommonMethod.isRapidClick()) {
            CommonMethod.sendPv(this,"settingss_basicinfo_head");
            CommonMethod.aggregateMartialEvent("basicinfo_head_#_click");
            Router.startAvatarChoiceActivity(this);
        }
    }

    @OnClick(R.id.rl_modify_nickname)
    public void modifyNickName() {
        if (!CommonMethod.isRapidClick()) {
            // No dialog opens here; it appears only if the allowed-count observer finds edits
            // remaining.
            modifyViewModel.loadAllowModifyCount();
            CommonMethod.sendPv(this,"settingss_basicinfo_nickname");
            CommonMethod.aggregateMartialEvent("basicinfo_nickname_#_click");
        }
    }

    /**
     * This handler has no rapid-click guard; each tap re-shows the sheet and restarts its
     * animations.
     */
    @OnClick(R.id.rl_gender_layout)
    public void modifyUserSex() {
        mChangeGenderLayout.setVisibility(View.VISIBLE);
        showCustomDialogView(mChangeGenderShade, mChangeGenderItem);
        CommonMethod.sendPv(this,"settingss_basicinfo_gender");
        CommonMethod.aggregateMartialEvent("basicinfo_gender_#_click");
    }

    @OnClick(R.id.tv_take_photo)
    public void takePicture() {
        if (!CommonMethod.isRapidClick()) {
            // The photo sheet is hidden before the camera or permission flow starts, so it is not
            // visible on return.
            mChangePhotoLayout.setVisibility(View.GONE);
            openCamera();
            CommonMethod.sendPv(this,"settingss_basicinfo_head_photograph");
        }
    }

    @OnClick(R.id.tv_select_photo)
    public void selectFromAlbum() {
        if (!CommonMethod.isRapidClick()) {
            mChangePhotoLayout.setVisibility(View.GONE);
            Router.openGallery(this);
            CommonMethod.sendPv(this,"settingss_basicinfo_head_select");
        }
    }

    @OnClick(R.id.tv_cancel_change_photo)
    public void cancelChangePhoto() {
        mChangePhotoLayout.setVisibility(View.GONE);
        CommonMethod.sendPv(this,"settingss_basicinfo_head_cancel");
    }

    @OnClick(R.id.change_photo_shade)
    public void clickChangePhotoShade() {
        mChangePhotoLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_cancel_change_gender)
    public void cancelChangeGender() {
        mChangeGenderLayout.setVisibility(View.GONE);
        CommonMethod.sendPv(this,"settingss_basicinfo_gender_cancel");
        CommonMethod.aggregateMartialEvent("basicinfo_gender_cancel_click");
    }

    @OnClick(R.id.tv_select_male)
    public void selectMale() {
        // The local flag is set before the server replies, so it stays true even if the gender
        // request fails.
        PrefsCacheManager.getInstance().getDefaultPrefs().setBoolean("LOCAL_GENDER_CHOSE", true);
        mChangeGenderLayout.setVisibility(View.GONE);
        updateGender("1");
        CommonMethod.sendPv(this,"settingss_basicinfo_gender_male");
        CommonMethod.aggregateMartialEvent("basicinfo_gender_male_click");
    }

    @OnClick(R.id.tv_select_female)
    public void selectFemale() {
        PrefsCacheManager.getInstance().getDefaultPrefs().setBoolean("LOCAL_GENDER_CHOSE", true);
        mChangeGenderLayout.setVisibility(View.GONE);
        updateGender("2");
        CommonMethod.sendPv(this,"settingss_basicinfo_gender_female");
        CommonMethod.aggregateMartialEvent("basicinfo_gender_female_click");
    }

    @OnClick(R.id.change_gender_shade)
    public void clickChangeGenderShade() {
        mChangeGenderLayout.setVisibility(View.GONE);
    }

    /**
     * Storage is checked first because the camera writes into mTempFile. Without permission, the
     * runtime request goes through PermissionUtils and its callbacks.
     */
    private void openCamera() {
        if (!SdCardUtils.hasSdCard()) {
            ToastUtil.showLongToast(getString(R.string.setting_photo_not_found_sdcard));
        } else if (CommonMethod.hasCameraPermission(this)) {
            sendOpenCameraIntent();
        } else {
            requestPermission();
        }
    }

    private void sendOpenCameraIntent() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        //根据版本号使用不同的Uri
        Uri uriFromFile = Uri.fromFile(mTempFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uriFromFile = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mTempFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFromFile);
        // If no app can handle the capture intent, nothing starts and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 1);
        }
    }

    /**
     * The pending value is stored before the request so the gender observer can commit it once the
     * reply arrives.
     */
    private void updateGender(String gender) {
        updateGender = gender;
        baseInfoViewModel.updateGender(gender);
        UIUtil.addLoadingView(this);
    }

    private void uploadAvatar(String path) {
        baseInfoViewModel.uploadAvatar(path);
        UIUtil.addLoadingView(this);
    }

    /**
     * Granted goes straight to the camera; denied shows the rationale dialog; error only sets the
     * flag and shows no dialog.
     */
    @Override
    public void onPermissionsGranted(List<String> perms) {
        isPermissionError = false;
        sendOpenCameraIntent();
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        isPermissionError = false;
        showRationaleDialog(perms);
    }

    @Override
    public void onPermissionsError(List<String> error) {
        isPermissionError = true;
    }

    /**
     * The tips text is built from the denied permissions. Confirming either opens settings under
     * REQUEST_PERMISSION_CAMERA, which brings control back through onActivityResult, or requests
     * the permission again; cancelling does nothing.
     */
    private void showRationaleDialog(List<String> perms) {
        String tips = PermissionUtils.getPermissionTips(this, perms);
        PermissionUtils.GuideConfig guideConfig;
        if (isPermissionError) {
            guideConfig = new PermissionUtils.GuideConfig(-1, tips, "去设置", false, true);
        } else {
            guideConfig = new PermissionUtils.GuideConfig(-1, tips, "去设置", false, true);
        }

        new PermissionTipsDialog.Builder(this)
                .setTipsInfo(guideConfig)
                .setConfirmCallback(new PermissionTipsDialog.ClickCallback() {
                    @Override
                    public void onClick() {
                        Logger.d("ok");
                        if (isPermissionError) {
                            PermissionUtils.openSettings(null, BaseInfoActivity.this, REQUEST_PERMISSION_CAMERA);
                        } else {
                            requestPermission();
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

    private void requestPermission() {
        PermissionUtils.requestPermissions(this, this, Manifest.permission.CAMERA);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only the most recently shown dialog while any dialog is open. This relies on
        // initDialog having stored mDialogHelper.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mDialogHelper.isDialogShow()) {
            mDialogHelper.dismissLastShowDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The shade fades from transparent to 70% opacity over 400 ms and stays there because of
     * setFillAfter, while the item container plays its show animation resource.
     */
    private void showCustomDialogView(View backView, LinearLayout itemLayout) {
        AlphaAnimation animation = new AlphaAnimation(0f, 0.7f);
        animation.setDuration(400);
        animation.setFillAfter(true);
        backView.startAnimation(animation);
        itemLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.km_social_dialog_share_show));
    }
}
