/*
 * Builds a small white vertical menu of two text rows inside a PopupWindow that drops below an
 * anchor view. The owner should pass the book's id and title through setBookInfo before the first
 * row is tapped, because report() reads those fields to build the report request. The second row
 * routes home, picking the young-mode home when the popup was created with a
 * BookDetailYoungActivity context. Each row dismisses the popup before it acts.
 */
package com.km.app.bookdetail.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.router.Router;
import com.dalsavel.reader.util.CommonMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "more" menu of the book detail title bar: report the book, or go back to the home page.
 */
public class BookDetailMenuPopup extends PopupWindow {

    /**
     * Used to build the rows, read resources and start other screens; a type check on it decides
     * which home screen opens.
     */
    private final Context context;
    private String bookId;
    private String bookTitle;

    public BookDetailMenuPopup(Context context) {
        super(context);
        this.context = context;
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        menu.addView(createItem("举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the menu before a new screen is started on top of it.
                dismiss();
                report();
            }
        }));
        menu.addView(createItem("返回首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (BookDetailMenuPopup.this.context instanceof BookDetailYoungActivity) {
                    Router.startHomeYoungActivity(BookDetailMenuPopup.this.context, false, 0);
                } else {
                    Router.startHomeActivity(BookDetailMenuPopup.this.context);
                }
            }
        }));
        setContentView(menu);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, with a non-null background, lets a tap outside the
        // menu or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView createItem(String text, View.OnClickListener listener) {
        // Sizes are given in dp and turned into pixels by density; at density 2 a row is 88 px
        // tall, with 40 px left and 56 px right padding.
        float density = context.getResources().getDisplayMetrics().density;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setTextColor(Color.parseColor("#222222"));
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding((int) (20 * density), 0, (int) (28 * density), 0);
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        item.setOnClickListener(listener);
        return item;
    }

    public void setBookInfo(String bookId, String bookTitle) {
        this.bookId = bookId;
        this.bookTitle = bookTitle;
    }

    public void showAtAnchor(View anchor) {
        // Gravity.END lines the popup up with the anchor's end edge instead of its start.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    private void report() {
        // A JSONException from put is swallowed, and then neither the report screen nor the
        // page-view event happens.
        try {
            JSONObject info = new JSONObject();
            // A null id or title becomes an empty string, so both keys are always present in the
            // JSON that is passed on.
            info.put("book_id", bookId == null ? "" : bookId);
            info.put("book_title", bookTitle == null ? "" : bookTitle);
            // A report path saved under KEY_REPORT_URL in the default preferences takes precedence
            // over the built-in path.
            String path = PrefsCacheManager.getInstance().getDefaultPrefs().getString("KEY_REPORT_URL", "/app-h5/freebook/complaint");
            Router.startReportActivity(context, info.toString(), path, 1);
            CommonMethod.sendPv(context, "bookdetails_more_report");
        } catch (JSONException ignored) {
        }
    }
}
