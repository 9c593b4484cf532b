/*
 * Shows the picker's pictures as a grid of square cells, each with a thumbnail and a check box,
 * and builds the cell views in code. The Image list is kept as passed in, and a click writes the
 * new checked state straight into its Image. An optional ImageCheckListener is asked for the
 * current count before a picture is checked, and is then told of each change. Tapping anywhere on
 * a cell acts like tapping its check box.
 */
package com.km.app.feedback.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.km.app.feedback.ui.Image;
import com.km.app.feedback.ui.ImagePickerActivity;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.util.ToastUtil;

import java.io.File;
import java.util.List;

/**
 * The picker's picture grid: a square thumbnail per picture with a check box. Checking stops at
 * ImagePickerActivity.maxSelectSize.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    /**
     * The caller's own list is kept as passed in, not copied, so the caller sees every checked
     * flag this adapter sets.
     */
    private final List<Image> images;
    private ImageCheckListener checkListener;

    /**
     * Implemented by the screen that shows the grid.
     */
    public interface ImageClickListener {
    }

    public interface ImageCheckListener {
        void onImageCheckChanged(int position, Image image, boolean isCheck);

        int getSelectedCount();
    }

    public ImageAdapter(List<Image> images, ImageClickListener owner) {
        this.images = images;
    }

    public void setImageListener(ImageCheckListener listener) {
        this.checkListener = listener;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // A cell is a third of the grid's width, or a third of the screen width before the grid
        // has been measured. For example, a 1080 px wide screen gives 360 px squares.
        int side = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 3 : context.getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        KMImageView thumb = new KMImageView(context);
        item.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CheckBox check = new CheckBox(context);
        item.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new ImageHolder(item, thumb, check, side);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageHolder holder, int position) {
        final Image image = images.get(position);
        String path = image.getPath();
        // content: URIs are parsed as they stand, and anything else is treated as a file path. A
        // null path becomes an empty file path rather than failing.
        Uri uri = path != null && path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path == null ? "" : path));
        holder.thumb.setImageURI(uri.toString(), holder.side, holder.side);
        holder.check.setChecked(image.isChecked());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.check.isChecked();
                // By the time this listener runs, the click has already toggled the box, so
                // checked is the new state. The count is read before this image is reported, so it
                // does not include it. With a limit of 9 and 9 already picked, a tenth check is
                // undone and a toast is shown.
                if (checked && checkListener != null && checkListener.getSelectedCount() >= ImagePickerActivity.maxSelectSize) {
                    holder.check.setChecked(false);
                    ToastUtil.show("最多只能选择" + ImagePickerActivity.maxSelectSize + "张图片");
                    return;
                }
                image.setChecked(checked);
                if (checkListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the item has
                    // left the adapter since it was bound.
                    checkListener.onImageCheckChanged(holder.getAdapterPosition(), image, checked);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick on a CheckBox toggles it and then runs the listener above, so both
                // taps take the same path.
                holder.check.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return images == null ? 0 : images.size();
    }

    /**
     * side is kept so that each bind asks for a thumbnail decoded at the cell's size.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final KMImageView thumb;
        final CheckBox check;
        final int side;

        ImageHolder(View itemView, KMImageView thumb, CheckBox check, int side) {
            super(itemView);
            this.thumb = thumb;
            this.check = check;
            this.side = side;
        }
    }
}
