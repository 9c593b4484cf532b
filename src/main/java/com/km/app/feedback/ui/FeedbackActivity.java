/*
 * Runs the feedback form: the user types a description, gives a QQ number or phone number, and
 * attaches photos from the camera or an album picker, up to mMaxImageCount. An adapter data
 * observer recomputes the "images" caption and mRemainingImageCount whenever the image list
 * changes, and that count caps how many photos the album picker may return. Permission callbacks
 * resume the camera or picker flow once access is granted, and onActivityResult feeds picked or
 * captured photos back into the adapter. Submitting validates the fields, builds a multipart form
 * on the IO scheduler (compressing each photo), and sends it through the view model. On success it
 * opens the feedback list and finishes.
 */
package com.km.app.feedback.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.ObservableSource;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.feedback.PhotoPickerBuilder;
import com.km.app.feedback.model.response.FeedbackResponse;
import com.km.app.feedback.ui.adapter.ImagePickerAdapter;
import com.km.app.feedback.ui.dialog.ExitConfirmDialog;
import com.km.app.feedback.viewmodel.FeedbackViewModel;
import com.km.c.permission.PermissionTipsDialog;
import com.km.c.permission.PermissionUtils;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.util.image.BitmapUtils;
import com.km.util.input.InputMethodHelper;
import com.km.util.device.DensityUtil;
import com.km.util.device.SdCardUtils;
import com.km.util.file.FileSizeUtil;
import com.km.util.text.StringUtils;
import com.km.widget.GridSpacingItemDecoration;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMPrimaryTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.network.ApiErrorConsumer;
import com.dalsavel.reader.network.ApiResponseConsumer;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.TempFileHelper;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.router.Router;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * 类说明 ：意见反馈页面
 */

public class FeedbackActivity extends BaseActivity implements ImagePickerAdapter.OnItemClickListener,
        PermissionUtils.PermissionCallbacks {
    /**
     * 最多可上传的图片数量
     */
    private int mMaxImageCount = 6;

    /**
     * 标题栏
     */
    private KMPrimaryTitleBar mTitleBar;
    /**
     * 返回后重新检查相机权限的 requestCode
     */
    private static final int REQUEST_TAKE_PHOTO = 998;
    /**
     * 拍照保存的图片文件
     */
    private File mPhotoFile;
    /**
     * 图片的uri
     */
    private Uri mPhotoUri;

    /**
     * 意见反馈问题描述  子页面布局
     */
    //问题描述
    @BindView(R.id.et_edit_feedback_content)
    EditText mEditTextContent;
    //问题描述字数显示
    @BindView(R.id.tv_edit_feedback_content_num)
    TextView mTextViewContentNum;

    //上传图片GridView
    @BindView(R.id.rv_edit_feedback_grid_image)
    RecyclerView mRVImageGrid;
    //图片显示GridView 适配器
    private ImagePickerAdapter mImageAdapter;
    /**
     * Registered in initData; it reacts to changed and removed notifications by calling
     * updateImageCountText, which keeps the caption and mRemainingImageCount in step with the
     * adapter.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;

    //QQ号
    @BindView(R.id.et_edit_feedback_qq)
    EditText mEditTextQQ;
    //手机号
    @BindView(R.id.et_edit_feedback_phone)
    EditText mEditTextPhone;

    //上传图片弹窗遮罩层。
    @BindView(R.id.change_photo_shade)
    View mChangePhotoShade;
    //遮罩层中上传图片弹窗显示item主体
    @BindView(R.id.ll_change_photo_choice_item)
    LinearLayout mChangePhotoItem;

    //上传图片弹窗布局
    @BindView(R.id.rl_change_photo_layout)
    RelativeLayout mRLChangePhotoLayout;

    //图片文字 （还可上传张数）
    @BindView(R.id.tv_edit_feedback_image_num)
    TextView mTextViewImageNum;

    //还可选择的图片数量
    private int mRemainingImageCount = mMaxImageCount;


    /**
     * 权限申请是否出错
     */
    private boolean mHasPermissionError = false;
    /**
     * Provides submitFeedback, plus the isRefreshExpired / markRefreshTime pair that blocks a new
     * submission until the view model treats the last successful one as expired.
     */
    private FeedbackViewModel mViewModel;

    @Override
    protected void inject() {
        // Passing null means no custom factory is given, so the library picks its default factory
        // for FeedbackViewModel.
        mViewModel = ViewModelProviders.of(this, null).get(FeedbackViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView() {
        //加载内容页面布局
        View view = LayoutInflater.from(this).inflate(R.layout.feedback_activity_edit, null);
        // The @BindView fields stay null until this binding runs, so it must come before
        // initContentWatcher, which uses mEditTextContent.
        ButterKnife.bind(this, view);
        initContentWatcher();
        setStatusBarColor(getWindow(), Color.WHITE);
        return view;
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        // Created once and reused, so initTitleBar and setTitleBtnListener configure the same
        // instance that was handed to the base class.
        if (mTitleBar == null) {
            mTitleBar = new KMPrimaryTitleBar(this);
        }
        return mTitleBar;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        if (mTitleBar != null) {
            mTitleBar.setLeftResource(R.drawable.km_ui_title_bar_selector_nav_back);
        }
    }

    /**
     * 标题栏点击监听
     */
    @Override
    protected void setTitleBtnListener() {
        if (mTitleBar != null && getTitleBarView() != null) {
            // The single-argument onClick is treated as the back action: hide the keyboard, then
            // either leave at once or ask for confirmation.
            getTitleBarView().setOnClickListener(new KMBaseTitleBar.TitleBarClickListener() {
                @Override
                public void onClick(View v) {
                    //左侧返回
                    InputMethodHelper.getInstance().hideSoftInput(FeedbackActivity.this, mEditTextContent);
                    setExitSwichLayout();
                }

                @Override
                public void onClick(View v, int id) {

                }
            });
        }
    }

    /**
     * 设置标题
     *
     * @return 标题文本
     */
    @Override
    protected String getTitleBarName() {
        return getString(R.string.feedback_title);
    }

    /**
     * 隐藏Loading页面
     */
    @Override
    protected boolean isActivityLoadingEnable() {
        return false;
    }

    /**
     * 页面创建
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus 监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解绑 EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * initData
     */
    @Override
    protected void initData() {
        super.initData();
        // 图片GripView 适配器，及相关操作处理 。
        mImageAdapter = new ImagePickerAdapter(mMaxImageCount, this);
        mImageAdapter.setOnItemClickListener(this);
        mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateImageCountText();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateImageCountText();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateImageCountText();
            }
        };
        mImageAdapter.registerAdapterDataObserver(mAdapterDataObserver);
        // Three columns with 15dp spacing. Nested scrolling is off so the grid scrolls with the
        // surrounding page rather than on its own.
        mRVImageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        mRVImageGrid.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dp2px(this, 15), false));
        mRVImageGrid.setNestedScrollingEnabled(false);
        mRVImageGrid.setAdapter(mImageAdapter);
    }

    /**
     * onLoadData
     */
    @Override
    protected void onLoadData() {

    }

    /**
     * 初始化 内容TextWatch
     */
    private void initContentWatcher() {
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or null Editable counts as length 0. Typing "hello" shows 5 in the
                // remind template.
                String content = "";
                if (!TextUtils.isEmpty(s)) {
                    content = s.toString();
                }
                mTextViewContentNum.setText(StringUtils.format(getString(R.string.feedback_content_length_remind),
                        new Object[]{String.valueOf(content.length())}));
            }
        });
    }

    /**
     * 启动其他Activity返回时回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Code 2 is the album picker (set in
        // selectPhotoFromAlbum and onPermissionsGranted), code 1 is handled as a camera capture,
        // and REQUEST_TAKE_PHOTO is a return from which camera permission is checked again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // With RESULT_OK the intent is expected to carry the picked list under this key.
                ArrayList<Image> images = data.getParcelableArrayListExtra("extra_image_list");
                mImageAdapter.addImages(images);
            } else if (requestCode == 1) {
                if (SdCardUtils.isMounted() && mPhotoFile != null) {
                    handleCapturedPhoto();
                } else {
                    ToastUtil.showLong(getString(R.string.setting_photo_not_found_sdcard));
                }
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                if (CommonMethod.hasCameraPermission(this)) {
                    mHasPermissionError = false;
                    // Reuses the file that takePicture created before the permission request.
                    mPhotoUri = CommonMethod.openCamera(this, mPhotoFile);
                }
            }
        }
    }

    /**
     * 设置返回键数据监控dialog 显示
     */
    @Override
    public void setExitSwichLayout() {
        String content = mEditTextContent.getText().toString();
        String phoneText = mEditTextPhone.getText().toString();
        String qqText = mEditTextQQ.getText().toString();
        List<Image> imageList = mImageAdapter.getImages();
        // While the list holds the empty-path add slot it counts one more than the photos, so a
        // size of 1 or less means nothing is attached. With every field empty the page closes
        // without asking.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(phoneText) && TextUtils.isEmpty(qqText) && imageList.size() <= 1) {
            finish();
        } else {
            getDialogHelper().showDialog(ExitConfirmDialog.class);
        }
    }

    /**
     * 图片GridView item点击监听
     */
    @Override
    public void onItemClick(View view, int position) {
        // Fast repeated taps are dropped so a double tap cannot delete two items or open the panel
        // twice.
        if (!CommonMethod.isFastClick()) {
            if (view.getId() == R.id.iv_grid_recycle_item_del) { //删除按钮
                mImageAdapter.removeImage(position);
                //统计标记
                CommonMethod.onEvent(this, "feedback_deleteimage");
            } else {//点击可上传图片
                //显示上传至个弹窗
                mRLChangePhotoLayout.setVisibility(View.VISIBLE);
                //弹窗动画
                showChangePhotoPanel(mChangePhotoShade, mChangePhotoItem);
                //统计标记
                CommonMethod.onEvent(this, "feedback_addimage");
                //隐藏键盘
                InputMethodHelper.getInstance().hideSoftInput(this, mRLChangePhotoLayout);
            }
        }
    }

    /**
     * Tapping the dimmed shade outside the panel closes it.
     */
    @OnClick({R.id.change_photo_shade})
    public void onShadeClick() {
        mRLChangePhotoLayout.setVisibility(View.GONE);
    }

    /**
     * 拍照按钮点击监听
     */
    @OnClick({R.id.ll_change_photo_take_a_picture})
    public void takePicture() {
        // A fresh target file is made before the permission check so the REQUEST_TAKE_PHOTO return
        // path has one to reuse. The panel closes in either branch.
        mPhotoFile = TempFileHelper.createPhotoFile();
        if (CommonMethod.hasCameraPermission(this)) {
            mPhotoUri = CommonMethod.openCamera(this, mPhotoFile);
        } else {
            requestCameraPermission();
        }
        mRLChangePhotoLayout.setVisibility(View.GONE);
    }

    /**
     * 图片选择按钮事件监听
     */
    @OnClick({R.id.ll_change_photo_from_photo_album})
    public void selectPhotoFromAlbum() {
        if (!CommonMethod.isFastClick()) {
            if (CommonMethod.hasStoragePermission(this)) {
                // Mode 1 is passed as given. The maximum is the slots still free, and request code
                // 2 routes the result to the album branch of onActivityResult.
                PhotoPickerBuilder builder = new PhotoPickerBuilder()
                        .setMode(1)
                        .setMaxCount(mRemainingImageCount)
                        .setRequestCode(2);
                builder.start(this);
            } else {
                // The outcome arrives in onPermissionsGranted, which opens the picker whenever the
                // granted list has no CAMERA entry.
                PermissionUtils.requestPermissions(this,
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            mRLChangePhotoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新图片 描述 数量相关信息
     */
    private void updateImageCountText() {
        // The adapter list may end with an empty-path add slot, so picCount removes it from the
        // displayed count. With a maximum of 6, three entries (two photos plus the slot) show 2 of
        // 6 and leave 6 - 3 + 1 = 4 pickable.
        int currentSize = mImageAdapter.getImages().size();
        int picCount = currentSize - 1;
        if (currentSize < mMaxImageCount) {
            mRemainingImageCount = mMaxImageCount - currentSize + 1;
            mTextViewImageNum.setText(StringUtils.format(getString(R.string.feedback_image_remind), picCount, mMaxImageCount));
        } else if (currentSize == mMaxImageCount) {
            Image image = (Image) mImageAdapter.getImages().get(currentSize - 1);
            if (image != null && TextUtils.isEmpty(image.getPath())) {
                mRemainingImageCount = mMaxImageCount - currentSize + 1;
                mTextViewImageNum.setText(StringUtils.format(getString(R.string.feedback_image_remind), picCount, mMaxImageCount));
            } else {
                mRemainingImageCount = mMaxImageCount - currentSize;
                mTextViewImageNum.setText(StringUtils.format(getString(R.string.feedback_image_remind),
                        mMaxImageCount, mMaxImageCount));
            }
        } else {
            // A list longer than the maximum resets the remaining count to the maximum and shows
            // 0.
            mRemainingImageCount = mMaxImageCount;
            mTextViewImageNum.setText(StringUtils.format(getString(R.string.feedback_image_remind), 0, mMaxImageCount));
        }
    }

    /**
     * 弹窗取消按钮隐藏上传图片弹窗
     */
    @OnClick(R.id.ll_change_photo_cancel)
    public void onPhotoCancel() {
        mRLChangePhotoLayout.setVisibility(View.GONE);
    }

    /**
     * 提交反馈内容
     */
    @OnClick(R.id.rl_feedback_submit)
    public void commitFeedback(View view) {
        // Each failed check below shows a toast and returns without submitting. The order is
        // network, non-empty content, at least 5 characters, some contact, a valid phone if one is
        // given, then a QQ of at least 5 characters.
        if (CommonMethod.isFastClick()) {
            return;
        }
        CommonMethod.onEvent(this, "feedback_submit");
        CommonMethod.trackClick("feedback_#_submit_click");
        if (NetworkMonitor2.isNetworkAvailable()) {
            String content = mEditTextContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(getString(R.string.feedback_fill_in_content));
                return;
            }
            // Recorded whenever trimmed content is non-empty, even if the length check below then
            // rejects it.
            CommonMethod.onEvent(this, "feedback_input");
            if (content.length() < 5) {
                ToastUtil.show(getString(R.string.feedback_fill_in_content_remind));
                return;
            }
            String qq = mEditTextQQ.getText().toString().trim();
            String phone = mEditTextPhone.getText().toString().trim();
            if (!TextUtils.isEmpty(phone)) {
                CommonMethod.onEvent(this, "feedback_phone");
            }
            if (!TextUtils.isEmpty(qq)) {
                CommonMethod.onEvent(this, "feedback_qq");
            }
            // Either contact is enough. Only a field that is filled in gets checked below.
            if (TextUtils.isEmpty(qq) && TextUtils.isEmpty(phone)) {
                ToastUtil.show(getString(R.string.feedback_contact_remind));
                return;
            }
            if (!TextUtils.isEmpty(phone) && !StringUtils.isPhoneNumber(phone)) {
                ToastUtil.show(getString(R.string.feedback_fill_in_correct_phone));
                return;
            }
            if (!TextUtils.isEmpty(qq) && qq.length() < 5) {
                ToastUtil.show(getString(R.string.feedback_fill_in_correct_qq));
                return;
            }
            //提交过程中去要等待提交结束
            if (!mViewModel.isRefreshExpired()) {
                ToastUtil.show(getString(R.string.feedback_submit_wait));
                return;
            }
            InputMethodHelper.getInstance().hideSoftInput(this, mEditTextContent);
            submitFeedback(content, phone, qq);
        } else {
            ToastUtil.show(getString(R.string.net_error));
        }
    }

    /**
     * 提交表单数据（包含图片）
     */
    @SuppressLint("CheckResult")
    private void submitFeedback(String content, String phone, String qq) {
        // Every outcome path (success, failure response, thrown error) removes this loading view.
        UIUtil.addLoadingView(this);
        List<MultipartBody.Part> params = new ArrayList<>();
        params.add(MultipartBody.Part.createFormData("content", content));
        params.add(MultipartBody.Part.createFormData("phone", phone));
        params.add(MultipartBody.Part.createFormData("qq", qq));
        // Sent as "width*height", for example "1080*1920".
        params.add(MultipartBody.Part.createFormData("ratio",
                DensityUtil.getScreenWidth((Context) this) + "*" + DensityUtil.getScreenHeight((Context) this)));
        params.add(MultipartBody.Part.createFormData("network", String.valueOf(NetworkMonitor2.getNetworkType())));
        // Wrapping the parts in just and flatMap makes the compression and file reads inside run
        // on the IO scheduler set by subscribeOn, not on the main thread.
        io.reactivex.Observable.just((Object) params)
                .flatMap(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return uploadWithImages((List) o);
                    }

                    public ObservableSource<FeedbackResponse> uploadWithImages(List<MultipartBody.Part> params) throws Exception {
                        List<Image> imageList = mImageAdapter.getImages();
                        // The index is the adapter position, so entries with an empty path, such
                        // as the add slot, are skipped and leave no gap in the photo field names.
                        // Photos at positions 0 and 1 become feedback_pic_0 and feedback_pic_1.
                        for (int i = 0; i < imageList.size(); i++) {
                            Image image = imageList.get(i);
                            if (image != null && !TextUtils.isEmpty(image.getPath())) {
                                // Each photo is scaled to fit 1280 by 1280 into COMPRESS_DIR.
                                // Under scoped storage the context-taking variant is used, and the
                                // compressed copy is what gets uploaded.
                                String imagePath = CommonMethod.isScopedStorage() ? BitmapUtils.compress(getApplicationContext(), image.getPath(),
                                        AppConstants.StoragePaths.COMPRESS_DIR, 1280, 1280) :
                                        BitmapUtils.compress(image.getPath(), AppConstants.StoragePaths.COMPRESS_DIR, 1280, 1280);
                                File file = new File(imagePath);
                                RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                                params.add(MultipartBody.Part.createFormData("feedback_pic_" + i, file.getName(), requestBody));
                            }
                        }
                        // The form parts, including the photos, go to the view model.
                        // ApiResponseConsumer then routes the response to onSuccess or onErrors.
                        return mViewModel.submitFeedback(params);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiResponseConsumer() {
                    @Override
                    public void onErrors(BaseResponse data) {
                        handleFailure((FeedbackResponse) data);
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        handleSuccess((FeedbackResponse) data);
                    }

                    // The server's title is shown only when present. The refresh time is marked
                    // before leaving so a quick resubmit is blocked, and the compressed copies are
                    // deleted once the upload is done.
                    public void handleSuccess(FeedbackResponse data) {
                        if (data.getData() != null && !TextUtils.isEmpty(data.getData().getTitle())) {
                            ToastUtil.show(data.getData().getTitle());
                        }
                        mViewModel.markRefreshTime();
                        Router.startFeedbackListActivity(FeedbackActivity.this);
                        CommonMethod.onEvent(FeedbackActivity.this, "feedback_submitsuccess");
                        UIUtil.removeLoadingView();
                        FileSizeUtil.deleteDirectory(AppConstants.StoragePaths.COMPRESS_DIR);
                        finish();
                    }

                    // A response treated as an error only clears the loading view. The form stays
                    // as it was for another try.
                    public void handleFailure(FeedbackResponse data) {
                        UIUtil.removeLoadingView();
                    }
                }, new ApiErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Thrown errors, for example from the network or from compression, clear
                        // the loading view and show a generic failure toast.
                        UIUtil.removeLoadingView();
                        ToastUtil.show(getString(R.string.feedback_submit_exception));
                    }
                });
    }

    /**
     * 选择 图片按钮透明度动画
     */
    private void showChangePhotoPanel(final View shadeView, final LinearLayout photoPanel) {
        // The shade fades from transparent to 0.7 alpha over 400 ms and holds that state because
        // of fillAfter. The panel uses its own show animation.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0.7f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setFillAfter(true);
        shadeView.startAnimation(alphaAnimation);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.km_social_dialog_share_show);
        photoPanel.startAnimation(animation);
    }

    @Override
    public void onPermissionsGranted(List<String> list) {
        // A grant that includes CAMERA makes a new photo file and opens the camera. Any other
        // grant here comes from the storage request and opens the album picker.
        mHasPermissionError = false;
        if (list.contains(Manifest.permission.CAMERA)) {
            mPhotoFile = TempFileHelper.createPhotoFile();
            mPhotoUri = CommonMethod.openCamera(this, mPhotoFile);
        } else {
            PhotoPickerBuilder builder = new PhotoPickerBuilder()
                    .setMode(1)
                    .setMaxCount(mRemainingImageCount)
                    .setRequestCode(2);
            builder.start(this);
        }
    }

    @Override
    public void onPermissionsDenied(List<String> perms) {
        // Denial opens a tips dialog built from the denied permissions. Its confirm and cancel
        // callbacks do nothing else.
        mHasPermissionError = false;
        showPermissionRationale(perms);
    }

    @Override
    public void onPermissionsError(List<String> perms) {
        // Cleared again by a later grant, a denial, or a successful recheck in onActivityResult.
        mHasPermissionError = true;
    }

    private void showPermissionRationale(List<String> list) {
        String message = PermissionUtils.getPermissionTip(this, list);
        PermissionUtils.GuideConfig guideConfig = new PermissionUtils.GuideConfig(-1, message, "知道了", false, true);
        new PermissionTipsDialog.Builder(this).setTipsInfo(guideConfig).setConfirmCallback(new PermissionTipsDialog.ClickCallback() {
            @Override
            public void onClick() {
            }
        }).setCancelCallback(new PermissionTipsDialog.ClickCallback() {
            @Override
            public void onClick() {
            }
        }).build().show();
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        PermissionUtils.requestPermissions(this, this, Manifest.permission.CAMERA);
    }

    /**
     * 处理拍照得到的照片
     */
    private void handleCapturedPhoto() {
        // The photo is added only when the uri, its path and the file all exist.
        if (mPhotoUri != null && mPhotoUri.getPath() != null && mPhotoFile != null) {
            addCapturedImage();
        }
    }

    /**
     * 将拍照得到的图片添加到GridView中
     */
    private void addCapturedImage() {
        final Image image = new Image();
        // Under scoped storage the uri path is stored, otherwise the file path. The name always
        // comes from the file.
        if (CommonMethod.isScopedStorage()) {
            image.setPath(mPhotoUri.getPath());
        } else {
            image.setPath(mPhotoFile.getPath());
        }
        image.setName(mPhotoFile.getName());
        //在主线程中添加图片
        MainApplication.getUiThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                mImageAdapter.addImage(image);
            }
        });
    }

}
