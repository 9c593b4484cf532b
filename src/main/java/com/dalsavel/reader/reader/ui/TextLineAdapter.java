/*
 * RecyclerView adapter that shows a list of text lines, one KMEvenTextView per line. All lines
 * share one colour, a text size taken from a dimension resource, and fixed extra line spacing.
 * setLines replaces the content with a copy of the given list, and clearLines empties it. Both
 * refresh the whole list.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.km.util.device.DensityUtil;
import com.km.util.text.StringUtils;
import com.km.widget.KMEvenTextView;
import com.dalsavel.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器内容的适配器
 */
public class TextLineAdapter extends RecyclerView.Adapter<TextLineAdapter.LineViewHolder> {

    private Context context;

    private List<String> lines;

    private int textColor;

    private float textSize;

    private float lineSpacing;

    public TextLineAdapter(Context context, @DimenRes int textSizeRes) {
        this.context = context;
        textColor = this.context.getResources().getColor(R.color.color_222222);
        // getDimension returns pixels, so onCreateViewHolder sets the size in COMPLEX_UNIT_PX
        // rather than the default sp unit, which would scale it a second time.
        textSize = this.context.getResources().getDimension(textSizeRes);
        // Ten dp of extra space between lines, converted to pixels for setLineSpacing.
        lineSpacing = DensityUtil.dpToPx(this.context, 10.0f);
    }

    public void setLines(List<String> lines) {
        // Only the adapter's own copy is cleared; a caller's list is never modified.
        if (this.lines != null && this.lines.size() > 0) {
            this.lines.clear();
        }
        // A null or empty argument keeps the old list, now cleared or still null, so the item
        // count drops to zero.
        if (lines != null && lines.size() > 0) {
            this.lines = new ArrayList<>(lines);
        }
        notifyDataSetChanged();
    }

    public void clearLines() {
        if (this.lines != null && this.lines.size() > 0) {
            this.lines.clear();
            // Notifies only when something was removed; an already empty adapter gets no refresh.
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public LineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KMEvenTextView textView = new KMEvenTextView(context);
        // The extra spacing is added on top of the normal line height, with a multiplier of 1.
        textView.setLineSpacing(lineSpacing, 1.f);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        // Full width and content height, so each row grows to fit its wrapped text.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        return new LineViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull LineViewHolder holder, int position) {
        String line = lines.get(position);
        line = line.replace(" ", "");
        if (!TextUtils.isEmpty(line)) {
            if (line.startsWith("")) {
                holder.textView.setText(line);
            } else {
                String prefixZenkakuSpace = StringUtils.join(new String[]{});
                holder.textView.setText(prefixZenkakuSpace);
            }
        } else {
            holder.textView.setText(line);
        }
    }

    @Override
    public int getItemCount() {
        return lines == null ? 0 : lines.size();
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {
        private KMEvenTextView textView;
        public LineViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = (KMEvenTextView) itemView;
        }
    }
}
