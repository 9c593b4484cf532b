/*
 * Initializes the Security API with an MD5 key string from app resources, then loads the
 * "common-encryption" native library through ReLinker.
 */
package com.km.app.app.startup;

import com.getkeepsafe.relinker.ReLinker;
import com.km.app.app.startup.core.task.StartupTask;
import com.km.encryption.api.Security;
import com.km.performance.annotations.DebugLog;
import com.dalsavel.reader.R;

public class EncryptionInitTask extends StartupTask {


    @DebugLog
    @Override
    public void run() {
        Security.init(mContext, mContext.getResources().getString(R.string.app_md5_key));
        ReLinker.loadLibrary(mContext,"common-encryption");
    }

}
