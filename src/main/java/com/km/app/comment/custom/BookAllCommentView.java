package com.km.app.comment.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.km.app.comment.display.CommentTextFormatter;
import com.km.app.comment.model.entity.BookCommentDetailEntity;
import com.km.app.comment.model.entity.TagEntity;
import com.km.app.comment.model.response.BookCommentResponse;
import com.km.app.comment.view.adapter.BookCommentEmptyDelegate;
import com.km.app.comment.view.adapter.BookCommentFilterDelegate;
import com.km.app.comment.view.adapter.BookCommentHeaderItemAdapter;
import com.km.app.comment.view.adapter.BookCommentItemDelegate;
import com.km.app.comment.view.adapter.BookCommentLoadMoreAdapter;
import com.km.app.comment.view.adapter.BookDetailCopyrightDelegate;
import com.km.app.comment.view.adapter.BookDetailMoreDelegate;
import com.dalsavel.reader.eventbus.EventBusManager;
import com.dalsavel.reader.util.Logger;
import com.yzx.delegate.DelegateAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookAllCommentView extends RecyclerView {
    //适配器列表
    private DelegateAdapter adapter;
    //头部
    private BookCommentHeaderItemAdapter headerItem;
    //全部好评 差评 全部切换栏
    private BookCommentFilterDelegate tabItem;
    //评论列表
    private BookCommentItemDelegate listItem;
    //没有评论占位符
    private BookCommentEmptyDelegate noCommentItem;
    //底部更多列表
    private BookDetailMoreDelegate bookDetailMoreItem;
    //底部版权
    private BookDetailCopyrightDelegate bookDetailBottomItem;
    //加载更多
    private BookCommentLoadMoreAdapter footerItem;
    //监听
    private BookAllCommentListener bookAllCommentListener;


    public BookAllCommentListener getBookAllCommentListener() {
        return bookAllCommentListener;
    }

    public BookCommentHeaderItemAdapter getHeaderItem() {
        return headerItem;
    }

    public BookAllCommentView setSource(String source) {
        tabItem.setSourceType( source );
        listItem.setBookId( source );
        noCommentItem.setSourceType( source );
        if ( "1".equals( source ) ) {
            headerItem.setCount( 1 );
            bookDetailBottomItem.setCount( 0 );
            bookDetailMoreItem.setCount( 0 );

        } else if ( "0".equals( source ) ) {
            headerItem.setCount( 0 );
            bookDetailBottomItem.setCount( 1 );
        }
        return this;
    }
    public BookAllCommentView setFromWhere( String fromWhere ){
        headerItem.setStatus( fromWhere);
        return this;
    }
    /**
     * The publish handler compares each new comment's book id against the id stored here in the
     * tab section.
     */
    public BookAllCommentView setBookId(String bookId) {
        tabItem.setBookId( bookId );
        listItem.setUniquePrefix( bookId );
        noCommentItem.setBookId( bookId );
        bookDetailMoreItem.setBookId( bookId );
        return this;
    }

    /**
     * Only the XML constructor exists. It registers with the default EventBus, which keeps a
     * reference to this view until unregisterEventBus is called.
     */
    public BookAllCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super( context, attrs );
        init();
        if (!EventBus.getDefault().isRegistered( this )) {
            EventBus.getDefault().register( this );
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered( this )) {
            EventBus.getDefault().unregister( this );
        }
    }

    /**
     * The order of the addItem calls fixes the order of the sections on screen.
     */
    private void init() {
        adapter = new DelegateAdapter( getContext() );
        setLayoutManager( new LinearLayoutManager( getContext() ) );
        headerItem = new BookCommentHeaderItemAdapter();
        tabItem = new BookCommentFilterDelegate();
        tabItem.setCount( 1 );
        noCommentItem = new BookCommentEmptyDelegate();
        noCommentItem.setCount( 1 );
        listItem = new BookCommentItemDelegate();
        // In the layout editor one empty entity gives the list a row to preview.
        if (isInEditMode()) {
            List<BookCommentDetailEntity> bookCommentDetailEntityList = new ArrayList<>();
            bookCommentDetailEntityList.add( new BookCommentDetailEntity() );
            listItem.setData( bookCommentDetailEntityList );
        }
        footerItem = new BookCommentLoadMoreAdapter();
        bookDetailMoreItem = new BookDetailMoreDelegate();
        bookDetailBottomItem = new BookDetailCopyrightDelegate();
        adapter.addItem( headerItem ).addItem( tabItem ).addItem( listItem ).addItem( noCommentItem ).addItem( bookDetailMoreItem ).addItem( footerItem ).addItem( bookDetailBottomItem );
        setAdapter( adapter );
        addOnScrollListener( new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged( recyclerView, newState );
                // Calls onLoadMore whenever a drag starts or scrolling stops while the list cannot
                // move further down, so the same bottom position can request more several times.
                if (( newState == SCROLL_STATE_DRAGGING || newState == SCROLL_STATE_IDLE ) && bookAllCommentListener != null && !recyclerView.canScrollVertically( 1 )) {
                    bookAllCommentListener.onLoadMore();
                }
            }
        } );
    }

    /**
     * One listener object serves all five sections, which is why BookAllCommentListener implements
     * each of their interfaces.
     */
    public void setBookAllCommentListener(BookAllCommentListener bookAllCommentListener) {
        this.bookAllCommentListener = bookAllCommentListener;
        tabItem.setFilterListener( bookAllCommentListener );
        listItem.setActionListener( bookAllCommentListener );
        noCommentItem.setRetryListener( bookAllCommentListener );
        bookDetailMoreItem.setLoadMoreListener( bookAllCommentListener );
        footerItem.bindLoadMore( bookAllCommentListener );
    }

    /**
     * 设置更多数据
     */
    public void addMoreData(List<BookCommentDetailEntity> data) {
        // Appends to the existing list and uses the section's own notify instead of a full adapter
        // refresh.
        listItem.addData( data );
        listItem.notifyMoreDataAdded();
    }

    /**
     * 设置列表数据
     */
    public void setData(BookCommentResponse entity) {
        // Status 3 hides both the tabs and the placeholder, 0 shows the tabs only, and any other
        // value shows both; the placeholder also gets the status through setState.
        if (entity.getNoCommentStatus() == 3) {
            tabItem.setCount( 0 );
            noCommentItem.setCount( 0 );
        } else if (entity.getNoCommentStatus() == 0) {
            tabItem.setCount( 1 );
            noCommentItem.setCount( 0 );
        } else {
            tabItem.setCount( 1 );
            noCommentItem.setCount( 1 );
        }
        headerItem.setData( entity.getBook() );
        noCommentItem.setState( entity.getNoCommentStatus() );
        tabItem.setData( entity );
        listItem.setData( entity.getComment_list() );
        // A full refresh is used because section counts may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取筛选栏目
     *
     * @return tabItem
     */
    public BookCommentFilterDelegate getTabItem() {
        return tabItem;
    }

    /**
     * 仅设置评论区栏目
     */
    public void setTabData(BookCommentResponse entity) {
        // Only statuses 2 and 4 show the placeholder here; the tab count is left alone, so a
        // filter switch never hides the tab bar.
        if (entity.getNoCommentStatus() == 2 || entity.getNoCommentStatus() == 4) {
            noCommentItem.setCount( 1 );
        } else {
            noCommentItem.setCount( 0 );
        }
        noCommentItem.setState( entity.getNoCommentStatus() );
        listItem.setData( entity.getComment_list() );
        // Keeps the response held by the tab section in step, since the delete handler later reads
        // counts and tags from it and feeds it back through setData.
        if (tabItem.getData() != null) {
            tabItem.getData().setNoCommentStatus( entity.getNoCommentStatus() );
            tabItem.getData().setComment_list( entity.getComment_list() );
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置无评论占位符
     *
     * @param str 自定义无评论占位符
     */
    public BookAllCommentView setPlaceHolderString(String str) {
        noCommentItem.setBadReviewText( str );
        return this;
    }

    @Subscribe
    public void onEventMainThread(EventBusManager eventManager) {
        switch (eventManager.getEventType()) {
            // 新增评论
            case EventBusManager.BOOK_COMMENT_PUBLISH_SUCCESS:
                // Only comments for the book shown in the tabs are handled; the view jumps to the
                // top and leaves reloading to the listener.
                BookCommentDetailEntity bookCommentDetailEntity = (BookCommentDetailEntity) eventManager.getObject();
                if (bookCommentDetailEntity.getBook_id().equals( tabItem.getBookId() )) {
                    scrollToPosition( 0 );
                    if (this.bookAllCommentListener != null) {
                        this.bookAllCommentListener.onNewComment( bookCommentDetailEntity );
                    }
                }
                break;
            // 删除评论
            case EventBusManager.BOOK_COMMENT_DELETE_SUCCESS: {
                BookCommentDetailEntity deleted = (BookCommentDetailEntity) eventManager.getObject();
                Logger.log( String.format( "%1s delete uniqueString = %2s", getClass().getSimpleName(), deleted.getUniqueString() ) );
                BookCommentDetailEntity found = null;
                // Matches by unique string, not by object identity, and records the match's index
                // in the event's entity for the listener.
                for (int i = 0; i < listItem.getData().size(); i++) {
                    BookCommentDetailEntity item = listItem.getData().get( i );
                    if (item.isUniqueStringEquals( deleted )) {
                        Logger.log( String.format( "%1s delete uniqueString removed", getClass().getSimpleName() ) );
                        deleted.setPosition( i );
                        found = item;
                        break;
                    }
                }
                if (found != null) {
                    //去掉数量，tag
                    if (!found.isReviewing()) {
                        getTabItem().getData().setComment_count( CommentTextFormatter.decrementCount( getTabItem().getData().getComment_count() ) );
                    }
                    // Tag "1" and every tag the deleted comment carried are decremented, and tag
                    // "1" is dropped once its count reads "0". Removing through the iterator
                    // avoids the ConcurrentModificationException that a list remove would raise
                    // mid-loop.
                    Iterator<TagEntity> iterator = ( (BookCommentResponse) ( getTabItem().getData() ) ).getTag_list().iterator();
                    while (iterator.hasNext()) {
                        TagEntity tag = iterator.next();
                        if (( "1".equals( tag.getId() ) || deleted.getTag_ids().contains( tag.getId() ) )) {
                            String count = tag.getCount();
                            if (!found.isReviewing()) {
                                count = CommentTextFormatter.decrementCount( count );
                                tag.setCount( count );
                            }
                            if (( "1".equals( tag.getId() ) && "0".equals( count ) )) {
                                iterator.remove();
                            }
                        }
                    }
                    listItem.getData().remove( found );
                    if (this.bookAllCommentListener != null) {
                        // The listener returns the response to show; setData then recomputes
                        // section visibility and redraws the whole list.
                        this.setData( this.bookAllCommentListener.onResponseRefreshed( getTabItem().getData() ) );
                    }
                }
                // Called even when the comment is not in this list, so the listener hears of every
                // delete.
                if (this.bookAllCommentListener != null) {
                    this.bookAllCommentListener.onCommentDeleted( deleted );
                }
                break;
            }
            // 点赞状态变化
            case EventBusManager.BOOK_COMMENT_LIKE: {
                BookCommentDetailEntity liked = (BookCommentDetailEntity) eventManager.getObject();
                Logger.log( String.format( "%1s like uniqueString = %2s", getClass().getSimpleName(), liked.getUniqueString() ) );
                // The listener hears first; then the first other entity with the same unique
                // string copies the like count and state. The identity check skips the instance
                // that sent the event, which already holds them.
                if (this.bookAllCommentListener != null) {
                    this.bookAllCommentListener.onCommentLiked( liked );
                }
                for (BookCommentDetailEntity item : listItem.getData()) {
                    if (item.isUniqueStringEquals( liked ) && item != liked) {
                        Logger.log( String.format( "%1s like uniqueString liked", getClass().getSimpleName() ) );
                        item.setLike_count( liked.getLike_count() );
                        item.setIs_like( liked.getIs_like() );
                        listItem.notifyDataChanged();
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置底部栏目状态
     */
    public void setFooterStatus(int status) {
        footerItem.setStatus( status );
    }

    public void notifyListItem(int position) {
        listItem.notifyItemChanged( position );
    }

    public BookCommentItemDelegate getListItem() {
        return listItem;
    }

    public BookDetailCopyrightDelegate getBookDetailBottomItem() {
        return bookDetailBottomItem;
    }

    public BookDetailMoreDelegate getBookDetailMoreItem() {
        return bookDetailMoreItem;
    }

    public BookCommentLoadMoreAdapter getFooterItem() {
        return footerItem;
    }

    /**
     * Abstract base that joins the four section listener interfaces so that one object can be
     * passed to every section; onRetry defaults to doing nothing.
     */
    public static abstract class BookAllCommentListener implements BookCommentItemDelegate.CommentActionListener, BookCommentEmptyDelegate.RetryListener, BookCommentFilterDelegate.FilterListener, BookDetailMoreDelegate.LoadMoreListener {
        @Override
        public void onRetry() {
        }

        public abstract void onNewComment(BookCommentDetailEntity commentDetailEntity);

        public abstract BookCommentResponse onResponseRefreshed(BookCommentResponse responseEntity);

        public abstract void onCommentDeleted(BookCommentDetailEntity commentDetailEntity);

        public abstract void onCommentLiked(BookCommentDetailEntity commentDetailEntity);

        public abstract void onLoadMore();
    }


}
