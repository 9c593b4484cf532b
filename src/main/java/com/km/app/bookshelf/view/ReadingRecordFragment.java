/*
 * Base for one page of reading records: a vertical RecyclerView list whose adapter and view model
 * are wired here, while subclasses choose the view model, the stat name prefix, whether load-more
 * is on and how a loaded record list is applied. createSuccessView binds the view and calls
 * initRecyclerView, which subscribes to the view model's live data before the adapter exists. Item
 * events from the adapter go to the view model or to the EditModeCallback set by setBatchListener.
 * View model results come back through the observers, update the adapter and are reported to that
 * callback.
 */
package com.km.app.bookshelf.view;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookshelf.model.BookShelfContract;
import com.km.app.bookshelf.model.entity.ReadingRecordEntity;
import com.km.app.bookshelf.model.entity.ReadingRecordWrapper;
import com.km.app.bookshelf.model.entity.ReadingRecordWrapper2;
import com.km.app.bookshelf.view.adapter.ReadingRecordAdapter;
import com.km.app.bookshelf.view.adapter.ReadingRecordPagerAdapter;
import com.km.app.bookshelf.viewmodel.ReadingRecordViewModel;
import com.km.core.log.Logger;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.util.List;

/**
 * 抽象的浏览记录
 */
public abstract class ReadingRecordFragment extends BaseFragment2 implements BookShelfContract, BaseMultiItemAdapter.OnLoadMoreListener {

    @BindView(R.id.rv_reading_record)
    RecyclerView mReadingRecordRv;

    /**
     * Created in initRecyclerView after the observers are attached, so the add and delete
     * observers check it for null.
     */
    protected ReadingRecordAdapter adapter;
    /**
     * Receives long-press, check-change and add-or-delete-finished reports; every use checks it
     * for null, so a page also works without one.
     */
    private ReadingRecordPagerAdapter.EditModeCallback batchListener;
    /**
     * Set by the subclass's createViewModel inside observeViewModel; null until the view is
     * created.
     */
    ReadingRecordViewModel viewModel;

    @Override
    protected void inject() {

    }

    @Override
    public Object getSelectedItems() {
        // getRecordList returns null in this class, so this is null unless a subclass overrides
        // getRecordList.
        return getRecordList();
    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.reading_record_fragment, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        return view;
    }


    public void setBatchListener(ReadingRecordPagerAdapter.EditModeCallback batchListener) {
        this.batchListener = batchListener;
    }

    /**
     * Public entry to haveLazyData, used by the delete observer to notice an emptied list.
     */
    public boolean hasLazyData() {
        return haveLazyData();
    }

    /**
     * The page holds its data while its list has records.
     */
    @Override
    protected boolean haveLazyData() {
        return getItemCount() > 0;
    }

    @Override
    public void setEditable(boolean isEdit) {
        if (adapter != null) {
            adapter.setEditable(isEdit);
        }
    }

    @Override
    public void load() {
        if (adapter != null) {
            adapter.load();
        }
    }

    @Override
    public void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    @Override
    public void clearSelection() {
        // Deletes only when something is selected; the adapter's selection is cleared later by the
        // delete-success observer, not here.
        if (adapter != null && adapter.hasSelectedItems() && viewModel != null){
            viewModel.deleteRecords(adapter.getSelectedEntities());
        }
    }

    @Override
    public void deleteSelected() {
        if (adapter != null) {
            // Asks the view model to add the selected entries to the bookshelf; the add-success
            // observer then calls the adapter's deleteSelected and reports to batchListener.
            viewModel.addToBookshelf(adapter.getSelectedEntities());
        }
    }


    public List<ReadingRecordEntity> getRecordList() {
        return null;
    }

    @Override
    public int getItemCount() {
        // 0 while the adapter or its data is not there yet, so haveLazyData is false before the
        // list is built.
        return adapter == null || adapter.getData() == null ? 0 : adapter.getData().size();
    }

    public void refreshMenu() {
        if (batchListener != null) {
            // Asks the callback to refresh its manage button for the current page.
            batchListener.selectAll();
        }
    }

    /**
     * 订阅观察者
     */
    private void observeViewModel() {
        // The view model comes from the subclass and is observed with this fragment as lifecycle
        // owner, so the observers are removed when the fragment is destroyed.
        viewModel = createViewModel();
        viewModel.getMessageLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String message) {
                ToastUtil.showToast(message);
            }
        });
        viewModel.getAddSuccessLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (adapter != null){
                    adapter.deleteSelected();
                }
                if (batchListener != null){
                    batchListener.deleteSelected();
                }
            }
        });
        //删除成功
        viewModel.getDeleteSuccessLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(@Nullable Void aVoid) {
                if (adapter != null){
                    adapter.clearSelection();
                }
                if(batchListener != null){
                    batchListener.deleteSelected();
                }
                // Once the last record is gone, the page switches to load status 3.
                if(!hasLazyData()){
                    notifyLoadStatus(3);
                }
            }
        });
        //open
        viewModel.getOpenRecordLiveData().observe(this, new Observer<ReadingRecordWrapper>() {
            @Override
            public void onChanged(@Nullable ReadingRecordWrapper wrapper) {
                // A wrapper with a book opens the reader; otherwise the entity is marked
                // inBookshelf and only its row at the wrapper's position is redrawn.
                if (wrapper != null) {
                    if (wrapper.getBook() != null) {
                        Router.startReaderActivity(mActivity, wrapper.getBook(), "action.fromBookStore", false);
                        Logger.log(String.format("%s_open", getStatName()));
                        CommonMethod.aggregateMartialEvent(String.format("%s_#_#_read", getStatName()));
                    } else {
                        wrapper.getReadingRecordEntity().inBookshelf = true;
                        adapter.notifyItemChanged(wrapper.getPosition());
                        Logger.log(String.format("%s_addtoshelf", getStatName()));
                        CommonMethod.aggregateMartialEvent(String.format("%s_#_#_join", getStatName()));
                    }
                }
            }
        });
        //加载
        viewModel.getRecordListLiveData().observe(this,new Observer<ReadingRecordWrapper2>() {
            @Override
            public void onChanged(@Nullable ReadingRecordWrapper2 recordWrapper2) {
                // Applying the loaded list is left to the subclass.
                onRecordWrapperChanged(recordWrapper2);
            }
        });

    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        // Observers are attached before the adapter is made.
        observeViewModel();
        adapter = new ReadingRecordAdapter(mActivity);
        adapter.setActionListener(new RecordListener() {
            @Override
            public void onLongPress() {
                // A long press is passed on as cancelEdit, and each check change as
                // setEditMode(selected).
                if (batchListener != null) {
                    batchListener.cancelEdit();
                }
            }

            @Override
            public void onSelectChanged(boolean selected) {
                if (batchListener != null) {
                    batchListener.setEditMode(selected);
                }
            }

            @Override
            public void onItemClick(ReadingRecordEntity readingRecordEntity) {
                // isRapidClick filters repeated taps, so a burst of taps opens one detail screen.
                if (!CommonMethod.isRapidClick()) {
                    Router.startDetailActivity(mActivity, readingRecordEntity.bookId);
                    Logger.log(String.format("%s_click", getStatName()));
                    CommonMethod.aggregateMartialEvent(String.format("%s_#_bookdetails_click", getStatName()));
                }
            }

            @Override
            public void onItemOperate(ReadingRecordEntity readingRecordEntity, int position) {
                // Opening goes through the view model; its answer arrives in the open-record
                // observer carrying the same position.
                viewModel.openRecord(readingRecordEntity, position);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mReadingRecordRv.setLayoutManager(linearLayoutManager);
        mReadingRecordRv.setAdapter(adapter);
        // Load-more is attached after setAdapter and only for subclasses that enable it, with this
        // fragment as the listener.
        if (isLoadMoreEnabled()) {
            adapter.setOnLoadMoreListener(this, mReadingRecordRv);
        }
    }

    /**
     * 是否开启加载更多
     */
    protected abstract boolean isLoadMoreEnabled();

    /**
     * 页面开启统计
     */
    protected abstract String getStatName();

    /**
     * ViewModel 类型
     */
    protected abstract ReadingRecordViewModel createViewModel();

    /**
     * Observer 收到
     * @param recordWrapper2
     */
    protected abstract void onRecordWrapperChanged(ReadingRecordWrapper2 recordWrapper2);

    /**
     * 监听事件
     */
    public interface RecordListener {
        /**
         * Events the record adapter sends to this fragment; initRecyclerView turns them into
         * callback reports, navigation or view model calls.
         */
        void onLongPress();

        void onSelectChanged(boolean isAll);

        void onItemClick(ReadingRecordEntity entity);

        void onItemOperate(ReadingRecordEntity entity, int position);
    }
}
