/*
 * Keeps the feedback form's picture list, with the add slot as its last entry whenever there is
 * room. addImages and removeImage edit the list and then rebuild the slot, keeping the list at or
 * under maxCount, so a full list has no slot. Clicks on the add slot and on delete buttons both go
 * to one OnItemClickListener, with the adapter position. Every change calls notifyDataSetChanged.
 */
package com.km.app.feedback.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.km.app.feedback.ui.Image;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The feedback form's pictures. While fewer than the maximum are picked, the list ends with an
 * add slot: an Image with an empty path. Each picture has a delete button.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.PictureHolder> {

    private final int maxCount;
    private final Context context;
    /**
     * This is the adapter's own list, and getImages hands it out live, add slot included. Entries
     * with an empty path are add slots, and the code keeps at most one, at the end.
     */
    private final List<Image> images = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(int maxCount, Context context) {
        this.maxCount = maxCount;
        this.context = context;
        // A new adapter shows only the add slot.
        images.add(new Image());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<Image> getImages() {
        return images;
    }

    /**
     * The slot is taken off first, so it neither counts toward maxCount nor stays in the middle.
     * Take maxCount 4, the list [a, slot] and picked [b, a, c, d]. The list becomes [a]. Then b is
     * added, a is skipped as the same path, and c and d are added, giving [a, b, c, d]. The list
     * is full, so no slot comes back.
     */
    public void addImages(List<Image> picked) {
        if (picked == null) {
            return;
        }
        removeAddSlot();
        for (Image image : picked) {
            // contains relies on Image.equals, so a picture with an already listed path is
            // skipped. Once the list is full, the rest of picked is ignored.
            if (images.size() < maxCount && !images.contains(image)) {
                images.add(image);
            }
        }
        restoreAddSlot();
        notifyDataSetChanged();
    }

    public void addImage(Image image) {
        List<Image> one = new ArrayList<>(1);
        one.add(image);
        addImages(one);
    }

    public void removeImage(int position) {
        // Out-of-range positions, such as NO_POSITION, and the add slot itself are ignored.
        if (position < 0 || position >= images.size() || TextUtils.isEmpty(images.get(position).getPath())) {
            return;
        }
        images.remove(position);
        // Removing from a full list frees room, so the slot returns. For example, [a, b, c, d]
        // with maxCount 4 minus b gives [a, c, d, slot].
        restoreAddSlot();
        notifyDataSetChanged();
    }

    private void removeAddSlot() {
        if (!images.isEmpty() && TextUtils.isEmpty(images.get(images.size() - 1).getPath())) {
            images.remove(images.size() - 1);
        }
    }

    private void restoreAddSlot() {
        // Removing any existing slot first means repeated calls never leave two slots.
        removeAddSlot();
        if (images.size() < maxCount) {
            images.add(new Image());
        }
    }

    @NonNull
    @Override
    public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A cell is a quarter of the screen width, and its delete button a quarter of that. A 1080
        // px screen gives 270 px cells and 67 px buttons.
        int side = context.getResources().getDisplayMetrics().widthPixels / 4;
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        KMImageView picture = new KMImageView(context);
        item.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView delete = new ImageView(context);
        // The delete view carries this id, so the click listener can tell it from the cell by
        // v.getId().
        delete.setId(R.id.iv_grid_recycle_item_del);
        delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int deleteSize = side / 4;
        item.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
        return new PictureHolder(item, picture, delete, side);
    }

    @Override
    public void onBindViewHolder(@NonNull final PictureHolder holder, int position) {
        Image image = images.get(position);
        boolean addSlot = TextUtils.isEmpty(image.getPath());
        if (addSlot) {
            holder.picture.setImageURI("res:///" + android.R.drawable.ic_input_add);
        } else {
            String path = image.getPath();
            // The path is non-empty here, because empty paths took the add-slot branch.
            Uri uri = path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path));
            holder.picture.setImageURI(uri.toString(), holder.side, holder.side);
        }
        holder.delete.setVisibility(addSlot ? View.GONE : View.VISIBLE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // One listener serves both the delete button and the add slot. The position
                    // may be NO_POSITION if the item was removed after binding.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.delete.setOnClickListener(click);
        // a picture already added only offers its delete button
        holder.itemView.setOnClickListener(addSlot ? click : null);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        final KMImageView picture;
        final ImageView delete;
        final int side;

        PictureHolder(View itemView, KMImageView picture, ImageView delete, int side) {
            super(itemView);
            this.picture = picture;
            this.delete = delete;
            this.side = side;
        }
    }
}
