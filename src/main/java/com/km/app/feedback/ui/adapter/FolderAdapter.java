/*
 * Lists folders in a RecyclerView with one checked at a time. bindFolder fills each row with the
 * folder's name, path, size and cover. Tapping the row or its check box calls selectFolder, which
 * stores the position, redraws every row so only that row stays checked, then hands the Folder to
 * the registered listener. The list passed to the constructor is kept by reference, and the first
 * folder starts as the checked one.
 */
package com.km.app.feedback.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.km.app.feedback.model.Folder;
import com.km.app.feedback.ui.Image;
import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

/**
 * Brief description 文件夹列表adapter
 * <p>
 */

public class FolderAdapter extends RecyclerView.Adapter {

    private List<Folder> folders;
    private OnFolderSelectedListener listener;
    /**
     * Index of the checked row; it starts at 0, so the first folder shows as checked before any
     * tap.
     */
    private int selectedPosition = 0;
    /**
     * 88dp converted to pixels once and used as the decode size for every cover.
     */
    private final int thumbSize;

    public FolderAdapter(List<Folder> folders, Context context) {
        this.folders = folders;
        thumbSize = DensityUtil.dp2px(context, 88f);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a FolderViewHolder.
        bindFolder((FolderViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    public FolderViewHolder createFolderViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_popupwindow_folder_item, parent, false);
        return new FolderViewHolder(itemView);
    }

    public void bindFolder(@NonNull FolderViewHolder holder, final int position) {

        // The checked state is recomputed on every bind because views are recycled, and a reused
        // view would otherwise keep its previous folder's box state.
        holder.selectBox.setChecked(selectedPosition == position);
        // Folder name
        Folder folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.path.setText(folder.getPath());
        // The size is turned into a string before setText, so a numeric value is shown as text.
        holder.size.setText(String.valueOf(folder.getSize()));

        Image cover = folder.getCover();
        // In preview mode the cover's own path is loaded; otherwise the URI comes from
        // StringUtils.concat on an empty array. Either way the image is decoded at thumbSize
        // square.
        if (cover != null) {
            Uri uri = Uri.parse(CommonMethod.isPreviewMode() ? cover.getPath() : StringUtils.concat(new String[]{}));
            holder.cover.setImageURI(uri.toString(), thumbSize, thumbSize);
        }

        // The row and the check box both call selectFolder with the position captured at bind
        // time, so tapping either has the same effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectFolder(position);
            }
        });

        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                selectFolder(position);
            }
        });

    }

    @Override public int getItemCount() {
        return folders.size();
    }

    /**
     * 文件夹选择
     */
    private void selectFolder(int position) {
        selectedPosition = position;
        // A full refresh is needed because the previously checked row, wherever it is, must be
        // rebound to clear its box.
        notifyDataSetChanged();
        // The listener is optional; with none set, only the visible selection changes.
        if (listener != null) {
            listener.onFolderSelected(folders.get(position));
        }
    }

    /**
     * Looks up the views of feedback_popupwindow_folder_item once per holder, so binding does no
     * repeated findViewById calls.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {

        KMImageView cover;
        TextView name;
        TextView path;
        TextView size;
        CheckBox selectBox;

        FolderViewHolder(View view) {
            super(view);

            cover = view.findViewById(R.id.ivCover);
            name = view.findViewById(R.id.tvFolderName);
            path = view.findViewById(R.id.tvFolderPath);
            size = view.findViewById(R.id.tvFolderSize);
            selectBox = view.findViewById(R.id.cb_folder_item_select);
        }
    }

    /**
     * Receives the Folder of the tapped row after selectedPosition has been updated.
     */
    public interface OnFolderSelectedListener {
        void onFolderSelected(Folder folder);
    }
}
