/*
 * Lets the user pick a reading gender again. initViews restores the stored choice onto the boy and
 * girl buttons and the confirm button. Taps on boy or girl change selectedGender and enable
 * confirm. Confirm saves the choice through the view model, logs it, sends gender-change events
 * and closes the host activity after a delay. selectedGender is the state shared by onClick and
 * saveGenderChoice, and the view model must exist before any click reaches onClick.
 */
package com.km.app.home.view;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.app.home.viewmodel.GenderChoiceViewModel;
import com.km.core.log.Logger;
import com.km.widget.SuperTextView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

public class GenderChooseAgainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in createSuccessView; onClick uses it for preference writes and the gender update.
     */
    GenderChoiceViewModel viewModel;
    // 1: boy, 2: girl, 3: none chosen yet
    private int selectedGender = 2;
    View boyView, girlView, passView, clView;
    SuperTextView confirmView;
    TextView boyLoadingView;
    TextView girlLoadingView;
    TextView centerLoadingView;
    View titleView;

    /**
     * Factory with an empty argument bundle; no arguments are read anywhere in this class.
     */
    public static GenderChooseAgainFragment newInstance() {
        Bundle bundle = new Bundle();
        GenderChooseAgainFragment fragment = new GenderChooseAgainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View view = View.inflate(getContext(), R.layout.fragment_loading_gender_choose_layout, null);
        // The view model is fetched before initViews registers the click listeners, so it is set
        // before any tap can use it.
        viewModel = ViewModelProviders.of(this).get(GenderChoiceViewModel.class);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A page-view event is logged on every resume, not only on first display.
        Logger.log(mActivity, "my_like_pv");
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Finds the views, hides the skip link and all three loading labels, shows the confirm button,
     * then maps the stored gender onto the buttons.
     */
    private void initViews(View view) {
        girlView = view.findViewById(R.id.view_gender_choose_girl);
        girlView.setOnClickListener(this);
        boyView = view.findViewById(R.id.view_gender_choose_boy);
        boyView.setOnClickListener(this);
        passView = view.findViewById(R.id.tv_gender_choose_pass);
        confirmView = view.findViewById(R.id.stv_confirm);

        passView.setVisibility(View.GONE);
        // Hidden and also detached from this fragment, so the skip link never reaches onClick.
        passView.setOnClickListener(null);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(this);

        titleView = view.findViewById(R.id.tv_gender_choose_title);
        // INVISIBLE rather than GONE, so the title still takes up its space in the layout.
        titleView.setVisibility(View.INVISIBLE);
        clView = view.findViewById(R.id.view_cl);
        boyLoadingView = view.findViewById(R.id.tv_boy_book_loading);
        boyLoadingView.setVisibility(View.GONE);
        girlLoadingView = view.findViewById(R.id.tv_girl_book_loading);
        girlLoadingView.setVisibility(View.GONE);
        centerLoadingView = view.findViewById(R.id.tv_center_book_loading);
        centerLoadingView.setVisibility(View.GONE);
        clView.setVisibility(View.VISIBLE);

        boolean genderChose = UserModel.getGenderChose();
        String gender = UserModel.getGender();

        // Stored "1" selects boy and counts as chosen even when the chose flag is false. "2"
        // highlights girl only if the flag is set; otherwise neither is highlighted and
        // selectedGender becomes 3. Any other value, null included, leaves the default 2 and the
        // flag unchanged.
        if ("1".equals(gender)) {
            selectedGender = 1;
            boyView.setBackgroundResource(R.drawable.gender_img_boy_selected);
            girlView.setBackgroundResource(R.drawable.gender_img_girl_default);
            genderChose = true;
        } else if ("2".equals(gender)) {
            if (genderChose) {
                selectedGender = 2;
                girlView.setBackgroundResource(R.drawable.gender_img_girl_selected);
                boyView.setBackgroundResource(R.drawable.gender_img_boy_default);
            } else {
                selectedGender = 3;
                girlView.setBackgroundResource(R.drawable.gender_img_girl_default);
                boyView.setBackgroundResource(R.drawable.gender_img_boy_default);
            }
        }
        // Confirm state follows genderChose. For example, stored "2" with the flag false disables
        // the button, shows the please-choose text and greys it with color_bbbbbb.
        confirmView.setEnabled(genderChose);
        confirmView.setText(getString(genderChose ? R.string.ensure_choice : R.string.gender_choice_please));
        confirmView.setTextColor(ContextCompat.getColor(mActivity, genderChose ? R.color.book_title : R.color.color_bbbbbb));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.stv_confirm:
                // Both preference flags are written on every confirm tap, before the rapid-click
                // check, so even a tap that check rejects still writes them.
                viewModel.putBoolPref("LOCAL_GENDER_CHOSE", true);
                viewModel.putBoolPref("is_first_guide_km", false);

                // A tap that isRapidClick flags skips the toast, gender update, logging, saving
                // and delayed finish.
                if (!CommonMethod.isRapidClick()) {
                    ToastUtil.show("选择成功");
                    // The int choice is sent in string form; for example, 1 becomes "1".
                    viewModel.updateGender(String.valueOf(selectedGender));
                    saveGenderChoice();

                    // Events and finish run 1500 ms later on the view's handler. getActivity is
                    // checked again because by then the fragment may be detached or its host
                    // destroyed.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Bookstore and user listeners are told of the change before the host
                            // activity finishes.
                            EventBusManager.sendBookStoreEvent(EventBusManager.BookStoreEvent.BOOKSTORE_CODE_CHANGE_GENDER_EVENT, null);
                            EventBusManager.sendUserEvent(EventBusManager.UserEvent.USER_CODE_CHANGE_GENDER_EVENT, null);
                            if (getActivity() != null && !getActivity().isDestroyed()) {
                                getActivity().finish();
                            }

                        }
                    }, 1500L);
                }
                break;
            // Boy and girl taps only change the selection and the confirm button; nothing is saved
            // until confirm.
            case R.id.view_gender_choose_boy:
                boyView.setBackgroundResource(R.drawable.gender_img_boy_selected);
                girlView.setBackgroundResource(R.drawable.gender_img_girl_default);
                selectedGender = 1;
                confirmView.setEnabled(true);
                confirmView.setText(getString(R.string.ensure_choice));
                confirmView.setTextColor(ContextCompat.getColor(mActivity, R.color.book_title));
                break;
            case R.id.view_gender_choose_girl:
                girlView.setBackgroundResource(R.drawable.gender_img_girl_selected);
                boyView.setBackgroundResource(R.drawable.gender_img_boy_default);
                selectedGender = 2;
                confirmView.setEnabled(true);
                confirmView.setText(getString(R.string.ensure_choice));
                confirmView.setTextColor(ContextCompat.getColor(mActivity, R.color.book_title));
                break;
            default:
                break;
        }
    }

    /**
     * Logs analytics only for 1 or 2, then stores the choice under local_gender as a string in
     * every case; for example, 2 is stored as "2".
     */
    private void saveGenderChoice() {
        //男生
        if (1 == selectedGender) {
            Logger.log(mActivity, "my_like_male");
            CommonMethod.aggregateMartialEvent("readlike_#_male_click");
        } else if (2 == selectedGender) { //女生
            Logger.log(mActivity, "my_like_female");
            CommonMethod.aggregateMartialEvent("readlike_#_female_click");
        }
        viewModel.putStringPref("local_gender", String.valueOf(selectedGender));
    }
}
