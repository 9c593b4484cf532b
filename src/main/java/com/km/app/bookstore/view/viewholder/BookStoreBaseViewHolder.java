/*
 * The base class for every book store list row. The constructor works out the image sizes and the
 * screen class in dp. bind() stores the entity and position and calls the subclass's bindItem. It
 * then runs the heavier onBindEntity either at once or, on low-end devices, through tryBind, which
 * is guarded by the bound and bindEnabled flags. reset and setBound(false) clear the bound flag,
 * so a later tryBind or refreshBinding rebinds the same entity.
 */
package com.km.app.bookstore.view.viewholder;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.ButterKnife;

import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.render.KMRecyclerViewConfig;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.Logger;

/**
 * Subclasses must implement bindItem and may override onBindEntity, onRefresh and the click wiring
 * through listener.
 */
public abstract class BookStoreBaseViewHolder extends BaseViewHolder {
    private int position;
    protected BookStoreItemCallback listener;
    protected DisplayMetrics displayMetrics;
    private boolean tabletScreen;
    private boolean smallScreen = false;

    protected Context context;
    /**
     * 单图片宽
     */
    protected int imageWidth;
    /**
     * 单图片高
     */
    protected int imageHeight;
    /**
     * 三图片宽
     */
    protected int threeImageWidth;
    /**
     * 三图片高
     */
    protected int threeImageHeight;

    //bean entity
    protected BookStoreMapEntity mapEntity;
    /**
     * True once onBindEntity has run for the current entity; tryBind checks it so the entity is
     * not bound twice.
     */
    private boolean bound = false;

    protected boolean isTablet() {
        return tabletScreen;
    }

    protected boolean isSmallScreen() {
        return smallScreen;
    }

    public BookStoreBaseViewHolder(View itemView) {
        super(itemView);
        bound = false;
        displayMetrics = itemView.getResources().getDisplayMetrics();
        context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        imageWidth = (int) (context.getResources().getDimension(R.dimen.book_store_image_width));
        // Heights are reduced by dp_6, but widths are not.
        imageHeight = (int) (context.getResources().getDimension(R.dimen.book_store_image_height) - context.getResources().getDimension(R.dimen.dp_6));
        threeImageWidth = (int) (context.getResources().getDimension(R.dimen.book_store_three_image_width));
        threeImageHeight = (int) (context.getResources().getDimension(R.dimen.book_store_three_image_height) - context.getResources().getDimension(R.dimen.dp_6));

        //屏幕宽度，单位dp
        float density = displayMetrics.widthPixels / displayMetrics.density;
        //使用dp作为划分标准
        tabletScreen = density >= 600f;
        smallScreen = density < 360;
    }

    protected void onBindEntity(BookStoreMapEntity mapEntity) {
    }

    /**
     * Binds only when an entity is stored, it is not bound yet and binding is enabled; otherwise
     * it does nothing.
     */
    public void tryBind() {
        if (mapEntity != null && !bound && bindEnabled) {
            setBound(true);
            onBindEntity(mapEntity);
        }
    }

    public void setListener(BookStoreItemCallback listener) {
        this.listener = listener;
    }

    public void bind(BookStoreMapEntity item, int position) {
        Logger.log("BookStoreBaseViewHolder -- > %s onBindView refresh", position);
        try {
            this.position = position;
            this.mapEntity = item;
            // bindItem runs on every bind, whatever the device type; only onBindEntity is
            // deferred.
            bindItem(item, context, position);
            if (KMRecyclerViewConfig.isLowDevice) {
                tryBind();
            } else {
                // Normal devices bind at once and bypass bindEnabled, which only tryBind checks.
                bound = true;
                onBindEntity(item);
            }
        } catch (Exception e) {
            // Any exception from either bind step is logged and swallowed, so the row may stay
            // half bound.
            Logger.log("BookStoreBaseViewHolder -- > %s", e.getMessage());
        }

    }

    private boolean bindEnabled = true;

    public void setBindEnabled(boolean bindEnabled) {
        this.bindEnabled = bindEnabled;
    }

    public void reset() {
        setBound(false);
        if (KMRecyclerViewConfig.isLowDevice) {
            // On low-end devices, onRefresh lets a subclass clear its content when the binding is
            // dropped.
            onRefresh();
        }

    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void onRefresh() {

    }

    /**
     * Has an effect only on low-end devices, and then only if reset or setBound(false) cleared the
     * flag first.
     */
    public void refreshBinding() {
        //兼容低配机器
        if (KMRecyclerViewConfig.isLowDevice) {
            tryBind();
        }
    }

    public abstract void bindItem(BookStoreMapEntity item, Context context, int position);
}
