/*
 * Lets the user rate a book as good, middle or bad and write a comment of up to 2000 characters,
 * then submits both through PublishBookCommentViewModel. The draft (book id, level and text) lives
 * in static fields that outlive the activity, so reopening the screen for the same book restores
 * it, while inject clears it when a different book id arrives. Clicks and the back key go through
 * onClick and handleCloseRequest. submitComment normalizes the text, reads the selected level and
 * starts the request. Observers registered in inject then handle success, errors, messages or a
 * re-enable status; on success a locally built entity is posted on the event bus, the draft is
 * cleared and the screen finishes.
 */
package com.km.app.comment.view.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.response.PublishBookCommentResponse;
import com.km.app.comment.viewmodel.PublishBookCommentViewModel;
import com.km.core.cache.Preferences;
import com.km.core.log.Logger;
import com.km.format.RegexUtils;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.user.model.UserModel;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;

/**
 * Class：发表书籍评论页面
 */

public class BookCommentPublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three rating rows; selectLevel keeps at most one of them selected, and getSelectedLevel
     * reads that selected state back to pick the level.
     */
    private LinearLayout praise, mid, bad;
    private ImageView praiseIc, midIc, badIc;
    private EditText comment;
    private TextView publish;
    private TextView contentCount;
    private String bookId;//书id
    /**
     * Shared icons for the three rating rows; they must be loaded before selectLevel runs, since
     * it assigns them to the image views.
     */
    private Drawable unSelected;
    private Drawable selected;
    private PublishBookCommentViewModel mPublishBookCommentViewModel;
    private Preferences mPreferences;

    //评论评价等级
    public final static int LEVEL_GOOD = 1;
    /**
     * Each level is sent to publishComment as a decimal string, e.g. LEVEL_MIDDLE becomes "2"; the
     * click handlers pass these same numbers to selectLevel.
     */
    public final static int LEVEL_MIDDLE = 2;
    public final static int LEVEL_BAD = 3;
    //请求码
    public final static int REQUEST_CODE_WRITE_COMMENT = 100;
    /**
     * Set by finishWithResult only while the stored first-publish flag is still true, so a caller
     * sees it at most once per preference store.
     */
    public final static int RESULT_CODE_FIRST_PUBLISH = 101;
    //上一个bookId
    private static String lastBookId = "";
    //选中的评论等级
    private static int selectedLevel = 0;
    //上次评论内容
    private static String cachedCommentContent = "";
    private Resources mResources;



    /**
     * Clears the static draft: book id, level and text. Because these fields are static they
     * survive the activity being finished and recreated, which is how a reopened screen restores
     * an unsent comment; called after a successful publish and when inject sees a different book.
     */
    public void resetCache() {
        lastBookId = "";
        selectedLevel = 0;
        cachedCommentContent = "";
    }

    @Override
    protected void inject() {
        // Observers are registered with the activity as lifecycle owner, so they stop receiving
        // values once it is destroyed.
        observeViewModel();
        Intent intent = getIntent();
        if (intent != null) {
            bookId = intent.getStringExtra("book_id");
            // comment_source selects the analytics event: "0" logs the book-detail event, "1", "2"
            // and "3" all log the all-comments event, and any other value or null logs neither.
            String from = intent.getStringExtra("comment_source");
            if ("0".equals(from)) {
                Logger.log(this, "bookdetails_comment_writepopup_show");
            } else if ("3".equals(from)) {
                Logger.log(this, "allcomment_writepopup_show");
            } else if ("2".equals(from)) {
                Logger.log(this, "allcomment_writepopup_show");
            } else if ("1".equals(from)) {
                Logger.log(this, "allcomment_writepopup_show");
            }
        }
        // Logged on every open, whatever the source.
        Logger.log(this, "writepopup_show");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Compares with the book of the previous open: e.g. last "12" and now "34" clears the
        // draft, while an empty lastBookId (first open or after resetCache) keeps it. A null
        // bookId against a non-empty lastBookId also clears it.
        if (StringUtils.isNotEmpty(lastBookId) && !lastBookId.equals(bookId)) {
            //与上一次的书籍不同，应该清掉缓存的数据
            resetCache();
        }
        // Recorded even when null, so the next open compares against this book.
        lastBookId = bookId;
    }

    @Override
    protected View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_book_comment, null);
    }

    @Override
    protected String getTitleBarName() {
        return "";
    }

    @Override
    protected void onLoadData() {
    }

    @Override
    protected boolean needInitStatusBar() {
        return false;
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        // Views are built after the base setup, and initViews restores the cached draft into them.
        initViews();
        setStatusBarColor(getWindow(), Color.TRANSPARENT);
    }

    private void observeViewModel() {
        // The publish result, errors, plain messages and an integer status each arrive on their
        // own live data.
        mPublishBookCommentViewModel = ViewModelProviders.of(this).get(PublishBookCommentViewModel.class);
        mPublishBookCommentViewModel.getPublishResultData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handlePublishResult((PublishBookCommentResponse.PublishBookCommentData) data);
            }

            // Builds the new comment on the client from the response fields and the current user,
            // with zero likes and replies, not pinned and in reviewing status, so listeners on
            // BOOK_COMMENT_PUBLISH_SUCCESS can show it at once. The draft is cleared only for
            // non-null data, but loading is hidden and the screen finishes in both cases.
            private void handlePublishResult(@Nullable PublishBookCommentResponse.PublishBookCommentData data) {
                if (data != null) {
                    BookCommentDetailEntity entity = new BookCommentDetailEntity();
                    entity.setAvatar(UserModel.getAvatar());
                    entity.setNickname(UserModel.getNickname());
                    entity.setUid(UserModel.getUserAccountID());
                    entity.setComment_id(data.getComment_id());
                    entity.setContent(data.getContent());
                    entity.setIs_author(data.getIs_author());
                    entity.addTag(data.getTag_id());
                    entity.setIs_top("0");
                    entity.setComment_time("刚刚");
                    entity.setLike_count("0");
                    entity.setIs_like("0");
                    entity.setBook_id(data.getBook_id());
                    entity.setReviewingStatus();
                    entity.setReply_count("0");
                    entity.setVip(UserModel.isVipUser());

                    EventBusManager.sendEventBus(EventBusManager.BOOK_COMMENT_PUBLISH_SUCCESS, entity);
                    CommonMethod.sendPv(BookCommentPublishActivity.this, "writepopup_publish_succeed");
                    resetCache();
                }
                hideLoading();
                // Skipped when the activity is already closing, so finish and the preference
                // update are not repeated.
                if (!isFinishing() && !isDestroyed()) {
                    finishWithResult();
                }
            }
        });
        mPublishBookCommentViewModel.getErrorData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleError((BaseResponse.Errors) data);
            }

            // Only a non-empty title is shown; loading is hidden either way. The publish view
            // stays unclickable from submitComment until status 1 arrives.
            private void handleError(@Nullable BaseResponse.Errors errors) {
                if (errors != null && !TextUtils.isEmpty(errors.getTitle())) {
                    ToastUtil.showError(errors.getTitle());
                }
                hideLoading();
            }
        });
        mPublishBookCommentViewModel.getStringData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleErrorMessage((String) data);
            }

            private void handleErrorMessage(@Nullable String message) {
                ToastUtil.showToast(message);
                hideLoading();
            }
        });
        mPublishBookCommentViewModel.getIntData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object data) {
                handleStatus((Integer) data);
            }

            // Status 1 re-enables the publish view that submitComment made unclickable; other
            // values are ignored.
            private void handleStatus(@Nullable Integer status) {
                if (status != null) {
                    switch (status.intValue()) {
                        case 1:
                            publish.setClickable(true);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The flag defaults to true, so the first successful publish on this preference store sets
     * RESULT_CODE_FIRST_PUBLISH and flips the flag to false; later publishes finish with no result
     * set.
     */
    private void finishWithResult() {
        boolean isFirstPublish = getUserPreferences().getBoolean("KEY_IS_FIRST_PUBLISH_COMMENT", true);
        if (isFirstPublish) {
            getUserPreferences().setBoolean("KEY_IS_FIRST_PUBLISH_COMMENT", false);
            setResult(RESULT_CODE_FIRST_PUBLISH);
        }
        finish();
    }

    private Preferences getUserPreferences() {
        if (mPreferences == null) {
            mPreferences = PrefsCacheManager.getInstance().getDefaultPrefs();
        }
        return mPreferences;
    }

    private void hideLoading() {
        // Removal is delayed 200 ms and skipped if the activity is closing by then.
        publish.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    UIUtil.removeLoadingView();
                }
            }
        }, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isIntercept = false;
        // Back is always consumed here so it goes through handleCloseRequest instead of the
        // default finish; other keys use the base handling, and an exception from it makes the
        // method return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCloseRequest();
            isIntercept = true;
        } else {
            try {
                isIntercept = super.onKeyDown(keyCode, event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isIntercept;
    }

    /**
     * While a loading view is showing, close and back only remove it and leave the screen open; a
     * second press then finishes.
     */
    private void handleCloseRequest() {
        if (AppUtils.isLoading()) {
            UIUtil.removeLoadingView();
        } else {
            finish();
        }
    }

    private void initViews() {
        ImageView close = findViewById(R.id.close);
        close.setOnClickListener(this);
        publish = findViewById(R.id.publish);
        publish.setOnClickListener(this);
        praise = findViewById(R.id.review_praise_layout);
        praise.setOnClickListener(this);
        mid = findViewById(R.id.review_mid_layout);
        mid.setOnClickListener(this);
        bad = findViewById(R.id.review_bad_layout);
        bad.setOnClickListener(this);
        praiseIc = findViewById(R.id.review_praise_icon);
        midIc = findViewById(R.id.review_mid_icon);
        badIc = findViewById(R.id.review_bad_icon);
        comment = findViewById(R.id.edit_comment);
        contentCount = findViewById(R.id.content_count);
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                com.dalsavel.reader.util.Logger.d(String.format("editComment beforeTextChanged %1s", count));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                com.dalsavel.reader.util.Logger.d(String.format("editComment onTextChanged %1s", count));
            }

            @Override
            public void afterTextChanged(Editable s) {
                com.dalsavel.reader.util.Logger.d(String.format("editComment afterTextChanged %1s", s.length()));
                // Shows the current length over the limit, e.g. 15 characters gives "15/2000".
                contentCount.setText(String.format("%1s/2000", s.length()));
                updatePublishButton();
                // Every edit is copied to the static draft so it survives the activity closing.
                cachedCommentContent = s.toString();
                // The warning appears at 2000 or more; the watcher itself does not shorten the
                // text.
                if (cachedCommentContent.length() >= 2000) {
                    ToastUtil.showToast("最多输入2000字");
                }
            }
        });

        // Loaded before selectLevel, which assigns them to the icons.
        unSelected = getCachedResources().getDrawable(R.drawable.comment_evaluate_not_select);
        selected = getCachedResources().getDrawable(R.drawable.comment_evaluate_select);
        // Restores the cached level; the initial 0 matches no case and leaves all rows in their
        // default state.
        selectLevel(selectedLevel);
        // Setting the text fires the watcher added above, which refreshes the counter and publish
        // button and rewrites the draft with the same text; the cursor then moves to the end.
        comment.setText(cachedCommentContent);
        comment.setSelection(cachedCommentContent.length());

        View dialogView = findViewById(R.id.cl_parent);
        // Sizes the panel to the screen height minus the dp_80 dimension, e.g. a 1920 px screen
        // with a 240 px dimension gives 1680 px.
        dialogView.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels - getResources().getDimensionPixelSize(R.dimen.dp_80);
        dialogView.invalidate();
    }

    @NonNull
    private Resources getCachedResources() {
        if (mResources == null) {
            mResources = getResources();
        }
        return mResources;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any handling, which also blocks a double
        // submission.
        if (CommonMethod.isRapidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.close:
                handleCloseRequest();
                break;
            case R.id.publish:
                submitComment(v);
                break;
            case R.id.review_bad_layout:
                selectLevel(3);
                break;
            case R.id.review_mid_layout:
                selectLevel(2);
                break;
            case R.id.review_praise_layout:
                selectLevel(1);
                break;
            default:
                break;
        }
    }

    private void updatePublishButton() {
        // Enabled only when the text has a non-whitespace character, e.g. "   " keeps it disabled
        // while " a " enables it.
        if (comment == null || TextUtils.isEmpty(comment.getText())) {
            publish.setEnabled(false);
        } else {
            if (TextUtils.isEmpty(comment.getText().toString().trim())) {
                publish.setEnabled(false);
            } else {
                publish.setEnabled(true);
            }
        }
    }

    /**
     * Stores the level in the static draft first, then selects exactly the matching row and icon;
     * any other value, such as 0, is stored but changes no view.
     */
    private void selectLevel(int level) {
        selectedLevel = level;
        switch (level) {
            case 1:
                praise.setSelected(true);
                praiseIc.setImageDrawable(selected);
                mid.setSelected(false);
                midIc.setImageDrawable(unSelected);
                bad.setSelected(false);
                badIc.setImageDrawable(unSelected);
                break;
            case 2:
                praise.setSelected(false);
                praiseIc.setImageDrawable(unSelected);
                mid.setSelected(true);
                midIc.setImageDrawable(selected);
                bad.setSelected(false);
                badIc.setImageDrawable(unSelected);
                break;
            case 3:
                praise.setSelected(false);
                praiseIc.setImageDrawable(unSelected);
                mid.setSelected(false);
                midIc.setImageDrawable(unSelected);
                bad.setSelected(true);
                badIc.setImageDrawable(selected);
                break;
        }
    }

    /**
     * 请求评论接口
     */
    private void submitComment(View v) {
        //不为空
        if (!TextUtils.isEmpty(bookId) && comment != null && praise != null
                && mid != null && bad != null) {
            // Nothing happens when bookId is empty or a view is missing. Blank lines are collapsed
            // before runs of spaces, and the normalized text, not the raw field, is checked and
            // sent; a blank result shows an error before the level is read.
            String content = RegexUtils.collapseSpaces(RegexUtils.collapseBlankLines(String.valueOf(comment.getText())));
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtil.showError(getString(R.string.empty_comment_content));
            } else {
                // Level -1 means no row is selected and leads to the not-selected error instead of
                // a request.
                int level = getSelectedLevel();
                CommonMethod.sendPv(this, "writepopup_publish");
                //选择了评论等级
                if (level >= 0) {
                    //发布评论
                    mPublishBookCommentViewModel.publishComment(String.valueOf(level), content, bookId);
                    // The loading view is shown and the clicked view made unclickable until the
                    // intData observer receives status 1.
                    UIUtil.addLoadingView(BookCommentPublishActivity.this);
                    v.setClickable(false);
                } else {
                    ToastUtil.showError(getString(R.string.not_select_comment_level));
                }
            }
        }
    }

    /**
     * 获取已经选中的等级
     *
     * @return 评论等级
     */
    private int getSelectedLevel() {
        // Rows are checked in the order good, middle, bad and the last selected one wins; since
        // selectLevel selects one row at a time, at most one matches, so one analytics event is
        // sent for it.
        int level = -1;
        if (praise.isSelected()) {
            CommonMethod.sendPv(this, "writepopup_good");
            level = LEVEL_GOOD;
        }
        if (mid.isSelected()) {
            CommonMethod.sendPv(this, "writepopup_middle");
            level = LEVEL_MIDDLE;
        }
        if (bad.isSelected()) {
            CommonMethod.sendPv(this, "writepopup_bad");
            level = LEVEL_BAD;
        }
        return level;
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-out transition on every finish path, including back, close and
        // publish.
        overridePendingTransition(R.anim.slide_no_animation, R.anim.push_bottom_out2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the conditional register in inject.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
