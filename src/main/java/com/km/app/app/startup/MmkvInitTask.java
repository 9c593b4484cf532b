/*
 * Initializes MMKV storage in the files directory's "mmkv" folder, loading its native library
 * through ReLinker. Once per install, it then copies three boolean flags from the default prefs
 * into the "sdk-config" prefs. The "SM_M_T_S" key marks that the copy has happened. Several other
 * tasks list this one in dependsOn.
 */
package com.km.app.app.startup;

import com.getkeepsafe.relinker.ReLinker;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.core.cache.Preferences;
import com.km.performance.annotations.DebugLog;
import com.km.repository.cache.PrefsCacheManager;
import com.km.repository.cache.SharedPrefsManager;
import com.dalsavel.reader.app.MainApplication;
import com.tencent.mmkv.MMKV;

public class MmkvInitTask extends StartupTask {

    MainApplication application;

    public MmkvInitTask(MainApplication mainApplication) {
        this.application = mainApplication;
    }

    @DebugLog
    @Override
    public boolean onlyInMainProcess() {
        // False lets this task also run in non-main processes.
        return false;
    }

    @Override
    public void run() {
        // MMKV is initialized before the prefs reads below.
        MMKV.initialize(application.getFilesDir().getAbsolutePath() + "/mmkv",
                new MMKV.LibLoader() {
                    @Override
                    public void loadLibrary(String libName) {
                        ReLinker.loadLibrary(application, libName);
                    }
                });
        try{
            Preferences prefs = PrefsCacheManager.getInstance()
                    .getDefaultPrefs();
            boolean mMTS = prefs.getBoolean("SM_M_T_S",
                    false);
            // The marker is written before the copy, so if a copy step throws, the copy is not
            // retried on later launches.
            if (!mMTS) {
                prefs.putBoolean("SM_M_T_S",true);
                boolean privacy = prefs.getBoolean("PERMISSION_PRIVACY_TIPS", false);
                boolean keyUseSdCard = prefs.getBoolean("KEY_USE_NEW_SD_CARD", false);
                boolean keyUpdateSdCard = prefs.getBoolean("KEY_UPDATE_USER_SD_CARD", false);
                Preferences preferences = SharedPrefsManager.getInstance().getPrefs(MainApplication.getContext(),"sdk-config");
                // Each flag keeps its current default-prefs value; a missing key is copied as
                // false.
                preferences.putBoolean("PERMISSION_PRIVACY_TIPS",privacy);
                preferences.putBoolean("KEY_USE_NEW_SD_CARD",keyUseSdCard);
                preferences.putBoolean("KEY_UPDATE_USER_SD_CARD",keyUpdateSdCard);
            }
        }catch (Exception e){

        }
    }
}
