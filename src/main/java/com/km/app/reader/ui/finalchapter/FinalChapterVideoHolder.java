/*
 * Binds each end-of-book video entry: a video cover with a play button, an inline player, and the
 * book the video belongs to. All player work goes through a VideoBookHandler set by setHandler,
 * and bindView does nothing until one is set. A play tap stores the video book and the view holder
 * in the handler. It then hands off to handler.startPlayback when on a mobile network and
 * isPlayable is true; otherwise it calls playVideo, which reads both back and binds the shared
 * player into this row's container. setupPlayer installs controller and view callbacks for the
 * playing entry. Those callbacks record the book id and the shelf button in the handler, and
 * resumePlayback later uses them to refresh the button.
 */
package com.km.app.reader.ui.finalchapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.km.core.log.Logger;
import com.km.core.net.networkmonitor.NetworkMonitor2;
import com.km.format.OrientationUtils;
import com.km.format.StatusBarUtils;
import com.km.player.entity.PlayerEntity;
import com.km.player.playback.VideoPlayerHelper;
import com.km.player.widget.KmPlayerController;
import com.km.player.widget.KmPlayerView;
import com.km.repository.database.entity.KMBook;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.model.response.FinalChapterResponse;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

/**
 * 终章视频书籍
 */
public class FinalChapterVideoHolder extends com.yzx.delegate.adapter.DelegateAdapter<FinalChapterResponse.FinalVideoBook> {

    /**
     * Supplies the shared player, the playability and shelf checks, and navigation. It also holds
     * the current video, holder, shelf button and book id between calls.
     */
    private VideoBookHandler handler;

    public FinalChapterVideoHolder() {
        super(R.layout.final_chapter_books_video_layout);
    }

    @Override
    protected void bindView(com.yzx.delegate.holder.BaseViewHolder holder, int position, int itemViewType, FinalChapterResponse.FinalVideoBook finalVideoBook) {
        // Without a handler the row stays unbound, since both the player step and the book step
        // call into it.
        if (finalVideoBook != null && handler != null) {
            bindVideo(holder, finalVideoBook);  //视频
            bindBookInfo(holder, finalVideoBook);  //书籍
        }
    }

    public void bindVideo(com.yzx.delegate.holder.BaseViewHolder holder, FinalChapterResponse.FinalVideoBook finalVideoBook) {
        //视频控件
        KMImageView imageView = (KMImageView) holder.getView(R.id.ys_item_video_small_logo);
        //获取视频的封面图片
        if (StringUtils.isNotEmpty(finalVideoBook.getImage_link())) {
            imageView.setImageURI(finalVideoBook.getImage_link(), imageView.getWidth(), imageView.getHeight());
        } else {
            imageView.setImageResource(R.drawable.video_image_placeholder);
        }

        // The deleted overlay shows only for deleted videos, and the play icon shows only when a
        // video URL is present.
        holder
                .setVisibility(R.id.ys_item_player_deleted, finalVideoBook.isDeleted() ? View.VISIBLE : View.GONE)  //是否是有效的视频
                .setVisibility(R.id.ys_item_video_small_play, !StringUtils.isNotEmpty(finalVideoBook.getVideoUrl()) ? View.GONE : View.VISIBLE)  //是否有视频地址链接
                //视频无效时拦截点击，有效时不设置点击事件
                .setOnClickListener(R.id.ys_item_player_deleted, finalVideoBook.isDeleted() ? new View.OnClickListener() {
                    // An empty listener makes the deleted overlay clickable, so taps on it stop
                    // there. Passing null for valid videos removes a listener left over from a
                    // reused row.
                    @Override
                    public void onClick(View v) {

                    }
                } : null)

                .setOnClickListener(R.id.ys_item_video_small_play, !finalVideoBook.isDeleted() ? createPlayListener(holder, finalVideoBook) : null);

        /**
         * 播放视频控制器
         */
        bindPlayer(holder, finalVideoBook);
    }

    public void bindPlayer(com.yzx.delegate.holder.BaseViewHolder holder, FinalChapterResponse.FinalVideoBook finalVideoBook) {
        // The entry's hashCode identifies which video the shared player holds. playVideo binds
        // with the same value, so a later bind of that entry finds a match.
        int category = finalVideoBook.hashCode();//用于标识视频的hash值
        ViewGroup container = (ViewGroup) holder.getView(R.id.ys_item_video_small_container);  //容器

        // If the player holds this entry, it is bound into this row's container again and its
        // callbacks are reinstalled. Otherwise it is detached from this container, so a reused row
        // does not show another entry's video.
        if (handler.getPlayerController().isCategory(category)) {

            //实体相同
            handler.getPlayerController().bindTo((Activity) context, container, holder.getAdapterPosition(), category);

            setupPlayer(finalVideoBook, holder.getAdapterPosition());

        } else {
            handler.getPlayerController().detachFromContainer(container, holder.getAdapterPosition());
        }
    }

    private View.OnClickListener createPlayListener(com.yzx.delegate.holder.BaseViewHolder holder, FinalChapterResponse.FinalVideoBook finalVideoBook) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //快速点击丢弃掉
                if (!CommonMethod.isRapidClick() && handler != null) {
                    Logger.log(v.getContext(), "reader_end_video_play");

                    // Both branches first store the book and the holder. On a mobile network with
                    // isPlayable true, the handler decides how to start; otherwise playVideo
                    // starts playback at once and reads the stored pair back.
                    if (NetworkMonitor2.isMobileNetwork() && handler.isPlayable()) {
                        handler.setVideoBook(finalVideoBook);
                        handler.setViewHolder(holder);
                        handler.startPlayback();
                    } else {
                        handler.setVideoBook(finalVideoBook);
                        handler.setViewHolder(holder);
                        playVideo();
                    }


                }
            }
        };
    }

    public void playVideo() {
        FinalChapterResponse.FinalVideoBook videoBook = handler.getVideoBook();
        com.yzx.delegate.holder.BaseViewHolder holder = handler.getViewHolder();

        //设置播放状态
        int position = holder.getAdapterPosition();
        // Clears the scroll pause here and the user pause below, so the new playback is not held
        // paused.
        handler.getPlayerController().setScrollPaused(false);

        ViewGroup container = (ViewGroup) holder.getView(R.id.ys_item_video_small_container);
        //视频实体
        PlayerEntity entity = VideoPlayerHelper.buildEntity(videoBook.getVideoId(), videoBook.getImage_link(), videoBook.getVideoUrl());
        //设置不暂停
        handler.getPlayerController().setUserPause(false);
        //绑定播放
        handler.getPlayerController().bindTo((Activity) context, container, position, videoBook.hashCode()).setFrom("")
                .play(entity);

        // Installs controller and view callbacks tied to this entry and position.
        setupPlayer(videoBook, position);
    }

    private void setupPlayer(FinalChapterResponse.FinalVideoBook finalVideoBook, int position) {
        //视频播放器控制器
        KmPlayerController.ActionListener actionListener = createControllerListener(finalVideoBook);
        handler.getPlayerController().setActionListener(actionListener);

        //视频播放view
        KmPlayerView.PlayerCallback listener = createPlayerViewListener(finalVideoBook, position);
        handler.getPlayerController().setCallBack(listener);
    }

    private KmPlayerView.PlayerCallback createPlayerViewListener(FinalChapterResponse.FinalVideoBook finalVideoBook, int position) {
        // Each callback keeps the finalVideoBook and position from when it was created;
        // onSpecialError uses that position to refresh the row.
        return new KmPlayerView.PlayerCallback() {
            @Override
            public void onPlaybackStateChanged() {
                //有书籍时记录书籍的id，没有则置空
                if (finalVideoBook == null || finalVideoBook.getBook() == null) {
                    // An empty id makes getBookId return "", which makes resumePlayback skip
                    // its shelf refresh.
                    handler.setBookId("");
                } else {
                    handler.setBookId(finalVideoBook.getBook().getId());
                }
            }

            @Override
            public void onJoinShelfClick(TextView textView) {
                // Stores the shelf button so resumePlayback can refresh it later, and sets the
                // button from the current shelf state.
                if (handler != null && finalVideoBook != null && finalVideoBook.getBook() != null) {
                    handler.setTextView(textView);

                    updateShelfButton(textView, handler.isInShelf(finalVideoBook.getBook().getId()));

                }
                // Logged even when the entry has no book.
                Logger.log(context, "reader_end_video_finish");
            }

            @Override
            public void onPlayFailed() {
                Logger.log(context, "reader_end_video_fail");
            }

            @Override
            public void onAdPlayTriggered() {

            }

            @Override
            public void onListReplay() {
            }

            @Override
            public void onSpecialError() {
                // Marking the entry deleted and rebinding its row shows the deleted overlay and
                // removes the play listener.
                finalVideoBook.setDeleted(true);
                FinalChapterVideoHolder.this.notifyItemChanged(position);
            }
        };
    }

    private void updateShelfButton(TextView textView, boolean inShelf) {
        // A book already on the shelf gets the in-shelf text and a disabled button; otherwise the
        // button is enabled with the join text.
        if (inShelf) {
            textView.setText(context.getResources().getString(R.string.player_in_book_shelf_already));
            textView.setEnabled(false);
        } else {
            textView.setText(context.getResources().getString(R.string.book_final_join_shelf));
            textView.setEnabled(true);
        }
    }

    private KmPlayerController.ActionListener createControllerListener(FinalChapterResponse.FinalVideoBook finalVideoBook) {
        return new KmPlayerController.ActionListener() {
            @Override
            public void onEnterFullScreen(boolean entry) {
                // The boolean is not read; full screen is always entered through the controller.
                handler.getPlayerController().enterFullScreen((Activity) context);
                Logger.log(context, "reader_end_video_full");
            }

            @Override
            public void onExitFullScreen(boolean success) {
                // Exiting full screen and the back button take the same path.
                exitFullScreen();
            }

            @Override
            public void onBackClick() {
                exitFullScreen();
            }

            @Override
            public void onControlsVisibilityChanged(boolean show) {
                Logger.log(context, "reader_end_video_pp");
            }

            @Override
            public void onShareClick() {
                super.onShareClick();
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                super.onPlayingChanged(isPlaying);
            }

            @Override
            public void onSoundToggle(boolean turnOn) {
                super.onSoundToggle(turnOn);
                Logger.log(context, "reader_end_video_voice");
            }

            @Override
            public void onSeekStart() {
                super.onSeekStart();
                Logger.log(context, "reader_end_video_bar");
            }

            @Override
            public void onDefinitionClick() {
                // In landscape the translucent status bar is cleared before leaving to read the
                // book.
                if (!OrientationUtils.isPortrait((Activity) context)) {
                    StatusBarUtils.clearStatusBarTranslucent((Activity) context);
                }

                readBook(finalVideoBook, "reader_end_video_read");
            }

            @Override
            public void onDefinitionTextUpdate(TextView textView) {
                // Adds the entry's book to the shelf and stores the button so resumePlayback can
                // update it. Nothing happens when the entry has no book.
                if (!CommonMethod.isRapidClick() && handler != null) {
                    KMBook book = finalVideoBook.getKMBook();
                    if (book != null) {
                        //加入书架
                        handler.setTextView(textView);
                        handler.addToBookshelf(book);
                        Logger.log(context, "reader_end_video_shelf");
                    }
                }
            }
        };
    }

    public void resumePlayback() {
        // Checks the shelf state again, so a book added to the shelf elsewhere updates the stored
        // button's text and enabled state.
        if (handler != null && StringUtils.isNotEmpty(handler.getBookId()) && handler.getTextView() != null) {
            updateShelfButton(handler.getTextView(), handler.isInShelf(handler.getBookId()));
        }
    }

    public void exitFullScreen() {

        // Shows the player again, asks for portrait, then rebinds every row.
        handler.getPlayerController().setHidden(false);
        OrientationUtils.requestPortrait((Activity) context);
        notifyDataSetChanged();
        Logger.log(context, "reader_end_video_full");

    }

    /**
     * 书籍
     *
     * @param holder
     * @param finalVideoBook
     */
    public void bindBookInfo(com.yzx.delegate.holder.BaseViewHolder holder, FinalChapterResponse.FinalVideoBook finalVideoBook) {
        KMImageView imageView = (KMImageView) holder.getView(R.id.ys_item_book_image);

        // Without a book, the text is cleared and both listeners are removed, so a reused row
        // carries no older book's data or clicks.
        if (finalVideoBook.getBook() != null) {
            //显示封面图片
            if (StringUtils.isNotEmpty(finalVideoBook.getBook().getImage_link())) {
                imageView.setImageURI(finalVideoBook.getBook().getImage_link(), imageView.getWidth(), imageView.getHeight());
            } else {
                imageView.setImageResource(R.drawable.book_cover_placeholder);
            }

            holder.
                    setText(R.id.ys_item_book_title, finalVideoBook.getBook().getTitle()).
                    setText(R.id.ys_item_book_author, finalVideoBook.getBook().getAuthor()).
                    setOnClickListener(R.id.bg_book_info, createBookDetailListener(finalVideoBook)).
                    setOnClickListener(R.id.ys_item_read_book, createReadListener(finalVideoBook));
        } else {
            imageView.setImageResource(R.drawable.book_cover_placeholder);
            holder.
                    setText(R.id.ys_item_book_title, "").
                    setText(R.id.ys_item_book_author, "").
                    setOnClickListener(R.id.bg_book_info, (View.OnClickListener) null).
                    setOnClickListener(R.id.ys_item_read_book, (View.OnClickListener) null);
        }
    }

    /**
     * 创建开始阅读监听器
     *
     * @param finalVideoBook
     * @return
     */
    private View.OnClickListener createReadListener(FinalChapterResponse.FinalVideoBook finalVideoBook) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readBook(finalVideoBook, "reader_end_videobook_read");
            }

        };
    }

    /**
     * Used by the read button and by the controller's definition callback, each with its own log
     * event. Opening the book needs getKMBook to return non-null.
     */
    private void readBook(FinalChapterResponse.FinalVideoBook finalVideoBook, String log) {
        //快速点击不响应
        if (!CommonMethod.isRapidClick() && handler != null) {
            Logger.log(context, log);
            KMBook book = finalVideoBook.getKMBook();
            //如果书籍存在则打开书籍，如果不存在则提示书籍错误
            if (book != null) {
                handler.openBook(book);
                Logger.log(context, "reader_end_reader");
            } else {
                ToastUtil.showToast(context.getResources().getString(R.string.book_final_book_info_error));
            }

        }

    }

    /**
     * 创建书籍详情页的监听器
     *
     * @param finalVideoBook 视频book
     * @return
     */
    private View.OnClickListener createBookDetailListener(FinalChapterResponse.FinalVideoBook finalVideoBook) {


        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick()) {
                    // getBook is non-null here, because this listener is attached only when the
                    // entry has a book.
                    if (StringUtils.isNotEmpty(finalVideoBook.getBook().getId())) {
                        Router.startDetailActivity(context, finalVideoBook.getBook().getId());
                        Logger.log(context, "reader_end_videobook");
                    } else {
                        ToastUtil.showToast(context.getResources().getString(R.string.book_final_book_info_error));
                    }

                }


            }
        };
    }

    public void setHandler(VideoBookHandler handler) {
        this.handler = handler;
    }

    /**
     * Subclasses supply the abstract actions. The concrete part stores the state that the play and
     * shelf steps hand to each other.
     */
    public abstract static class VideoBookHandler {
        private FinalChapterResponse.FinalVideoBook videoBook;

        /**
         * Holder of the row that last started playback; playVideo reads its container and adapter
         * position.
         */
        private com.yzx.delegate.holder.BaseViewHolder viewHolder;

        /**
         * Shelf button from the last player callback; resumePlayback updates it.
         */
        private TextView textView;
        private String bookId;

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public TextView getTextView() {
            return textView;
        }

        /**
         * Never returns null: an unset id comes back as "".
         */
        public String getBookId() {
            return StringUtils.getOrDefault(bookId,"");
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        /**
         * 组合关联
         *
         * @param videoBook
         */
        public void setVideoBook(FinalChapterResponse.FinalVideoBook videoBook) {
            this.videoBook = videoBook;
        }

        public FinalChapterResponse.FinalVideoBook getVideoBook() {
            return videoBook;
        }

        /**
         * 组合关联
         *
         * @param viewHolder
         */
        public void setViewHolder(com.yzx.delegate.holder.BaseViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        public com.yzx.delegate.holder.BaseViewHolder getViewHolder() {
            return viewHolder;
        }


        /**
         * 打开书籍
         *
         * @param book
         */
        public abstract void openBook(KMBook book);

        /**
         * 是否可播放
         */
        public abstract boolean isPlayable();

        /**
         * 是否在书架
         */
        public abstract boolean isInShelf(String bookId);

        /**
         * 开始播放
         */
        public abstract void startPlayback();

        /**
         * 添加到书架
         */
        public abstract void addToBookshelf(KMBook kmBook);

        /**
         * 播放控制器
         */
        public abstract VideoPlayerHelper getPlayerController();
    }
}
