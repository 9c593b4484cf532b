/*
 * Shows the teen-mode entrance in one of two forms chosen by an argument. The type is read in
 * onCreate and then used to set the button text and policy links once the view exists. The same
 * type decides whether a fragment title bar is shown and which kind is created. An open-type click
 * checks the network and login, then shows a confirmation dialog whose text and right button
 * depend on whether a phone is bound. The host asks onBackPressed to close that dialog before
 * leaving.
 */
package com.km.app.user.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.km.app.user.viewmodel.YoungModelViewModel;
import com.km.core.log.Logger;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.widget.button.KMMainButton;
import com.km.widget.dialog.AbstractNormalDialog;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMPrimaryTitleBar;
import com.km.widget.titlebar.KMSubPrimaryTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class YoungModelFragment extends BaseFragment {

    /**
     * Argument key for the entrance type; the host activity reads the same key from its intent
     * extras.
     */
    public static final String ENTRANCE_TYPE = "entrance_type";
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_CLOSE = 2;

    /**
     * Limits create's argument to the two entrance constants when the source is checked; the
     * annotation is not kept at run time.
     */
    @IntDef({TYPE_OPEN, TYPE_CLOSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EntranceType {
    }

    /**
     * Set from the arguments in onCreate. With no arguments it stays 0, which matches neither
     * type, so setViewByType changes nothing and a click takes the default branch to the exit
     * screen.
     */
    private int currentEntranceType;
    /**
     * The most recent confirmation dialog, replaced on each open-type click; onBackPressed checks
     * whether it is showing.
     */
    private AbstractNormalDialog dialog;
    /**
     * Recomputed on each open-type click before the dialog is built; the dialog's content, button
     * names and click handlers all read it afterwards.
     */
    private boolean missPhoneNumber = false;
    private YoungModelViewModel viewModel;

    @BindView(R.id.young_model_entrance_btn)
    KMMainButton entranceButton;

    @BindView(R.id.young_model_policy)
    LinearLayout youngModelPolicy;

    /**
     * Set in onViewCreated and released in onDestroyView, so the bound fields and listeners are
     * cleared along with the view.
     */
    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    protected void inject() {

    }

    /**
     * Stores the type in the arguments bundle, which onCreate reads back.
     */
    public static YoungModelFragment create(@EntranceType int entranceType) {
        YoungModelFragment fragment = new YoungModelFragment();
        Bundle args = new Bundle();
        args.putInt(ENTRANCE_TYPE, entranceType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentEntranceType = bundle.getInt(ENTRANCE_TYPE, TYPE_OPEN);
        }
        // Scoped to this fragment; the open-type dialog and the three policy links read from it.
        viewModel = ViewModelProviders.of(this).get(YoungModelViewModel.class);
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        // Inflates without attaching to the container. Because container's context is used here, a
        // null container would fail at this line.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.young_model_entrance_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before setViewByType, which writes to entranceButton and
        // youngModelPolicy.
        unbinder = ButterKnife.bind(this, view);
        setViewByType();
    }

    @OnClick(R.id.young_model_entrance_btn)
    protected void onEntranceClick() {
        // A rapid repeat tap returns here, so a double tap does not open two dialogs or two
        // screens.
        if (CommonMethod.isRapidClick()) {
            return;
        }
        switch (currentEntranceType) {
            case TYPE_OPEN:
                if (!NetworkMonitor2.isNetworkAvailable()) {
                    ToastUtil.showToast(getString(R.string.net_request_error_retry));
                } else {
                    Logger.log("teenager_open");
                    CommonMethod.aggregateMartialEvent("teenager_#_open_click");
                    if (CommonMethod.isLogin()) {//已经登录
                        missPhoneNumber = TextUtils.isEmpty(UserModel.getUserPhone());//是否未绑定手机号
                        // With missPhoneNumber true, the centered dialog shows the bind-phone tip
                        // with cancel and bind buttons; otherwise it shows the open tip with
                        // cancel and ok.
                        dialog = new AbstractNormalDialog(getActivity()) {
                            @Override
                            public void initView() {
                                super.initView();
                                mTVContent.setGravity(Gravity.CENTER);
                            }

                            @Override
                            protected String getTitle() {
                                return getString(R.string.login_policy_dialog_title);
                            }

                            @Override
                            protected String getContent() {
                                return missPhoneNumber ? getString(R.string.young_model_bind_phone_tip) : getString(R.string.young_model_open_tip);
                            }

                            @Override
                            protected String[] getBottomBtnNames() {
                                return missPhoneNumber ? new String[]{getString(R.string.cancel), getString(R.string.young_model_bind)} :
                                        new String[]{getString(R.string.cancel), getString(R.string.ok)};
                            }
                        };
                        dialog.setOnClickListener(new AbstractNormalDialog.OnDialogClickListener() {
                            @Override
                            public void onLeftClick(View view) {
                                // Cancel only logs which dialog variant was dismissed and then
                                // closes it; no state changes.
                                Logger.log(missPhoneNumber ? "teenager_bindphone_cancel" : "teenager_opentips_cancel");
                                CommonMethod.aggregateMartialEvent(missPhoneNumber ? "teenager_bindphone_cancel_click" : "teenager_opentips_cancel_click");
                                dialog.dismissDialog();

                            }

                            @Override
                            public void onRightClick(View view) {
                                // The right button either starts phone binding or records teen
                                // mode and enters the young-mode home. The dialog is dismissed in
                                // both cases.
                                if (missPhoneNumber) {
                                    Logger.log("teenager_bindphone_ok");
                                    CommonMethod.aggregateMartialEvent("teenager_bindphone_confirm_click");
                                    Router.startBindPhoneActivity(getActivity(), "1", false);
                                } else {
                                    Logger.log("teenager_opentips_open");
                                    CommonMethod.aggregateMartialEvent("teenager_opentips_open_click");
                                    viewModel.enterYoungModel();
                                    Router.startHomeYoungActivity(getActivity(), false, 1);
                                }
                                dialog.dismissDialog();
                            }
                        });
                        dialog.showDialog();
                    } else {//没登录
                        Router.startLoginToBindActivity(getActivity());
                    }
                }
                break;
            // Any type other than TYPE_OPEN, including TYPE_CLOSE, opens the exit screen without a
            // network check here, because that screen checks the network on each of its own taps.
            default:
                Router.startYoungModelExitActivity(getActivity());
                break;
        }
    }

    /**
     * Each of the three policy links ignores rapid taps and opens a web page at an address
     * supplied by the view model.
     */
    @OnClick(R.id.tv_privacy_policy)
    protected void showPrivacyPolicy() {
        if (CommonMethod.isRapidClick()) {
            return;
        }
        Router.startWebActivity(getActivity(), viewModel.getPrivacyProtocol());
    }

    @OnClick(R.id.tv_user_policy)
    protected void showUserPolicy() {
        if (CommonMethod.isRapidClick()) {
            return;
        }
        Router.startWebActivity(getActivity(), viewModel.getUserProtocol());
    }

    @OnClick(R.id.tv_user_copyright)
    protected void showCopyRight() {
        if (CommonMethod.isRapidClick()) {
            return;
        }
        Router.startWebActivity(getActivity(), viewModel.getUserCopyright());
    }

    /**
     * Only TYPE_CLOSE shows the policy block and names the title bar; the open type changes only
     * the button text, and any other value leaves the layout as inflated.
     */
    private void setViewByType() {
        switch (currentEntranceType) {
            case TYPE_OPEN:
                entranceButton.setText(R.string.young_model_open);
                break;
            case TYPE_CLOSE:
                entranceButton.setText(R.string.young_model_close);
                youngModelPolicy.setVisibility(View.VISIBLE);
                getTitleBarView().setTitleBarName(getResources().getString(R.string.setting_title_name));
                break;
        }
    }

    @Override
    protected boolean isFragmentLoadingEnable() {
        return false;
    }

    /**
     * Combined with the host activity's check, exactly one of the activity and this fragment
     * supplies a title bar: the activity for TYPE_OPEN and the fragment for any other type.
     */
    @Override
    protected boolean isFragmentTitleBarEnable() {
        return currentEntranceType != TYPE_OPEN;
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        // TYPE_CLOSE gets the primary title bar, and any other type gets the sub-primary one.
        if (currentEntranceType == TYPE_CLOSE) {
            return new KMPrimaryTitleBar(getContext());
        }
        return new KMSubPrimaryTitleBar(getContext());
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Returns true when it dismissed a showing dialog, telling the host that the press was
     * consumed. false lets the host exit normally.
     */
    public boolean onBackPressed() {
        if (dialog != null && dialog.isShow()) {
            dialog.dismissDialog();
            return true;
        }
        return false;
    }
}
