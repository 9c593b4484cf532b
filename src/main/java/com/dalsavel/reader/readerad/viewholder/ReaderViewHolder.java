/*
 * Holds the two views of a reader text page: the ReaderWidget that draws page content and a frame
 * for an embedded ad. ButterKnife binds both when the holder is built.
 */
package com.dalsavel.reader.readerad.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsavel.reader.R;
import com.dalsavel.reader.readerad.widget.ReaderWidget;

public class ReaderViewHolder extends BaseViewHolder {
    public @BindView(R.id.reader_content)
    ReaderWidget readerWidget;
    public @BindView(R.id.reader_ad)
    FrameLayout adFrameLayout;

    public ReaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
