/*
 * Binds ReadingRecordEntity rows for the reading-record list and keeps their selection state for
 * an edit mode. Each entity carries its own isChoose flag. selectAll, load, setEditable(false) and
 * item taps change those flags and then redraw. allSelected remembers a select-all, so records
 * appended later through addRecords arrive already checked. Outside edit mode, taps and
 * status-button presses go to the RecordListener set by setActionListener. Entities with corner 2
 * get the unshelve badge and styling and ignore normal taps.
 */
package com.km.app.bookshelf.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.bookshelf.model.BookShelfContract;
import com.km.app.bookshelf.model.entity.ReadingRecordEntity;
import com.km.app.bookshelf.view.ReadingRecordFragment;
import com.km.util.text.StringUtils;
import com.km.widget.KMCheckBox;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.button.KMMainButton;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @desc ：阅读记录Adapter
 */
public class ReadingRecordAdapter extends BaseMultiItemAdapter<ReadingRecordEntity, ReadingRecordAdapter.ReadingRecordViewHolder> implements BookShelfContract {

    /**
     * While this is null, taps, status presses and long presses are all ignored.
     */
    private ReadingRecordFragment.RecordListener actionListener;
    private boolean editMode;
    /**
     * Set true only by selectAll through setAllChosen(true). It is cleared by setAllChosen(false)
     * or by unchecking any one item; checking every item by hand does not set it.
     */
    private boolean allSelected = false;
    //大小
    private int coverWidth;
    private int coverHeight;

    public ReadingRecordAdapter(Context context) {
        super(R.layout.reading_record_item);
        // Cover size in pixels, read once here and passed to setImageURI for every row.
        coverWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_50);
        coverHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_67);
    }

    @Override
    protected void bindItem(final ReadingRecordViewHolder holder, final ReadingRecordEntity entity, final int position) {
        holder.mReadingRecordCover.setImageURI(StringUtils.defaultIfNull(entity.imageLink, ""), coverWidth, coverHeight);
        holder.mReadingRecordChapter.setText(StringUtils.defaultIfNull(entity.introduction, ""));
        holder.mReadingRecordName.setText(StringUtils.defaultIfNull(entity.title, ""));

        if (entity.corner == 2) {
            holder.mBookUnShelve.setVisibility(View.VISIBLE);
        } else {
            holder.mBookUnShelve.setVisibility(View.GONE);
        }

        // In edit mode the status button is hidden and the checkbox mirrors isChoose; outside edit
        // mode it is the reverse.
        if (editMode) {
            holder.mReadingRecordStatus.setVisibility(View.GONE);
            holder.mReadingRecordCheck.setVisibility(View.VISIBLE);
            holder.mReadingRecordCheck.setChecked(entity.isChoose);
        } else {
            holder.mReadingRecordStatus.setVisibility(View.VISIBLE);
            holder.mReadingRecordCheck.setVisibility(View.GONE);
            // Corner-2 rows get fixed gray unshelve styling. Other rows show the open text (style
            // 4) when inBookshelf is true, and the add text (style 3) when it is not.
            if (entity.corner == 2) {
                holder.mReadingRecordStatus.setText(getString(R.string.user_reading_record_unshelve));
                holder.mReadingRecordStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_bbbbbb));
                holder.mReadingRecordStatus.setBackground(ContextCompat.getDrawable(mContext, R.drawable.record_unshelv_shape_tag_bg));
            } else {
                if (entity.inBookshelf) {
                    holder.mReadingRecordStatus.setText(getString(R.string.user_reading_record_open));
                    holder.mReadingRecordStatus.setStyleType(4);
                } else {
                    holder.mReadingRecordStatus.setText(getString(R.string.user_reading_record_add_book));
                    holder.mReadingRecordStatus.setStyleType(3);
                }
            }
        }
        // Set from entity.data as is, with no empty-string default, unlike the fields above.
        holder.mReadingRecordDate.setText(entity.data);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // In edit mode a tap flips isChoose, and unchecking also clears allSelected so
                    // later pages stop arriving checked. notifyItemChanged uses the position
                    // captured when the row was bound.
                    if (editMode) {
                        boolean choose = entity.isChoose;
                        entity.isChoose = !choose;
                        if (choose) {
                            allSelected = false;
                        }
                        notifyItemChanged(position);
                        actionListener.onSelectChanged(!choose);
                    } else {
                        // Outside edit mode, corner-2 rows ignore taps, and isRapidClick filters
                        // repeated taps.
                        if (entity.corner != 2) {
                            if (!CommonMethod.isRapidClick()) {
                                actionListener.onItemClick(entity);
                            }
                        }
                    }
                }
            }
        });

        holder.mReadingRecordStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status button uses the same guard: corner-2 rows and rapid repeats do
                // nothing.
                if (actionListener != null && entity.corner != 2) {
                    if (!CommonMethod.isRapidClick()) {
                        actionListener.onItemOperate(entity, position);
                    }
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editMode) {
                    if (actionListener != null) {
                        // The pressed entity is checked before onLongPress, so it is already
                        // selected if the listener then turns edit mode on.
                        entity.isChoose = true;
                        actionListener.onLongPress();
                    }
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    public void setActionListener(ReadingRecordFragment.RecordListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setEditable(boolean editable) {
        // Leaving edit mode unchecks every entity and clears allSelected; entering it keeps the
        // current checks.
        editMode = editable;
        if (!editMode) {
            //退出编辑模式
            setAllChosen(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void load() {
        // Unchecks every entity, clears allSelected, and redraws.
        setAllChosen(false);
        notifyDataSetChanged();
    }

    @Override
    public void selectAll() {
        setAllChosen(true);
        notifyDataSetChanged();
    }

    @Override
    public void clearSelection() {
        // Removes the checked entities from the data list itself and redraws; nothing happens when
        // none are checked.
        if (mData != null) {
            List<ReadingRecordEntity> records = getSelectedEntities();
            if (records != null && !records.isEmpty()) {
                mData.removeAll(records);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void deleteSelected() {
        if (mData != null) {
            // Each checked entity is unchecked and marked inBookshelf, so outside edit mode its
            // status button shows the open text. The entities stay in the list.
            for (ReadingRecordEntity entity : mData) {
                if (entity.isChoose) {
                    entity.isChoose = false;
                    entity.inBookshelf = true;
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Returns null when mData is null, otherwise a new list that may be empty.
     */
    public List<ReadingRecordEntity> getSelectedEntities() {
        List<ReadingRecordEntity> records = null;
        if (mData != null) {
            records = new ArrayList<>();
            for (ReadingRecordEntity entity : mData) {
                if (entity.isChoose) {
                    //获取选择的
                    records.add(entity);
                }
            }
        }
        return records;
    }

    public boolean hasSelectedItems() {
        List<ReadingRecordEntity> records = getSelectedEntities();
        // False when the data list is null or nothing is checked.
        return records != null && !records.isEmpty();
    }

    private void setAllChosen(boolean chosen) {
        this.allSelected = chosen;
        // Touches every entity in mData, including rows not yet bound.
        for (ReadingRecordEntity entity : mData) {
            entity.isChoose = chosen;
        }
    }

    @Override
    public void addRecords(@NonNull Collection<? extends ReadingRecordEntity> records) {
        // The flags are set before super.addRecords, so the new entities are already checked when
        // they are added.
        if (allSelected) {
            //如果之前被全选了，则需要新加的自动全部选中
            for (ReadingRecordEntity entity : records) {
                entity.isChoose = true;
            }
        }
        super.addRecords(records);
    }

    @Override
    public Object getSelectedItems() {
        return getSelectedEntities();
    }

    static class ReadingRecordViewHolder extends BaseViewHolder {

        @BindView(R.id.reading_record_cover)
        KMImageView mReadingRecordCover;
        @BindView(R.id.reading_record_name)
        TextView mReadingRecordName;
        @BindView(R.id.reading_record_chapter)
        TextView mReadingRecordChapter;
        @BindView(R.id.reading_record_date)
        TextView mReadingRecordDate;
        @BindView(R.id.reading_record_status)
        KMMainButton mReadingRecordStatus;
        @BindView(R.id.reading_record_check)
        KMCheckBox mReadingRecordCheck;

        @BindView(R.id.bookshelf_book_item_unshelve)
        LinearLayout mBookUnShelve;

        public ReadingRecordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            //禁用onclick事件
            mReadingRecordCheck.setClickable(false);
        }

    }

    private String getString(@StringRes int resId) {
        return mContext.getString(resId);
    }
}
