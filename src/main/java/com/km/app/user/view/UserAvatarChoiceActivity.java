/*
 * Lets the user pick a new avatar from a list loaded by the view model, preview it and save it.
 * onCreate creates UserAvatarChoiceViewModel and subscribes to it. createSuccessView then builds
 * the preview, the grid and the adapter, and onLoadData resets the selection and requests the
 * list. Tapping a grid item previews it and shows the apply button only for an unchecked item; the
 * apply button sends the adapter's selected item to the view model. Results come back through four
 * LiveData streams: the avatar list, the save result, toast text, and an integer status that
 * drives load states, dialog dismissal and reloading.
 */
package com.km.app.user.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.app.user.model.entity.AvatarSaveResultBean;
import com.km.app.user.model.entity.AvatarsListEntity.AvatarEntity;
import com.km.app.user.view.adapter.UserAvatarChoiceAdapter;
import com.km.app.user.viewmodel.UserAvatarChoiceViewModel;
import com.km.core.log.Logger;
import com.km.util.device.DensityUtil;
import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.home.ui.ChangeTimeDialog;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.List;

import org.geometerplus.android.util.UIUtil;

public class UserAvatarChoiceActivity extends BaseActivity {

    @BindView(R.id.user_chang_avatar_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.user_chang_avatar_img)
    KMImageView userAvatar;
    @BindView(R.id.user_chang_avatar_fl)
    FrameLayout applyFrame;
    @BindView(R.id.user_chang_avatar_button)
    KMMainButton applyButton;

    UserAvatarChoiceAdapter adapter;

    UserAvatarChoiceViewModel viewModel;

    private final int numOfColumn = 4;
    private int avatarWH;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Observers are registered before super.onCreate. They use adapter, applyFrame and
        // userAvatar, which are set only once createSuccessView has run, and LiveData delivers
        // values only while the activity is at least started.
        viewModel = ViewModelProviders.of(this).get(UserAvatarChoiceViewModel.class);
        observeLiveDatas();

        Logger.log("settingss_basicinfo_head_pv");
        super.onCreate(savedInstanceState);
    }

    private void observeLiveDatas() {

        viewModel.getAvatarListData().observe(this, new Observer<List<AvatarEntity>>() {
            @Override
            public void onChanged(@Nullable List<AvatarEntity> avatarEntities) {
                // Replaces the adapter's items with the new list, redraws the whole grid and
                // switches the load status to success.
                adapter.setAvatarItems(avatarEntities);
                adapter.notifyDataSetChanged();
                notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
            }
        });

        viewModel.getSaveResultData().observe(this, new Observer<AvatarSaveResultBean>() {
            @Override
            public void onChanged(@Nullable AvatarSaveResultBean bean) {

                // Only a result whose data.id equals 1 counts as applied. Any other result,
                // including null, leaves the screen unchanged.
                if (bean == null || bean.data == null || bean.data.id != 1) {
                    return;
                }
                applyFrame.setVisibility(View.GONE);
                adapter.notifyApplyChanged();

            }
        });
        viewModel.getStringData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtil.show(s);
            }
        });
        viewModel.getIntData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer status) {
                if (status == null) {
                    return;
                }
                // Each status code maps to a load-status value or an action. Codes 0, 2 and any
                // unknown code give 4; codes 1 and 3 give 5, and 3 also relabels the empty view
                // with an error message and a retry button.
                switch (status) {
                    case 0:
                        notifyLoadStatus(4);
                        break;

                    case 1:
                        notifyLoadStatus(5);
                        break;

                    case 2:
                        notifyLoadStatus(4);
                        break;

                    case 3:
                        notifyLoadStatus(5);
                        getLoadStatusLayout().getEmptyDataView()
                                .setEmptyDataText(getString(R.string.bookstore_error_message));
                        getLoadStatusLayout().getEmptyDataView()
                                .setEmptyDataButton(getString(R.string.bookstore_retry));
                        break;
                    case 4:
                        getDialogHelper().dismissDialog(ChangeTimeDialog.class);
                        break;
                    case 5:
                        // Code 5 refreshes the preview from UserModel's stored avatar and reloads
                        // the list. The reload also clears the selection and hides the apply
                        // button.
                        userAvatar.setImageURI(UserModel.getAvatar(), avatarWH, avatarWH);
                        onLoadData();
                        break;

                    case 6:
                        // Code 6 removes the loading overlay that onClick added before saving.
                        UIUtil.removeLoadingView();
                        break;

                    case 7:
                        adapter.resetAllData();
                        break;

                    default:
                        notifyLoadStatus(4);
                        break;
                }
            }
        });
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
        View view = LayoutInflater.from(this).inflate(R.layout.setting_acrivity_avatar_choice, null);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {

        // Converts 80 dp to pixels; this value is used as both width and height whenever the
        // preview image loads.
        avatarWH = DensityUtil.dip2px(this, 80);
        userAvatar.setImageURI(UserModel.getAvatar(), avatarWH, avatarWH);

        GridLayoutManager manager = new GridLayoutManager(this, numOfColumn);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // A normal item takes one of the four columns, so four normal items share a row.
                // Any other item type spans all four columns, and so does every position while the
                // adapter or its list is null or empty.
                return (adapter != null && adapter.getAvatarItems() != null && adapter.getAvatarItems().size() > 0 && adapter.getAvatarItems().get(position).type == AvatarEntity.TYPE_NORMAL) ? 1 : numOfColumn;
            }
        });

        // The span lookup reads the adapter field each time it is called, so it sees this instance
        // even though the adapter is created after the lookup.
        adapter = new UserAvatarChoiceAdapter(this);
        adapter.setOnAvatarClickListener(new UserAvatarChoiceAdapter.OnAvatarClickListener() {
            @Override
            public void avatarClick(AvatarEntity data, int position) {
                // A tap only previews the avatar; nothing is saved until the button is pressed.
                // The apply button appears when is_check is 0 and is hidden otherwise.
                userAvatar.setImageURI(data.image_link, avatarWH, avatarWH);
                applyFrame.setVisibility(data.is_check == 0 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected String getTitleBarName() {
        return getResources().getString(R.string.user_avatar_chang);
    }

    @OnClick(R.id.user_chang_avatar_button)
    public void onClick(View view) {
        // Repeated taps in quick succession are dropped. Without a selection, a toast asks the
        // user to choose an avatar and no request is made.
        if (CommonMethod.isRapidClick())
            return;
        if (adapter.getSelectedItemData() != null) {
            UIUtil.addLoadingView(this);
            viewModel.saveAvatar(adapter.getSelectedItemData());

            Logger.log("settingss_basicinfo_head_set");
            CommonMethod.aggregateMartialEvent("head_#_set_click");
        } else {
            ToastUtil.show("请选择头像");
        }
    }

    @Override
    protected void onLoadData() {

        // Resets the selection to position -1 and hides the apply button before every list
        // request, including the reload after a save (status 5).
        adapter.setSelectedPosition(-1);
        applyFrame.setVisibility(View.GONE);
        viewModel.loadAvatarList();
    }
}
