/*
 * Fills the rows of a file-import list from LocalBookFileEntity items. bindItem shows a folder as
 * its sub-file count with the checkbox hidden. It shows a file as its type and formatted size,
 * with either a checkbox showing its selection or, once the file is on the local shelf, a status
 * label instead. The row icon is chosen by file type, then by folder, with the text icon as the
 * fallback. Taps on a row's content layout go through the view holder to the ItemClickListener,
 * together with the entity at the row's current position.
 */
package com.dalsavel.reader.bookshelf.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.util.file.FileSizeUtil;
import com.km.widget.KMCheckBox;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.dalsavel.reader.R;
import com.dalsavel.reader.bookshelf.model.entity.LocalBookFileEntity;

public class LocalImportBookAdapter extends BaseMultiItemAdapter<LocalBookFileEntity, LocalImportBookAdapter.LocalImportBookViewHolder> {

    private static final String LOG_TAG = "LocalImportBookAdapter";
    private ItemClickListener itemClickListener;
    /**
     * Mode given by the caller; bindItem compares it with 1.
     */
    private int importType = 0;

    public LocalImportBookAdapter( int importType) {
        super(R.layout.bookshelf_recycle_item_local_import);
        this.importType = importType;
    }

    public void setItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, LocalBookFileEntity bookFileEntity);
    }

    @Override
    public boolean hasItems() {
        // Null data and empty data both count as having no items.
        return mData != null && !mData.isEmpty();
    }

    @Override
    protected void bindItem(LocalImportBookViewHolder holder, LocalBookFileEntity entity, int position) {
        // Overwritten by the type check at the end of this method, which sets the icon for every
        // row.
        holder.mIVFileIcon.setBackgroundResource(entity.getFileIcon());
        holder.mTVFileName.setText(entity.getFileName());
        if(importType == 1){
            holder.mTVHeadTitle.setVisibility(View.GONE);
        } else {
            holder.mTVHeadTitle.setVisibility(View.GONE);
        }
        if (entity.isDir()) {
            holder.mTVFileType.setText(String.format(mContext.getString(R.string.bookshelf_local_import_sub_files_count), entity.getCount()));
            // INVISIBLE keeps the checkbox's space so folder rows line up with file rows, while
            // the status label is removed entirely.
            holder.mCBCheck.setVisibility(View.INVISIBLE);
            holder.mTVStatus.setVisibility(View.GONE);

        } else {
            // The format string takes the file type first and the formatted size second.
            holder.mTVFileType.setText(String.format(mContext.getString(R.string.bookshelf_local_import_file_type), entity.getFileType(), FileSizeUtil
                    .formatFileSize(entity.getFileSize())));
            // A book already on the local shelf can't be selected again: its checkbox is removed
            // and the status label is shown instead.
            if(entity.isInLocalShelf()){
                holder.mCBCheck.setVisibility(View.GONE);
                holder.mTVStatus.setVisibility(View.VISIBLE);
            } else {
                holder.mCBCheck.setVisibility(View.VISIBLE);
                // The checked state is set on every bind, so a recycled row never keeps the
                // previous item's tick.
                holder.mCBCheck.setChecked(entity.isSelected());
                holder.mTVStatus.setVisibility(View.GONE);
            }
        }
        // The comparison ignores case: a type of "EPUB" lowercases to "epub" and gets the epub
        // icon. A null type skips both checks and falls through to the folder or text icon.
        if (entity.getFileType()!= null && entity.getFileType().toLowerCase().equals("epub")) {
            holder.mIVFileIcon.setBackgroundResource(R.drawable.bookshelf_icon_epub_default);
        } else if (entity.getFileType()!= null && entity.getFileType().toLowerCase().equals("mobi")) {
            holder.mIVFileIcon.setBackgroundResource(R.drawable.bookshelf_icon_mobi_default);
        } else if (entity.isDir()) {
            holder.mIVFileIcon.setBackgroundResource(R.drawable.bookshelf_icon_file_default);
        } else {
            holder.mIVFileIcon.setBackgroundResource(R.drawable.bookshelf_icon_txt_default);
        }


    }

    /**
     * Position 0 always needs a header. A later position compares its date type with the previous
     * row's: 2 then 3 gives true and 2 then 2 gives false. A null entity, a type below 1 on either
     * side, or a negative position gives false.
     */
    private boolean isDateHeaderNeeded(int position) {
        boolean flag = false;
        if (position == 0) {
            flag = true;
        } else if (position >= 0) {
            LocalBookFileEntity curBook = mData.get(position);
            LocalBookFileEntity preBook = mData.get(position - 1);
            if (curBook == null || preBook == null) {
                return flag;
            }
            int curType = curBook.getDateType();
            int preType = preBook.getDateType();
            if (curType < 1 || preType < 1) {
                return flag;
            }
            flag = curType != preType;
        }
        return flag;
    }

    class LocalImportBookViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_import_Local_head_title)
        TextView mTVHeadTitle;

        @BindView(R.id.rl_local_import_content_layout)
        RelativeLayout mRLContentLayout;

        @BindView(R.id.iv_local_import_file_icon)
        ImageView mIVFileIcon;

        @BindView(R.id.tv_local_import_file_name)
        TextView mTVFileName;

        @BindView(R.id.tv_local_import_file_type)
        TextView mTVFileType;

        @BindView(R.id.cb_local_import_check)
        KMCheckBox mCBCheck;

        @BindView(R.id.tv_local_import_status)
        TextView mTVStatus;

        public LocalImportBookViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The checkbox does not handle taps itself, so selection is left to the row's click.
            mCBCheck.setClickable(false);
        }

        @OnClick(R.id.rl_local_import_content_layout)
        public void onClick(View view) {
            if (LocalImportBookAdapter.this.itemClickListener != null) {
                int pos = getAdapterPosition();
                // getAdapterPosition is negative when the row no longer has a position in the
                // data, for example while it is being removed, and the tap is ignored then.
                if (pos < 0) return;
                LocalBookFileEntity bookFileEntity = LocalImportBookAdapter.this.mData.get(pos);
                // A null entry is skipped instead of being passed to the listener.
                if (bookFileEntity != null) {
                    LocalImportBookAdapter.this.itemClickListener.onItemClick(view, bookFileEntity);
                }
            }
        }
    }
}
