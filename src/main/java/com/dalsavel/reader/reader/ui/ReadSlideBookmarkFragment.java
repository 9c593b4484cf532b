/*
 * Shows the current book's bookmarks in a list inside the reader's side panel, and lets the user
 * jump to one or delete one. The list is filled right away from the running FBReaderApp's
 * in-memory bookmarks. It is then replaced by the ReadBookmarkViewModel fetch, which shows an
 * empty-state view when nothing comes back or the fetch fails. Tapping a row hands the bookmark
 * back to the hosting FBReader activity. Long-pressing a row asks for confirmation, then removes
 * the bookmark from the app and from the adapter.
 */
package com.dalsavel.reader.reader.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;
import com.dalsavel.reader.reader.viewmodel.ReadBookmarkViewModel;
import com.dalsavel.reader.user.ui.dialog.BookRecordDeleteDialog;
import com.dalsavel.reader.util.CommonMethod;
import com.km.widget.loading.KMLoadStatusView;

import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ReadSlideBookmarkFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ReadBookmarkViewModel viewModel;
    private BookmarkAdapter adapter;
    @BindView(R.id.reader_slide_bookmark_list)
    ListView mBookmarkListView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void inject() {
        // Passing null as the factory makes ViewModelProviders use its default factory.
        viewModel = ViewModelProviders.of(this, null).get(ReadBookmarkViewModel.class);
    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        // attachToRoot is false, so the container only supplies layout parameters and the caller
        // decides where the view is added.
        View contentView = LayoutInflater.from(this.getActivity()).inflate(R.layout.reader_slide_fragment_bookmark, container, false);
        // Binding has to happen before initBookmarkList, which reads mBookmarkListView.
        ButterKnife.bind(this, contentView);

        initBookmarkList();
        return contentView;
    }

    @Override
    protected void onLoadData() {
        // 加载数据
        Disposable disposable = viewModel.fetchBookmarks().subscribe(new Consumer<List<Bookmark>>() {
            @Override
            public void accept(List<Bookmark> list) throws Exception {
                onBookmarksLoaded(list);
            }

            public void onBookmarksLoaded(List<Bookmark> bookmarks) throws Exception {
                // A list with at least one entry replaces the adapter's contents. A null or
                // zero-size result goes to the empty state, so a fetch returning [] shows the "no
                // bookmark" texts.
                if (bookmarks != null && bookmarks.size() > 0) {
                    adapter.setBookmarks(bookmarks);
                    notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
                } else {
                    // Status 5 is also used by the error path and by removeBookmark. Each of those
                    // paths restyles the empty view the same way: image hidden, and both texts in
                    // color index 1 from ReadCatalogViewProxy.getColors().
                    notifyLoadStatus(5);

                    getLoadStatusLayout().getEmptyDataView().setEmptyDataImageVisibility(View.GONE);
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsText(getString(R.string.reader_no_bookmark_tips_txt));
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.reader_no_bookmark_txt));
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataTextColor(ReadCatalogViewProxy.getColors()[1]);
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsTextColor(ReadCatalogViewProxy.getColors()[1]);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onBookmarksError(throwable);
            }

            public void onBookmarksError(Throwable throwable) throws Exception {
                // A failed fetch shows exactly the same empty state as a successful fetch with no
                // bookmarks.
                notifyLoadStatus(5);

                getLoadStatusLayout().getEmptyDataView().setEmptyDataImageVisibility(View.GONE);
                getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsText(getString(R.string.reader_no_bookmark_tips_txt));
                getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.reader_no_bookmark_txt));
                getLoadStatusLayout().getEmptyDataView().setEmptyDataTextColor(ReadCatalogViewProxy.getColors()[1]);
                getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsTextColor(ReadCatalogViewProxy.getColors()[1]);
            }
        });
        addSubscription(disposable);
    }

    /**
     * ListView的item点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<Bookmark> data = adapter.getBookmarks();
        // The bounds check ignores taps on positions past the adapter's data, and also ignores
        // taps when the adapter holds null.
        if (data != null && position < data.size()) {
            Bookmark bookmark = data.get(position);
            Intent intent = new Intent();
            FBReaderIntents.putBookmarkExtra(intent, bookmark);
            FragmentActivity activity = getActivity();
            if (activity instanceof FBReader) {
                ((FBReader) activity).doSelectCataLogDone(intent, 108);
            }
        }
        // Both analytics events are sent on every item click, including when the position check or
        // host check skipped navigation.
        CommonMethod.sendPv(mActivity, "reader_catalog_bookmark_click");
        CommonMethod.aggregateMartialEvent("reader_catalog_bookmarks_click");
    }

    /**
     * 初始化书签列表
     */
    private void initBookmarkList() {
        // Registers the list for a context menu, although long presses are also handled by
        // itemLongClickListener, which returns true.
        registerForContextMenu(mBookmarkListView);

        adapter = new BookmarkAdapter(getActivity());
        mBookmarkListView.setAdapter(adapter);
        mBookmarkListView.setOnItemClickListener(this);

        // This gives an immediate first fill before onLoadData's fetch arrives. If no FBReaderApp
        // instance exists, the adapter is given null.
        FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
        List<Bookmark> list = app != null ? app.getBookmarkList() : null;
        mBookmarkListView.setOnItemLongClickListener(itemLongClickListener);
        adapter.setBookmarks(list);
    }

    /**
     * As a field initializer this runs when the fragment is constructed, so it is already set when
     * initBookmarkList attaches it.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // position is final so the delete callback can use it after the dialog closes.
            if (position < adapter.getBookmarks().size()) {
                BookRecordDeleteDialog.showDeleteDialog(getActivity().getSupportFragmentManager(), new BookRecordDeleteDialog.OnBookDeleteListener() {
                    @Override
                    public void deleteBooks() {
                        removeBookmark(position);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, "删除书签");
            }
            // Returning true consumes every long press, even one past the end of the list where no
            // dialog is shown.
            return true;
        }
    };


    /**
     * The bookmark is deleted from the app before it is removed from the list, because
     * data.get(position) must still find it. The same list object is then handed back to the
     * adapter so it shows the change. Example: with one bookmark, deleting position 0 leaves size
     * 0, and the empty state appears.
     */
    private void removeBookmark(int position) {
        FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
        List<Bookmark> data = adapter.getBookmarks();
        app.deleteBookmark(data.get(position));
        data.remove(position);
        adapter.setBookmarks(data);
        if (data == null || data.size() <= 0) {
            notifyLoadStatus(5);

            getLoadStatusLayout().getEmptyDataView().setEmptyDataImageVisibility(View.GONE);
            getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsText(getString(R.string.reader_no_bookmark_tips_txt));
            getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.reader_no_bookmark_txt));
            getLoadStatusLayout().getEmptyDataView().setEmptyDataTextColor(ReadCatalogViewProxy.getColors()[1]);
            getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsTextColor(ReadCatalogViewProxy.getColors()[1]);
        }
    }
}
