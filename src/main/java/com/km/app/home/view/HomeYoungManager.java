/*
 * Owns the two home tab fragments and shows one at a time in the activity's container. getFragment
 * builds the list lazily, reusing fragments the fragment manager already holds under the tab tags.
 * switchTab hides the previous fragment, adds or shows the new one, updates the bar and logs the
 * tab. As a lifecycle observer, it runs a startup task on the first ON_CREATE that finishes
 * HomeActivity instances. showExitDialog relies on the activity's dialogManager already being set.
 */
package com.km.app.home.view;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.km.app.app.startup.scheduler.StartupScheduler;
import com.km.app.app.startup.core.task.SyncStartupTask;
import com.km.app.bookshelf.view.BookYoungShelfFragment;
import com.km.app.bookstore.view.BookYoungStoreFragment;
import com.km.core.log.Logger;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.AppManager;
import com.dalsavel.reader.home.ui.HomeActivity;
import com.dalsavel.reader.home.ui.HomeExitDialog;
import com.dalsavel.reader.user.model.response.DelayConfigResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.widget.navigation.KMNavigationBarTwo;

import java.util.ArrayList;
import java.util.List;

public class HomeYoungManager implements LifecycleObserver {
    /**
     * Indexed by tab id: 0 is the shelf, 1 is the store.
     */
    private List<Fragment> fragments;
    private HomeYoungActivity activity;
    /**
     * The fragment shown last; null until the first switch.
     */
    private Fragment currentFragment;

    public HomeYoungManager(HomeYoungActivity activity) {
        this.activity = activity;
        if (this.activity != null) {
            activity.getLifecycle().addObserver(this);
        }
    }

    public void switchTab(KMNavigationBarTwo navigationBar, @HomeYoungActivity.TabType int tabId) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment fragment = getFragment(tabId);

        // Reselecting the shown tab commits nothing; only the store fragment reacts, by scrolling
        // to the top.
        if (currentFragment == fragment) {
            if (currentFragment instanceof BookYoungStoreFragment) {
                ((BookYoungStoreFragment) currentFragment).scrollToTop();
            }
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if (currentFragment == null) {
            // Fragments restored by the manager are shown until hidden here.
            for (Fragment other : fragments) {
                if (other != fragment && other.isAdded()) {
                    transaction.hide(other);
                }
            }
        }
        // A fragment not yet added is added with its tab id as tag, the same tag initFragments
        // looks up; for example, the store is tagged "1".
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                // commitAllowingStateLoss lets the switch commit even after state has been saved,
                // at the cost that it may not survive a restore.
                transaction.hide(currentFragment)
                        .add(R.id.home_young_activity_fragment_container, fragment, "" + tabId)
                        .commitAllowingStateLoss();
            } else {
                transaction.add(R.id.home_young_activity_fragment_container, fragment, "" + tabId)
                        .commitAllowingStateLoss();
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment)
                        .show(fragment)
                        .commitAllowingStateLoss();
            } else {
                transaction.show(fragment)
                        .commitAllowingStateLoss();
            }
        }
        // Set only after a commit, so the next switch hides this fragment.
        currentFragment = fragment;
        if (navigationBar != null) {
            navigationBar.selectPosition(tabId);
        }
        trackTab(tabId);
    }

    private void trackTab(int position) {
        switch (position) {
            case HomeYoungActivity.TAB_SHELF:
                Logger.logEvent("teenager_tab_shelf");
                CommonMethod.aggregateMartialEvent("teenager_tab_shelf_click");
                break;
            case HomeYoungActivity.TAB_STORE:
                Logger.logEvent("teenager_tab_bookstore");
                CommonMethod.aggregateMartialEvent("teenager_tab_bookstore_click");
                break;
            default:
                break;
        }
    }


    /**
     * Inserts the shelf at index TAB_SHELF and the store at TAB_STORE. Fragments restored under
     * tags "0" and "1" are reused, and any not found are created fresh.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>(2);
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment shelf = manager.findFragmentByTag("" + HomeYoungActivity.TAB_SHELF);
        Fragment store = manager.findFragmentByTag("" + HomeYoungActivity.TAB_STORE);
        fragments.add(HomeYoungActivity.TAB_SHELF, shelf != null ? shelf : new BookYoungShelfFragment());
        fragments.add(HomeYoungActivity.TAB_STORE, store != null ? store : new BookYoungStoreFragment());
    }

    /**
     * A position beyond the list returns a new blank Fragment rather than throwing.
     */
    private Fragment getFragment(@HomeYoungActivity.TabType int position) {
        if (fragments == null || fragments.size() <= 0) {
            initFragments();
        }
        if (fragments != null && fragments.size() > position) {
            Fragment fragment = fragments.get(position);

            if (fragment != null) {
                return fragment;
            }
            // 如果有崩溃，再尝试初始化一次
            initFragments();

            fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
        }
        return new Fragment();
    }

    /**
     * Makes the startup task in onCreate run at most once per manager.
     */
    private boolean initialized = false;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        if (initialized) {
            return;
        }
        initialized = true;
        // Once this activity is created, the startup task finishes any HomeActivity instances.
        new StartupScheduler().addTask(new SyncStartupTask() {
            @Override
            public void run() {
                AppManager.getInstance().finishActivitiesOf(HomeActivity.class);
            }
        }).start();
    }

    public void showExitDialog() {
        DelayConfigResponse.LogoutSetting config = null;
        if (0 == 0) {
            config = new DelayConfigResponse.LogoutSetting();
        }
        // Fetches the dialog registered in HomeYoungActivity.initDialog, gives it a default
        // LogoutSetting, then shows it.
        HomeExitDialog dialog = (HomeExitDialog) activity.dialogManager.getDialog(HomeExitDialog.class);
        dialog.setLogoutSetting(config);
        activity.dialogManager.showDialog(HomeExitDialog.class);
    }
}
