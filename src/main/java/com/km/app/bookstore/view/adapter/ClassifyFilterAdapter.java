/*
 * Shows a list of filter entries and highlights only the row at selectedPosition, reporting taps
 * back through OnFilterClickListener. onBindViewHolder stores each row's bean and position as view
 * tags. onClick reads them back under the same tag keys, so the listener gets the tapped entry
 * together with the category given to the constructor.
 */
package com.km.app.bookstore.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.km.app.bookstore.model.response.ClassifyFilterResponse;
import com.dalsavel.reader.R;

import java.util.List;

public class ClassifyFilterAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<ClassifyFilterResponse.SecondCategorysBean> data;
    private String category;
    /**
     * Index of the row drawn as selected. It starts at 0, so the first entry is highlighted until
     * setSelectedPosition changes it.
     */
    private int selectedPosition;
    private OnFilterClickListener listener;

    public ClassifyFilterAdapter(Context context, List<ClassifyFilterResponse.SecondCategorysBean> data, OnFilterClickListener listener, String category) {
        this.context = context;
        this.data = data;
        this.listener = listener;
        this.category = category;
        selectedPosition = 0;
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        FilterViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.filter_group_tv);
        }
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.classify_filter_group_item, parent, false);
        RelativeLayout layout = root.findViewById(R.id.filter_group_layout);
        // One adapter instance is the click listener for every row, so the tapped row is found
        // from view tags rather than from a captured position.
        layout.setOnClickListener(this);
        return new FilterViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterHolder = (FilterViewHolder) holder;

        // The selected row gets the selected state and the main app color. Every other row is set
        // back to unselected and grey, because a recycled holder may still show an earlier row's
        // state.
        if (position == selectedPosition) {
            filterHolder.title.setSelected(true);
            filterHolder.title.setTextColor(context.getResources().getColor(R.color.app_main_color));
        } else {
            filterHolder.title.setSelected(false);
            filterHolder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        filterHolder.title.setText(data.get(position).title);
        // onClick reads these tags. They are rewritten on each bind, so a recycled row reports its
        // current entry and position.
        filterHolder.itemView.setTag(R.id.classify_filter_group_bean, data.get(position));
        filterHolder.itemView.setTag(R.id.classify_filter_group_position, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The category string from the constructor is passed as the listener's code argument.
            listener.onFilterClick(category, (ClassifyFilterResponse.SecondCategorysBean) v.getTag(R.id.classify_filter_group_bean), (int) v.getTag(R.id.classify_filter_group_position));
        }
    }

    /**
     * This only stores the index; rows repaint when they are next bound, so the caller has to
     * notify the adapter before the highlight moves.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public interface OnFilterClickListener {
        void onFilterClick(String code, ClassifyFilterResponse.SecondCategorysBean bean, int position);
    }

}
