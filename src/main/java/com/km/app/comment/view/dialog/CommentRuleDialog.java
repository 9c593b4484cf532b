/*
 * Shows the commenting rules dialog and records that it has been seen. createDialogView inflates
 * and binds the layout, then fills in the tips text. showDialog logs an event and stores
 * COMMENT_RULE_SHOWN in the default preferences. The rule link opens a web page whose address is
 * read from preferences. The got-it button closes the dialog through the hosting activity's dialog
 * helper.
 */
package com.km.app.comment.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.widget.dialog.BaseDialog;
import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseActivity;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.webview.ui.DefaultX5WebActivity;


public class CommentRuleDialog extends BaseDialog {

    String title, url;
    @BindView(R.id.rule_link)
    public TextView ruleLink;
    @BindView(R.id.got_it)
    public TextView gotIt;
    protected View view;
    private Preferences settings;
    private DismissListener listener;
    public CommentRuleDialog(Activity context) {
        super(context);
    }

    @Override
    protected View createDialogView(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.comment_rule_dialog_layout, null);
        // Binding here fills ruleLink and gotIt and wires the click handlers before the view is
        // returned.
        ButterKnife.bind(this, view);

        TextView tipsTv = view.findViewById(R.id.tips_tv);
        tipsTv.setText(context.getString(R.string.comment_rule_tips));

        return view;
    }


    @Override
    public void showDialog() {
        super.showDialog();
        if (view != null) {
            CommonMethod.statisticsEvent("comment_standard_show");
            // The flag is written every time the dialog shows with a view, not only the first
            // time.
            getSettings().setBoolean("COMMENT_RULE_SHOWN", true);
            view.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void dismissDialog() {
        // mIsShow is read before super.dismissDialog runs, so the listener is told only when the
        // dialog was marked as showing.
        if (mIsShow) {
            if (listener != null) {
                listener.dismiss();
            }
        }
        super.dismissDialog();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The preferences are fetched lazily and cached, so every later call reuses the same object.
     */
    public Preferences getSettings() {
        if (settings == null) {
            settings = PrefsCacheManager.getInstance().getDefaultPrefs();
        }
        return settings;
    }


    // Consumes clicks so they do not reach the views behind the dialog.
    @OnClick({R.id.view_dialog_dg, R.id.title_tv, R.id.tips_tv})
    public void doNothing() {

    }

    @OnClick(R.id.rule_link)
    public void readRule() {

        // The address comes from the "qm_standard" preference, not from the url field. With no
        // stored value the default "" means the tap does nothing.
        String url = getSettings().readString("qm_standard", "");

        if (!TextUtils.isEmpty(url) && !CommonMethod.isRapidClick()) {
            CommonMethod.statisticsEvent("comment_standard_standard");

            Intent intent = new Intent();
            intent.setClass(mContext, DefaultX5WebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("WEB_ACTIVITY_FINISH_IMMED", true);

            // resolveActivity returns null when no activity can handle the intent; skipping
            // startActivity in that case avoids ActivityNotFoundException.
            if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                mContext.startActivity(intent);
            }
        }
    }

    @OnClick(R.id.got_it)
    public void cancel() {
        // The dialog is closed by class through the activity's dialog helper, so if the host is
        // not a BaseActivity the button leaves the dialog open.
        if (!CommonMethod.isRapidClick() && mContext instanceof BaseActivity) {
            CommonMethod.statisticsEvent("comment_standard_gotit");
            BaseActivity activity = (BaseActivity) mContext;
            activity.getDialogHelper().dismissDialog(CommentRuleDialog.class);
        }
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        void dismiss();
    }

}
