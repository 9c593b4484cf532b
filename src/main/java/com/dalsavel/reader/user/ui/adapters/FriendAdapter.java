/*
 * Shows each friend's avatar, name, time and coin in rows of one layout. The source and the
 * activate listener are set by the host and read on every bind or click, so they can change after
 * the list is shown. setFriends replaces the list and addFriends appends to it.
 */
package com.dalsavel.reader.user.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.user.model.entity.FriendEntity;

import java.util.Collection;
import java.util.List;

/**
 * Rows of the friends the user invited. In the wake list (source "WAKE") each row has a button
 * that asks the host to share a wake-up invitation.
 */
public class FriendAdapter extends BaseMultiItemAdapter<FriendEntity, BaseViewHolder> {
    private String source;
    private OnActivateListener activateListener;

    public FriendAdapter() {
        super(R.layout.user_friend_item);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setActivateListener(OnActivateListener activateListener) {
        this.activateListener = activateListener;
    }

    public void enableLoadMore(OnLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener, recyclerView);
    }

    public void setFriends(List<FriendEntity> friends) {
        setNewData(friends);
    }

    public List<FriendEntity> getFriends() {
        return getData();
    }

    public void addFriends(Collection<? extends FriendEntity> friends) {
        addData(friends);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendEntity item, int position) {
        KMImageView avatar = helper.getView(R.id.friend_avatar);
        avatar.setImageURI(item.avatar);
        // A missing name, time or coin shows as empty text, so a recycled row never keeps the
        // previous friend's values.
        helper.setText(R.id.friend_name, item.nickname == null ? "" : item.nickname);
        helper.setText(R.id.friend_time, item.time == null ? "" : item.time);
        helper.setText(R.id.friend_coin, item.coin == null ? "" : item.coin);
        View activate = helper.getView(R.id.friend_activate);
        // A null or any other source hides the button; the equals call is on the constant, so a
        // null source cannot throw.
        if ("WAKE".equals(source)) {
            activate.setVisibility(View.VISIBLE);
            activate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, and the callback gets no row data, so
                    // the host cannot tell which friend was tapped.
                    if (activateListener != null) {
                        activateListener.onActivate();
                    }
                }
            });
        } else {
            activate.setVisibility(View.GONE);
        }
    }

    public interface OnActivateListener {
        void onActivate();
    }
}
