/*
 * Draws a speech-bubble background behind its text: a white rounded rectangle with a small upward
 * arrow near the left of its top, outlined by a thin grey stroke. onMeasure caches the size that
 * onDraw uses to rebuild both paths on each draw, and only then does the text view paint its text
 * on top.
 */
package com.km.app.comment.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.km.format.UiUtils;
import com.dalsavel.reader.R;

public class ArrowTextView extends AppCompatTextView {

    private Paint paint;
    private Paint paintBorder;
    private Path path;
    private Path borderPath;
    private RectF rect;
    private int height;
    private int width;
    private int dp_1 = UiUtils.dpToPx( 1 );
    private int dp_5 = UiUtils.dpToPx( 5 );
    private int dp_3 = UiUtils.dpToPx( 3 );
    private int dp_8 = UiUtils.dpToPx( 8 );

    public ArrowTextView(Context context) {
        super( context );
        init( context );
    }

    public ArrowTextView(Context context, @Nullable AttributeSet attrs) {
        super( context, attrs );
        init( context );
    }

    public ArrowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super( context, attrs, defStyleAttr );
        init( context );
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias( true );
        paint.setStrokeWidth( 1 );
        paint.setColor( Color.WHITE );
        paint.setStyle( Paint.Style.FILL );

        paintBorder = new Paint();
        paintBorder.setAntiAlias( true );
        paintBorder.setStrokeWidth( dp_1 );
        paintBorder.setColor( ContextCompat.getColor( context, R.color.color_ebebeb ));
        paintBorder.setStyle( Paint.Style.STROKE );

        path = new Path();
        borderPath = new Path();
        rect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制圆角矩形
        rect.set( 0, dp_5, width, height );
        // The body starts dp_5 down, leaving that band for the arrow, whose base sits on the
        // body's top edge.
        canvas.drawRoundRect( rect, dp_3, dp_3, paint );
        // 绘制箭头
        float base = width / 6 - dp_3;
        // base is the arrow's centre x, a sixth of the width less dp_3, using integer division; if
        // dpToPx gave 9 for dp_3 and 15 for dp_5, a width of 300 puts base at 41 and the
        // triangle's base between x 26 and 56.
        path.reset();
        path.moveTo( base, dp_1 );
        path.lineTo( base - dp_5, dp_5 );
        path.lineTo( base + dp_5, dp_5 );
        path.close();
        canvas.drawPath( path, paint );
        // 绘制边框
        borderPath.reset();
        // The outline goes from the tip down the arrow's right side, round the body clockwise and
        // back to its left base, so the arrow's base is not stroked; edges sit dp_1 / 2 inward so
        // the stroke, centred on the path, stays inside the view.
        borderPath.moveTo( base, dp_1 );
        borderPath.lineTo( base + dp_5, dp_5 );
        borderPath.lineTo( width - dp_3, dp_5 );
        borderPath.quadTo( width - dp_1 / 2, dp_5, width - dp_1 / 2, dp_8 );
        borderPath.lineTo( width - dp_1 / 2, height - dp_3 );
        borderPath.quadTo( width - dp_1 / 2, height - dp_1 / 2, width - dp_3, height - dp_1 / 2 );
        borderPath.lineTo( dp_3, height - dp_1 / 2 );
        borderPath.quadTo( dp_1 / 2, height - dp_1 / 2, dp_1 / 2, height - dp_3 );
        borderPath.lineTo( dp_1 / 2, dp_8 );
        borderPath.quadTo( dp_1 / 2, dp_5, dp_3, dp_5 );
        borderPath.lineTo( base - dp_5, dp_5 );
        borderPath.close();
        canvas.drawPath( borderPath, paintBorder);

        // Called last so the text is painted over the bubble.
        super.onDraw( canvas );
    }



}
