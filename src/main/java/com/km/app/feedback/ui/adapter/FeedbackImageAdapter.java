/*
 * Shows feedback attachment images as thumbnails. Each item view is a KMImageView built in code
 * rather than inflated. convert fills it with the item's thumb_pic URL, and the list is cut to at
 * most nine entries. One pixel size, converted from 64dp, serves as both the view height and the
 * requested decode size.
 */
package com.km.app.feedback.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.km.app.feedback.model.response.FeedbackInfoResponse;
import com.km.util.device.DensityUtil;
import com.km.widget.adapter.BaseMultiItemAdapter;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;

/**
 * 功能说明：意见图片列表适配器
 * <p>
 */

public class FeedbackImageAdapter extends BaseMultiItemAdapter<FeedbackInfoResponse.ImageInfo, BaseViewHolder> {

    private Context context;
    private final int imageSize;

    public FeedbackImageAdapter(Context context) {
        // Layout id 0 is passed because onCreateDefViewHolder builds the item view itself instead
        // of inflating a layout.
        super(0);
        this.context = context;
        imageSize = DensityUtil.dp2px(context, 64f);
    }

    @Override public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        KMImageView imageView = new KMImageView(context);
        // Width fills the parent while height is the 64dp pixel size, so the cell is only square
        // when the parent column has that same width.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,imageSize));
        imageView.setPlaceholderImage(R.drawable.book_cover_placeholder);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        return new BaseViewHolder(imageView);
    }

    /**
     * Requests the thumbnail decoded at imageSize by imageSize, matching the view height, and
     * CENTER_CROP fills the cell with it.
     */
    @Override protected void convert(BaseViewHolder helper, FeedbackInfoResponse.ImageInfo item, int positions) {
        ((KMImageView)helper.itemView).setImageURI(item.thumb_pic, imageSize, imageSize);
    }

    @Override public int getItemCount() {
        // Caps the count at nine: with 12 images the adapter reports 9, with 5 it reports 5, so
        // items past the ninth are never bound.
        return super.getItemCount() <= 9 ? super.getItemCount() : 9;
    }

}
