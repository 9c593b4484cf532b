/*
 * Shows a book's chapter list in the reader's slide-out catalog, lets the user flip its order and
 * jump to a chapter. onLoadData takes the chapters from an FBReader host, or else fetches them
 * through the view model. showChapters then either shows an empty state for a limited catalog, or
 * fills the adapter with every chapter after the first and refreshes the header through
 * updateSortViews. sortOrder is shared state: sortClick toggles it together with applySortOrder,
 * and onItemClick reads it to turn a list position back into a catalog index. When the host is
 * FBReader, download results reach the adapter through downloadCallback.
 */
package com.dalsavel.reader.reader.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.functions.Consumer;

import com.km.repository.database.entity.KMChapter;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.book.BookDownload;
import com.dalsavel.reader.reader.book.api.ITaskCallBack;
import com.dalsavel.reader.reader.viewmodel.ReadCatalogChapterViewModel;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;

public class ReadSlideCatalogChapterFragment extends BaseReadSlideCatalogFragment {
    @BindView(R.id.chapter_info)
    TextView mChapterInfo;
    @BindView(R.id.sort_name)
    TextView mSortName;
    @BindView(R.id.sort_btn)
    ImageView mSortBtn;

    private ReadCatalogChapterViewModel viewModel;

    /**
     * Number of chapters listed, which is the loaded list minus its first entry; updateSortViews
     * uses it in the header text.
     */
    private int chapterCount = 0;

    /**
     * Current display order; showChapters resets it to POSITIVE whenever it loads a new list,
     * because the adapter then holds the items in their loaded order.
     */
    private SlideDirection sortOrder = SlideDirection.POSITIVE;

    /**
     * Registered with an FBReader host in applyColorTheme; the download results the host passes
     * here toggle the adapter's night-mode flag.
     */
    private ITaskCallBack<BookDownload.State> downloadCallback = new ITaskCallBack<BookDownload.State>() {
        @Override
        public void onTaskSuccess(BookDownload.State data) {
            refreshDownloadState(data);
        }

        @Override
        public void onTaskFail(BookDownload.State data, int status) {
            onDownloadFailed(data, status);
        }

        public void refreshDownloadState(BookDownload.State data) {
            // Acts only when full download is enabled, the catalog is not limited and an adapter
            // exists; status 1 sets the flag and any other status clears it.
            if (CommonMethod.isFullDownloadEnabled()) {
                if (!isCatalogLimited() && adapter != null) {
                    if (data.status == 1) {
                        adapter.setNightMode(true);
                    } else {
                        adapter.setNightMode(false);
                    }
                }
            }
        }

        public void onDownloadFailed(BookDownload.State data, int status) {
            // A failed download clears the flag whenever an adapter exists, whatever the status
            // code.
            if (adapter != null) {
                adapter.setNightMode(false);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shifts the incoming chapter id down by one with a floor of zero, so 5 becomes 4 and 0
        // stays 0; this is the value later passed to the adapter in applyColorTheme.
        chapterId = Math.max(chapterId - 1, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.reader_slide_fragment_catalog;
    }

    @Override
    protected void applyColorTheme() {
        // A new adapter is created each time the theme is applied, carrying the current book,
        // chapter and theme index; an FBReader host then gets downloadCallback so download results
        // can reach this adapter.
        adapter = new CatalogChapterAdapter(getActivity(), bookId, chapterId, themeIndex);
        super.applyColorTheme();
        FragmentActivity activity = getActivity();
        if (activity instanceof FBReader) {
            ((FBReader) activity).setDownloadCallback(downloadCallback);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonMethod.sendPv(getActivity(), "reader_catalog_enterchapter");
        CommonMethod.aggregateMartialEvent("reader_catalog_chapter_click");
        Intent intent = new Intent();
        // Maps the tapped row back to a one-based catalog index: with 10 rows, position 0 gives 1
        // in positive order and 10 (10 - 0) in reverse order.
        if (sortOrder == SlideDirection.POSITIVE) {
            intent.putExtra("catalog_index", position + 1);
        } else {
            intent.putExtra("catalog_index", adapter.getCount() - position);
        }
        FragmentActivity activity = getActivity();
        // Only an FBReader host receives the selection; in any other activity a tap does nothing
        // beyond the two analytics events.
        if (activity instanceof FBReader) {
            ((FBReader) activity).doSelectCataLogDone(intent, 106);
        }
    }

    @Override
    protected void inject() {
        viewModel = ViewModelProviders.of(this, null).get(ReadCatalogChapterViewModel.class);
    }

    @Override
    protected void onLoadData() {
        FragmentActivity activity = getActivity();
        // An FBReader host already holds the chapter list, so no fetch is needed; otherwise the
        // view model loads it, and the subscription is registered through addSubscription.
        if (activity instanceof FBReader) {
            showChapters(((FBReader) activity).getChapters());
        } else {
            addSubscription(viewModel.fetchChapters(bookId, bookType).subscribe(new Consumer<List<KMChapter>>() {
                @Override
                public void accept(List<KMChapter> data) throws Exception {
                    showChapters(data);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed fetch shows load status 3 with the empty-data image hidden, the
                    // same state showChapters uses for a null list or a list of one or no
                    // chapters.
                    notifyLoadStatus(3);
                    getLoadStatusLayout().getEmptyDataView().setEmptyDataImageVisibility(View.GONE);
                }
            }));
        }
    }

    @OnClick({R.id.sort_name, R.id.sort_btn})
    void sortClick() {
        CommonMethod.sendPv(getActivity(), "reader_catalog_rank");
        CommonMethod.aggregateMartialEvent("reader_catalog_sort_click");
        //反序
        if (sortOrder == SlideDirection.POSITIVE) {
            applySortOrder(SlideDirection.REVERSE);
            sortOrder = SlideDirection.REVERSE;
            updateSortViews(sortOrder);
        } else {
            applySortOrder(SlideDirection.POSITIVE);
            updateSortViews(sortOrder);
            sortOrder = SlideDirection.POSITIVE;
            updateSortViews(sortOrder);
        }
    }

    public void applySortOrder(SlideDirection order) {
        // Does nothing when the adapter is missing or empty. The items are copied before
        // reversing, so the list returned by getItems is not reversed in place. The copy is
        // reversed whichever order is passed, and the argument only labels the new list. The list
        // then scrolls back to the top.
        if (adapter != null && adapter.getCount() > 0) {
            ArrayList list = new ArrayList<>();
            list.addAll(adapter.getItems());
            Collections.reverse(list);
            adapter.setItems(list, order);
            mCatalogListView.setSelection(0);
        }
    }

    private void updateSortViews(SlideDirection order) {
        // The label names the order a tap will switch to: in positive order it reads 倒序 (reverse)
        // with the inversion icon, and in reverse order it reads 正序 (forward); the icon variant
        // follows the app's dark mode.
        boolean nightMode = AppNightModeObservable.getInstance().isDarkMode();
        switch (order) {
            case POSITIVE:
                mSortName.setText("倒序");
                if (nightMode) {
                    mSortBtn.setImageResource(R.drawable.reader_icon_catalog_inversion_black);
                } else {
                    mSortBtn.setImageResource(R.drawable.reader_icon_catalog_inversion_white);
                }
                break;
            case REVERSE:
                mSortName.setText("正序");
                if (nightMode) {
                    mSortBtn.setImageResource(R.drawable.reader_icon_catalog_just_black);
                } else {
                    mSortBtn.setImageResource(R.drawable.reader_icon_catalog_just_white);
                }
                break;
            default:
                break;
        }
        String chapterInfo;
        // The header reads, for example, 已完结 共12章 (finished, 12 chapters) or 连载中 共12章 (ongoing),
        // using chapterCount from the last showChapters call.
        if (bookFinished) {
            chapterInfo = "已完结 " + "共" +chapterCount + "章";
        } else {
            chapterInfo = "连载中 " + "共" +chapterCount + "章";
        }
        mChapterInfo.setText(chapterInfo);
        // Index 0 of the proxy's colors tints the sort label and index 1 tints the chapter info;
        // showChapters also uses index 1 for its empty-state texts.
        mSortName.setTextColor(ReadCatalogViewProxy.getColors()[0]);
        mChapterInfo.setTextColor(ReadCatalogViewProxy.getColors()[1]);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
    }

    /**
     * 显示章节
     */
    private void showChapters(List<KMChapter> chapterList) {
        // A limited catalog shows status 5 with the no-catalog text and tips instead of any
        // chapters, whatever list was passed in.
        if (isCatalogLimited()) {
            notifyLoadStatus(5);
            getLoadStatusLayout().getEmptyDataView().setEmptyDataImageVisibility(View.GONE);
            getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsText(getString(R.string.reader_no_catalog_tips_txt));
            getLoadStatusLayout().getEmptyDataView().setEmptyDataText(getString(R.string.reader_no_catalog_txt));
            getLoadStatusLayout().getEmptyDataView().setEmptyDataTextColor(ReadCatalogViewProxy.getColors()[1]);
            getLoadStatusLayout().getEmptyDataView().setEmptyDataTipsTextColor(ReadCatalogViewProxy.getColors()[1]);
        } else if (chapterList != null && chapterList.size() > 1) {
            if (adapter != null) {
                sortOrder = SlideDirection.POSITIVE;
                // the first entry is not listed
                List<KMChapter> list = chapterList.subList(1, chapterList.size());
                chapterCount = list.size();
                adapter.setItems(list);
                updateSortViews(sortOrder);
            }
            notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        } else {
            notifyLoadStatus(3);
            getLoadStatusLayout().getEmptyDataView().setEmptyDataImageVisibility(View.GONE);
        }
    }

    /**
     * 目录是否被限制查看
     */
    private boolean isCatalogLimited() {
        // The catalog counts as limited exactly when bookType equals the string "1"; null or any
        // other value leaves it viewable.
        return "1".equals(bookType);
    }
}
