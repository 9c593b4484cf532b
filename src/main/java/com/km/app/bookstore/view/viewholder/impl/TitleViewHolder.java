/*
 * Renders a section header row in the book store list: a left title plus one right-side control
 * chosen from the header data, which is a gender switch, a tappable image, a tappable text link,
 * or nothing. Each holder keeps one GenderSwitchListener and one SectionClickListener and
 * re-points the one it uses at the current entity, position and callback on each bindItem, so the
 * same objects serve whichever item the holder shows. The chosen gender lives in static fields
 * shared by all holders; the switch updates selectedGender, and refreshGender resets both from
 * UserModel.
 */
package com.km.app.bookstore.view.viewholder.impl;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.km.app.bookshelf.view.widget.KMBookStoreSwitch;
import com.km.app.bookstore.model.entity.BookStoreMapEntity;
import com.km.app.bookstore.view.viewholder.BookStoreBaseViewHolder;
import com.km.app.bookstore.view.viewholder.BookStoreItemCallback;
import com.km.core.log.Logger;
import com.km.util.text.StringUtils;
import com.km.widget.adapter.BaseViewHolder;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.util.CommonMethod;
import com.dalsavel.reader.user.model.UserModel;

public class TitleViewHolder extends BookStoreBaseViewHolder {
    /**
     * Shared by every instance and read once when the class loads, so it stays unchanged until
     * refreshGender is called.
     */
    public static String gender = UserModel.getGender();
    /**
     * The gender the switch draws; it starts equal to gender and is overwritten by
     * GenderSwitchListener on each accepted toggle.
     */
    public static String selectedGender = gender;
    @BindView(R.id.tv_book_left_title)
    TextView leftTitle;
    private GenderSwitchListener genderListener = new GenderSwitchListener();
    private int position = 0;
    @BindView(R.id.img_book_right_icon)
    KMImageView rightImage;
    @BindView(R.id.tv_book_right_title)
    TextView rightTitle;
    @BindView(R.id.tv_book_right_title_click_view)
    View rightTitleClick;
    @BindView(R.id.img_book_right_title_draw)
    ImageView rightTitleImage;
    private SectionClickListener sectionClickListener = new SectionClickListener();
    @BindView(R.id.swicth_book_right_btn)
    KMBookStoreSwitch switchButton;

    public static class GenderSwitchListener implements KMBookStoreSwitch.GenderChangeListener {
        private BookStoreItemCallback listener;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setListener(BookStoreItemCallback listener) {
            this.listener = listener;
        }

        @Override // com.km.app.bookshelf.view.widget.KMBookStoreSwitch.GenderChangeListener
        public void onGenderChanged(String gender) {
            if (!CommonMethod.isRapidClick()) {
                TitleViewHolder.selectedGender = gender;
                if (this.listener != null) {
                    this.listener.onSwitchGender(gender, this.position);
                }
            }
        }
    }

    public static class SectionClickListener implements View.OnClickListener {
        private BookStoreMapEntity entity;
        private BookStoreItemCallback listener;

        public void setEntity(BookStoreMapEntity entity) {
            this.entity = entity;
        }

        public void setListener(BookStoreItemCallback listener) {
            this.listener = listener;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            // Needs a bound entity with a section header; without one, or on a rapid repeat click,
            // the click is dropped silently.
            if (!CommonMethod.isRapidClick() && this.entity != null && this.entity.sectionHeader != null) {
                Logger.log(v.getContext(), this.entity.sectionHeader.getRight_statistical_code());
                // The "[action]" placeholder in the stat code becomes "_click", so a code such as
                // "more[action]" is sent as "more_click".
                CommonMethod.aggregateMartialEventWithValue(this.entity.sectionHeader.getStat_code_more().replace("[action]", "_click"), this.entity.sectionHeader.getStat_params_more());
                if (this.listener != null) {
                    this.listener.onNavigate(this.entity.sectionHeader.getJump_url());
                }
            }
        }
    }

    public TitleViewHolder(View root) {
        super(root);
    }

    /**
     * Call after the user's gender changes so the static fields match UserModel again; rows
     * already drawn keep their switch state until they are bound again.
     */
    public static void refreshGender() {
        gender = UserModel.getGender();
        selectedGender = gender;
    }

    @Override
    public BaseViewHolder setOnCheckedChangeListener(int layoutId, CompoundButton.OnCheckedChangeListener listener) {
        return super.setOnCheckedChangeListener(layoutId, listener);
    }

    @Override
    public void bindItem(BookStoreMapEntity entity, Context context, int position) {
        this.position = position;
        // With a null entity or header nothing is touched, so the row keeps whatever the previous
        // bind showed.
        if (entity != null && entity.sectionHeader != null) {
            this.leftTitle.setText(entity.sectionHeader.getSection_title());
            // Section types "8" and "9" take priority: they show only the gender switch and return
            // before any right image or title is considered.
            if ("8".equals(entity.sectionHeader.section_type) || "9".equals(entity.sectionHeader.section_type)) {
                this.rightTitle.setVisibility(View.GONE);
                this.rightTitleClick.setVisibility(View.GONE);
                this.rightTitleImage.setVisibility(View.GONE);
                this.rightImage.setVisibility(View.GONE);
                this.switchButton.setVisibility(View.VISIBLE);
                // Draws the switch in the shared selectedGender state.
                this.switchButton.translateSwitch(selectedGender, false);
                this.genderListener.setListener(this.listener);
                this.genderListener.setPosition(position);
                this.switchButton.setChangGenderOnListener(this.genderListener);
                return;
            }
            // A right image wins over a right title when both are present.
            if (StringUtils.isNotEmpty(entity.sectionHeader.getSection_right_image())) {
                this.rightTitle.setVisibility(View.GONE);
                this.rightTitleClick.setVisibility(View.GONE);
                this.rightTitleImage.setVisibility(View.GONE);
                this.rightImage.setVisibility(View.VISIBLE);
                this.switchButton.setVisibility(View.GONE);
                this.rightImage.setImageURI(entity.sectionHeader.getSection_right_image());
                this.sectionClickListener.setListener(this.listener);
                this.sectionClickListener.setEntity(entity);
                this.rightImage.setOnClickListener(this.sectionClickListener);
            } else if (StringUtils.isNotEmpty(entity.sectionHeader.getSection_right_title()) && StringUtils.isNotEmpty(entity.sectionHeader.getJump_url())) {
                this.rightTitle.setVisibility(View.VISIBLE);
                this.rightTitleClick.setVisibility(View.VISIBLE);
                this.rightTitleImage.setVisibility(View.VISIBLE);
                this.rightImage.setVisibility(View.GONE);
                this.switchButton.setVisibility(View.GONE);
                this.rightTitle.setText(entity.sectionHeader.getSection_right_title());
                this.sectionClickListener.setListener(this.listener);
                this.sectionClickListener.setEntity(entity);
                this.rightTitleClick.setOnClickListener(this.sectionClickListener);
            } else {
                this.rightTitle.setVisibility(View.GONE);
                this.rightTitleClick.setVisibility(View.GONE);
                this.rightTitleImage.setVisibility(View.GONE);
                this.rightImage.setVisibility(View.GONE);
                this.switchButton.setVisibility(View.GONE);
            }
        }
    }
}
