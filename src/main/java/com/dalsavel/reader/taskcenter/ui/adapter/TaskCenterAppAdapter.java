/*
 * Binds each app-reward entry to a list row with its icon, name, description and an action button
 * whose look and label follow the entry's type field. Button taps are not handled here; they are
 * exposed through the child-click registration at the end of convert.
 */
package com.dalsavel.reader.taskcenter.ui.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.taskcenter.model.response.AppManagerResponse;

/**
 * 任务中心-应用奖励-apps
 */
public class TaskCenterAppAdapter extends BaseMultiItemAdapter<AppManagerResponse.DataBean.ListBean, BaseViewHolder> {

    public TaskCenterAppAdapter() {
        super(R.layout.taskcenter_app_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppManagerResponse.DataBean.ListBean item, int position) {
        KMImageView bookCover = helper.getView(R.id.app_icon_iv);
        // Rows are recycled, so the icon URL is kept as the view's tag. The image is reloaded only
        // when a different URL arrives, and a recycled view already showing the same icon keeps it
        // without a new request.
        if (bookCover.getTag() == null || !bookCover.getTag().equals(item.icon)) {
            bookCover.setTag(item.icon);
            bookCover.setImageURI(item.icon);
        }
        helper.setText(R.id.app_title_tv, item.app_name);
        helper.setText(R.id.app_reward_tv, StringUtils.concat());
        helper.setText(R.id.app_description_tv, item.info);
        helper.setText(R.id.app_size_tv, StringUtils.concat());

        TextView downloadView = helper.getView(R.id.app_down_tv);

        // Types 0 and 1 (download, downloading) use the unselected style with main-color text.
        // Every other type, including any unknown value, gets the selected style with white text.
        if (item.type == 0 || item.type == 1) {
            downloadView.setSelected(false);//默认的样式
            downloadView.setTextColor(ContextCompat.getColor(mContext, R.color.app_main_color));
        } else {
            downloadView.setSelected(true);//已下载的样式
            downloadView.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
        }
        //type 0：下载 1：下载中 2：安装 3：打开 4：领币
        if (item.type == 1) {
            // Only the downloading state shows progress, formatted into the resource string.
            // Unknown types fall through to the plain download label.
            downloadView.setText(String.format(mContext.getString(R.string.taskcenter_app_manager_download_progress), item.progress));
        } else if (item.type == 2) {
            downloadView.setText(mContext.getString(R.string.taskcenter_app_manager_install));
        } else if (item.type == 3) {
            downloadView.setText(mContext.getString(R.string.taskcenter_app_manager_open_app));
        } else if (item.type == 4) {
            downloadView.setText(mContext.getString(R.string.taskcenter_app_manager_receive_coin));
        } else {
            downloadView.setText(mContext.getString(R.string.taskcenter_app_manager_download));
        }

        helper.addOnClickListener(R.id.app_down_tv);
    }
}
