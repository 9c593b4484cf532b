/*
 * Shows the search history as a RecyclerView list of plain text rows, newest first. A caller
 * passes the history queue to setHistory, which copies and reverses it into historyItems and
 * refreshes the list; clearHistory empties that copy. RecyclerView then calls onCreateViewHolder
 * and onBindViewHolder, which forward to createHisViewHolder and bindHisViewHolder. The listener
 * registered through setOnItemClickListener receives the tapped row's text.
 */
package com.dalsavel.reader.search.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

public class SearchHisAdapter extends RecyclerView.Adapter {

    private List<String> historyItems;
    private OnHistoryItemClickListener itemClickListener;

    public interface OnHistoryItemClickListener {
        void onHistoryItemClick(String name);
    }

    public void setOnItemClickListener(OnHistoryItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * A null queue empties the list instead of replacing it. Example: a queue that iterates a, b,
     * c becomes the list c, b, a, so the last element the queue yields is row 0.
     */
    public void setHistory(Queue<String> queue) {
        if (queue == null) {
            clearHistory();
            return;
        }

        // Newest entries first
        List<String> list = Arrays.asList(queue.toArray(new String[queue.size()]));
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList; without the
        // copy, the clear() call in clearHistory would throw UnsupportedOperationException.
        ArrayList<String> arrayRs = new ArrayList<>(list);
        Collections.reverse(arrayRs);
        historyItems = arrayRs;

        notifyDataSetChanged();
    }

    public void clearHistory() {
        // Skips the refresh when there is nothing to remove, including before the first setHistory
        // call.
        if (historyItems != null && historyItems.size() > 0) {
            historyItems.clear();
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHisViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHisViewHolder((SearchHisViewHolder) viewHolder, i);
    }

    @NonNull
    public SearchHisViewHolder createHisViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_his_item, parent, false);
        return new SearchHisViewHolder(view);
    }

    public void bindHisViewHolder(@NonNull SearchHisViewHolder holder, int position) {
        String item = StringUtils.valueOrDefault(historyItems.get(position), "");
        holder.mSearchHisItemText.setText(item);
        // The listener is read at bind time, so a listener set after rows are bound only reaches
        // rows bound later.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onHistoryItemClick(item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // historyItems stays null until setHistory receives a non-null queue, so a null list
        // counts as empty.
        return historyItems == null ? 0 : historyItems.size();
    }

    public class SearchHisViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_his_item_text)
        TextView mSearchHisItemText;

        public SearchHisViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
