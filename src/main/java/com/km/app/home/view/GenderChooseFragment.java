/*
 * Runs the launch-time gender-choice screen and then routes the user onward. A boy, girl or skip
 * tap stores gender preferences and plays a 1.2 s animation whose end calls navigateAfterBookLoad.
 * A book arriving on the view model's book LiveData calls the same method, so navigation can start
 * from either path. navigateNext checks young mode, the web URL, the delivered book, the locally
 * matched book and the launch book held by LoadingActivity in that order, falls back to the home
 * screen, and finishes the host activity. pickedBook is the state shared between the observer and
 * navigateNext.
 */
package com.km.app.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.app.home.viewmodel.GenderChoiceViewModel;
import com.km.core.log.Logger;
import com.km.repository.database.entity.KMBook;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.shumei.ShumeiHelper;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.statistic2345.log.Statistics;

import java.util.ArrayList;
import java.util.HashMap;

public class GenderChooseFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "GenderChooseFragment";


    private static final String KEY_SHOW_WEB = "U";
    private static final String KEY_URL = "P";

    /**
     * Filled from the arguments in onCreate; without arguments they stay false and an empty URL,
     * so navigateNext never takes the web branch.
     */
    private boolean showWeb;
    private String url = "";


    View girlView;
    View boyView;
    View passView;

    View titleView;
    View contentLayout;

    TextView boyLoading;
    TextView girlLoading;
    TextView centerLoading;

    /**
     * 选择动画已经开始
     */
    public boolean animating = false;

    /**
     * Set by the book observer; navigateNext prefers it over the locally matched and launch books,
     * and a null value falls through to those.
     */
    private KMBook pickedBook;

    GenderChoiceViewModel viewModel;

    /**
     * Puts the web flag and URL into the fragment arguments so they are restored when the fragment
     * is re-created.
     */
    public static GenderChooseFragment newInstance(boolean showWeb, String url) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_SHOW_WEB, showWeb);
        args.putString(KEY_URL, url);
        GenderChooseFragment fragment = new GenderChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            showWeb = getArguments().getBoolean(KEY_SHOW_WEB, false);
            url = getArguments().getString(KEY_URL, "");
        }
    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View rootView = View.inflate(getContext(), R.layout.fragment_loading_gender_choose_layout, null);

        bindViews(rootView);
        // The view model is created here; trackPageOpen and every click path use this instance, so
        // they depend on this view having been created first.
        viewModel=ViewModelProviders.of(this).get(GenderChoiceViewModel.class);
        viewModel.getBookLiveData().observe(this, new Observer<KMBook>() {
            @Override
            public void onChanged(@Nullable KMBook kmBook) {
                // pickedBook is set before navigating so navigateNext can take the delivered-book
                // branch; a null book leaves it null and the later fallbacks decide.
                pickedBook = kmBook;
                viewModel.putBoolPref("KEY_IS_FIRST_SHELF", false);
                viewModel.putBoolPref("is_first_guide_km", false);
                navigateAfterBookLoad();
            }
        });
        viewModel.getFinishLiveData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Any emission, including false or null, reveals the choice layout.
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
        viewModel.getStringData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                ToastUtil.show(message);
            }
        });
        return rootView;
    }

    /**
     * Routes the three choice targets to onClick and starts all three loading labels as GONE, so
     * the animation can reveal only the label for the choice made.
     */
    private void bindViews(View rootView) {
        girlView = rootView.findViewById(R.id.view_gender_choose_girl);
        girlView.setOnClickListener(this);

        boyView = rootView.findViewById(R.id.view_gender_choose_boy);
        boyView.setOnClickListener(this);

        passView = rootView.findViewById(R.id.tv_gender_choose_pass);
        passView.setOnClickListener(this);

        titleView = rootView.findViewById(R.id.tv_gender_choose_title);
        contentLayout = rootView.findViewById(R.id.view_cl);

        boyLoading = rootView.findViewById(R.id.tv_boy_book_loading);
        boyLoading.setVisibility(View.GONE);
        girlLoading = rootView.findViewById(R.id.tv_girl_book_loading);
        girlLoading.setVisibility(View.GONE);
        centerLoading = rootView.findViewById(R.id.tv_center_book_loading);
        centerLoading.setVisibility(View.GONE);
    }


    @Override
    protected void onLoadData() {
        Logger.log("choosegender_pv");
        CommonMethod.aggregateMartialEvent("choosegender_#_#_open");
        trackPageOpen();
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }


    private void trackPageOpen() {
        viewModel.saveNetProfitStatus();
        viewModel.loadBookAndNotify();
        Statistics.onResume(mActivity);

        viewModel.recordFirstOpenDate();
    }

    private void navigateAfterBookLoad() {
        ShumeiHelper.refreshToken();
        navigateNext();
    }

    /**
     * viewModel.onDataReady runs before any branch, so it is called even for young mode or the web
     * route.
     */
    public void navigateNext() {
        viewModel.onDataReady();

        if (viewModel.isYoungMode()) {
            Router.startHomeYoungActivity(mActivity, true,0);
        } else if (showWeb) {
            ChannelDispatcher.create(mActivity, false, true).dispatchUrl(url);
        } else if (pickedBook != null) {
            CommonMethod.sendPv(mActivity, "singlebook_inapp");//单本书统计
            CommonMethod.sendPv(mActivity, "launchapp_new_singlebook");
            CommonMethod.aggregateMartialEvent("launch_new_singlebook_succeed");
            HashMap<String, String> bookIdMap = new HashMap<>();
            bookIdMap.put("bookid", pickedBook.getBookId());
            CommonMethod.aggregateMartialEventWithParams("launch_sendbook_inapp_read", bookIdMap);
            Router.startReaderActivity(mActivity, pickedBook, "action.fromLoading", false);
        } else {
            //本地匹配单本书
            KMBook localChoiceBook = viewModel.getBook();
            //启动页下发的书
            KMBook backBook = ((LoadingActivity) mActivity).getLaunchBook();
            // The cast just above requires the host activity to be a LoadingActivity, or this
            // branch throws ClassCastException. The locally matched book beats the launch book;
            // both branches send the same events and a page view such as danbenshu_123 for book id
            // 123.
            if (localChoiceBook != null) {
                CommonMethod.sendPv(mActivity, "launchapp_new_singlebook");
                CommonMethod.aggregateMartialEvent("launch_new_singlebook_succeed");
                HashMap<String, String> bookIdMap = new HashMap<>();
                bookIdMap.put("bookid", localChoiceBook.getBookId());
                CommonMethod.aggregateMartialEventWithParams("launch_sendbook_match_read", bookIdMap);
                viewModel.putBoolPref("KEY_IS_FIRST_SHELF", false);
                CommonMethod.sendPv(mActivity, String.format("danbenshu_%s", localChoiceBook.getBookId()));
                Router.startReaderActivity(mActivity, localChoiceBook, "action.fromLoading", false);
            } else if (backBook != null) {
                CommonMethod.sendPv(mActivity, "launchapp_new_singlebook");
                CommonMethod.aggregateMartialEvent("launch_new_singlebook_succeed");
                HashMap<String, String> bookIdMap = new HashMap<>();
                bookIdMap.put("bookid", backBook.getBookId());
                CommonMethod.aggregateMartialEventWithParams("launch_sendbook_match_read", bookIdMap);
                viewModel.putBoolPref("KEY_IS_FIRST_SHELF", false);
                CommonMethod.sendPv(mActivity, String.format("danbenshu_%s", backBook.getBookId()));
                Router.startReaderActivity(mActivity, backBook, "action.fromLoading", false);
            } else {
                CommonMethod.sendPv(mActivity, "launchapp_new_bookstore");
                //区分打开书城和打开单本书
                CommonMethod.aggregateMartialEvent("launch_new_bs_succeed");
                Router.startHomeActivity(mActivity);
            }
        }
        // Reached after every branch, so the host activity is finished whichever screen was
        // started; an exception from finish is swallowed.
        try {
            mActivity.finish();
        } catch (Exception e) {
            //no op
        }
    }


    @Override
    public void onClick(View v) {
        // Ids map to choices 1 boy, 2 girl, 3 skip. Preferences are written before animateChoice,
        // so a tap that gets past isRapidClick while an animation runs still overwrites the saved
        // gender even though animateChoice returns early.
        if (!CommonMethod.isRapidClick()) {
            switch (v.getId()) {
                case R.id.view_gender_choose_boy:
                    boyView.setBackgroundResource(R.drawable.gender_img_boy_selected);
                    saveGenderChoice(1);
                    animateChoice(1);
                    break;
                case R.id.view_gender_choose_girl:
                    girlView.setBackgroundResource(R.drawable.gender_img_girl_selected);
                    saveGenderChoice(2);
                    animateChoice(2);
                    break;
                case R.id.tv_gender_choose_pass:
                    saveGenderChoice(3);
                    animateChoice(3);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Boy stores local_gender "1" with LOCAL_GENDER_CHOSE true, girl "2" with true, and skip
     * stores LOCAL_GENDER_CHOSE false but also "2", because genderChoice is reassigned before the
     * shared write. A value outside 1 to 3 gets no flag or statistics and is stored as is.
     */
    private void saveGenderChoice(int genderChoice) {
        if (1 == genderChoice) {
            //如果点击性别，那么更改本地性别缓存
            viewModel.putBoolPref("LOCAL_GENDER_CHOSE", true);
            CommonMethod.sendPv(mActivity, "choosegender_male");
            CommonMethod.aggregateMartialEvent("choosegender_#_male_click");
            CommonMethod.sendPv(mActivity, "choosegender_enterbookstore");
        } else if (2 == genderChoice) {
            viewModel.putBoolPref("LOCAL_GENDER_CHOSE", true);
            CommonMethod.sendPv(mActivity, "choosegender_female");
            CommonMethod.aggregateMartialEvent("choosegender_#_female_click");
            CommonMethod.sendPv(mActivity, "choosegender_enterbookstore");
        } else if (3 == genderChoice) {
            viewModel.putBoolPref("LOCAL_GENDER_CHOSE", false);
            genderChoice = 2;
            CommonMethod.sendPv(mActivity, "choosegender_skip");
            CommonMethod.aggregateMartialEvent("choosegender_#_skip_click");

        }
        viewModel.putStringPref("local_gender", String.valueOf(genderChoice));
        viewModel.putBoolPref("is_first_guide_km", false);

    }


    /**
     * Choice 1 animates the boy card, 2 the girl card, and any other value is treated as skip,
     * sliding both cards away with no card moving to the center.
     */
    public void animateChoice(int choice) {
        // animating is raised in onAnimationStart and not cleared in this class, so once one
        // animation has started every later call returns here and cannot start a second
        // navigation.
        if (animating) {
            return;
        }
        View chosenImg = null;
        TextView loading = null;
        View otherImg = null;
        int translationY = 0;
        int imgHeight = 0;
        ArrayList<View> animateViews = new ArrayList<>();
        switch (choice) {
            case 1: {
                chosenImg = boyView;
                loading = boyLoading;
                otherImg = girlView;
                break;
            }
            case 2: {
                chosenImg = girlView;
                loading = girlLoading;
                otherImg = boyView;
                break;
            }
            default: {
                //如果是3，即点了跳过，那么所有按钮都消失
                animateViews.add(girlView);
                animateViews.add(boyView);
            }

        }

        if (chosenImg != null) {
            // imgHeight is the top y that centers the chosen card in contentLayout and
            // translationY its current y, so their difference is the full vertical move. Example:
            // layout 1000 px tall, card 200 px at y 100 gives imgHeight 400 and a 300 px move
            // down.
            imgHeight = contentLayout.getHeight() / 2 - chosenImg.getHeight() / 2;
            translationY = (int) chosenImg.getY();
        }

        // The value runs from 0 to 3 over 1200 ms and acts as a phase clock: 0 to 2 slides cards
        // sideways, 1 to 3 moves the chosen card, and above 2 a loading label appears.
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(0, 3);
        valueAnimator.setDuration(1200);

        // Sideways travel is one screen width, reached at value 2 where the offset is -width * 2 /
        // 2, which puts a card that started on screen fully off the left edge.
        int translationX = DensityUtil.getScreenWidth(mActivity);

        View finalChosenImg = chosenImg;
        int finalImgHeight = imgHeight;
        int finalTranslationY = translationY;
        View finalOtherImg = otherImg;
        TextView finalLoading = loading;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                    final float value = (float) animation.getAnimatedValue();
                    if (value > 1f && value <= 3f && finalChosenImg != null) {
                        // With the example above, value 2 gives half the move (150 of 300 px) and
                        // value 3 all of it; the label gets the same offset so it stays with the
                        // card.
                        finalChosenImg.setTranslationY((finalImgHeight - finalTranslationY) * (value - 1) / 2);
                        if (finalLoading != null) {
                            finalLoading.setTranslationY((finalImgHeight - finalTranslationY) * (value - 1) / 2);
                            // Above 2 the label shows two dots, and once value exceeds 2.95 it
                            // switches to three dots.
                            if (value > 2f) {
                                finalLoading.setVisibility(View.VISIBLE);
                                if (value - 2 > 0) {
                                    finalLoading.setText("正在进入书城..");
                                }
                                if (value - 2 > 0.95) {
                                    finalLoading.setText("正在进入书城...");
                                }
                            }
                        }
                    }
                    // The other card, or both cards on skip, sit at -width * value / 2, for
                    // example half a screen left at value 1.
                    if (value > 0 && value <= 2f) {
                        if (finalOtherImg != null) {
                            finalOtherImg.setTranslationX(-translationX * (value) / 2);
                        }
                        for (View view : animateViews) {
                            view.setTranslationX(-translationX * (value) / 2);
                        }
                    }
                // getAnimatedFraction equals value / 3 here, so this is 1 - 4 * value / 9: the
                // title and pass button fade from 1 and reach 0 at value 2.25.
                final float innerValue = 1 - animation.getAnimatedFraction() * 4 / 3;

                titleView.setAlpha(innerValue);
                // On skip the pass button keeps full opacity and the center label carries the
                // progress dots instead of a card label.
                if (choice != 3) {
                    passView.setAlpha(innerValue);
                } else {
                    //点了跳过时的动画，改变中心loading
                    if (value > 2f) {
                        centerLoading.setVisibility(View.VISIBLE);
                        if (value - 2 > 0) {
                            centerLoading.setText("正在进入书城..");
                        }
                        if (value - 2 > 0.95) {
                            centerLoading.setText("正在进入书城...");
                        }
                    }
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also fires after a cancel, so a cancelled animation still
                    // leads to navigation.
                    navigateAfterBookLoad();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        valueAnimator.start();


    }


}
