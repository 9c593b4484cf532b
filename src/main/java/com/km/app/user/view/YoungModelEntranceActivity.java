/*
 * Hosts the teen-mode entrance screen. It inflates a container layout and reads the entrance type
 * from the launching intent, falling back to the open type when the extra is absent. It then
 * places a YoungModelFragment of that type into the container. Back presses are offered to the
 * fragment first, so a showing dialog is dismissed before the activity exits.
 */
package com.km.app.user.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.km.widget.loading.KMLoadStatusView;

/**
 * 青少年模式引导页
 *
 */
public class YoungModelEntranceActivity extends BaseActivity {

    /**
     * Null until initData runs, which is why setExitSwichLayout checks both null and isAdded
     * before asking the fragment.
     */
    private YoungModelFragment youngModelFragment;

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.young_model_entrance_activity, null);
    }

    /**
     * The open entrance by default; the teen shelf opens the close entrance (YoungModelFragment.ENTRANCE_TYPE).
     */
    private int entranceType() {
        return getIntent().getIntExtra(YoungModelFragment.ENTRANCE_TYPE, YoungModelFragment.TYPE_OPEN);
    }

    @Override
    protected boolean isActivityTitleBarEnable() {
        // The close entrance brings its own title bar.
        return entranceType() == YoungModelFragment.TYPE_OPEN;
    }

    @Override
    protected void initData() {
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        youngModelFragment = YoungModelFragment.create(entranceType());
        // commitAllowingStateLoss lets the replacement go through even if instance state was
        // already saved; the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.young_model_container, youngModelFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected String getTitleBarName() {
        return null;
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return true;
    }

    @Override
    public void setExitSwichLayout() {
        // Falls back to the normal exit when no fragment is attached or when the fragment did not
        // consume the press, for example when no dialog is showing.
        if (youngModelFragment == null || !youngModelFragment.isAdded() || !youngModelFragment.onBackPressed()) {
            super.setExitSwichLayout();
        }
    }
}
