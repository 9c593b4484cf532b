/*
 * Dialog popup that asks the reader to download the offline voice assets before listen mode can
 * start. createControlPanel builds the window once per activity and calls initData on every show.
 * initData resets the buttons and chooses enforced or optional texts from the controller's voice
 * policy. The download button starts a download through ReaderSpeechController, whose callback
 * swaps the download button for a progress button and then either starts listen mode or restores a
 * retry label. offLineHidePopbyBack decides whether hiding counts as cancelling: initData sets it,
 * and downLoadSuccess and cancelDownload clear it before hiding.
 */
package org.geometerplus.android.fbreader;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.repository.net.config.DomainConfig;
import com.km.speechsynthesizer.config.Conventions;
import com.km.widget.button.KMMainButton;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.readerspeech.config.VoiceConfig;
import com.dalsavel.reader.readerspeech.model.net.IVoiceAssetCallBack;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class OffLineVoiceAssetPopup extends ButtonsPopupPanel {
    public final static String ID = "offline_voice_download_popup";

    private static final String TAG = "OffLineVoiceAssetPopup";
    @BindView(R.id.voice_download_progress)
    KMMainButton mProgress;
    @BindView(R.id.voice_download_offline)
    KMMainButton mDownLoad;
    @BindView(R.id.voice_online_only)
    TextView mOnlineOnly;
    @BindView(R.id.voice_download_cancel)
    TextView mCancelDowanload;
    @BindView(R.id.voice_download_title)
    TextView mTitle;
    @BindView(R.id.voice_download_msg)
    TextView mMessage;
    private final boolean isOffLine = true;
    /**
     * True while a hide should count as a cancel. Only downLoadSuccess and cancelDownload clear
     * it, and initData sets it again on each show.
     */
    private boolean offLineHidePopbyBack = true;
    /**
     * The download button's initial label, read right after binding. initData uses it to restore
     * the button after downLoadFail has replaced the label with the retry text.
     */
    private String mDownLoadText;

    OffLineVoiceAssetPopup(FBReaderApp reader) {
        super(reader);
        mFbReaderApp = reader;
        setOnStopRemove(false);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        createControlPanel(activity, root, new Object[0]);
    }

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root, Object... params) {
        // A window already built for the same activity is reused without inflating or binding
        // again. Only initData runs, resetting the buttons and texts.
        if (myWindow != null && activity == myWindow.getActivity()) {
            initData(activity);
            return;
        }

        mActivity = activity;
        myWindow = new CustomPopupWindow(activity, root, CustomPopupWindow.Location.DialogPopup);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View dialog = inflater.inflate(R.layout.voice_offline_download_dialog, myWindow, false);
        myWindow.addView(dialog);
        // Binding must come before mDownLoad is read on the next line, because the field is null
        // until then.
        ButterKnife.bind(this, dialog);
        mDownLoadText = String.valueOf(mDownLoad.getText());
        initData(activity);
    }

    private void initData(FBReader activity) {
        offLineHidePopbyBack = true;
        mDownLoad.setText(mDownLoadText);
        mDownLoad.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        mOnlineOnly.setVisibility(View.INVISIBLE);
        ReaderSpeechController spctl = ReaderSpeechController.getInstance();
        String policy = spctl.getVoicePolicy();
        boolean isEnforceDownload = true;
        // Example: under the exempt policy, or once the controller reports the prompt was already
        // shown, the optional texts are used. Otherwise, such as on the first show under any other
        // policy, the enforced texts are used.
        if (VoiceConfig.EXEMPT_POLICY.equals(policy) || spctl.isDownloadPrompted()) {
            isEnforceDownload = false;
        }
        if (isEnforceDownload) {
            mTitle.setText(activity.getString(R.string.voice_offline_enforce_download_title));
            mMessage.setText(activity.getString(R.string.voice_offline_enforce_download_msg));
        } else {
            mTitle.setText(activity.getString(R.string.voice_offline_download_title));
            mMessage.setText(activity.getString(R.string.voice_offline_download_msg));
        }
        // Under the exempt policy the controller is left untouched. For any other policy, the
        // chosen mode is stored and the prompt is marked as shown. If isDownloadPrompted reflects
        // that mark, the next show uses the optional texts and stores false.
        if (!VoiceConfig.EXEMPT_POLICY.equals(policy)) {
            spctl.setEnforceDownload(isEnforceDownload);
            spctl.markDownloadPrompted();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.voice_download_offline)
    public void downloadOfflineAsset() {
        // The URL is the cdn domain plus VOICE_ZIP_PATH. cancelDownload and hide_ build the same
        // string and pass it to cancel this download.
        ReaderSpeechController ctl = ReaderSpeechController.getInstance();
        // 开始下载或重试
        ctl.downloadOfflineAssets(DomainConfig.getDomain("cdn") + VoiceConfig.VOICE_ZIP_PATH, new IVoiceAssetCallBack<Boolean>() {

            @Override
            public void onTaskStart() {
                mProgress.setVisibility(View.VISIBLE);
                mDownLoad.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTaskProgress(int progress) {
                // Example: a progress of 42 shows the progress label followed by 42%. The value is
                // printed as given, with no clamping.
                mProgress.setText("下载进度" + progress + "%");
            }

            @Override
            public void onTaskSuccess(Boolean result) {
                // A false result is handled like a failure, so the user gets the retry label
                // instead of listen mode.
                if (result) {
                    downLoadSuccess();
                } else {
                    downLoadFail();
                }
            }

            @Override
            public void onTaskFail(Boolean error, int ErrorCote) {
                // The error flag and code are ignored, so every failure ends in the same retry
                // state.
                downLoadFail();
            }
        });

        // The text check picks the analytics event. If the button still shows the retry label
        // written by downLoadFail, a renew event is sent; otherwise a start event is sent.
        if (mDownLoad != null) {
            if ("下载失败，点击重试".equals(mDownLoad.getText())) {
                CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_download_renew");
            } else {
                CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_download_start");
            }
        }
    }

    private void downLoadSuccess() {
        ReaderSpeechController ctl = ReaderSpeechController.getInstance();
        // Cleared before hideActivePopup, so hide_, if reached, neither cancels the finished
        // download nor shows the cancel toast.
        offLineHidePopbyBack = false;
        Application.hideActivePopup();
        ToastUtil.show("下载成功，开启听书模式");
        ctl.startListenMode();
    }

    private void downLoadFail() {
        mProgress.setVisibility(View.INVISIBLE);
        mDownLoad.setVisibility(View.VISIBLE);
        mDownLoad.setText("下载失败，点击重试");
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.voice_download_cancel)
    public void cancelDownload() {
        // Cleared first, so a hide_ reached through hideActivePopup does not cancel again or send
        // a second cancel event.
        offLineHidePopbyBack = false;
        ReaderSpeechController ctl = ReaderSpeechController.getInstance();
        //取消下载
        ctl.cancelDownload(DomainConfig.getDomain("cdn") + VoiceConfig.VOICE_ZIP_PATH);
        ctl.exitListenMode();
        Application.hideActivePopup();
        ToastUtil.show("下载取消，无法开启听书模式");
        CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_download_cancel");
    }

    @SuppressWarnings("UnusedDeclaration")
    @OnClick(R.id.voice_online_only)
    public void playOnlineOnly() {
        Application.hideActivePopup();
        ReaderSpeechController ctl = ReaderSpeechController.getInstance();
        // A single entry sets the mode key to online-only. It goes to the controller through
        // setParams before online listen mode starts.
        Map<String, String> gatherSpeakerInfo = new HashMap<>(2);
        gatherSpeakerInfo.put(Conventions.LocalEngine.KEY_MODE, Conventions.LocalEngine.MODE_ONLINE_ONLY);
        ctl.setParams(gatherSpeakerInfo);
        ctl.startOnlineListenMode();
    }

    @Override
    protected void hide_() {
        super.hide_();
        // The flag is still true when the popup closes by any path other than downLoadSuccess or
        // cancelDownload. The download is then cancelled using the same URL that started it.
        if (offLineHidePopbyBack) {
            ReaderSpeechController.getInstance().cancelDownload(DomainConfig.getDomain("cdn") + VoiceConfig.VOICE_ZIP_PATH);
            ToastUtil.show("下载取消，无法开启听书模式");
            CommonMethod.sendPv(MainApplication.getContext(), "reader_listen_download_cancel");
        }
    }

    @Override
    public String getId() {
        return ID;
    }
}
