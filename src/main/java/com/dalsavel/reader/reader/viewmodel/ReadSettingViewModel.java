/*
 * Reads and writes reader settings. Screen-off time, eye protection, menu visibility and gold
 * visibility go through ReadSettingModel. The animation type comes from the current ZLApplication
 * view. Status bar and fullscreen options live on the shared ZLAndroidLibrary instance and are
 * written inside Config.runOnConnect. Volume-key paging is stored as bindings on this class's
 * ZLKeyBindings instance.
 */
package com.dalsavel.reader.reader.viewmodel;

import android.view.KeyEvent;

import com.km.repository.common.KMBaseViewModel;
import com.dalsavel.reader.reader.model.ReadSettingModel;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLKeyBindings;
import org.geometerplus.zlibrary.core.options.Config;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public class ReadSettingViewModel extends KMBaseViewModel {
    private ReadSettingModel readSettingModel;
    private ZLKeyBindings keyBindings = new ZLKeyBindings();
    private ZLAndroidLibrary androidLibrary = (ZLAndroidLibrary) ZLAndroidLibrary.Instance();

    public ReadSettingViewModel() {
        this.readSettingModel = new ReadSettingModel();
    }

    public int getScreenCloseTime() {
        return readSettingModel.getScreenCloseTime();
    }

    public void setScreenCloseTime(int closeTime) {
        readSettingModel.setScreenCloseTime(closeTime);
    }

    public ZLViewEnums.CustomAnimation getCustomAnimationType() {
        // Slide is returned when there is no application instance or no current view.
        ZLViewEnums.CustomAnimation animationType = ZLViewEnums.CustomAnimation.slide;
        if (ZLApplication.Instance() != null && ZLApplication.Instance().getCurrentView() != null) {
            animationType = ZLApplication.Instance().getCurrentView().getCustomAnimationType();
        }
        return animationType;
    }

    public boolean isEyeProtect() {
        return readSettingModel.isEyeProtect();
    }

    public void setEyeProtect(boolean eyeProtect) {
        readSettingModel.setEyeProtect(eyeProtect);
    }

    public boolean isStatusBarShown() {
        // Reports false when the option object does not exist.
        return androidLibrary.ShowStatusBarOption != null && androidLibrary.ShowStatusBarOption.getValue();
    }

    public void setStatusBarShown(final boolean isStatusBarShown) {
        // The write happens in a Runnable passed to Config.runOnConnect, so the value is captured
        // as a final parameter and applied when that runnable runs.
        Config.Instance().runOnConnect(new Runnable() {
            @Override
            public void run() {
                androidLibrary.ShowStatusBarOption.setValue(isStatusBarShown);
            }
        });
    }
    public void setStatusBarAndFullscreen(final boolean fullscreen){
        Config.Instance().runOnConnect(new Runnable() {
            @Override
            public void run() {
                // The two options are always set as opposites. Fullscreen true hides the status
                // bar and enables fullscreen; false does the reverse.
                androidLibrary.ShowStatusBarOption.setValue(!fullscreen);
                androidLibrary.EnableFullscreenModeOption.setValue(fullscreen);
            }
        });
    }

    public boolean isVolumeKeyScroll() {
        // True only when volume down is bound to forward scrolling and volume up to backward
        // scrolling; any other binding on either key reads as off.
        return keyBindings.getBinding(KeyEvent.KEYCODE_VOLUME_DOWN, false).equals("volumeKeyScrollForward")
                && keyBindings.getBinding(KeyEvent.KEYCODE_VOLUME_UP, false).equals("volumeKeyScrollBackward");
    }

    public void setVolumeKeyScroll(final boolean enableVolumeKeyScroll) {
        if (enableVolumeKeyScroll) {
            keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "volumeKeyScrollForward");
            keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "volumeKeyScrollBackward");
        } else {
            // Turning the feature off binds both keys to "none" rather than leaving the scroll
            // actions in place.
            keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false, "none");
            keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false, "none");
        }

    }


    public boolean isShowReaderMenu(){
        return readSettingModel.isShowReaderMenu();
    }

    public void setShowReaderMenu(boolean isChecked){
        // Saved under the key "is_show_read_menu", while isShowReaderMenu reads through a separate
        // model method; the same split applies to the gold setting below.
        readSettingModel.saveBoolean("is_show_read_menu", isChecked);
    }

    public boolean isShowReaderGold(){
        return  readSettingModel.isShowReaderGold();
    }

    public void setShowReaderGold(boolean isChecked){
        readSettingModel.saveBoolean("is_show_read_gold", isChecked);
    }

}
