/*
 * Paints a filled rounded rectangle behind a text view's text. One constructor takes the color
 * resource and corner radius; otherwise init supplies defaults.
 */
package com.km.app.comment.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.km.format.UiUtils;
import com.dalsavel.reader.R;

public class TagTextView extends AppCompatTextView {
    private RectF rectF = new RectF();
    private Path path = new Path();
    private Paint paint = new Paint();
    private int dp_1 = UiUtils.dpToPx(1);
    private int dp_2 = UiUtils.dpToPx(2);
    private int dp_5 = UiUtils.dpToPx(5);
    private int dp_12 = UiUtils.dpToPx(12);
    /**
     * -1 marks a value that was not given: init then uses R.color.colorPrimary and a 12dp radius.
     * fillColor holds a resource id that init resolves to a color once.
     */
    private int fillColor = -1;
    private int radius = -1;

    public TagTextView(Context context) {
        super(context);
        init(context);
    }

    public TagTextView(Context context, @ColorRes int color, int radiusVal) {
        super(context);
        fillColor = color;
        radius = radiusVal;
        init(context);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        paint.setAntiAlias(true);
        paint.setStrokeWidth(dp_2);
        if (fillColor < 0) {
            fillColor = R.color.colorPrimary;
        }
        paint.setColor(context.getResources().getColor(fillColor));
        if (radius < 0) {
            radius = dp_12;
        }
        paint.setStyle(Paint.Style.FILL);
        // The 5dp padding keeps the text inside the painted shape, which is inset 1dp horizontally
        // and 2dp vertically.
        setPadding(dp_5, dp_5, dp_5, dp_5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is sized from the view's current bounds on every draw, and drawing it
        // before super.onDraw puts the text on top. path is reused through rewind instead of being
        // allocated for each frame.
        rectF.set(dp_1, dp_2, getRight() - getLeft() - dp_1, getBottom() - getTop() - dp_2);
        path.rewind();
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
