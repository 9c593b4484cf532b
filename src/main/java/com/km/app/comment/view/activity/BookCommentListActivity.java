/*
 * Shows all comments for one book. Book id, source, tag id and an auto-publish flag come from the
 * intent and configure a comment view model. LiveData observers then fill a BookAllCommentView,
 * drive the load-status layout, show toasts and apply like results. Actions in the comment view,
 * such as like, more, sort, tag filter, load more and new or deleted comments, call back into the
 * view model, and its results return through those observers. Like requests that have no response
 * yet sit in pendingLikes, so each response can find the icon and count views it must update. A
 * second view model runs the nickname-change prompt.
 */
package com.km.app.comment.view.activity;

import android.animation.ValueAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.km.app.app.entity.Pair;
import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.custom.BookAllCommentView;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.entity.TagEntity;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.app.comment.view.dialog.ModifyNickNameDialog;
import com.km.app.comment.view.dialog.PromptDialog;
import com.km.app.comment.viewmodel.BookAllCommentImpleViewModel;
import com.km.app.user.model.AllowModifyCountResponse;
import com.km.app.user.model.ModifyNicknameResponse;
import com.km.app.user.viewmodel.ModifyNicknameViewModel;
import com.km.core.statistics.StatisticsUtil;
import com.km.format.TextHelper;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.imageview.KMImageView;
import com.km.widget.loading.KMLoadStatusView;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.km.widget.titlebar.KMCommentTitleBar;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.base.model.response.BaseResponse;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.AppUtils;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.util.ToastUtil;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.user.model.UserModel;

import java.util.HashMap;

import org.geometerplus.android.util.UIUtil;
import org.greenrobot.eventbus.EventBus;

public class BookCommentListActivity extends BaseActivity {
  /**
   * Simple class name, used only as a prefix in log lines.
   */
  private final String tag = getClass().getSimpleName();

  private BookAllCommentView commentView;
  private BookAllCommentImpleViewModel commentViewModel;
  private ModifyNicknameViewModel modifyNicknameViewModel;
  private ModifyNickNameDialog modifyNickNameDialog;

  private String commentSource;
  private String commentTagId;
  private KMImageView avatarView;
  private View bottomWriteLayout;
  /**
   * Created on the first "more" click and reused after that; its listener is replaced on every
   * click.
   */
  PromptDialog promptDialog;
  /**
   * Read from the intent and consumed by the first non-null comment response, so the publish
   * screen opens at most once.
   */
  private boolean autoPublish = false;
  /**
   * Maps a comment to the icon and count views of its like request that has no response yet. The
   * containsKey check in onLikeClick uses this map to drop repeat taps on the same comment.
   */
  private HashMap<BookCommentDetailEntity, Pair<ImageView, TextView>> pendingLikes = new HashMap<>();
  /**
   * Empty until a comment response supplies the book title; the scroll listener decides when it
   * appears in the title bar.
   */
  private String titleBarName = "";

  @Override
  protected void inject() {
    commentViewModel = ViewModelProviders.of(this).get(BookAllCommentImpleViewModel.class);
    modifyNicknameViewModel = ViewModelProviders.of(this).get(ModifyNicknameViewModel.class);
    commentSource = getIntent().getStringExtra("comment_source");
    commentTagId = getIntent().getStringExtra("COMMENT_TAG_ID");
    // The tag id from the intent is passed as the sort type and the filter type is fixed to "1";
    // onTagClick and onNewComment later replace the sort type.
    commentViewModel.setBookId(getIntent().getStringExtra("book_id")).setPageSource(commentSource).setFilterType("1").setSortType(commentTagId);
    autoPublish = getIntent().getBooleanExtra("AUTO_PUBLISH", false);
    // Observers use this activity as lifecycle owner, so they stop receiving values once it is
    // destroyed.
    observeViewModels();
  }

  @Override
  protected View createSuccessView() {
    return LayoutInflater.from(this).inflate(R.layout.activity_book_comment, null);
  }

  @Override
  protected KMBaseTitleBar createTitleBar() {
    return new KMCommentTitleBar(this);
  }

  @Override
  protected String getTitleBarName() {
    return titleBarName;
  }

  @Override
  protected void onLoadData() {
    commentViewModel.loadComments();
  }

  public void observeViewModels() {
    // Both flags live in the observer instance, so they persist across emissions for as long as
    // the activity lives.
    commentViewModel.getCommentData().observe(this, new Observer() {
      boolean publishTriggered = false;
      boolean contentPvReported = false;

      @Override
      public void onChanged(@Nullable Object bookCommentResponse) {
        onValue((BookCommentResponse) bookCommentResponse);
      }

      public void onValue(@Nullable BookCommentResponse response) {
        if (response != null) {
          notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
          hideLoadingView();
          // The title is stored only here; it reaches the title bar later, when the list is
          // scrolled past its first item.
          titleBarName = response.getBook().getTitle();
          commentView.setData(response);
          // The activity-level flag is cleared and the observer flag is set, so a reload never
          // opens the publish screen a second time.
          if (autoPublish) {
            autoPublish = false;
            if (!publishTriggered) {
              publishTriggered = true;
              // The publish screen opens 250 ms after the data is set, posted on the comment view.
              commentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                  Router.startPublishCommentActivity(BookCommentListActivity.this, commentViewModel.getBookId(), commentViewModel.getPageSource());
                }
              }, 250L);
            }
          }
          // Status 3 replaces the success state just set with the empty view and the
          // comments-disabled text. Status 0 reports the with-content page view, at most once per
          // observer.
          if (response.getNoCommentStatus() == 3) {
            notifyLoadStatus(3);
            getLoadStatusLayout().getEmptyDataView().setEmptyDataText(BookCommentListActivity.this.getString(R.string.book_comment_disable));
          }
          if (response.getNoCommentStatus() == 0 && !contentPvReported) {
            contentPvReported = true;
            StatisticsUtil.onEvent(BookCommentListActivity.this, "allcomment_pv_withcontent");
          }
        }

      }
    });
    // This stream only refreshes the tab section of the comment view; the full data and the load
    // status are left alone.
    commentViewModel.getNoCommentLiveData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((BookCommentResponse) value);

      }

      public void onValue(@Nullable BookCommentResponse response) {
        if (response != null) {
          hideLoadingView();
          commentView.setTabData(response);
        }
      }
    });
    commentViewModel.getLatestCommentData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((BookCommentResponse) value);
      }

      public void onValue(@Nullable BookCommentResponse bookCommentResponse) {
        if (bookCommentResponse != null) {
          // A load-more page is appended to the existing list rather than replacing it.
          commentView.addMoreData(bookCommentResponse.getComment_list());
        }
      }
    });
    commentViewModel.getStringData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((String) value);
      }

      public void onValue(@Nullable String s) {
        // Also shows like failures, because the like observer pushes the error title into this
        // same LiveData.
        ToastUtil.show(s);
      }
    });
    commentViewModel.getIntData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((Integer) value);
      }

      // Integer codes from the view model: 1 hides loading, 2 hides loading and sets load status
      // 4, 3 hides the bottom write bar, 4 closes the prompt dialog (onReport posts it), and 5
      // adds the loading overlay. Any other value, or null, is ignored.
      public void onValue(@Nullable Integer integer) {
        if (integer != null) {
          switch (integer) {
            case 1:
              hideLoadingView();
              break;
            case 2:
              hideLoadingView();
              notifyLoadStatus(4);
              break;
            case 3:
              bottomWriteLayout.setVisibility(View.GONE);
              break;
            case 4:
              if (getDialogHelper().isDialogShow(PromptDialog.class)) {
                getDialogHelper().dismissDialog(PromptDialog.class);
              }
              break;
            case 5:
              UIUtil.addLoadingView(BookCommentListActivity.this);
              break;
          }
        }

      }
    });
    commentViewModel.getErrorLiveData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((BaseResponse) value);
      }


      public void onValue(@Nullable BaseResponse response) {
        // Only errors with a non-empty title take effect. Code 12010101 switches to the
        // book-not-obtained page; any other code shows the title in the empty view with a retry
        // button.
        if (response != null && response.getErrors() != null && TextHelper.hasText(response.getErrors().getTitle())) {
          if (response.getErrors().getCode() == 12010101) {
            showBookNotObtained();
          } else {
            notifyLoadStatus(3);
            getLoadStatusLayout().getEmptyDataView().setEmptyDataText(response.getErrors().getTitle());
            getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(BookCommentListActivity.this.getResources().getString(R.string.online_error_retry));
          }
        }
      }
    });
    commentViewModel.getStatusLiveData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((Integer) value);
      }


      public void onValue(@Nullable Integer integer) {
        if (integer != null) {
          // Forwards the load-more footer state to the comment view.
          commentView.setFooterStatus(integer);
        }
      }
    });
    commentViewModel.getPublishLiveData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((BookCommentDetailEntity) value);
      }


      public void onValue(@Nullable BookCommentDetailEntity comment) {
        if (comment != null) {
          EventBusManager.sendEventBus(EventBusManager.BOOK_COMMENT_DELETE_SUCCESS, comment);
        }
      }
    });
    commentViewModel.getLikeLiveData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((BookCommentDetailEntity) value);
      }


      public void onValue(@Nullable BookCommentDetailEntity comment) {
        if (comment != null) {
          // The entry is removed before the success check, so after either outcome the same
          // comment can be liked again. viewPair is null if the request did not come from
          // onLikeClick.
          Pair<ImageView, TextView> viewPair = pendingLikes.remove(comment);
          if (comment.isSuccess()) {
            int likeCount = 0;
            // A count that cannot be parsed counts as 0 and the failure is swallowed.
            try {
              likeCount = Integer.parseInt(comment.getLike_count());
            } catch (NumberFormatException e) {

            }
            // The entity already holds the new like state, so the stored count is moved to match.
            // For example, "12" becomes "13" when liked and "11" when unliked; an unliked "0"
            // stays unchanged and is not rewritten.
            if (comment.isLike()) {
              likeCount++;
              comment.setLike_count(String.valueOf(likeCount));
            } else if (likeCount > 0) {
              likeCount--;
              comment.setLike_count(String.valueOf(likeCount));
            }
            if (viewPair != null) {
              // Rebinds the icon and count text, then, for a like only, runs a 500 ms scale
              // animation on the icon through the formatter's scale factors.
              CommentTextFormatter.bindLikeState(comment, viewPair.first, viewPair.second);
              if (comment.isLike()) {
                final View likeView = viewPair.first;
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(CommentTextFormatter.getScaleFactors());
                valueAnimator.setDuration(500);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                  @Override
                  public void onAnimationUpdate(ValueAnimator animation) {
                    likeView.setScaleX((Float) animation.getAnimatedValue());
                    likeView.setScaleY((Float) animation.getAnimatedValue());
                  }
                });
                valueAnimator.start();
              }
            }

            // The updated entity is broadcast after the count change, so receivers get the
            // adjusted like_count.
            EventBusManager.sendEventBus(EventBusManager.BOOK_COMMENT_LIKE, comment);
          } else {
            // Failure is not shown here directly; the error title goes through the string
            // LiveData, whose observer shows it as a toast.
            commentViewModel.getStringData().setValue(comment.getErrorTitle());
          }
        }

      }
    });

    modifyNicknameViewModel.getAllowModifyCountResult().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((AllowModifyCountResponse) value);
      }


      public void onValue(@Nullable AllowModifyCountResponse allowModifyCountResponse) {
        if (allowModifyCountResponse != null && allowModifyCountResponse.getData() != null) {
          AllowModifyCountResponse.AllowModifyCountData allowModifyCountData = allowModifyCountResponse.getData();
          // A count that cannot be parsed stays 0, which suppresses the dialog. The dialog opens
          // only when changes remain and the nickname is flagged as system-assigned with "1".
          int upt_num = 0;
          try {
            upt_num = Integer.parseInt(allowModifyCountData.getUpt_num());
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
          if (upt_num > 0 && "1".equals(allowModifyCountData.getIs_system_nickname())) {
            showModifyNicknameDialog(allowModifyCountData.getUpt_num_desc());
          }
        }

      }
    });
    modifyNicknameViewModel.getModifyNicknameResult().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((ModifyNicknameResponse) value);
      }


      public void onValue(@Nullable ModifyNicknameResponse modifyNicknameResponse) {
        if (modifyNicknameResponse != null && modifyNicknameResponse.getData() != null) {
          if (!TextUtils.isEmpty(modifyNicknameResponse.getData().getMessage())) {
            ToastUtil.show(modifyNicknameResponse.getData().getMessage());
          }
        }

      }
    });
    modifyNicknameViewModel.getStringData().observe(this, new Observer() {
      @Override
      public void onChanged(@Nullable Object value) {
        onValue((String) value);
      }


      public void onValue(@Nullable String s) {
        ToastUtil.show(s);
      }
    });
  }

  private void showModifyNicknameDialog(String message) {
    // The dialog is registered with the helper and fetched only once. Its message and listener are
    // set again on every call before it is shown.
    if (modifyNickNameDialog == null) {
      getDialogHelper().addDialog(ModifyNickNameDialog.class);
      modifyNickNameDialog = (ModifyNickNameDialog) getDialogHelper().getDialog(ModifyNickNameDialog.class);
    }
    if (modifyNickNameDialog != null) {
      modifyNickNameDialog.setErrorMessage(message);
      modifyNickNameDialog.setListener(new ModifyNickNameDialog.ModifyListener() {
        @Override
        public void modify(@NonNull String nickname) {
          // The chosen nickname goes to the view model; the result comes back through the
          // getModifyNicknameResult observer as a toast.
          modifyNicknameViewModel.modifyNickname(nickname);
        }
      });
      getDialogHelper().showDialog(ModifyNickNameDialog.class);
    }
  }

  private void hideLoadingView() {
    // The loading overlay is removed 200 ms later. The posted runnable can run after the activity
    // starts finishing, so it checks that state first.
    commentView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!isDestroyed() && !isFinishing()) {
          UIUtil.removeLoadingView();
        }
      }
    }, 200L);
  }

  @Override
  protected void initData() {
    super.initData();
    // The guard prevents a second registration if initData runs again; onDestroy unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    bottomWriteLayout = findViewById(R.id.cl_bottom_write_comment);
    findViewById(R.id.bg_stv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Rapid repeat taps are ignored; this entry always passes source "1" to the publish
        // screen, unlike the auto-publish path, which passes the page source.
        if (!CommonMethod.isRapidClick()) {
          Router.startPublishCommentActivity(BookCommentListActivity.this, commentViewModel.getBookId(), "1");
        }
      }
    });
    avatarView = findViewById(R.id.image_user_avatar);
    initCommentView();
    if (getTitleBarView() != null) {
      getTitleBarView().setSupportTextTypeFace(false);
    }
    StatisticsUtil.onEvent(this, "allcomment_pv");
    // The right-side title view starts hidden; the scroll listener reveals it once the header
    // scrolls away.
    updateRightTitleView(false);
  }

  private void updateRightTitleView(boolean show) {
    // Text and visibility come from the header item for the current source; show false then forces
    // GONE whatever the header asked for.
    if (getTitleBarView() instanceof KMCommentTitleBar) {
      ((KMCommentTitleBar) getTitleBarView()).setRightText(commentView.getHeaderItem().getReadButtonText(commentSource));
      ((KMCommentTitleBar) getTitleBarView()).getRightView().setVisibility(commentView.getHeaderItem().getReadButtonVisibility(commentSource));
      if (!show) {
        ((KMCommentTitleBar) getTitleBarView()).getRightView().setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only when request 100 returns result 101 and the MODIFY_NICKNAME_SHOWN preference is still
    // false does it ask for the allowed change count. The count observer then decides whether to
    // show the dialog.
    if (resultCode == 101 && requestCode == 100) {
      boolean alreadyShown = PrefsCacheManager.getInstance().getDefaultPrefs().getBoolean("MODIFY_NICKNAME_SHOWN", false);
      if (!alreadyShown) {
        modifyNicknameViewModel.loadAllowModifyCount();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The avatar is reloaded on every resume, so a login or avatar change made on another screen
    // shows up here.
    refreshAvatar();
  }

  private void initCommentView() {
    commentView = findViewById(R.id.recycler_view);
    commentView.setBookId(getIntent().getStringExtra("book_id"));
    commentView.setSource("1");
    commentView.setFromWhere(commentSource);
    commentView.getTabItem().setHideHotSwitch(false);
    commentView.getHeaderItem().setReadClickListener(buildHeaderClickListener(commentSource));
    commentView.setBookAllCommentListener(new BookAllCommentView.BookAllCommentListener() {
      // A single-slot array holding the comment most recently opened with "more". The listeners
      // created in onMoreClick read from it, so report and delete act on the comment the dialog
      // was opened for.
      private BookCommentDetailEntity[] entityHolder = new BookCommentDetailEntity[1];
      @Override
      public void onLoadErrorRetry() {
        if (commentViewModel != null) {
          commentViewModel.loadComments();
        }
      }

      @Override
      public void onLikeClick(Object comment, ImageView likeIcon, TextView likeCountView) {
        Logger.log(String.format("%1s like", BookCommentListActivity.this.tag));
        if (comment instanceof BookCommentDetailEntity) {
          BookCommentDetailEntity commentEntity = (BookCommentDetailEntity) comment;
          // A comment already in pendingLikes is skipped, so repeated taps send one request until
          // its response arrives.
          if (commentViewModel != null && !pendingLikes.containsKey(commentEntity)) {
            Logger.log(String.format("%1s like %2s", BookCommentListActivity.this.tag, commentEntity.getComment_id()));
            pendingLikes.put(commentEntity, new Pair<>(likeIcon, likeCountView));
            commentViewModel.likeComment(commentEntity, commentEntity.getComment_id(), commentViewModel.getBookId(), "");
          }
        }
      }

      @Override
      public void onMoreClick(Object comment) {
        if (comment instanceof BookCommentDetailEntity) {
          entityHolder[0] = (BookCommentDetailEntity) comment;
          if (promptDialog == null) {
            getDialogHelper().addDialog(PromptDialog.class);
            promptDialog = (PromptDialog) getDialogHelper().getDialog(PromptDialog.class);
          }
          if (promptDialog != null) {
            promptDialog.setListener(new PromptDialog.PromptListener() {
              @Override
              public void onReport() {
                StatisticsUtil.onEvent(BookCommentListActivity.this, "allcomment_more_tipoff");
                Router.startCommentReportActivity(commentView.getHeaderItem().getData().getId(), entityHolder[0].getComment_id(), "", entityHolder[0].getContent(), BookCommentListActivity.this);
                if (commentViewModel != null) {
                  // Posting 4 makes the int observer close the prompt dialog after the report
                  // screen opens.
                  commentViewModel.getIntData().postValue(4);
                }
              }

              @Override
              public void onDelete() {
                StatisticsUtil.onEvent(BookCommentListActivity.this, "allcomment_more_delete");
                // Delete goes ahead only after a login check and passes the held entity along with
                // its comment id.
                if (CommonMethod.checkLogin(BookCommentListActivity.this) && commentViewModel != null) {
                  commentViewModel.submitComment(entityHolder[0], commentViewModel.getBookId(), entityHolder[0].getComment_id(), "");
                }

              }
            });
            // A comment without a uid never opens the dialog; the listener set above is still
            // replaced.
            if (TextHelper.hasText(entityHolder[0].getUid())) {
              // "1" marks the user's own comment, "2" someone else's
              promptDialog.setType(entityHolder[0].getUid().equals(UserModel.getUserAccountID()) ? "1" : "2");
              getDialogHelper().showDialog(PromptDialog.class);
            }
          }

        }

      }

      @Override
      public void onGenderChanged(String sortType) {
        Logger.log(String.format("%1s changed %2s", BookCommentListActivity.this.tag, sortType));
        if (commentViewModel != null) {
          // Changing the order type reloads from the first page through loadComments.
          commentViewModel.setOrderType(sortType).loadComments();
        }
      }

      @Override
      public void onTagClick(TagEntity filterTag) {
        Logger.log(String.format("%1s filterClick %2s", BookCommentListActivity.this.tag, filterTag.getId()));
        if (commentViewModel != null) {
          // The tag's name becomes the placeholder text before the list reloads, filtered by the
          // tag id used as sort type.
          commentView.setPlaceHolderString(filterTag.getName());
          commentViewModel.setSortType(filterTag.getId()).loadComments();
        }
      }

      @Override
      public void onLoadMore() {
        Logger.log(String.format("%1s loadMore", BookCommentListActivity.this.tag));
        // Extra pages are requested only while the view model reports another page.
        if (commentViewModel != null && commentViewModel.hasNextPage()) {
          commentViewModel.loadMoreComments();
        }
      }

      @Override
      public void onNewComment(BookCommentDetailEntity entity) {
        // After a new comment, the cache is cleared and the tab is reset to sort mode "0", then
        // comments reload with sort "1" and order "0", so the list is fetched fresh.
        commentViewModel.clearCache();
        commentView.getTabItem().setSortMode("0");
        commentViewModel.setSortType("1").setOrderType("0").loadComments();
      }

      @Override
      public void onCommentDeleted(BookCommentDetailEntity comment) {
        if (commentViewModel != null) {
          commentViewModel.removeCommentFromCache(comment);
        }
      }

      @Override
      public void onCommentLiked(BookCommentDetailEntity comment) {
        if (commentViewModel != null) {
          commentViewModel.updateCommentLikeInCache(comment);
        }
      }

      @Override
      public BookCommentResponse onResponseRefreshed(BookCommentResponse response) {
        // Lets the view model fill in the no-comment status of a refreshed response; returns null
        // when no view model exists.
        return commentViewModel != null ? commentViewModel.resolveNoCommentStatus(response) : null;
      }
    });
    commentView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // When the first visible position is greater than 0, the header has scrolled off, so the
        // book title and right button are shown. At position 0 the title is blanked and the button
        // hidden.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager && getTitleBarView() != null) {
          int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
          if (firstPosition > 0) {
            getTitleBarView().setTitleBarName(getTitleBarName());
            updateRightTitleView(true);
          } else {
            getTitleBarView().setTitleBarName("");
            updateRightTitleView(false);
          }
        }

      }
    });
  }

  private View.OnClickListener buildHeaderClickListener(final String commentSource) {
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handleHeaderAction(commentSource);
      }
    };
  }

  /**
   * Source "0" sends an event to open the reader with this book id and stays on screen. Source "3"
   * finishes the activity. Any other source does nothing beyond the click.
   */
  private void handleHeaderAction(String fromWhere) {
    if ("0".equals(fromWhere)) {
      EventBusManager.sendEventBus(EventBusManager.EVENTBUS_CODE_COMMENT_OPEN_READER, getIntent().getStringExtra("book_id"));
      StatisticsUtil.onEvent(this, "allcomment_readfree");
      return;
    }
    if ("3".equals(fromWhere)) {
      StatisticsUtil.onEvent(this, "allcomment_readcontinue");
      finish();
    }
  }

  public void refreshAvatar() {
    if (CommonMethod.isLogin()) {
      // A logged-in user's avatar loads at the view's current pixel size; everyone else gets the
      // default portrait.
      avatarView.setImageURI(UserModel.getAvatar(), avatarView.getWidth(), avatarView.getHeight());
      return;
    }
    avatarView.setImageResource(R.drawable.user_icon_portraits_default);
  }

  @Override
  public void setExitSwichLayout() {
    // Back handling goes in order: a visible loading overlay is removed first, then the top dialog
    // is closed, and only then does the activity finish.
    if (AppUtils.isLoadingViewShown()) {
      UIUtil.removeLoadingView();
    } else if (getDialogHelper().isDialogShowing()) {
      getDialogHelper().dismissLastShowDialog();
    } else {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (commentView != null) {
      // The comment view keeps its own event-bus registration, released here alongside the
      // activity's.
      commentView.unregisterEventBus();
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  protected void setTitleBtnListener() {
    super.setTitleBtnListener();
    // The right title view uses the same source-based action as the header's read button.
    if (getTitleBarView() instanceof KMCommentTitleBar) {
      ((KMCommentTitleBar) getTitleBarView()).getRightView().setOnClickListener(buildHeaderClickListener(commentSource));
    }
  }

  private void showBookNotObtained() {
    // Load status 5 shows the empty view with a go-to-bookstore button, a message and a tips line.
    notifyLoadStatus(5);
    getLoadStatusLayout().getEmptyDataView().setEmptyDataButton(getString(R.string.book_detail_go_bookstore));
    getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.book_detail_obtained));
    getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsText(getString(R.string.book_detail_go_bookstore_look));
    getLoadStatusLayout().getEmptyDataView().getEmptyDataButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the home screen with the argument {1}, then closes this activity.
        Router.startHomeActivity(v.getContext(), new Integer[]{1});
        finish();
      }
    });
  }
}
