package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.app.entity.VersionUpdate;
import com.km.app.user.viewmodel.AppAboutViewModel;
import com.km.core.log.Logger;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

/**
 * 应用关于我们界面：隐私政策、用户协议、版权声明、QQ群、检查更新
 */
public class AppAboutActivity extends BaseActivity {

	@BindView(R.id.tv_app_about_version)
	TextView mTvAppVersion;
	@BindView(R.id.tv_qq_group_id)
	TextView mTvQQGroupID;
	@BindView(R.id.tv_have_update)
	TextView mTvHaveUpdate;
	@BindView(R.id.ll_app_qq_group)
	LinearLayout mHomePageLayout;
	@BindView(R.id.iv_app_about_logo)
	ImageView mIvLogo;
	@BindView(R.id.ll_app_about_check_update)
	LinearLayout mCheckUpdateLayout;

	AppAboutViewModel mAppAboutViewModel;

	@Override
	protected boolean needInject() {
		return false;
	}

	@Override
	protected void inject() {

	}

	@Override
	protected View createSuccessView() {
		View rootView = LayoutInflater.from(this).inflate(R.layout.setting_activity_app_about, null);
		ButterKnife.bind(this, rootView);
		initView();
		return rootView;
	}

	@Override
	protected String getTitleBarName() {
		return getString(R.string.setting_app_about_us);
	}

	@Override
	protected void onLoadData() {
		mAppAboutViewModel.refreshHasUpdate();
		Logger.log("settingss_aboutapp");
	}

	@Override
	protected boolean isActivityLoadingEnable() {
		return false;
	}

	private void initView() {
		// Must run first: the next line and onLoadData read mAppAboutViewModel, which stays null
		// until dataBinding sets it.
		dataBinding();
		mTvAppVersion.setText("1.0");
		mTvQQGroupID.setText(mAppAboutViewModel.getQqGroupId());
	}

	private void dataBinding() {
		// ViewModelProviders keyed on this activity returns the same view model across
		// configuration changes.
		mAppAboutViewModel = ViewModelProviders.of(this).get(AppAboutViewModel.class);
		// This activity is the lifecycle owner, so updates reach the observers only while it is
		// active and stop once it is destroyed.
		mAppAboutViewModel.getHasUpdate().observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(@Nullable Boolean hasUpdate) {
				// A null value hides the badge the same way false does.
				mTvHaveUpdate.setVisibility(hasUpdate!= null && hasUpdate?View.VISIBLE:View.GONE);
			}
		});

		mAppAboutViewModel.getVersionUpdate().observe(this, new Observer<VersionUpdate>() {
			@Override
			public void onChanged(@Nullable VersionUpdate versionUpdate) {
				CommonMethod.aggregateMartialEvent("aboutapp_versioninfo_uptodate_show");
				// Takes updateResponse and forceUpdate straight from the emitted value.
				Router.startUpdateActivity(AppAboutActivity.this, versionUpdate.updateResponse, versionUpdate.forceUpdate);
			}
		});

		mAppAboutViewModel.getUpdateMessage().observe(this, new Observer<String>() {
			@Override
			public void onChanged(@Nullable String s) {
				ToastUtil.showToast(s);
			}
		});
	}

	/**
	 * Static, so the count is shared across instances of this screen within the process.
	 */
	private static int mClickLogoTime = 0;

	// 连续点击 logo 5 次显示渠道信息
	@OnClick(2131296929)
	public void clickLogo() {
		// Reset happens before the increment, so the toast fires on taps 5, 10, 15 and so on: at a
		// count of 5, the sixth tap resets it to 0 and then raises it to 1.
		if(mClickLogoTime == 5){
			mClickLogoTime = 0;
		}
		mClickLogoTime++;
		if(mClickLogoTime == 5){
			ToastUtil.showToast("[test mode]Channel:" + MainApplication.UMENG_CHANNEL);
		}
	}

	@OnClick(2131297242)
	public void checkUpdate() {
		if (!CommonMethod.isRapidClick()) {
			mAppAboutViewModel.checkUpdate();
			Logger.log("settingss_aboutapp_versioninfo");
		}
	}

	@OnClick(2131297243)
	public void joinQQGroup() {
		if (!CommonMethod.isRapidClick()) {
			// The boolean result is ignored, because joinQQGroup reports failure with its own
			// toast.
			joinQQGroup(mAppAboutViewModel.getQqGroupKey());
		}
	}

	@OnClick(2131298067)
	public void showPrivacyPolicy() {
		if (!CommonMethod.isRapidClick()) {
			Router.startWebActivity(this, mAppAboutViewModel.getPrivacyProtocol());
			Logger.log("settingss_aboutapp_privacyagreement");
		}
	}

	@OnClick(2131298107)
	public void showUserPolicy() {
		if (!CommonMethod.isRapidClick()) {
			Router.startWebActivity(this, mAppAboutViewModel.getUserProtocol());
			Logger.log("settingss_aboutapp_useragreement");
		}
	}

	@OnClick(2131298104)
	public void showCopyRight() {
		if (!CommonMethod.isRapidClick()) {
			Router.startWebActivity(this, mAppAboutViewModel.getUserCopyright());
			Logger.log("settingss_aboutapp_copyrightstatement");
		}
	}

	/**
	 * Returns true when an activity accepted the intent, and false when startActivity threw.
	 */
	public boolean joinQQGroup(String key) {
		Intent intent = new Intent();
		// The key is appended as-is to the end of an already-encoded URI, with no further
		// encoding.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			startActivity(intent);
			Logger.log("settingss_aboutapp_qqgroup");
			CommonMethod.aggregateMartialEvent("aboutapp_qqgroup_#_click");
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			ToastUtil.showErrorToast(getString(R.string.setting_official_qq_group_remind));
			return false;
		}
	}

}
