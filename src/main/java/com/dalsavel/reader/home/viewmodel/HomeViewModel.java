/*
 * View model for the home screen that mostly forwards to one HomeModel and adds logic in four
 * places. It makes sure red point data carries a "setting" dot whenever hasUpdate() is true. It
 * passes on only version checks that hold an update payload, moving the work to the io scheduler
 * and the results to the Android main thread. It syncs the bookshelf once, guarded by a stored
 * flag. Two jobs run on the shared thread pool: setting up share images and clearing launch
 * preferences. Red point state is written and read back through the model, so updateRedPoint,
 * removeSettingRedDot and ensureSettingRedDot all act on the same stored data.
 */
package com.dalsavel.reader.home.viewmodel;

import com.km.format.StringUtils;
import com.km.c.shumei.ShumeiIdHelper;
import com.km.core.cache.Preferences;
import com.km.core.convert.ThreadPoolManager;
import com.km.app.app.entity.BaseGenericResponse;
import com.km.app.app.entity.VersionUpdate;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.common.KMBaseViewModel;
import com.km.social.ShareManager;
import com.km.util.hash.KeyHasher;
import com.km.util.file.FileSizeUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.home.model.HomeModel;
import com.dalsavel.reader.shumei.ShumeiHelper;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.user.model.response.PartitionCoinResponse;
import com.dalsavel.reader.user.model.response.RedPointResponse;
import com.dalsavel.reader.user.model.response.ScreenPopupNewResponse;
import com.dalsavel.reader.util.AppConstants;
import com.dalsavel.reader.util.CommonMethod;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HomeViewModel extends KMBaseViewModel {
    /**
     * The only model instance: every public method reads or writes through it, so red point data
     * saved in updateRedPoint is what removeSettingRedDot later loads.
     */
    private HomeModel model = new HomeModel();

    public Boolean hasUpdate() {
        return model.haveUpdate();
    }

    public Disposable refreshToken(HashMap<String, String> configMap) {
        return model.refreshToken(configMap);
    }

    public Disposable getUserInfo() {
        return model.getUserInfo();
    }

    public Disposable initConfigDelay() {
        return model.initConfigDelay();
    }

    public Observable<RedPointResponse> getRedPoint() {
        // Each emitted response goes through ensureSettingRedDot, so subscribers see a setting dot
        // whenever hasUpdate() is true at emission time, even if the fetched data lacked one.
        return model.refreshRedPoint().map(new Function() {
            @Override
            public Object apply(Object value) throws Exception {
                return this.handleResponse((RedPointResponse) value);
            }

            public RedPointResponse handleResponse(RedPointResponse response) throws Exception {
                return ensureSettingRedDot(response);
            }
        });
    }

    public Observable<BaseGenericResponse<ScreenPopupNewResponse>> getScreenPopupData() {
        return model.getScreenPopupData();
    }

    public Observable<PartitionCoinResponse> getPartitionQualification() {
        return model.getPartitionQualification();
    }

    public void initShareAndSplashImage() {
        // Runs off the calling thread, so the preference read and the file existence check do not
        // block the caller.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShareManager.getInstance().setDefaultImage(R.drawable.home_share_img_cdk);
                ShareManager.getInstance().setImageDir(AppConstants.StoragePaths.resolveRootDir(), "/KmxsReader/image/");
                String splashUrl = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_SPLASH_AD_IMAGE", "");
                if (!StringUtils.isEmpty(splashUrl)) {
                    // The cached splash file name is the hashed URL, a dot and the URL's
                    // extension; for a URL ending in ".png" it becomes "<hash>.png".
                    String saveFileName = KeyHasher.hash(splashUrl) + "." + FileSizeUtil.getExtension(splashUrl);
                    // An image path is set only when that file already exists under IMAGE_DIR;
                    // otherwise only the default image and the directory set above were
                    // configured.
                    if (new File(AppConstants.StoragePaths.IMAGE_DIR + saveFileName).exists()) {
                        ShareManager.getInstance().setImagePath(AppConstants.StoragePaths.IMAGE_DIR + saveFileName);
                    }
                }

            }
        });
    }

    public Observable<VersionUpdate> checkVersionUpdate() {
        Observable<VersionUpdate> upstream = model.checkVersionUpdate();
        // Versions whose updateResponse is null are dropped, so subscribers receive only real
        // update payloads and otherwise get just completion.
        return upstream.filter(new Predicate() {
            @Override
            public boolean test(Object value) throws Exception {
                return this.hasUpdateResponse((VersionUpdate) value);
            }

            public boolean hasUpdateResponse(VersionUpdate versionUpdate) throws Exception {
                return versionUpdate.updateResponse != null;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void syncBooksToServer() {
        // The flag is set even when the user is not logged in, so once this runs, later calls skip
        // the sync whether or not a login happens afterwards.
        if (!UserModel.isSyncBookToServer()) {
            if (CommonMethod.isLogin()) {
                //当没有同步过书架数据到服务器，同步书籍到后台
                model.syncBooksInShelfToServer();
            }
            UserModel.setSyncBookToServer();
        }
    }

    public void syncBookshelfRecord() {
        // Only logged-in users pull shelf records into local storage.
        if (CommonMethod.isLogin()) {
            model.syncBookshelfRecordToLocal();
        }
    }

    public boolean isShowPrivacyDialog() {
        return model.isShowPrivacyDialog();
    }

    public boolean isShowUpdatePrivacyDialog() {
        return model.isShowUpdatePrivacyDialog();
    }

    public boolean isShowYoungModelDialog(boolean forceShow, boolean hasShowPrivacy) {
        return model.isShowYoungModelDialog(forceShow, hasShowPrivacy);
    }

    public void updateRedPoint() {
        // With an update, a response whose list holds only the setting dot is saved and a remind
        // event with true is sent; without one, the setting dot is removed and false is sent.
        if (hasUpdate()) {
            //有版本更新,就触发我的中心的设置红点
            RedPointResponse response = createRedPointResponse();
            model.saveRedPointResponseData(response);

            CommonMethod.sendRemindEvent(true);
        } else {
            //有版本更新的 设置无更新的话,有红点的则去除
            removeSettingRedDot();
        }
    }

    /**
     * 版本有更新时,创建RedPointResponse 数据
     */
    private RedPointResponse createRedPointResponse() {
        // Builds the whole data and list chain, so readers of the saved response need no null
        // checks for it.
        RedPointResponse response = new RedPointResponse();
        response.data = new RedPointResponse.Data();
        response.data.list = new ArrayList<>();
        response.data.list.add(createSettingRedDot());
        return response;
    }

    /**
     * 版本无更新时,删除设置上的红点
     */
    private void removeSettingRedDot() {

        //获取红点数据
        RedPointResponse response = model.getRedPointResponseData();

        // If the stored response, its data or its list is null, or the list is empty, nothing is
        // removed or saved, but the remind event below is still sent.
        if (response != null && response.data != null && response.data.list != null && response.data.list.size() > 0) {
            RedPointResponse.RedDot firstDot = null;
            // The loop stops at the first "setting" dot, so at most one is removed per call and
            // any duplicates remain.
            for (RedPointResponse.RedDot dot : response.data.list) {
                //如果红点的类型是 设置
                if ("setting".equals(dot.my_center_type)) {
                    firstDot = dot;
                    break;
                }
            }
            if (firstDot != null) {
                response.data.list.remove(firstDot);
            }
            // Saved back even when no setting dot was found, which rewrites the data unchanged.
            model.saveRedPointResponseData(response);
        }
        //全局更新,去除
        CommonMethod.sendRemindEvent(false);
    }

    /**
     * 创建版本更新的设置红点
     */
    public RedPointResponse.RedDot createSettingRedDot() {
        // my_center_type "setting" is the value that both removeSettingRedDot and
        // ensureSettingRedDot match on; type "0" and num "1" are fixed for every call.
        RedPointResponse.RedDot redDot = new RedPointResponse.RedDot();
        redDot.type = "0";
        redDot.num = "1";
        redDot.my_center_type = "setting";
        return redDot;
    }

    /**
     * 确认版本更新的设置红点
     */
    public RedPointResponse ensureSettingRedDot(RedPointResponse response) {
        //如果有版本更新,就需要判断RedPointResponse是否包含版本更新的设置红点
        if (hasUpdate()) {

            // Three cases: a null response is replaced by a new one, null data gets a new list
            // holding only the setting dot, and existing data gets the dot only if it is missing.
            // With no update, the input is returned as is, even when null.
            if (response == null) {
                response = createRedPointResponse();
            } else if (response.data == null) {
                response.data = new RedPointResponse.Data();
                response.data.list = new ArrayList<>();
                response.data.list.add(createSettingRedDot());
            } else {
                //需要确认是否包含设置红点
                if (response.data.list == null) {
                    response.data.list = new ArrayList<>();
                }
                RedPointResponse.RedDot settingDot = createSettingRedDot();
                boolean hasSetting = false;
                // Scans the whole list without breaking. Calling equals on the constant means a
                // dot with a null my_center_type counts as no match. Example: ["msg","setting"] is
                // left as is, while ["msg"] becomes two entries.
                for (RedPointResponse.RedDot dot : response.data.list) {
                    if (settingDot.my_center_type.equals(dot.my_center_type)) {
                        hasSetting = true;
                    }
                }
                //如果不包含才添加
                if (!hasSetting) {
                    response.data.list.add(settingDot);
                }
            }
        }
        return response;
    }

    /**
     * 清除启动过程就已有的数据
     */
    public void clearLaunchCache() {
        // Off the main thread, the two helpers are initialised with the application and channel
        // before the device id is saved; the listed preference keys are then removed.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ShumeiHelper.init(MainApplication.getInstance(), MainApplication.UMENG_CHANNEL);
                ShumeiIdHelper.init(MainApplication.getInstance(), MainApplication.UMENG_CHANNEL);
                UserModel.saveShumeiDeviceId(com.h.device.AntiFraudHelper.getDeviceId());

                Preferences mPrefs = PrefsCacheManager.getInstance().getDefaultPrefs();
                mPrefs.remove("KEY_IS_SYNCHRO_AD_MARKRT_CHANNEL");
                mPrefs.remove("KEY_FIRST_LAUNCH_CONFIG_FLAG");
                mPrefs.remove("KEY_DEFAULT_BOOKS");
                mPrefs.remove("KEY_NOTIFICATION_DIALOG");
                mPrefs.remove("KEY_IS_VIP");
                mPrefs.remove("KEY_AD_ZHIKE_PACKAGENAME");
                mPrefs.remove("KEY_AD_ZHIKE_INSTALL_FINISH_URL");
                mPrefs.remove("KEY_AD_ZHIKE_CLICK_SALT");
                mPrefs.remove("KEY_AD_ZHIKE_SHOW_SALT");
                mPrefs.remove("KEY_WLB_NEED_SEND");
                mPrefs.remove("KEY_PARTITION_COIN_REWARD_QUALIFICATION");

                mPrefs.remove("KEY_CPU_ABI");
                mPrefs.remove("KEY_HUAWEI_FIRST_INIT");
            }
        });
    }
}
