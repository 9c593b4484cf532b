/*
 * Shows classification catalog entries in a two-column grid by reusing the fragment it extends and
 * changing only the layout manager and adapter setup. newInstance packs the catalog list, type,
 * tab id and update texts into arguments under the inherited keys. The two overridden hooks then
 * supply the grid layout and the adapter settings.
 */
package com.km.app.bookstore.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.app.bookstore.view.adapter.RankingRightAdapter;
import com.dalsavel.reader.R;

import java.util.ArrayList;

public class ClassifyGridFragment extends RankingRightFragment {
    public static final String CATEGORY_LIST = "category_list";

    public static ClassifyGridFragment newInstance(ArrayList<ClassifyResponse.DataBean.CatalogBean> data, String type, String tabId, String updateTime, String updateTipsText) {
        Bundle bundle = new Bundle();
        // A null or empty catalog list is left out of the bundle rather than stored; a blank
        // update time or tips text is likewise left out below.
        if (null != data && data.size() > 0) {
            bundle.putSerializable(DATA_KEY, data);
        }

        bundle.putString(TYPE_KEY, type);

        if (!TextUtils.isEmpty(updateTime)) {
            bundle.putString(UPDATETIME_KEY, updateTime);
        }
        if (!TextUtils.isEmpty(updateTipsText)) {
            bundle.putString(UPDATETIPS_KEY, updateTipsText);
        }
        // The tab id is stored under the gender key.
        bundle.putString(GENDER_KEY, tabId);

        ClassifyGridFragment fragment = new ClassifyGridFragment();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row give the two-column grid.
        return new GridLayoutManager(mActivity, 2);
    }

    @Override
    public void configureAdapter(RankingRightAdapter adapter) {
        // Sets the left and right padding to the dp_16 dimension and keeps the existing top and
        // bottom padding, then switches the adapter to view type 2.
        mRecyclerView.setPadding((int) getResources().getDimension(R.dimen.dp_16),
                mRecyclerView.getPaddingTop(),
                (int) getResources().getDimension(R.dimen.dp_16),
                mRecyclerView.getPaddingBottom());
        adapter.setViewType(2);
    }
}
