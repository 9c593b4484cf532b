/*
 * Runs the search screen as three fragments sharing one container (home with history and hot
 * words, results, and think words) and swaps them in switchState by hiding the shown one and
 * adding or showing the next. Title bar events drive the swaps: typing opens think words, clearing
 * returns home, and an editor action or focus gain with text starts a search. currentState and
 * currentFragment record what is on screen, so back from results or think returns home while back
 * from home finishes. Fragments are tagged with their state number so onCreate can find them after
 * recreation.
 */
package com.dalsavel.reader.search.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.km.util.input.InputMethodHelper;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.search.model.response.SearchHotResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 搜索
 * 页面: 1 搜索历史 + 热搜; 2 搜索结果; 3 搜索联想词
 */
public class SearchActivity extends BaseActivity {

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }

    /**
     * Each state number, turned into a string, doubles as its fragment tag, so onCreate's lookups
     * depend on these values staying the same.
     */
    public static final int STATE_HOME = 1;
    public static final int STATE_RESULT = 2;
    public static final int STATE_THINK = 3;

    public List<SearchHotResponse.SearchHotWord> hotWords;

    private SearchHomeFragment homeFragment;
    private SearchResultFragment resultFragment;
    private SearchThinkFragment thinkFragment;

    /**
     * Null until the first switchState call; after that it holds the fragment last shown.
     */
    private Fragment currentFragment;
    private Fragment nextFragment;
    /**
     * Starts at 0, which matches no state, so the first switchState(STATE_HOME) in onCreate is
     * never skipped.
     */
    private int currentState;

    private SearchTitleBar titleBar;


    /**
     * Records the last requested keyboard state, not what the input method reports, so show and
     * hide are sent only on a change.
     */
    private boolean keyboardVisible = false;


    public void setHotWords(List<SearchHotResponse.SearchHotWord> hotWards) {
        this.hotWords = hotWards;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return true;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager may still hold the fragments added earlier;
        // reusing them by tag avoids adding a second copy of any page.
        if (savedInstanceState != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment homeFragment = fragmentManager.findFragmentByTag(String.valueOf(STATE_HOME));
            Fragment resultFragment = fragmentManager.findFragmentByTag(String.valueOf(STATE_RESULT));
            Fragment thinkFragment = fragmentManager.findFragmentByTag(String.valueOf(STATE_THINK));
            if (homeFragment instanceof SearchHomeFragment) {
                this.homeFragment = (SearchHomeFragment) homeFragment;
            } else {
                this.homeFragment = new SearchHomeFragment();
            }
            if (resultFragment instanceof SearchResultFragment) {
                this.resultFragment = (SearchResultFragment) resultFragment;
            } else {
                this.resultFragment = new SearchResultFragment();
            }
            if (thinkFragment instanceof SearchThinkFragment) {
                this.thinkFragment = (SearchThinkFragment) thinkFragment;
            } else {
                this.thinkFragment = new SearchThinkFragment();
            }
            // Restored result and think pages are hidden so only home shows after the switch below.
            FragmentTransaction hideTransaction = fragmentManager.beginTransaction();
            // Checks the looked-up locals, not the fields, so only fragments that were actually
            // restored get hidden.
            if (resultFragment != null) {
                hideTransaction.hide(resultFragment);
            }
            if (thinkFragment != null) {
                hideTransaction.hide(thinkFragment);
            }
            hideTransaction.commitAllowingStateLoss();
        } else {
            homeFragment = new SearchHomeFragment();
            resultFragment = new SearchResultFragment();
            thinkFragment = new SearchThinkFragment();
        }
        // On a fresh start home is added to the container; after recreation a restored home is
        // already added, so it is shown instead.
        switchState(STATE_HOME);
    }

    @Override
    protected KMBaseTitleBar createTitleBar() {
        if (titleBar == null) {
            titleBar = new SearchTitleBar(this);
        }
        return titleBar;
    }

    /**
     * Used by the clear button and by the text becoming empty; it leaves the editor text alone,
     * which onClearClick clears first.
     */
    public void resetToHome() {
        titleBar.setDeleteVisible(View.GONE);
        switchState(STATE_HOME);
        String hint = getResources().getString(R.string.search_hint);
        titleBar.setHint(hint);
        thinkFragment.clearThinkResults();
    }

    @Override
    protected void setTitleBtnListener() {
        titleBar.setOnClickListener(new SearchTitleBar.SearchTitleBarListener() {
            @Override
            public void onBackClick(View v) {
                goBack();
            }

            @Override
            public void onClearClick() {
                titleBar.clearEditorText();
                resetToHome();
            }

            @Override
            public void onEditorAction(View v, int actionId) {
                // Rapid repeated actions are dropped; an empty editor shows a toast and logs a
                // blank-search page view instead of searching.
                if (!CommonMethod.isRapidClick()) {
                    if (titleBar.getEditorText().length() <= 0) {
                        ToastUtil.showToast(R.string.search_home_no_word);
                        CommonMethod.sendPv(SearchActivity.this, "search_blanksearch");
                    } else {
                        search(titleBar.getEditorText(), false, false);
                    }
                }
            }

            @Override
            public void onEditClick() {
                if (!CommonMethod.isRapidClick()) {
                    setKeyboardVisible(true);
                }
            }

            @Override
            public void onTextChanged(boolean onFocus, CharSequence editorText) {
                // Whitespace counts as text here, so "  " switches to think with an empty key
                // after trim.
                if (!TextUtils.isEmpty(editorText)) {
                    String key = editorText.toString().trim();
                    switchState(STATE_THINK);
                    thinkFragment.showThinkWords(key);
                    titleBar.setDeleteVisible(View.VISIBLE);
                } else {
                    resetToHome();
                }
            }

            @Override
            public void onFocusChange(boolean onFocus) {
                // Gaining focus with text present runs the same search as the editor action;
                // losing focus does nothing.
                if (!CommonMethod.isRapidClick()) {
                    if (onFocus) {
                        if (titleBar.getEditorText().length() <= 0) {
                            ToastUtil.showToast(R.string.search_home_no_word);
                            CommonMethod.sendPv(SearchActivity.this, "search_blanksearch");
                        } else {
                            search(titleBar.getEditorText(), false, false);
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows the result page, starts the search with its flags in startSearch's own order (type,
     * auto-buy, key), then hides the keyboard.
     */
    public synchronized void search(String key, boolean searchType, boolean autoBuy) {
        switchState(STATE_RESULT);
        resultFragment.startSearch(searchType, autoBuy, key);
        setKeyboardVisible(false);
    }

    @Override
    protected View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.search_activity, null);
    }

    @Override
    protected String getTitleBarName() {
        return "";
    }


    /**
     * 设置搜索关键词，并将光标移到末尾
     */
    public void setKeyword(String keyword, boolean autoIncrease) {
        // Null or empty keywords are ignored; this fills the editor but does not call search.
        if (!TextUtils.isEmpty(keyword)) {
            titleBar.setEditorText(keyword, autoIncrease);
            titleBar.setEditorSelectionEnd();
            titleBar.setDeleteVisible(View.VISIBLE);
        }
    }

    @Override
    protected void onLoadData() {
        // No request is made here: the page is marked loaded at once and the keyboard opened.
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        setKeyboardVisible(true);
    }

    @Override
    public void onSlidingPaneStart() {
        setKeyboardVisible(false);
    }

    public void setKeyboardVisible(boolean visible) {
        // Example: two calls with false send one hide request, because the second finds the flag
        // already false.
        if (keyboardVisible != visible) {
            keyboardVisible = visible;
            if (visible) {
                InputMethodHelper.getInstance().showKeyboard(this, titleBar.getEditText());
            } else {
                InputMethodHelper.getInstance().hideKeyboard(this, titleBar.getEditText());
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // Back is always consumed, even when goBack drops it as a rapid click.
            case KeyEvent.KEYCODE_BACK:
                goBack();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }


    /**
     * 统一处理 back 事件
     */
    public synchronized void goBack() {
        if (!CommonMethod.isRapidClick()) {
            switch (currentState) {
                case STATE_HOME:
                    finish();
                    break;
                case STATE_THINK:
                case STATE_RESULT:
                // Any state other than home, including the initial 0, goes back to home.
                default:
                    switchState(STATE_HOME);
                    break;
            }
        }
    }


    public synchronized void switchState(int state) {
        // Asking for the current state is a no-op, so repeated text changes do not build new
        // transactions.
        if (state != currentState) {
            switch (state) {
                case STATE_HOME:
                    nextFragment = homeFragment;
                    break;
                case STATE_RESULT:
                    nextFragment = resultFragment;
                    break;
                case STATE_THINK:
                    nextFragment = thinkFragment;
                    break;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            String tag = String.valueOf(state);
            // A page not yet added is added with its state tag while the current page is hidden;
            // an added page is only shown. commitAllowingStateLoss lets this run after state is
            // saved, at the cost of losing the change if the activity is then restored.
            if (!nextFragment.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).add(R.id.search_activity_main_view, nextFragment, tag).commitAllowingStateLoss();
                } else {
                    transaction.add(R.id.search_activity_main_view, nextFragment, tag).commitAllowingStateLoss();
                }
            } else {
                if (currentFragment == null) {
                    transaction.show(nextFragment).commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment).show(nextFragment).commitAllowingStateLoss();
                }
            }
            // Fields are updated at once even though the commit runs later, so the next state
            // check already sees the new page.
            currentFragment = nextFragment;
            currentState = state;
        }
    }

    /**
     * 更新历史记录
     */
    public void refreshHistory() {
        // Only reloads the list; unlike the fragment's refreshHistory it does not shift history
        // first.
        if (homeFragment != null) {
            homeFragment.loadHistory();
        }
    }
}
