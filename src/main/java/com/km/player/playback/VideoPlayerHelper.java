/*
 * Manages one lazily created KmPlayerView and moves it between a list container in small mode and
 * a full-screen RelativeLayout with id 1 added to the activity's root. bindTo or enterFullScreen
 * creates and attaches the view, and the play, pause and listener methods do nothing until it
 * exists. displayMode, index, category, playerEntity and parentContainer are shared state that
 * these methods read. destroy, or release, tears the view down and resets that state, so the next
 * bind creates a fresh view.
 */
package com.km.player.playback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.km.format.OrientationUtils;
import com.km.format.StatusBarUtils;
import com.km.player.entity.PlayerEntity;
import com.km.player.widget.KmPlayerController;
import com.km.player.widget.KmPlayerView;

public class VideoPlayerHelper {
    private final String tag = "VideoPlayerHelper";
    /**
     * 当前播放器所在的位置
     */
    public int index = -1;

    /**
     * Stays at -1 until bindTo sets it and returns to -1 in reset; isCategory compares against it.
     */
    public int category = -1;
    /**
     * 当前控制器的模式
     */
    public int displayMode = 1;
    /**
     * 默认的控制器模式
     */
    private final int defaultMode = 1;
    public String from = "";

    /**
     * Last parent the view was removed from; the delayed runnable in detachPlayerViewDelayed reads
     * it when it runs, and reset clears it.
     */
    private ViewGroup parentContainer;

    private String activityName = "";

    private KmPlayerView playerView;
    /**
     * Set only by play when a different video starts; pausePlaying, onActivityPause,
     * onActivityResume, resumePlay and detachFromContainer do nothing while it is null.
     */
    private PlayerEntity playerEntity;
    /**
     * enterFullScreen sets this to true; the class only stores it and returns it through isHidden.
     */
    private boolean hidden = false;
    public boolean isScrollPaused() {
        return playerView != null && playerView.isScorllPause();
    }

    public void setScrollPaused(boolean scrollPaused) {
        if(playerView != null) {
            playerView.setScorllPause(scrollPaused);
        }
    }

    /**
     * 初始化一个播放器
     */
	private void ensurePlayerView(Context context) {
		// Created once and handed this helper; later binds reuse the same view until reset drops
		// it.
		if (playerView == null) {
			playerView = new KmPlayerView(context);
			playerView.setVideoPlayerHelper(this);
		}
	}

    /**
     * 将播放器绑定到指定容器
     */
	private void attachToContainer(Activity activity, ViewGroup container,
			boolean shouleRemoveFullScreenLayer) {
		ensurePlayerView(activity);

		// A view can have only one parent, so it is pulled out of its previous container before
		// being added to the new one.
		detachPlayerViewDelayed(shouleRemoveFullScreenLayer);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		container.removeView(playerView);
		container.addView(playerView, layoutParams);

		// true means the target is a list container (small player); false means the full-screen
		// layer. setStyle then applies the current displayMode.
		if (shouleRemoveFullScreenLayer) {
			playerView.smallPlayer();
		} else {
			playerView.fullPlayer();
		}
		playerView.setStyle(displayMode);
	}

	public VideoPlayerHelper bindTo(Activity activity, ViewGroup container,
			int position, int category) {
		this.index = position;
		this.category = category;
		this.activityName = activity.getClass().getSimpleName();

		// In landscape only index, category and activityName change; no view is created or
		// attached.
		if (!OrientationUtils.isLandscape(activity)) {
			displayMode = 1;
			// Only before Marshmallow is the full-screen window flag cleared; later versions leave
			// window flags alone.
			if (!StatusBarUtils.isMarshmallowOrLater()) {
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			attachToContainer(activity, container, true);
		}
		return this;
	}

	/**
	 * 全屏
	 */
	public void enterFullScreen(Activity activity) {
		setHidden(true);
		// displayMode must be 2 before addFullScreenLayer, because attachToContainer passes it to
		// setStyle.
		displayMode = 2;
		activityName = activity.getClass().getSimpleName();
		// 全屏时候添加全屏的播放
		addFullScreenLayer(activity);
		if (!StatusBarUtils.isMarshmallowOrLater()) {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		OrientationUtils.requestLandscape(activity);
	}

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * 添加全屏模式的播放
     */
    private void addFullScreenLayer(Activity activity) {
        ViewGroup contentRoot = getContentRoot(activity);
        // Id 1 marks the full-screen layer, and hasPlayerInActivity looks up the same id. An
        // existing layer is emptied and removed first, so layers do not stack.
        View fullScreenLayer = contentRoot.findViewById(1);
        if (fullScreenLayer != null) {
            detachPlayerView();
            contentRoot.removeView(fullScreenLayer);
        }
        fullScreenLayer = new RelativeLayout(activity);
        fullScreenLayer.setId(1);
        ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentRoot.addView(fullScreenLayer, layoutParams);
        attachToContainer(activity, (ViewGroup) fullScreenLayer, false);
    }

    public KmPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Has no effect until the view exists, so call it after bindTo or enterFullScreen.
     */
    public void setActionListener(KmPlayerController.ActionListener actionListener) {
		if (playerView != null) {
			playerView.setPlayerActionListener(actionListener);
		}
	}

    public void setCallBack(KmPlayerView.PlayerCallback cb) {
		if (playerView != null) {
			playerView.setOnKmPlayerCallBack(cb);
		}
	}

	public VideoPlayerHelper setFrom(String from) {
		this.from = from;
		return this;
	}

    /**
     * 当该播放器所在的holder被移除
     */
	public void detachFromContainer(ViewGroup container, int holderPosition) {
		// 只有非全屏模式下才处理
		if (displayMode == 1) {
			// Only works in small mode with a bound index, container, view and current entity. It
			// also removes every other child of the container.
			if (this.index != -1
                    && container != null && playerView != null && playerEntity != null) {
				// 解除绑定
				container.removeView(playerView);
				container.requestLayout();
				container.removeAllViews();
			}

		}
	}

    /**
     * 将视频播放器移除当前container
     */
	private void detachPlayerView() {
		// Also clears every sibling in the old parent, and remembers that parent in
		// parentContainer.
		if (playerView != null && playerView.getParent() != null) {
			parentContainer = (ViewGroup) playerView.getParent();
			parentContainer.removeView(playerView);
            parentContainer.removeAllViews();
		}
	}

    /**
     * 将视频播放器移出当前container，满足条件时延迟300毫秒清空container并释放画面
     */
	private void detachPlayerViewDelayed(boolean shouleRemoveFullScreenLayer) {
        if (playerView != null && playerView.getParent() != null) {
			parentContainer = (ViewGroup) playerView.getParent();
            parentContainer.removeView(playerView);
            // Delayed clearing happens only when displayMode is 3, the target is a small container
            // and children remain. After 300 ms it empties that parent and calls releaseFrame if
            // the view still exists.
            if (displayMode == 3
                    && shouleRemoveFullScreenLayer && parentContainer.getChildCount() > 0) {
				parentContainer.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (parentContainer != null) {
                            parentContainer.removeAllViews();
						}
						if (playerView != null) {
							playerView.releaseFrame();
						}
					}
                }, 300);
            }
        }
    }

    /**
     * 播放指定地址
     */
	public void play(PlayerEntity info) {
		if(playerView == null)
			return;
		// With "a" loaded, play(a) resumes it; play(b) stores b and starts it from scratch.
		// Nothing happens before the view exists.
		if (isSameVideo(info)) {
			resumePlay();
		} else {
			this.playerEntity = info;
			playerView.startPlay(info);
		}
	}

    /**
     * @return 是否当前页包含播放器
     */
	public boolean hasPlayerInActivity(Activity activity) {
		ViewGroup rootView = getContentRoot(activity);
		View playViewWarpper = rootView
				.findViewById(1);
		// True only if the id-1 layer exists and holds at least one child.
		if (playViewWarpper != null
				&& ((ViewGroup) playViewWarpper).getChildCount() > 0) {
			return true;
		}
		return false;
	}

	private ViewGroup getContentRoot(Activity activity) {
		ViewGroup rootView;
		// The same root is used for adding the layer and for finding it: the decor view from
		// Marshmallow on, and the content frame before that.
		if (StatusBarUtils.isMarshmallowOrLater()) {
			rootView = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			rootView = activity.findViewById(android.R.id.content);
		}
		return rootView;
	}

	public boolean isSameVideo(PlayerEntity info) {
		// False when info is null, no entity is loaded, or the loaded vid is empty; otherwise the
		// two vids are compared.
		return info != null
                && playerEntity != null
				&& !TextUtils.isEmpty(playerEntity.vid)
				&& playerEntity.vid.equals(info.vid) ? true : false;
	}

	public int getIndex() {
		return index;
	}

	public boolean isCategory(int category) {
		return this.category == category;
	}

	public boolean isPlaying() {
		return playerView != null && playerView.isPlaying();
	}

    public boolean isSmallMode() {
        return displayMode == 1;
    }

    public boolean isFullMode() {
        // Mode 2 is set by enterFullScreen; mode 3 also counts as full and enables the delayed
        // clearing in detachPlayerViewDelayed.
        return displayMode == 3
                || displayMode == 2;
    }

    /**
     * 暂停播放器
     */
	public void pausePlaying() {
		if (playerView != null && playerEntity != null) {
			playerView.pause();
		}
	}

	public void onActivityPause() {
		if (playerView != null && playerEntity != null) {
			playerView.onPause();
		}
	}

    public void onActivityResume(Activity activity) {
        if (playerView != null && playerEntity != null) {
            playerView.onResume();
        }
        // In landscape the status bar is made translucent on every resume.
        if (OrientationUtils.isLandscape(activity)) {
			StatusBarUtils.setStatusBarTranslucent(activity);
		}
	}

	private void resumePlay() {
		if (playerView != null && playerEntity != null) {
			playerView.start();
		}
	}

    /**
     * 销毁播放器
     */
    public void destroy() {
        // The order matters: onDestroy, then detach, then reset. reset dereferences playerView, so
        // it must run inside this null check.
        if (playerView != null) {
            playerView.onDestroy();
            detachPlayerView();
            reset();
        }
    }

	private void reset() {
		playerView.setOnKmPlayerCallBack(null);
		playerView = null;
		index = -1;
		playerEntity = null;
		parentContainer = null;
		from = "";
		category = -1;
	}

    /**
     * 构建播放实体
     */
	public static PlayerEntity buildEntity(String vid, String pic, String url) {
        // The url becomes only the normal link. hasUrlWithList is true exactly when the url is
        // non-empty.
        PlayerEntity entity = new PlayerEntity();
        entity.vid = vid;
		entity.pic = pic;

		PlayerEntity.PlayLinkEntity playLink = new PlayerEntity.PlayLinkEntity();
		playLink.normal = url;
		entity.setPlaylink(playLink);
		entity.setHasUrlWithList(!TextUtils.isEmpty(url));
		return entity;
	}

    public void setUserPause(boolean userPause) {
        if (this.playerView != null) {
            this.playerView.setUserPause(userPause);
        }
    }

	public void refreshContainer() {
        // 播放中不重新挂载播放器
        if(isPlaying()) return;
        // Removing the view and adding it back to the same parent re-adds it as the last child and
        // triggers a new layout.
        if(playerView != null && playerView.getParent() != null) {
			ViewParent viewParent = playerView.getParent();
			ViewGroup group = (ViewGroup) viewParent;
			group.removeView(playerView);
			group.addView(playerView);
		}
	}

    /**
     * 销毁
     */
    public void release() {
        // Same as destroy.
        destroy();
    }
}
