/*
 * Shows a version-update prompt whose details come from the launching Intent, and starts or
 * installs the update on confirm. createSuccessView inflates the layout, binds the views and
 * subscribes to UpdateVersionViewModel. onLoadData then fills in the version label and update log
 * and applies the force-update flag, which hides the dismiss controls and swallows the Back key.
 * Confirming asks the view model to check the update using the intent's file name and download
 * URL. If the result reports the download finished, the APK is installed from the app's APK
 * directory; otherwise a downloading toast appears and a non-forced prompt closes.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.viewmodel.UpdateVersionViewModel;
import com.km.c.permission.ApkInstallUtil;
import com.km.core.log.Logger;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

public class UpdateVersionActivity extends BaseActivity {
    @BindView(R.id.btn_version_update_cancel)
    TextView mBtnCancel;
    @BindView(R.id.tv_version_update_log)
    TextView mTVUpdateLog;
    @BindView(R.id.tv_version_update_code)
    TextView mTVVersionCode;
    @BindView(R.id.ib_version_update_del)
    ImageButton mIBDel;
    @BindView(R.id.common_ui_dialog_vertical_line)
    View common_ui_dialog_vertical_line;
    /**
     * Holds the force_update_flag extra, and only the value 1 means forced. It stays 0 if
     * onLoadData returns early, and becomes -1 when the extra is absent.
     */
    private int mIsForceUpdate;

    UpdateVersionViewModel mUpdateVersionViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Touching outside the activity's window will not finish it.
        setFinishOnTouchOutside(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void inject() {
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView() {
        View view = LayoutInflater.from(this).inflate(R.layout.setting_activity_version_update, null);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    @Override
    protected String getTitleBarName() {
        return null;
    }

    @Override
    protected void onLoadData() {
        Intent intent = getIntent();

        // With a null intent the labels stay empty and the force flag stays 0, so the prompt
        // remains cancellable.
        if (null == intent) {
            return;
        }

        String version = intent.getStringExtra("user_version");
        // A missing version extra falls back to an empty string, so the label shows only its
        // prefix rather than the text null.
        if (null == version) {
            version = "";
        }
        mTVVersionCode.setText(String.format("发现版本：%s", version));

        mTVUpdateLog.setText(intent.getStringExtra("updatelog"));

        mIsForceUpdate = intent.getIntExtra("force_update_flag", -1);

        // A forced update (flag 1) hides the cancel button, the close icon and the divider line.
        // Any other value, including the -1 default, makes the cancel button visible.
        if (1 == mIsForceUpdate) {
            mBtnCancel.setVisibility(View.GONE);
            mIBDel.setVisibility(View.GONE);
            common_ui_dialog_vertical_line.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
        }

        // 设置版本更新提示框展示统计
        Logger.log("settings_aboutapp_versioninfo_updatehint");
    }


    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // For a forced update, Back is consumed and nothing else happens. Otherwise exitCancel
        // finishes the activity, and the key is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsForceUpdate == 1) {
                //屏蔽强制更新的返回事件
                return true;
            } else {
                exitCancel(new View(this));
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes a View only to fit a click-handler signature; the argument is ignored, and onKeyDown
     * passes a throwaway view.
     */
    public void exitCancel(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setSwipeBackEnable(true);
    }

    private void initView(){

        dataBinding();

    }


    private void dataBinding(){

        // The view model is scoped to this activity, and both observers are tied to the activity's
        // lifecycle.
        mUpdateVersionViewModel = ViewModelProviders.of(this).get(UpdateVersionViewModel.class);
        mUpdateVersionViewModel.getUpdateResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isFinishDownload) {
                // A false result means the download has not finished. The toast is shown, and only
                // a non-forced prompt closes, so a forced prompt stays on screen.
                if (!isFinishDownload){ //若没有下载完毕,显示正在下载的提示.
                    ToastUtil.show(getString(R.string.book_detail_downloading));
                    if (mIsForceUpdate != 1) {
                        finish();
                    }
                }else{ //下载完毕.直接安装

                    // The install path is the APK directory, then "/", then the filename extra.
                    // For example, a filename of a.apk gives APK_DIR/a.apk.
                    Intent intent = getIntent();
                    String fileName = intent.getStringExtra("filename");
                    String fileDir = AppConstants.StoragePaths.APK_DIR;
                    String filePath = fileDir + "/" + fileName;
                    ApkInstallUtil.install(UpdateVersionActivity.this, filePath);

                }
            }
        });

        mUpdateVersionViewModel.getMessageData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtil.show(s);
            }
        });
    }


    @OnClick(R.id.btn_version_update_submit)
    public void clickSubmit(View view) {

        Intent intent = getIntent();
        String filename = intent.getStringExtra("filename");
        String downurl = intent.getStringExtra("downurl");

        // The file name and URL come straight from the launching intent. The outcome arrives later
        // through getUpdateResult and getMessageData, not as a return value.
        mUpdateVersionViewModel.checkVersionUpdate(filename,downurl);

        Logger.log("settingss_aboutapp_versioninfo_updatehint_confirm");
        CommonMethod.aggregateMartialEvent("aboutapp_updatehint_confirm_click");
    }

    @OnClick(R.id.btn_version_update_cancel)
    public void clickCancel(View view) {

        // 更新提示框中点击取消统计
        Logger.log("settingss_aboutapp_versioninfo_updatehint_later");
        CommonMethod.aggregateMartialEvent("aboutapp_updatehint_later_click");

        finish();
    }

    @OnClick(R.id.ib_version_update_del)
    public void clickDel(View view) {

        // 更新提示框中点击关闭按钮统计
        Logger.log("settingss_aboutapp_versioninfo_updatehint_close");
        CommonMethod.aggregateMartialEvent("everypages_updatehint_close_click");
        finish();
    }

}
