/*
 * Holds the views of a reader ad page, including the ReaderWidget that paints the background
 * behind the ad. ButterKnife binds these views by resource id when the holder is built. The holder
 * stores its own "view initialized" marker in the flag bits it shares with BaseViewHolder.
 */
package com.dalsavel.reader.readerad.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerad.widget.ReaderWidget;

public class AdViewHolder extends BaseViewHolder {
    public @BindView(R.id.reader_ad_root_ll)
    ReaderWidget readerAdLayout;
    public @BindView(R.id.view_margin_screen_bang)
    View screen_bang_hold;
    public @BindView(R.id.tv_chapter_name)
    TextView tv_chapter_name;
    public @BindView(R.id.reader_ad_ll)
    FrameLayout adFrameLayout;
    public @BindView(R.id.tv_description)
    TextView tv_description;
    public @BindView(R.id.ll_no_ad_read)
    LinearLayout ll_no_ad_read;
    public @BindView(R.id.tv_no_ad_read)
    TextView tv_no_ad_read;
    public @BindView(R.id.tv_only_wifi_desc)
    TextView tv_wifi_desc;

    public AdViewHolder(View itemView) {
        super(itemView);
        // Binding has to come after super() because it fills fields on this instance from
        // itemView. A missing required id makes the constructor throw.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Flag 4: colours and listeners of the ad page were set up.
     */
    public boolean isViewInitialized() {
        return isFlag4();
    }

    /**
     * Uses the same bit that isViewInitialized reads, so resetFlags in BaseViewHolder also clears
     * this marker.
     */
    public void setViewInitialized() {
        setFlag4();
    }

    /**
     * Redraws the page background behind the ad.
     */
    public void refresh() {
        readerAdLayout.invalidate();
    }
}
