package com.km.app.user.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.user.model.entity.AvatarsListEntity;
import com.km.core.log.Logger;
import com.km.util.device.DensityUtil;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：头像选择适配器
 */
public class UserAvatarChoiceAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Position the user tapped; -1 means none. This differs from is_check, which marks the avatar
     * already applied.
     */
    private int selectedPosition = -1;
    private OnAvatarClickListener onAvatarClickListener;
    /**
     * These point at views inside recycled holders. beforeCircle is the circle of the tapped row,
     * beforeHookIcon the hook of the applied avatar, and selectedHookIcon the hook of a tapped
     * avatar not yet applied.
     */
    private View beforeCircle = null;
    private View beforeHookIcon = null;
    private View selectedHookIcon = null;
    private List<AvatarsListEntity.AvatarEntity> avatarItems = new ArrayList<>();//头像数据
    private int imageWidth;

    public UserAvatarChoiceAdapter(Context context) {
        imageWidth = DensityUtil.dpToPx(context, 60f);
    }

    /**
     * 设置数据
     */
    public void setAvatarItems(List<AvatarsListEntity.AvatarEntity> avatarItems) {
        // Copies into the adapter's own list, so later changes to the argument are not seen; a
        // null argument throws from addAll. It neither refreshes the list nor resets
        // selectedPosition.
        this.avatarItems.clear();
        this.avatarItems.addAll(avatarItems);
    }

    /**
     * 设置被选中的头像
     */
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    /**
     *  获取选中的数据
     */
    public AvatarsListEntity.AvatarEntity getSelectedItemData(){
        // Returns null for -1 or for any position outside the current list.
        return (selectedPosition >= 0 && selectedPosition < avatarItems.size())?
                avatarItems.get(selectedPosition):null;
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new {@link View} that can represent the
     * items of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(ViewHolder, int)
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Title and more get their own layouts; every other type is treated as an avatar cell.
        if (viewType == AvatarsListEntity.AvatarEntity.TYPE_TITLE) {
            return new BaseViewHolder(View.inflate(parent.getContext(), R.layout.user_avatar_title_item, null));
        } else if (viewType == AvatarsListEntity.AvatarEntity.TYPE_MORE) {
            return new BaseViewHolder(View.inflate(parent.getContext(), R.layout.user_avatar_more_item, null));
        } else {
            return new BaseViewHolder(View.inflate(parent.getContext(), R.layout.user_avatar_choice_item, null));
        }
    }

    /**
     * 设置对勾DrawView;
     */
    public void notifyApplyChanged() {

        // Moves the hook from the applied avatar to the tapped one, and the tapped one becomes the
        // applied reference. If nothing was tapped since, the old hook is hidden and the reference
        // becomes null.
        if (beforeHookIcon != null) {
            beforeHookIcon.setVisibility(View.GONE);
        }

        if (selectedHookIcon != null) {
            selectedHookIcon.setVisibility(View.VISIBLE);
        }

        beforeHookIcon = selectedHookIcon;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which will
     * have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        final AvatarsListEntity.AvatarEntity avatarItem = avatarItems.get(position);
        if (avatarItem.type == AvatarsListEntity.AvatarEntity.TYPE_TITLE) {
            holder.setText(R.id.tv_user_avatar_type, avatarItem.title);
            holder.itemView.setOnClickListener(null);
        } else if (avatarItem.type == AvatarsListEntity.AvatarEntity.TYPE_MORE) {
            holder.setText(R.id.tv_user_avatar_type_more, avatarItem.title)
                    .itemView.setOnClickListener(null);
        } else {
            // A holder may be reused for another avatar. Repoint or drop tracked views here so
            // later toggling never touches a row that now shows a different item.
            if (avatarItem.is_check == 1) {
                beforeHookIcon = holder.getView(R.id.user_avatar_choiced_img);
            } else {
                if (beforeHookIcon == holder.getView(R.id.user_avatar_choiced_img)) {
                    beforeHookIcon = null;
                }
                if (selectedHookIcon == holder.getView(R.id.user_avatar_choiced_img)) {
                    selectedHookIcon = null;
                }
            }
            if (selectedPosition == position) {
                beforeCircle = holder.getView(R.id.user_avatar_choice_circle);
            } else {
                if (beforeCircle == holder.getView(R.id.user_avatar_choice_circle)) {
                    beforeCircle = null;
                }
            }
            ((KMImageView) holder.getView(R.id.user_item_avatar_img))
                    .setImageURI(avatarItem.image_link,imageWidth,imageWidth);
            // Both indicators are set on every bind so a reused holder doesn't keep its previous
            // item's state.
            holder.setVisible(R.id.user_avatar_choiced_img, avatarItem.is_check == 1)
                    .getView(R.id.user_avatar_choice_circle).setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            /**
             * 头像点击处理
             */
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time value captured by this listener. Tapping the
                    // avatar that is already selected does nothing.
                    if (selectedPosition != position) {
                        /**
                         *  注意：需要先保存选中的头像引用，这个引用还有后续处理
                          */
                        selectedHookIcon = holder.getView(R.id.user_avatar_choiced_img);
                        //被选中时，类目点击埋点
                        Logger.log("settingss_basicinfo_head_click");
                        //头像列表页被点击热度
                        CommonMethod.aggregateMartialEvent("head_#_list_click");

                        // The old circle is hidden first so at most one circle is visible.
                        if (beforeCircle != null) {
                            beforeCircle.setVisibility(View.INVISIBLE);
                        }
                        setSelectedPosition(position);
                        holder.getView(R.id.user_avatar_choice_circle).setVisibility(View.VISIBLE);
                        beforeCircle = holder.getView(R.id.user_avatar_choice_circle);
                        // Called after selection state and views are updated, so the listener sees
                        // the new selection.
                        if (onAvatarClickListener != null) {
                            onAvatarClickListener.avatarClick(avatarItem, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取数据
     */
    public List<AvatarsListEntity.AvatarEntity> getAvatarItems() {
        return avatarItems;
    }

    /**
     * Clears the applied mark on every entry, title and more rows included. Views are not
     * refreshed here.
     */
    public void resetAllData() {
        for (AvatarsListEntity.AvatarEntity avatarItem : avatarItems) {
            avatarItem.is_check = 0;

        }
    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     *
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // The same type value selects the layout in onCreateViewHolder.
        return avatarItems.get(position).type;
    }

    @Override
    public int getItemCount() {
        return avatarItems.size();
    }


    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    /**
     * 头像选择监听
     */
    public interface OnAvatarClickListener {
        void avatarClick(AvatarsListEntity.AvatarEntity avatarItem, int position);
    }
}
