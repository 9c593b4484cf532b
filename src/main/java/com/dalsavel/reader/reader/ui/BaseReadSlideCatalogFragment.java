/*
 * Shows a book's chapter catalog in a ListView and serves as a base class for catalog fragments.
 * onCreate reads the book id, type, current chapter and finished flag from the arguments.
 * createSuccessView inflates the subclass layout, binds the list and registers this fragment as
 * its item click listener, then applyColorTheme picks a theme index and fast-scroll thumb from the
 * reader's color profile and attaches the adapter. Subclasses supply the layout id, the adapter
 * and the item click handling.
 */
package com.dalsavel.reader.reader.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalsavel.reader.R;
import com.dalsavel.reader.base.activity.BaseFragment;

import java.lang.reflect.Field;

import org.geometerplus.fbreader.fbreader.options.ViewOptions;

public abstract class BaseReadSlideCatalogFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @BindView(R.id.reader_slide_catalog_list)
    ListView mCatalogListView;
    /**
     * Attached to the list in applyColorTheme, so a subclass has to assign it before the view is
     * built; a null value leaves the list empty.
     */
    protected BaseCatalogAdapter adapter;

    protected String bookType;

    protected String bookId;
    protected int chapterId;
    /**
     * Set in applyColorTheme to a number from 0 to 6 according to the color profile; for an
     * unknown profile it keeps 0 or its last value.
     */
    protected int themeIndex = 0;
    protected boolean bookFinished = false;

    /**
     * 目录滑动方向
     */
    public enum SlideDirection {
        POSITIVE, REVERSE
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments all four fields keep their defaults, so bookId and bookType stay null
        // rather than taking the fallbacks below.
        if(bundle!=null){
            bookId = bundle.getString("catalog_book_id", "");
            bookType = bundle.getString("catalog_book_type", "0");
            chapterId = bundle.getInt("catalog_chapter_id",0);
            // Only the exact string "1" marks the book finished; a missing key reads as "0".
            bookFinished = bundle.getString("catalog_book_over", "0").equals("1");
        }
    }


    @Override
    protected boolean needInject() {
        return true;
    }

    @Override
    protected View createSuccessView(@Nullable ViewGroup container) {
        View successView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), container, false);
        // Binding has to come before bindListeners and applyColorTheme, since both use
        // mCatalogListView.
        ButterKnife.bind(this, successView);
        bindListeners();
        applyColorTheme();
        return successView;
    }


    protected abstract int getLayoutId();


    protected void bindListeners(){
        mCatalogListView.setOnItemClickListener(this);
    }

    protected void applyColorTheme(){
        String name = new ViewOptions().ColorProfileName.getValue();
        if ("defaultLight".equals(name)) {
            themeIndex = 0;
            setThumbDrawable(R.drawable.reader_catalog_slider_default);
        } else if ("defaultDark".equals(name)) {
            themeIndex = 3;
            setThumbDrawable(R.drawable.reader_catalog_slider_night);
        } else if ("defaultByFresh".equals(name)) {
            themeIndex = 2;
            setThumbDrawable(R.drawable.reader_catalog_slider_white);
        } else if ("defaultEye".equals(name)) {
            themeIndex = 1;
            setThumbDrawable(R.drawable.reader_catalog_slider_green);
        } else if ("defaultYellow".equals(name)) {
            themeIndex = 4;
            setThumbDrawable(R.drawable.reader_catalog_slider_yellow);
        } else if ("defaultNewDark".equals(name)) {
            themeIndex = 6;
            setThumbDrawable(R.drawable.reader_catalog_slider_blue);
        } else if ("defaultBrown".equals(name)) {
            themeIndex = 5;
            setThumbDrawable(R.drawable.reader_catalog_slider_brown);
        }

        // Runs for every profile; an unknown name keeps the previous themeIndex and leaves the
        // thumb unchanged.
        mCatalogListView.setAdapter(adapter);
        // chapterId doubles as the list position, so chapter 0 selects the first row.
        mCatalogListView.setSelection(chapterId);
    }

    // Replaces the fast-scroll thumb image via reflection; the field name differs before API 21.
    private void setThumbDrawable(int id) {
        try {
            Field fastScrollField;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fastScrollField = AbsListView.class.getDeclaredField("mFastScroll");
            } else {
                fastScrollField = AbsListView.class.getDeclaredField("mFastScroller");
            }
            fastScrollField.setAccessible(true);
            // A null scroller or a missing field makes a later step throw; the catch prints it and
            // leaves the thumb as it was.
            Object fastScroller = fastScrollField.get(mCatalogListView);
            Field thumbImageField = fastScroller.getClass().getDeclaredField("mThumbImage");
            thumbImageField.setAccessible(true);
            ImageView thumbImage = (ImageView) thumbImageField.get(fastScroller);
            thumbImage.setImageDrawable(getResources().getDrawable(id));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
