/*
 * Lists the books of one category on the right-hand side of the classify screen; each row shows a
 * cover, a title, an optional count and sub-title tags. Row padding depends on whether the row is
 * first, last or in between. A tap that is not a rapid repeat opens the category channel screen
 * for the book's category1 and category2 under this adapter's category key. It then sends PV and
 * aggregated click statistics for the row.
 */
package com.km.app.bookstore.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.km.app.bookstore.model.response.ClassifyResponse;
import com.km.util.text.StringUtils;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

import java.util.List;

public class ClassifyRightAdapter extends RecyclerView.Adapter {
    /**
     * Replaces each "|" in a sub-title with a non-breaking space, a light grey bar and another
     * non-breaking space, rendered through Html.fromHtml.
     */
    public static final String SEPARATOR_HTML = "&#160;<font color='#ebebeb'>|</font>&#160;";
    private List<ClassifyResponse.DataBean.CatalogBean> catalogs;
    private Context context;
    private String categoryKey;
    /**
     * Cover decode size in pixels, resolved once from dimension resources in the constructor.
     */
    private int coverWidth;
    private int coverHeight;

    public ClassifyRightAdapter(Context context, List<ClassifyResponse.DataBean.CatalogBean> catalogs, String categoryKey) {
        this.context = context;
        this.catalogs = catalogs;
        this.categoryKey = categoryKey;
        coverWidth = context.getResources().getDimensionPixelSize(R.dimen.dp_36);
        coverHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_48);
    }

    public static String getTabTitle(String key) {
        switch (key) {
            case "boy":
                key = "";
                break;
            case "girl":
                key = "";
                break;
            case "publish":
                key = "";
                break;
        }
        return key;
    }


    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @NonNull
    public BaseViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's.
        View itemView = LayoutInflater.from(context).inflate(R.layout.classify_right_content_item,
                viewGroup, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((BaseViewHolder) viewHolder, position);
    }

    public void bindHolder(@NonNull BaseViewHolder viewHolder, int position) {
        //第一个上边距多一点，最后一个底部多一点边距
        if (position == 0) {
            viewHolder.itemView.setPadding(viewHolder.itemView.getPaddingLeft(), (int) context.getResources().getDimension(R.dimen.dp_16)
                    , viewHolder.itemView.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.dp_4));
        } else if (position == getItemCount() - 1) {
            viewHolder.itemView.setPadding(viewHolder.itemView.getPaddingLeft(), (int) context.getResources().getDimension(R.dimen.dp_10)
                    , viewHolder.itemView.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.dp_10));
        } else {
            viewHolder.itemView.setPadding(viewHolder.itemView.getPaddingLeft(), (int) context.getResources().getDimension(R.dimen.dp_10)
                    , viewHolder.itemView.getPaddingRight(), (int) context.getResources().getDimension(R.dimen.dp_4));
        }
        final ClassifyResponse.DataBean.CatalogBean catalog = catalogs.get(position);
        viewHolder.setText(R.id.booK_title_tv, catalog.title);
        // The count text is set even when hidden; only visibility depends on the count being
        // empty.
        viewHolder.setVisible(R.id.book_num_tv, !TextUtils.isEmpty(catalog.getNum()));
        viewHolder.setText(R.id.book_num_tv, context.getString(R.string.bookstore_book_number, catalog.getNum()));
        // E.g. "A|B" shows as A, grey bar, B; getSub_title must return non-null here.
        viewHolder.setText(R.id.book_tag_tv, Html.fromHtml(catalog.getSub_title().replaceAll("\\|", SEPARATOR_HTML)));
        KMImageView coverImg = viewHolder.getView(R.id.book_cover_iv);
        coverImg.setImageURI(catalog.image_link, coverWidth, coverHeight);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All tap handling below is skipped when isRapidClick returns true.
                if (!CommonMethod.isRapidClick()) {
                    Router.startCategoryChanelActivity(context, catalog.getCategory1(), categoryKey, catalog.title, "", catalog.getCategory2(), "all", true);
                    String cpsParam = StringUtils.concat(new String[]{});
                    CommonMethod.sendPv(context, cpsParam);
                    CommonMethod.sendPv(context, catalog.getStatistical_code());
                    // The stat code's "[action]" placeholder becomes "_click" before the event is
                    // aggregated with the row's stat params.
                    CommonMethod.aggregateMartialEventWithValue(catalog.getStat_code().replace("[action]", "_click"), catalog.getStat_params());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // catalogs must be non-null, as the constructor stores it without a check.
        return catalogs.size();
    }
}
