/*
 * Backs a RecyclerView list of fonts, drawing each FontEntity as a row with a preview background,
 * a size label, and either an "in use" mark or an action button. The button's look follows the
 * font's download state. Download progress arrives as DownloadTask objects, is matched to a row by
 * local path, and is applied with notifyItemChanged. A click on the button acts on the button's
 * current label text. The "use" label switches the reader font through FBReaderApp and reports
 * events, and the "download" label passes the link and path to the FontActionListener.
 */
package com.dalsavel.reader.reader.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.format.download.DownloadHelper;
import com.km.format.download.task.DownloadTask;
import com.km.util.text.StringUtils;
import com.dalsavel.reader.R;
import com.dalsavel.reader.reader.model.CustomFontManager;
import com.dalsavel.reader.reader.model.entity.FontEntity;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class FontSettingAdapter extends RecyclerView.Adapter {

    private Context context;
    private FontActionListener actionListener;
    /**
     * Starts empty so getItemCount works before any data arrives.
     */
    private List<FontEntity> fonts;

    public FontSettingAdapter(Context context) {
        this.context = context;
        fonts = new ArrayList<>();
    }

    public void setActionListener(FontActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later addFonts calls append into that
     * same list.
     */
    public void setFonts(List<FontEntity> fonts) {
        this.fonts = fonts;
        notifyDataSetChanged();
    }

    public void addFonts(ArrayList<FontEntity> fonts) {
        this.fonts.addAll(fonts);
        notifyDataSetChanged();
    }

    /**
     * Finds the row whose local path equals the task's path. Only status 3 updates the stored
     * percentage; every status still rebinds the row, and the rebind reads the latest state from
     * DownloadHelper.
     */
    public void updateProgress(DownloadTask task) {
        int currentPosition = indexOfPath(task.getPath());
        // Rejects positions outside the list, for example when the list is empty and indexOfPath
        // still returns 0.
        if (currentPosition < 0 || currentPosition >= fonts.size()) {
            return;
        }

        // status 3: download in progress
        if (task.getStatus() == 3) {
            // The 100.0 forces floating-point arithmetic so that small fractions do not truncate
            // to 0; for example, 512 of 2048 bytes gives 25.0, stored as 25.
            int progress = (int) (task.getDownloadedBytes() * 100.0 / task.getTotalBytes());
            fonts.get(currentPosition).setProgress(progress);
        }

        notifyItemChanged(currentPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFontViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFontItem((FontViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params, and attachToRoot is false because the RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.reader_font_setting_item, parent, false);
        return new FontViewHolder(itemView);
    }

    public void bindFontItem(final FontViewHolder holder, int position) {

        if (this.fonts == null || this.fonts.get(position) == null) {
            return;
        }

        final FontEntity entity = fonts.get(position);

        if (entity == null) {
            return;
        }

        // Fonts whose name maps to the default icon get no preview: the background is cleared and
        // the text emptied.
        int iconRes = iconForName(entity.getName());
        if (iconRes == R.drawable.reader_font_default) {
            holder.fontType.setBackgroundResource(0);
            holder.fontType.setText("");
        } else {
            holder.fontType.setBackgroundResource(iconRes);
        }

        // The click handler reads the icon resource back from this tag, so the tag must always be
        // an Integer.
        holder.fontType.setTag(iconRes);

        if (entity.getIs_download()) {

            // A downloaded font whose local path equals the reader's current font path is shown as
            // in use, with the button hidden.
            if (entity.getLocal_path().equals(CustomFontManager.getInstance().getCurrentFontPath())) {
                holder.btn.setVisibility(View.GONE);
                holder.imageUsing.setVisibility(View.VISIBLE);
                // The listener hears about the current font every time this row is bound, not only
                // on a click.
                if (actionListener != null) {
                    actionListener.onFontSelected(entity.getLocal_path());
                }
            } else {
                holder.btn.setVisibility(View.VISIBLE);
                holder.imageUsing.setVisibility(View.GONE);
                holder.btn.setTextColor(context.getResources().getColor(R.color.app_main_color));
                holder.btn.setText(context.getResources().getString(R.string.reader_font_download_use));
                holder.btn.setBackgroundResource(R.drawable.reader_font_enable_bg);
            }

            holder.fontSize.setVisibility(View.VISIBLE);
            holder.fontSize.setText(sizeText(entity));

        } else {
            holder.btn.setVisibility(View.VISIBLE);
            holder.imageUsing.setVisibility(View.GONE);
            // The download state is looked up by link and local path on every bind, so the row
            // reflects the latest state after notifyItemChanged.
            int status = DownloadHelper.getInstance(context).getStatus(entity.getLink(), entity.getLocal_path());
            switch (status) {
                // download finished
                case -3:
                    holder.btn.setTextColor(context.getResources().getColor(R.color.app_main_color));
                    holder.btn.setText(context.getResources().getString(R.string.reader_font_download_use));
                    holder.btn.setBackgroundResource(R.drawable.reader_font_enable_bg);
                    fonts.get(position).setIs_download(true);
                    break;
                // download running
                case 3:
                case 6:
                    holder.btn.setTextColor(context.getResources().getColor(R.color.color_999999));
                    holder.btn.setText(StringUtils.join(new String[]{}));
                    holder.btn.setBackgroundResource(0);
                    break;
                default:
                    holder.btn.setTextColor(context.getResources().getColor(R.color.color_222222));
                    holder.btn.setText(context.getResources().getString(R.string.reader_font_download_download));
                    holder.btn.setBackgroundResource(R.drawable.reader_font_download_bg);
            }

            holder.fontSize.setVisibility(View.VISIBLE);
            holder.fontSize.setText(sizeText(entity));
        }


        // The action depends on the label set during binding. Text that matches neither resource
        // string does nothing.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context.getResources().getString(R.string.reader_font_download_use).equals(holder.btn.getText()) && FBReaderApp
                        .Instance() != null) {
                    // Requests a rebind of every row so the in-use mark can move; the RecyclerView
                    // carries out the rebind on a later layout pass, after changeFont has been
                    // dispatched.
                    FontSettingAdapter.this.notifyDataSetChanged();
                    FBReaderApp.Instance().runAction("changeFont", entity.getLocal_path());
                    if (actionListener != null) {
                        actionListener.onFontSelected(entity.getLocal_path());

                        // The page-view key is picked from the row's icon resource and then passed
                        // to sendPv.
                        String tn_point = "";
                        int iconType = (Integer) holder.fontType.getTag();
                        if (iconType == R.drawable.reader_font_default) {
                            tn_point = "";
                        } else if (iconType == R.drawable.raeder_change_font_scripts) {
                            tn_point = "";
                        } else if (iconType == R.drawable.raeder_change_font_naive) {
                            tn_point = "";
                        } else if (iconType == R.drawable.raeder_change_font_finecircle) {
                            tn_point = "";
                        } else if (iconType == R.drawable.raeder_change_font_sourcehan_sans) {
                            tn_point = "";
                        } else if (iconType == R.drawable.raeder_change_font_sourcehan_serif) {
                            tn_point = "";
                        }
                        CommonMethod.sendPv(view.getContext(), tn_point);

                        // The font-use event, which carries the font name, is sent only for fonts
                        // with a preview icon.
                        if (iconType != R.drawable.reader_font_default) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("font", entity.getName());
                            CommonMethod.aggregateMartialEventWithParams("reader_fonts_use", map);
                        }

                    }
                } else if (context.getResources().getString(R.string.reader_font_download_download).equals(holder.btn.getText())) {
                    if (actionListener != null) {
                        // Without a listener, a click on the download button has no effect.
                        actionListener.onFontDownload(entity.getLink(), entity.getLocal_path());
                    }
                }
            }
        });
    }

    /**
     * Linear scan that returns the first row whose local path equals the given path. It returns 0
     * when nothing matches, and path must be non-null because equals is called on it.
     */
    private int indexOfPath(String path) {
        int result = 0;
        for (int i = 0; i < fonts.size(); i++) {
            if (path.equals(fonts.get(i).getLocal_path())) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Fonts shown with the default icon, including any name not in iconForName, get an empty size
     * label.
     */
    private String sizeText(FontEntity entity) {
        String result;
        if (iconForName(entity.getName()) == R.drawable.reader_font_default) {
            result = "";
        } else {
            result = entity.getSize();
        }
        return result;
    }

    /**
     * Maps a fixed set of font names to preview drawables; any other name falls back to the
     * default drawable. A null name throws a NullPointerException in the string switch.
     */
    private int iconForName(String name) {

        int icon = R.drawable.reader_font_default;

        switch (name) {
            case "楷体":
                icon = R.drawable.raeder_change_font_scripts;
                break;
            case "天真":
                icon = R.drawable.raeder_change_font_naive;
                break;
            case "细圆":
                icon = R.drawable.raeder_change_font_finecircle;
                break;
            case "思源黑体":
                icon = R.drawable.raeder_change_font_sourcehan_sans;
                break;
            case "思源宋体":
                icon = R.drawable.raeder_change_font_sourcehan_serif;
                break;
            case "系统字体":
                icon = R.drawable.reader_font_default;
                break;
            default:
                break;
        }

        return icon;

    }

    /**
     * ButterKnife.bind fills the annotated fields from the row view when the holder is created.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btn)
        public TextView btn;
        @BindView(R.id.font_type)
        TextView fontType;
        @BindView(R.id.font_size)
        public TextView fontSize;
        @BindView(R.id.image_using)
        public ImageView imageUsing;

        public FontViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks receive the font's local path as the id argument.
     */
    public interface FontActionListener {
        void onFontSelected(String id);

        void onFontDownload(String link, String id);
    }
}
