/*
 * Shows ranked books from a catalog in one of two layouts, chosen for the whole list by viewType.
 * A value of 2 gives a grid row with three covers, and any other value gives a numbered list row.
 * onCreateViewHolder inflates the layout for the type, and onBindViewHolder passes the row to
 * bindGridItem or bindListItem, which fill the views and attach a click handler. Grid taps open
 * the entry's jump_url through ChannelDispatcher; list taps open the book detail page and report
 * statistics.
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
import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.km.widget.adapter.BaseViewHolder;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.util.Logger;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.webview.opener.ChannelDispatcher;
import com.dalsavel.reader.widget.KMBookShadowImageView;

import java.util.List;

public class RankingRightAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<ClassifyResponse.DataBean.CatalogBean> catalog;

    /**
     * Pixel size of the right-hand grid cover: 42 by 62 dp, converted for the screen density.
     */
    private final int coverWidth;
    private final int coverHeight;
    private String statCategory;
    /**
     * getItemViewType returns this for every position, so all rows share one layout. It is read
     * when holders are created and bound.
     */
    public int viewType = 1;


    public RankingRightAdapter(Context context, List<ClassifyResponse.DataBean.CatalogBean> catalog, String statCategory) {
        this.context = context;
        this.catalog = catalog;
        this.statCategory = statCategory;

        coverWidth = DensityUtil.dpToPx(context, 42.0f);
        coverHeight = DensityUtil.dpToPx(context, 62.0f);
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void setData(List<ClassifyResponse.DataBean.CatalogBean> catalog) {
        this.catalog = catalog;
        notifyDataSetChanged();

        Logger.log(catalog);
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 2 selects the grid layout; 1 and every other value select the list layout.
        int layoutId = viewType == 2 ? R.layout.ranking_right_content_grid_item : R.layout.ranking_right_content_item;

        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        // When catalog is null nothing is bound, which matches getItemCount returning 0.
        if (catalog != null) {
            if(baseHolder.getItemViewType()==2){
                bindGridItem(baseHolder, position);
            }else {
                bindListItem(baseHolder, position);
            }

        }

    }

    private void bindGridItem(@NonNull BaseViewHolder hold, int position) {
        final ClassifyResponse.DataBean.CatalogBean bean = catalog.get(position);
        hold.setText(R.id.book_title_tv, StringUtils.valueOrDefault(bean.title, ""));

        // Each of the three covers falls back to the placeholder drawable when its link is empty,
        // so a recycled row never shows a previous book's cover. Only the right cover is loaded at
        // the fixed coverWidth by coverHeight.
        if (StringUtils.isNotEmpty(bean.image_link_3)) {
            KMBookShadowImageView bookIv = hold.getView(R.id.book_image_right);
            bookIv.setImageURI(bean.image_link_3, coverWidth, coverHeight);
        } else {
            hold.setImageResource(R.id.book_image_right, R.drawable.book_cover_placeholder);
        }

        if (StringUtils.isNotEmpty(bean.image_link_2)) {
            hold.setImageURI(R.id.book_image_center, bean.image_link_2);
        } else {
            hold.setImageResource(R.id.book_image_center, R.drawable.book_cover_placeholder);
        }

        if(StringUtils.isNotEmpty(bean.image_link)){
            hold.setImageURI(R.id.book_image_left, bean.image_link);
        }else {
            hold.setImageResource(R.id.book_image_left, R.drawable.book_cover_placeholder);
        }

        hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is handled only when CommonMethod.isRapidClick returns false. The page
                // view is sent on every accepted tap, but navigation happens only when jump_url is
                // set.
                if (!CommonMethod.isRapidClick()) {
                    CommonMethod.sendPv(context, bean.getStatistical_code());

                    if (StringUtils.isNotEmpty(bean.jump_url)) {
                        ChannelDispatcher dispatcher = ChannelDispatcher.create(context, false, false);
                        dispatcher.dispatchUrl(bean.jump_url);

                    }
                }
            }
        });

    }

    private void bindListItem(@NonNull BaseViewHolder hold, int position) {
        final ClassifyResponse.DataBean.CatalogBean bean = catalog.get(position);
        hold.setText(R.id.book_title_tv, bean.title);
        //前三图书色彩差异化
        if (position < 3) {
            hold.setTextColor(R.id.book_num_tv,
                    context.getResources().getColor(R.color.color_ff4242));
        } else {
            hold.setTextColor(R.id.book_num_tv,
                    context.getResources().getColor(R.color.color_cbc2b6));
        }

        // When the tag is empty it is hidden and its background is reset to white, so a recycled
        // row loses an earlier tag's color.
        if (TextUtils.isEmpty(bean.book_tag)) {
            hold.setVisible(R.id.book_num_tag, TextUtils.isEmpty(bean.book_tag) ? false : true);
            hold.setBackgroundColor(R.id.book_num_tag,
                    context.getResources().getColor(R.color.white));
        } else {
            //Tag 榜数字赋值, 并根据不同状态赋值相关的背景颜色

            hold.setText(R.id.book_num_tag, bean.book_tag);

            hold.setVisible(R.id.book_num_tag, TextUtils.isEmpty(bean.book_tag) ? false : true);

            // The background is chosen by matching the tag text against the ranking_tags_one and
            // ranking_tags_three strings. Any other tag gets the "two" background.
            if (bean.book_tag.equals(context.getResources().getString(com.dalsavel.reader.R.string.ranking_tags_one))) {
                hold.setBackgroundRes(R.id.book_num_tag, com.dalsavel.reader.R.drawable.ranking_shape_bottom_right_bg_one);
            } else if (bean.book_tag.equals(context.getResources().getString(com.dalsavel.reader.R.string.ranking_tags_three))) {
                hold.setBackgroundRes(R.id.book_num_tag, com.dalsavel.reader.R.drawable.ranking_shape_bottom_right_bg_three);
            } else {
                hold.setBackgroundRes(R.id.book_num_tag, com.dalsavel.reader.R.drawable.ranking_shape_bottom_right_bg_two);
            }

        }
        // The rank shown is the position plus one, so the first row reads "1".
        hold.setText(R.id.book_num_tv, String.valueOf(position + 1));
        // The heat count is shown here. After it, each "|" in the subtitle becomes a light grey
        // bar between non-breaking spaces, rendered by Html.fromHtml. The pipe is escaped because
        // a bare | is regex alternation. For example, "A|B" becomes "A&#160;<font
        // color='#ebebeb'>|</font>&#160;B".
        hold.setText(R.id.book_num_hot, bean.getHeat_number());

        //标签
        hold.setText(R.id.book_tag_tv, Html.fromHtml(bean.getSub_title()
                .replaceAll("\\|", "&#160;<font color='#ebebeb'>|</font>&#160;")));

        //书籍封面
        hold.setImageURI(R.id.book_cover_iv, bean.image_link);


        // A tap opens the book detail by id and sends the page view. It then reports the stat
        // code, with its literal "[action]" replaced by "_click", together with the stat params.
        hold.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonMethod.isRapidClick()) {
                    Router.startDetailActivity(context, bean.id, false);
                    CommonMethod.sendPv(context, bean.getStatistical_code());
                    //带Param的event
                    CommonMethod.reportMartialEvent(bean.getStat_code().replace("[action]", "_click")
                            , bean.getStat_params());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null catalog counts as an empty list.
        return catalog == null ? 0 : catalog.size();
    }


}
