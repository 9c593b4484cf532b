/*
 * Lists book files on the device and imports the selected ones into the local shelf through
 * LocalImportViewModel. The channel argument picks the mode: 0 rescans all book files and groups
 * them by date type with DateHeaderDecoration, while any other value browses the single directory
 * at currentPath, with a path header and a parent-directory button. Each load result goes through
 * showFiles into the adapter and the entities field. updateCounts then recounts files, shelved
 * entries and selected entries, and those counts drive the select-all label and the OK button.
 * Item clicks, select-all and a successful import all change entity flags in the adapter's list,
 * then call updateCounts.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.widget.emptyview.KMMainEmptyDataView;
import com.km.widget.loading.KMLoadStatusView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment2;
import com.dalsavel.reader.bookshelf.model.entity.LocalBookFileEntity;
import com.dalsavel.reader.bookshelf.viewmodel.LocalImportViewModel;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.util.List;

public class LocalImportFragment extends BaseFragment2
        implements LocalImportBookAdapter.ItemClickListener {

    /**
     * Bundle key for the channel, read back in readArguments.
     */
    public static final String ARG_CHANNEL = "local_import_channel";

    private static final String TAG = "LocalImportFragment";

    // region views
    @BindView(R.id.ll_local_import_layout)
    ConstraintLayout mConstraintLayout;
    /**
     * Row holding the current path and the parent-directory button; hidden for channel 0.
     */
    @BindView(R.id.ll_local_import_head_layout)
    LinearLayout mLLHeadLayout;
    @BindView(R.id.tv_local_import_cur_path)
    TextView mTVCurPath;
    @BindView(R.id.tv_local_import_parent_dir)
    TextView mTVParentDir;
    @BindView(R.id.rv_base_list)
    RecyclerView mRVList;
    @BindView(R.id.tv_local_import_cancel)
    TextView mTVCancel;
    @BindView(R.id.tv_local_import_ok)
    TextView mTVOK;
    // endregion

    private LocalImportViewModel viewModel;
    private LocalImportBookAdapter adapter;

    /**
     * Set to the external storage root in readArguments and changed by entering a directory or
     * going up; read by loadDirectory and the path label.
     */
    private String currentPath;

    /**
     * 0 scans all files and shows date headers; any other value browses directories.
     */
    private int channel = 0;
    /**
     * These three counts are rebuilt by updateCounts from the adapter's data: non-directory
     * entries, entries already on the shelf, and selected entries not yet on the shelf.
     */
    private int fileCount = 0;
    private int selectedCount = 0;
    private int inShelfCount = 0;
    /**
     * Holds the last list given to showFiles; the header callback indexes it by adapter position,
     * so it must be the same list the adapter shows.
     */
    List<LocalBookFileEntity> entities;

    /**
     * The channel goes into the arguments, so it is kept when the fragment is recreated.
     */
    public static LocalImportFragment newInstance(int channel) {
        Bundle args = new Bundle();
        args.putInt(ARG_CHANNEL, channel);

        LocalImportFragment fragment = new LocalImportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        viewModel = ViewModelProviders.of(this, null).get(LocalImportViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected boolean isFragmentLoadingEnable() {
        return false;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        // ButterKnife fills the bound fields here, so setupViews and every handler depend on this
        // having run.
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.bookshelf_fragment_local_import, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    protected void onLoadData() {
        // Starts the first load for the current channel.
        loadData();
    }

    /**
     * A directory row navigates: currentPath becomes that directory and the list reloads. A file
     * already on the shelf ignores the click; any other file toggles its selection, after which
     * the list redraws and the counts refresh.
     */
    @Override
    public void onItemClick(View view, LocalBookFileEntity entity) {
        CommonMethod.sendPv(getActivity(), "shelf_import_select");
        if (entity.isDir()) {
            currentPath = entity.getFilePath();
            loadData();
            return;
        }

        if (!entity.isInLocalShelf()) {
            entity.setSelected(!entity.isSelected());
            adapter.notifyDataSetChanged();
            updateCounts();
        }
    }

    @OnClick(R.id.tv_local_import_parent_dir)
    public void onClickDir(View v) {
        if (TextUtils.isEmpty(currentPath) && mActivity != null) {
            return;
        }
        File file = new File(currentPath);
        // A path that no longer exists, or the filesystem root, has no parent to show, so the host
        // activity is closed instead.
        if (!file.exists() || file.getParentFile() == null) {
            mActivity.finish();
            return;
        }
        // Example: from /storage/emulated/0, the next load lists /storage/emulated.
        currentPath = file.getParent();
        loadData();
    }

    @OnClick(R.id.tv_local_import_cancel)
    public void onClickCancel(View v) {
        // Nothing is selectable when there are no files or every file is already on the shelf, so
        // only a reminder toast is shown.
        if (fileCount == 0 || inShelfCount == fileCount) {
            ToastUtil.show(getString(R.string.bookshelf_local_import_file_toast_remind_no_books));
            return;
        }
        toggleSelectAll();
    }

    /**
     * Imports only when something is selected. The whole adapter list is passed to importBooks; a
     * true result shows the success toast and marks the selected rows as shelved, while false or
     * an error shows the failure toast and leaves the flags unchanged.
     */
    @OnClick(R.id.tv_local_import_ok)
    public void onClickOK(View v) {
        if (selectedCount == 0) {
            ToastUtil.show(getString(R.string.bookshelf_local_import_file_toast_remind));
        } else {
            CommonMethod.sendPv(getActivity(), "shelf_import_putin");
            addSubscription(viewModel.importBooks(adapter.getData()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean flag) throws Exception {
                    if (flag) {
                        ToastUtil.show(getString(R.string.bookshelf_local_import_file_toast_remind_success));
                    } else {
                        ToastUtil.show(getString(R.string.bookshelf_local_import_file_toast_remind_fail));
                    }
                    markImported(flag);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ToastUtil.show(getString(R.string.bookshelf_local_import_file_toast_remind_fail));
                    markImported(false);
                }
            }));
        }
    }

    private void setupViews() {
        adapter = new LocalImportBookAdapter(channel);
        adapter.setItemClickListener(this);
        KMMainEmptyDataView emptyView = new KMMainEmptyDataView(mActivity);
        emptyView.setShowStyle(0);
        adapter.setEmptyView(emptyView);
        mRVList.setAdapter(adapter);

        // Date headers apply only to the scanned list, where each entry carries a date type.
        if (channel == 0) {
            mRVList.addItemDecoration(new DateHeaderDecoration(new DateHeaderDecoration.HeaderCallback() {
                @Override
                public String getHeaderText(int pos) {
                    // Date types 1, 2 and 3 map to the three labels; any other type, or an empty
                    // list, falls back to the first label.
                    String headerText = "一天以内";
                    if (entities != null && entities.size() > 0) {
                        switch (entities.get(pos).getDateType()) {
                            case 1:
                                headerText = "一天以内";
                                break;
                            case 2:
                                headerText = "一个月以内";
                                break;
                            case 3:
                                headerText = "一个月以前";
                                break;
                        }
                    }
                    return headerText;
                }

                // A row starts a group when it is first or when its date type differs from the row
                // above; date types [1, 1, 2] give headers at 0 and 2.
                @Override
                public boolean isHeaderPosition(int pos) {
                    boolean headerFlag = false;
                    if (entities != null && entities.size() > 0) {
                        if (pos == 0) {
                            headerFlag = true;
                        } else {
                            headerFlag = true;
                            if (entities.get(pos - 1).getDateType() == entities.get(pos).getDateType()) {
                                headerFlag = false;
                            }
                        }
                    }
                    return headerFlag;
                }

                @Override
                public boolean isEmpty() {
                    return entities == null || entities.size() <= 0;
                }
            }));
        }
        // currentPath is already set here, because readArguments ran in onCreate.
        mTVCurPath.setText(currentPath);
        if (channel == 0) {
            mLLHeadLayout.setVisibility(View.GONE);
        } else {
            mLLHeadLayout.setVisibility(View.VISIBLE);
        }
        // The content stays hidden until showFiles delivers the first result.
        mConstraintLayout.setVisibility(View.GONE);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            channel = args.getInt(ARG_CHANNEL);
        }

        // Reset to the external storage root on every onCreate, whatever the channel is.
        currentPath = Environment.getExternalStorageDirectory().getPath();
    }

    private void loadData() {
        if (channel == 0) {
            loadAllFiles();
        } else {
            loadDirectory();
        }

    }

    /**
     * Scans every book file, whatever currentPath holds.
     */
    private void loadAllFiles() {
        addSubscription(viewModel.scanBookFiles().subscribe(new Consumer<List<LocalBookFileEntity>>() {
            @Override
            public void accept(List<LocalBookFileEntity> localBookFileEntities) throws Exception {
                showFiles(localBookFileEntities);
            }
        }));
    }

    private void loadDirectory() {
        File file = new File(currentPath);

        addSubscription(viewModel.scanDirectory(file).subscribe(new Consumer<List<LocalBookFileEntity>>() {
            @Override
            public void accept(List<LocalBookFileEntity> localBookFileEntities) throws Exception {
                showFiles(localBookFileEntities);
            }
        }));
    }

    /**
     * Relies on the counts from the last updateCounts, so they must match the list. Example: 5
     * files with 2 shelved and 3 selected give 5 - 2 == 3, so all three are cleared; with only 2
     * selected, the third is selected as well.
     */
    private void toggleSelectAll() {
        List<LocalBookFileEntity> entities = adapter.getData();
        if (entities != null) {
            // Folders and books on the shelf are skipped. If every counted file is selected, all
            // are cleared; otherwise all are selected. Shelved files are left out of the
            // comparison, since they can never be selected.
            boolean allSelected = fileCount - inShelfCount == selectedCount;
            // The event name records which way the toggle went.
            CommonMethod.sendPv(getActivity(), allSelected ? "shelf_import_cancel" : "shelf_import_selectall");

            for (LocalBookFileEntity entity : entities) {
                if (entity.isInLocalShelf() || entity.isDir()) {
                    continue;
                }
                if (allSelected) {
                    entity.setSelected(false);
                } else {
                    entity.setSelected(true);
                }
            }
            adapter.notifyDataSetChanged();
        }

        // Runs even when there is no data, so the label and button reflect an empty list.
        updateCounts();
    }

    /**
     * Only a true result changes anything.
     */
    private void markImported(boolean result) {
        if (result) {
            List<LocalBookFileEntity> entities = adapter.getData();
            if (entities != null) {
                for (LocalBookFileEntity entity : entities) {
                    if (entity.isSelected()) {
                        // The selected flag stays set, but updateCounts checks the shelf flag
                        // first, so these rows leave selectedCount and the OK count drops to 0.
                        entity.setInLocalShelf(true);
                    }
                }
                adapter.notifyDataSetChanged();
                updateCounts();
            }
        }
    }

    /**
     * Order matters: entities is set before the adapter redraws so the header callback sees the
     * new list, and updateCounts reads the adapter's data, so it must run after setAdapterData.
     */
    private void showFiles(List<LocalBookFileEntity> localBookFileEntities) {
        mConstraintLayout.setVisibility(View.VISIBLE);
        entities = localBookFileEntities;
        refreshPath();
        setAdapterData(localBookFileEntities);
        updateCounts();
    }

    private void refreshPath() {
        mTVCurPath.setText(currentPath);
    }

    private void setAdapterData(List<LocalBookFileEntity> fileEntityList) {
        // Marks the load as succeeded before the data is shown.
        notifyLoadStatus(KMLoadStatusView.STATUS_SUCCESS);
        adapter.setNewData(fileEntityList);
    }

    /**
     * Example: a directory, a shelved file, a selected file and an unselected file give fileCount
     * 3, inShelfCount 1 and selectedCount 1; 3 - 1 != 1, so the label offers select-all and OK
     * shows 1. An empty list gives 0 - 0 == 0, which shows the all-selected label.
     */
    private void updateCounts() {
        List<LocalBookFileEntity> entities = adapter.getData();

        fileCount = 0;
        selectedCount = 0;
        inShelfCount = 0;

        if (entities != null) {
            for (LocalBookFileEntity entity : entities) {
                if (!entity.isDir()) {
                    // count files, not dir
                    fileCount++;
                }
                if (entity.isInLocalShelf()) {
                    // count imported
                    inShelfCount++;
                } else if (entity.isSelected()) {
                    // count selected
                    selectedCount++;
                }
            }
        }

        updateSelectAllText(fileCount - inShelfCount == selectedCount);
        updateOkButton(selectedCount);
    }

    /**
     * True shows the cancel-select-all string, false the select-all string; the same button does
     * both through toggleSelectAll.
     */
    private void updateSelectAllText(boolean allSelected) {
        if (allSelected) {
            mTVCancel.setText(getString(R.string.user_reading_record_cancel_select_all));
        } else {
            mTVCancel.setText(getString(R.string.bookshelf_local_import_file_all_selected));
        }
    }

    /**
     * Formats the template with count; the colour follows selectedCount, which equals count at the
     * only call site, and turns grey when it is zero.
     */
    private void updateOkButton(int count) {
        String template = getString(R.string.bookshelf_local_import_file_add_to_bookshelf);
        String result = String.format(template, count);
        mTVOK.setText(result);
        if (selectedCount == 0) {
            mTVOK.setTextColor(getResources().getColor(R.color.edit_select_select_no_data_color));
        } else {
            mTVOK.setTextColor(getResources().getColor(R.color.edit_select_select_color));
        }
    }
}
