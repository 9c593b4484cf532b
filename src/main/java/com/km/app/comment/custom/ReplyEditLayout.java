/*
 * Runs the bottom bar of a comment detail screen, which switches between two states. Collapsed, it
 * shows a reply prompt and a like button; editing, it shows a 200-character EditText and a publish
 * button. Tapping the prompt checks login, shows a rule dialog through Router, and opens the
 * editor in showEditorChecked only after that dialog is dismissed. mEntity holds the reply being
 * answered, or null when answering the main comment named by replyCommentId and
 * replyCommentBookId. Publishing, liking and editor opening go to BottomViewClickListener; the
 * caller re-enables publish with updatePublishState and collapses the bar with hideEditor.
 */
package com.km.app.comment.custom;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.BaseBookCommentEntity;
import com.km.app.comment.view.dialog.CommentRuleDialog;
import com.km.format.RegexUtils;
import com.km.format.UiUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

public class ReplyEditLayout extends LinearLayout {

    private TextView replyView;
    private TextView likeView;
    private ImageView likeImage;
    private EditText editReply;
    private LinearLayout likeLayout;
    private TextView publish;
    /**
     * Cached enabled state of publish; setPublishBtnState compares against it to skip redundant
     * updates.
     */
    private boolean isAllowPublish;
    private BottomViewClickListener bottomViewClickListener;
    private String replyCommentNickName = "";
    private String replyCommentId = "";
    private String replyCommentBookId = "";
    private BaseBookCommentEntity mEntity;

    public ReplyEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment_reply_layout, this);
        replyView = findViewById(R.id.ttv_reply_view);
        likeLayout = findViewById(R.id.ll_reply_like);
        likeView = findViewById(R.id.tv_like_count);
        likeImage = findViewById(R.id.img_like_icon);
        editReply = findViewById(R.id.edit_reply_content);
        editReply.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        publish = findViewById(R.id.publish);
        initListener();
    }

    /**
     * Touches the button only when allow differs from the cache or force is set. Force is needed
     * because the publish handler and updatePublishState call publish.setEnabled directly, which
     * leaves the cache out of step with the button.
     */
    private void setPublishBtnState(boolean allow, boolean force) {
        if (isAllowPublish != allow || force) {
            isAllowPublish = allow;
            publish.setEnabled(allow);
        }
    }

    /**
     * Only false has an effect, collapsing the bar; true does nothing.
     */
    public void setEditModel(boolean model) {
        if (!model) {
            hideEditor();
        }
    }

    /**
     * Stores the main comment's target, which publish uses and hideEditor reads to restore the
     * prompt.
     */
    public void setReplyCommentParams(@NonNull String replyNickName,
                                      @NonNull String replyId,
                                      @NonNull String replyBookId) {
        replyCommentNickName = replyNickName;
        replyCommentId = replyId;
        replyCommentBookId = replyBookId;
        setReplyViewContent(replyNickName);
    }

    public void setReplyViewContent(String replyContent) {
        if (replyView != null) {
            // Builds the prompt from the nickname, e.g. "abc" gives 回复 abc, and the same text
            // becomes the editor hint. Clearing the editor and forcing publish off discards any
            // draft.
            String content = String.format("回复 %1s", replyContent);
            replyView.setText(content);
            if (editReply != null) {
                editReply.setText("");
                editReply.setHint(content);
            }
            if (publish != null) {
                setPublishBtnState(false, true);
            }
            invalidate();
        }
    }

    public void setLikeViewContent(String likeNum, boolean isLike) {
        if (likeView != null) {
            likeView.setText(CommentTextFormatter.formatLikeCount(likeNum));
            if (isLike) {
                likeView.setTextColor(ContextCompat.getColor(getContext(), R.color.standard_font_fca000));
                likeImage.setImageResource(R.drawable.comment_icon_already_likes_details);
            } else {
                likeView.setTextColor(ContextCompat.getColor(getContext(), R.color.standard_font_999));
                likeImage.setImageResource(R.drawable.comment_icon_no_likes_details);
            }
            invalidate();
        }
    }

    private void showInputTips(EditText reply) {
        reply.setFocusable(true);
        reply.setFocusableInTouchMode(true);
        reply.requestFocus();
        UiUtils.showSoftInput(reply);
    }

    private void initListener() {
        isAllowPublish = false;
        editReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Publish is enabled exactly when the field has text. Because the LengthFilter
                // caps input at 200 characters, the toast shows whenever an edit leaves the text
                // at that cap.
                setPublishBtnState(!TextUtils.isEmpty(s), false);
                int length = s.length();
                if (length >= 200) {
                    ToastUtil.showToast("最多输入200字");
                }
            }
        });
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isRapidClick()) {
                    return;
                }
                CommonMethod.sendPv(getContext(),"commentdetails_reply_comment");
                // Opening the editor requires login with a bound phone, while the like button
                // below requires only login.
                if (CommonMethod.checkLoginAndBindPhone(v.getContext())) {
                    showEditor(null);
                }
            }
        });
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isRapidClick()) {
                    return;
                }
                CommonMethod.sendPv(getContext(),"commentdetails_like_rightcorcorner");
                // Like handling is left to the listener, which receives the icon and count views
                // to update.
                if (CommonMethod.checkLogin(v.getContext()) && bottomViewClickListener != null && likeImage != null && likeView != null) {
                    bottomViewClickListener.onLikeClick(likeImage, likeView);
                }
            }
        };
        likeLayout.setOnClickListener(clickListener);
        publish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethod.isRapidClick()) {
                    return;
                }
                if (editReply != null && bottomViewClickListener != null) {
                    CommonMethod.sendPv(v.getContext(),"replypopup_publish");
                    if (CommonMethod.checkLoginAndBindPhone(v.getContext())) {
                        // The text is trimmed, and blank lines and runs of spaces are collapsed;
                        // input that is only whitespace clears the field instead of publishing.
                        String tempStr = RegexUtils.collapseSpaces(RegexUtils.collapseBlankLines(editReply.getText().toString().trim()));
                        if (TextUtils.isEmpty(tempStr)) {
                            editReply.setText("");
                        } else {
                            // Without a main comment id and book id nothing is sent, and publish
                            // stays enabled.
                            if (TextUtils.isEmpty(replyCommentId) || TextUtils.isEmpty(replyCommentBookId)) {
                                return;
                            }
                            // Publish stays disabled until the caller calls updatePublishState, so
                            // a second send cannot start while the first is pending.
                            publish.setEnabled(false);
                            // A null mEntity replies to the main comment. Otherwise the reply
                            // entity is passed, and it must have a comment id or an
                            // IllegalStateException is thrown.
                            if (mEntity == null) {
                                CommonMethod.sendPv(getContext(),"commentdetails_reply_comment_publish");
                                bottomViewClickListener.onPublish(replyCommentId, null, tempStr, replyCommentBookId);
                            } else {
                                if (TextUtils.isEmpty(mEntity.getComment_id())) {
                                    throw new IllegalStateException("replyId is null or empty!");
                                }
                                CommonMethod.sendPv(getContext(),"commentdetails_reply_reply_publish");
                                bottomViewClickListener.onPublish(replyCommentId, mEntity, tempStr, replyCommentBookId);
                            }
                        }
                    }
                }
            }
        });
    }

    public void updatePublishState() {
        publish.setEnabled(true);
    }

    public void setBottomViewClickListener(BottomViewClickListener listener) {
        this.bottomViewClickListener = listener;
    }

    /**
     * Decides whether to open the editor for entity, where null means the main comment. A new
     * target while the editor is visible only hides the keyboard and keeps the old target; a new
     * target while hidden is adopted. The same non-null target returns early, while the same null
     * target reopens. E.g. hidden with mEntity null and entity X: mEntity becomes X and the hint
     * names X's nickname.
     */
    public void showEditorChecked(final BaseBookCommentEntity entity) {
        boolean aiteModel = false;
        if (entity != null) {
            aiteModel = true;
        }
        //进入@回复模式
        if (entity != mEntity) {
            if (editReply.getVisibility() == VISIBLE) {
                UiUtils.hideSoftInput(this);
                return;
            } else {
                mEntity = entity;
            }
        } else {
            if (aiteModel) {
                return;
            }
        }
        // The views swap 180 ms later, while focus, keyboard, hint and the onEditorOpened callback
        // happen right away.
        editReply.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (replyView != null) {
                    replyView.setVisibility(GONE);
                }
                if (likeLayout != null) {
                    likeLayout.setVisibility(GONE);
                }
                if (publish != null) {
                    publish.setVisibility(VISIBLE);
                }
                editReply.setVisibility(VISIBLE);
            }
        }, 180);
        CommonMethod.statisticsEvent("replypopup_show");
        showInputTips(editReply);
        if (aiteModel) {
            // Only a reply target changes the prompt; for the main comment, the prompt set by
            // setReplyCommentParams stays.
            setReplyViewContent(entity.getNickname());
        }
        if (bottomViewClickListener != null) {
            bottomViewClickListener.onEditorOpened();
        }
    }

    public void showEditor(final BaseBookCommentEntity entity) {
        if (editReply == null || !CommonMethod.isCommentAllowed()) {
            return;
        }
        // The context must be an Activity for this cast. The editor opens only from the rule
        // dialog's dismiss callback, after the allow check above.
        Router.showRuleDialog("", "", (Activity) getContext(), new CommentRuleDialog.DismissListener() {
            @Override
            public void dismiss() {
                showEditorChecked(entity);
            }
        });
    }

    /**
     * Returns -1 when no reply entity is targeted.
     */
    public int getPoistion() {
        return mEntity != null ? mEntity.getPosition() : -1;
    }

    /**
     * Restores the collapsed state. setReplyViewContent with the stored nickname also clears the
     * draft, and dropping mEntity lets the next showEditorChecked open for whichever target it
     * receives.
     */
    public void hideEditor() {
        if (replyView != null) {
            replyView.setVisibility(View.VISIBLE);
            setReplyViewContent(replyCommentNickName);
        }
        if (likeLayout != null) {
            likeLayout.setVisibility(View.VISIBLE);
        }
        if (editReply != null) {
            editReply.setVisibility(View.GONE);
            editReply.setText("");
        }
        if (publish != null) {
            publish.setVisibility(GONE);
            setPublishBtnState(false, true);
        }
        mEntity = null;
    }

    public interface BottomViewClickListener {
        /**
         * replyEntity is null when replying to the main comment; replyContent arrives already
         * trimmed and collapsed.
         */
        void onPublish(@NonNull String replyId,
                       BaseBookCommentEntity replyEntity,
                       @NonNull String replyContent,
                       @NonNull String replyBookId);

        void onLikeClick(@NonNull ImageView imageView, @NonNull TextView likeView);

        void onEditorOpened();
    }
}
