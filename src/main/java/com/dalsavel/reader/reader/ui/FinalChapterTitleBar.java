/*
 * Title bar for the final-chapter screen with a back button, a center title whose opacity can be
 * changed, and a button to the book store. Clicks on the two buttons go to one
 * TitleBarClickListener, and on attach the status bar strip is colored white.
 */
package com.dalsavel.reader.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.km.util.device.StatusBarUtils;
import com.km.util.text.StringUtils;
import com.km.widget.titlebar.KMBaseTitleBar;
import com.dalsavel.reader.R;

public class FinalChapterTitleBar extends KMBaseTitleBar {

    @BindView(R.id.tb_left_button)
    ImageButton tbLeftButton;
    @BindView(R.id.tb_center_name)
    TextView tbCenterName;
    @BindView(R.id.tb_status_bar)
    View tbStatusBar;
    
    /**
     * May stay null, in which case clicks are ignored.
     */
    private TitleBarClickListener onTitlebarClickListener;

    public FinalChapterTitleBar(Context context) {
        super(context);
    }

    public FinalChapterTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FinalChapterTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTitlebarClickListener(TitleBarClickListener onTitlebarClickListener){
        this.onTitlebarClickListener = onTitlebarClickListener;
    }

    @Override
    public void onInit(Context context) {
        // Passing this as the root attaches the layout to the bar itself. The binding then fills
        // the @BindView fields and click handlers.
        View view = LayoutInflater.from(context).inflate(R.layout.final_chapter_titlebar, this);
        ButterKnife.bind(this, view);

        // Forces the store button visible, whatever the layout sets.
        view.findViewById(R.id.stv_go_book_store).setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitleBarName(String name) {
        tbCenterName.setText(StringUtils.orDefault(name,""));
    }

    public void setTitleBarNameAlpha(float value){
        // Values outside 0 to 1 are ignored, so 1.5 leaves the alpha as it was; NaN fails both
        // comparisons and is ignored too.
        if(value>=0&&value<=1){
            tbCenterName.setAlpha(value);
        }
    }

    @Override
    public void setIsRemind(boolean isRemind) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requires the view's context to be an Activity; any other context type makes this cast
        // throw ClassCastException.
        Activity activity = ((Activity) getContext());
        StatusBarUtils.setStatusBarColor(activity, tbStatusBar, activity.getResources().getColor(android.R.color.white));
    }

    @OnClick({R.id.stv_go_book_store, R.id.tb_left_button})
    public void onViewClicked(View view) {
        // Without a listener both clicks do nothing, and other ids match no case and are ignored.
        if(onTitlebarClickListener!=null){
            switch (view.getId()) {
                case R.id.stv_go_book_store:
                    onTitlebarClickListener.onStoreClick();
                    break;
                case R.id.tb_left_button:
                    onTitlebarClickListener.onBackClick();
                    break;
            }
        }
    }

    public interface TitleBarClickListener {
        void onBackClick();
        void onStoreClick();
    }
}
