/*
 * Displays a list of classification catalogs in a single-column RecyclerView built in code, with
 * no layout inflation. newInstance stores the catalogs and the type in the arguments, and
 * createSuccessView reads them back and hands both to ClassifyRightAdapter. The data-loading and
 * injection hooks are left empty or return false, so all content comes from the arguments.
 */
package com.km.app.bookstore.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.app.bookstore.view.adapter.ClassifyRightAdapter;
import com.dalsavel.reader.base.activity.BaseFragment;

import java.util.ArrayList;

public class ClassifyRightFragment extends BaseFragment {
    private static final String DATA_KEY = "CLASSIFY_RIGHT_DATA";
    private static final String TYPE_KEY = "CLASSIFY_RIGHT_TYPE";
    private RecyclerView recyclerView;

    private ArrayList<ClassifyResponse.DataBean.CatalogBean> catalogs;
    private String type;

    public static ClassifyRightFragment newInstance(ArrayList<ClassifyResponse.DataBean.CatalogBean> data, String type) {
        Bundle bundle = new Bundle();
        // The list is stored even when it is null or empty; the adapter then receives whatever
        // getSerializable returns.
        bundle.putSerializable(DATA_KEY, data);
        bundle.putString(TYPE_KEY, type);
        ClassifyRightFragment fragment = new ClassifyRightFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    protected void onLoadData() {

    }

    @Override
    protected void inject() {

    }

    @Override
    protected boolean needInject() {
        return false;
    }

    @Override
    protected View createSuccessView(@Nullable final ViewGroup container) {

        recyclerView = new RecyclerView(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Without arguments, the RecyclerView is returned with a layout manager but no adapter, so
        // it shows nothing.
        if (getArguments() != null) {
            // Unchecked cast: the bundle value must be the ArrayList that newInstance stored under
            // this key.
            catalogs = (ArrayList<ClassifyResponse.DataBean.CatalogBean>) getArguments().getSerializable(DATA_KEY);
            type = getArguments().getString(TYPE_KEY);
            ClassifyRightAdapter classifyRightAdapter = new ClassifyRightAdapter(mActivity, catalogs, type);
            recyclerView.setAdapter(classifyRightAdapter);
        }


        return recyclerView;
    }

}
