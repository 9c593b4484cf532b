/*
 * Chooses which home popup to show and chains fallbacks between popup sources. On create it
 * observes the type value from HomePopViewModel and asks it to load for currentType, and each type
 * value starts one source: partition coin, new user, float ad or plaque ad. Each source is created
 * lazily, added as an observer of the host lifecycle and given a callback. When a source reports
 * no data, partition coin falls back to new user and new user falls back to float ad. The host's
 * float ad layout and bonus button are held through weak references, so this manager does not keep
 * them alive.
 */
package com.km.app.marketing.popup.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.km.app.marketing.BaseActivitiesManager;
import com.km.app.marketing.popup.viewmodel.HomePopViewModel;
import com.km.app.marketing.popup.viewmodel.PopupAdData;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.home.ui.HomeActivity;

import java.lang.ref.WeakReference;

/**
 * 首页弹窗广告显示管理器，处理各种类别弹窗的展示逻辑。
 */

public class HomePopActivitiesManager extends BaseActivitiesManager<HomeActivity> implements IHomePopActivities {
    //分币
    public static final int TYPE_PARTITION_COIN = 1;
    //新用户
    public static final int TYPE_NEW_USER = 2;
    //首页浮窗
    public static final int TYPE_FLOAT_AD = 3;
    //插屏广告
    public static final int TYPE_PLAQUE_AD = 4;

    /**
     * Each source stays null until its type is first dispatched, and is then reused by later
     * dispatches.
     */
    private PartitionCoinActivities partitionCoinActivities;
    private NewUserActivities newUserActivities;
    private HomeFloatADActivities floatAdActivities;
    private PlaqueADActivities plaqueAdActivities;
    private HomePopViewModel viewModel;

    /**
     * Both views are read through get(), which returns null once the view has been collected.
     */
    private WeakReference<RelativeLayout> topLayout;
    private WeakReference<KMImageView> imageView;
    /**
     * Passed to loadPop on create, and forwarded to the partition coin source when that source
     * exists.
     */
    private int currentType;

    public HomePopActivitiesManager(HomeActivity host) {
        super(host);
        topLayout = new WeakReference<>(host.getHomeFloatAdLayout());
        imageView = new WeakReference<>(host.getRedBonusButton());
        // A null factory makes ViewModelProviders use its default factory; the view model is
        // scoped to the host, so other lookups on the same activity get the same instance.
        viewModel = ViewModelProviders.of(host, null).get(HomePopViewModel.class);
    }

    @Override
    public void setCurrentType(int currentType) {
        // handleCreate reads the stored type for loadPop; the partition coin source receives it
        // here only if it has already been created.
        this.currentType = currentType;
        if (partitionCoinActivities != null) {
            partitionCoinActivities.setCurrentType(currentType);
        }
    }

    @Override
    public void handleCreate() {
        if (getHost() != null) {
            // The observer is attached before loadPop so the type that the load posts is
            // dispatched; a null type is ignored.
            viewModel.getPopData().observe(getHost(), new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer integer) {
                    dispatchType(integer);
                }

                public void dispatchType(@Nullable Integer type) {
                    if (type != null) {
                        switch (type) {
                            // TYPE_PLAQUE_AD falls into default, which only breaks, so it acts as
                            // if it had its own break; unknown values do nothing.
                            case TYPE_PARTITION_COIN:
                                showPartitionCoin();
                                break;
                            case TYPE_NEW_USER:
                                showNewUser();
                                break;
                            case TYPE_FLOAT_AD:
                                showFloatAd();
                                break;
                            case TYPE_PLAQUE_AD:
                                showPlaqueAd();
                            default:
                                break;
                        }
                    }
                }
            });
            viewModel.loadPop(currentType);
        }
    }

    @Override
    public void handleStart() {

    }

    @Override
    public void handleResume() {

    }

    @Override
    public void handlePause() {

    }

    @Override
    public void handleStop() {

    }

    @Override
    public void handleDestroy() {

    }

    @Override
    public void handleAny() {

    }

    //展示分币，无数据时转到新用户弹窗
    private void showPartitionCoin() {
        // The source is created and added to the host lifecycle only once; later calls reuse it
        // and pass it a new callback.
        if (getHost() != null && partitionCoinActivities == null) {
            partitionCoinActivities = new PartitionCoinActivities(getHost());
            getHost().getLifecycle().addObserver(partitionCoinActivities);
        }

        // No data from partition coin moves the chain on to the new user popup; loaded data stops
        // the chain here.
        HomePopListener.PopupCallback callback = new HomePopListener.PopupCallback() {
            @Override
            public void onNoData() {
                showNewUser();
            }

            @Override
            public void onDataLoaded(com.km.app.marketing.popup.viewmodel.PopupAdData data) {
            }

        };

        partitionCoinActivities.setListener(callback);
    }

    private void showNewUser() {
        if (getHost() != null && newUserActivities == null) {
            newUserActivities = new NewUserActivities(getHost());
            getHost().getLifecycle().addObserver(newUserActivities);
        }

        // No data from the new user source moves on to the float ad, the last fallback in the
        // chain.
        HomePopListener.PopupCallback callback = new HomePopListener.PopupCallback() {
            @Override
            public void onNoData() {
                showFloatAd();
            }

            @Override
            public void onDataLoaded(com.km.app.marketing.popup.viewmodel.PopupAdData data) {

            }
        };

        // If the new user source already holds a cached popup, setListener answers at once with
        // onDataLoaded and starts no new load.
        newUserActivities.setListener(callback);
    }

    private void showFloatAd() {
        if (getHost() != null && floatAdActivities == null) {
            floatAdActivities = new HomeFloatADActivities(getHost());
            getHost().getLifecycle().addObserver(floatAdActivities);
        }

        // Both outcomes end the chain, since the float ad has no further fallback.
        HomePopListener.PopupCallback callback = new HomePopListener.PopupCallback() {
            @Override
            public void onNoData() {
            }

            @Override
            public void onDataLoaded(com.km.app.marketing.popup.viewmodel.PopupAdData data) {

            }
        };

        floatAdActivities.setListener(callback);
    }

    private void showPlaqueAd() {
        if (getHost() != null && plaqueAdActivities == null) {
            plaqueAdActivities = new PlaqueADActivities(getHost());
            getHost().getLifecycle().addObserver(plaqueAdActivities);
        }

        // The plaque ad is reached only by a dispatched type and never as a fallback; both
        // outcomes end here.
        HomePopListener.PopupCallback callback = new HomePopListener.PopupCallback() {
            @Override
            public void onNoData() {
            }

            @Override
            public void onDataLoaded(PopupAdData data) {

            }
        };

        plaqueAdActivities.setListener(callback);
    }

    /**
     * Only the partition coin, new user and float ad types set the bonus button's image and click
     * handler; any other type leaves the button unchanged. A click passes the same type and data
     * to onPopupLoaded.
     */
    private void showPopup(int type, final com.km.app.marketing.popup.viewmodel.PopupAdData data) {
        if (getHost() != null) {
            switch (type) {
                case TYPE_PARTITION_COIN:
                case TYPE_NEW_USER:
                case TYPE_FLOAT_AD:
                    imageView.get().setImageURI(data.getImageUrl());
                    imageView.get().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPopupLoaded(type, data);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void onPopupLoaded(int type, com.km.app.marketing.popup.viewmodel.PopupAdData data) {
    }
}
