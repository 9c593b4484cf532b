package com.km.app.user.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.model.entity.UserEntrances;
import com.km.app.user.view.viewholder.MineBaseViewHolder;
import com.km.app.user.view.viewholder.impl.MineBannersViewHolder;
import com.km.app.user.view.viewholder.impl.MineDiscoversViewHolder;
import com.km.app.user.view.viewholder.impl.MineDivideViewHolder;
import com.km.app.user.view.viewholder.impl.MineHeadViewHolder;
import com.km.app.user.view.viewholder.impl.MineNavigationsViewHolder;
import com.km.app.user.view.viewholder.impl.MineNormalItemViewHolder;
import com.km.app.user.view.viewholder.impl.MineTwoLineButtonViewHolder;
import com.km.app.user.view.viewholder.impl.MineTwoLineViewHolder;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.R;
import com.dalsavel.reader.user.model.response.RedPointResponse;

import java.util.ArrayList;

/**
 * <p>
 * 我的界面
 */
public class MineRecyclerAdapter extends RecyclerView.Adapter<MineBaseViewHolder> {
    /**
     * Adapter for the "mine" page list. Each entry's itemType picks both the layout and the holder
     * class in onCreateViewHolder.
     */
    private Context mContext;
    private ArrayList<MineMapEntity> data = new ArrayList();
    private MineItemClickListener listener;
    private RedPointResponse redPointResponse;

    public MineRecyclerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy. It reloads the red point state cached
     * under "KEY_RED_POINT" before redrawing, so the refreshed rows bind with it. A null list is
     * shown as empty.
     */
    public void setData(ArrayList<MineMapEntity> data) {
        this.data = data;
        redPointResponse = PrefsCacheManager.getInstance().getDefaultPrefs().getObject("KEY_RED_POINT", RedPointResponse.class);
        this.notifyDataSetChanged();
    }

    public ArrayList<MineMapEntity> getData() {
        return data;
    }

    public void setMineListener(MineItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value and triggers no refresh. Rows pick it up the next time they are bound.
     */
    public void setRedPointResponse(RedPointResponse redPointResponse) {
        this.redPointResponse = redPointResponse;
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of
     * the given type to represent an item.
     * <p>
     * This new ViewHolder should be constructed with a new {@code View} that
     * can represent the items of the given type. You can either create a
     * new {@code View} manually or inflate it from an XML layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     */
    @Override
    public
    @NonNull
    MineBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MineBaseViewHolder viewHolder;
        View view;
        // Types 9 and 10 share MineDivideViewHolder but inflate different layouts. Any unlisted
        // type gets an empty plain View whose bind does nothing, so unknown data shows a blank row
        // instead of failing.
        switch (viewType) {
            case 6:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_head, parent, false);
                viewHolder = new MineHeadViewHolder(view, listener);
                break;
            case 8:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_banner, parent, false);
                viewHolder = new MineBannersViewHolder(view);
                break;

            case 7:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_navi, parent, false);
                viewHolder = new MineNavigationsViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_discover, parent, false);
                viewHolder = new MineDiscoversViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_item, parent, false);
                viewHolder = new MineNormalItemViewHolder(view, listener);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_two_line, parent, false);
                viewHolder = new MineTwoLineViewHolder(view, listener);
                break;

            case 3:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_two_line_button, parent, false);
                viewHolder = new MineTwoLineButtonViewHolder(view, listener);
                break;

            case 9:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_divide, parent, false);
                viewHolder = new MineDivideViewHolder(view);
                break;

            case 10:
                view = LayoutInflater.from(mContext).inflate(R.layout.mine_fragment_bottom, parent, false);
                viewHolder = new MineDivideViewHolder(view);
                break;

            default:
                viewHolder = new MineBaseViewHolder(new View(mContext)) {
                    @Override
                    public void bindView(MineMapEntity mineMapEntity, Context mContext, int pos, RedPointResponse redPointResponse) {

                    }
                };
        }

        return viewHolder;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull MineBaseViewHolder holder, int position) {
        // Skips positions that no longer exist after the list was replaced or emptied.
        if (data == null || data.isEmpty() || position >= data.size()) {
            return;
        }

        // Every row gets the same red point state, last set by setData or setRedPointResponse.
        holder.bindView(data.get(position), position, redPointResponse);

    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must yield one of the values handled in onCreateViewHolder; any other value becomes the
        // blank placeholder row.
        return data.get(position).itemType;
    }

    /**
     * Handed only to the head, normal item and two-line holders; the other holders get no
     * listener.
     */
    public interface MineItemClickListener {
        void onItemClick(View view, UserEntrances userEntrances, int position);

        /**
         * 消除红点的回调
         */
        void removeRedPoint(String navitation);
    }
}
