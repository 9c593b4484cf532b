/*
 * Collects every option for a SignSeekBar in one mutable object whose setters return the builder
 * for chaining. apply() hands the whole object to the bar's config method, which can read the
 * values back through the getters. Several setters write more than one field, so call order
 * matters: a later shared setter overwrites an earlier specific one. The size setters convert from
 * dp or sp to pixels at call time, while the padding, radius and offset setters store their
 * arguments unchanged.
 */
package com.dalsavel.reader.readerspeech.widget;

import android.content.res.Resources;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.util.TypedValue;

import java.text.NumberFormat;

public class SeekBarConfigBuilder {

    float min;
    float max;
    float progress;
    boolean enableTickText;
    int textSize;
    int textPadding;
    int thumbSize;
    int trackHeight;
    int trackColor;
    int mainColor;
    int bgColor;
    int tickCount;
    boolean showMarkText;
    boolean showSectionMark;
    boolean showTrackOutline;
    int tickTextSize;
    int progressColor;
    /**
     * Defaults to -1, unlike the other numeric fields, which start at 0.
     */
    int sectionCount = -1;
    int cornerRadius;
    boolean showThumb;
    int sectionTextSize;
    int textColor;
    boolean autoSeek;
    long interval;
    boolean showProgressText;
    boolean showBubble;
    String[] sectionTexts;
    float markOffsetX;
    float markOffsetY;
    /**
     * Starts false and is written only by setReverse.
     */
    boolean reverse;
    int markColor;
    int strokeColor;
    int thumbColor;
    int thumbTextSize;
    boolean showSectionText;
    String unit;
    boolean showTrack;
    /**
     * The bar that apply() configures, fixed by the constructor.
     */
    SignSeekBar seekBar;
    boolean showSectionBoundary;

    int sectionLeftPadding;
    int sectionRightPadding;
    int sectionTopPadding;
    int sectionBottomPadding;
    int thumbLeftPadding;
    int thumbRightPadding;
    boolean markFirstSection;
    int sectionTextMaxLength;


    /**
     * Stays null unless setNumberFormat is called.
     */
    NumberFormat numberFormat;

    /**
     * Package-private, so only code in this package can create a builder.
     */
    SeekBarConfigBuilder(SignSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /**
     * Setters only change fields on the builder; nothing reaches the bar until this is called.
     */
    public void apply() {
        seekBar.config(this);
    }

    /**
     * Also resets progress to the new minimum, so setProgress must come after setMin or its value
     * is lost. For example, setProgress(5).setMin(0) leaves progress at 0.
     */
    public SeekBarConfigBuilder setMin(float min) {
        this.min = min;
        this.progress = min;
        return this;
    }

    public SeekBarConfigBuilder setMax(float max) {
        this.max = max;
        return this;
    }

    public SeekBarConfigBuilder setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public SeekBarConfigBuilder enableTickText() {
        this.enableTickText = true;
        return this;
    }

    public SeekBarConfigBuilder setTextSize(int textSize) {
        // dp values are converted with the system display metrics and then truncated to int: 3 dp
        // at density 1.5 gives 4.5, which is stored as 4.
        this.textSize = dpToPx(textSize);
        return this;
    }

    public SeekBarConfigBuilder setTextPadding(int textPadding) {
        this.textPadding = dpToPx(textPadding);
        return this;
    }

    public SeekBarConfigBuilder setThumbSize(int thumbSize) {
        this.thumbSize = dpToPx(thumbSize);
        return this;
    }

    public SeekBarConfigBuilder setTrackHeight(int trackHeight) {
        this.trackHeight = dpToPx(trackHeight);
        return this;
    }

    /**
     * Also sets progressColor, so a separate progress color must be set after this call.
     */
    public SeekBarConfigBuilder setTrackColor(@ColorInt int color) {
        this.trackColor = color;
        this.progressColor = color;
        return this;
    }

    /**
     * Also overwrites bgColor, textColor and strokeColor. Call setBgColor, setTextColor or
     * setStrokeColor afterwards to give any of them its own value.
     */
    public SeekBarConfigBuilder setMainColor(@ColorInt int color) {
        this.mainColor = color;
        this.bgColor = color;
        this.textColor = color;
        this.strokeColor = color;
        return this;
    }

    public SeekBarConfigBuilder setBgColor(@ColorInt int color) {
        this.bgColor = color;
        return this;
    }

    /**
     * The annotation documents a minimum of 1, but the value is stored without a runtime check.
     */
    public SeekBarConfigBuilder setTickCount(@IntRange(from = 1) int count) {
        this.tickCount = count;
        return this;
    }

    public SeekBarConfigBuilder showMarkText() {
        this.showMarkText = true;
        return this;
    }

    public SeekBarConfigBuilder showSectionMark() {
        this.showSectionMark = true;
        return this;
    }

    public SeekBarConfigBuilder showTrackOutline() {
        this.showTrackOutline = true;
        return this;
    }

    public SeekBarConfigBuilder setTickTextSize(int tickTextSize) {
        // Tick, section and thumb text sizes take sp and are converted like dp, so they also
        // follow the system font scale.
        this.tickTextSize = spToPx(tickTextSize);
        return this;
    }

    public SeekBarConfigBuilder setProgressColor(@ColorInt int progressColor) {
        this.progressColor = progressColor;
        return this;
    }

    public SeekBarConfigBuilder setSectionCount(int sectionCount) {
        this.sectionCount = sectionCount;
        return this;
    }

    /**
     * Stored as given, with no dp conversion, unlike the size setters.
     */
    public SeekBarConfigBuilder setCornerRadius(@IntRange(from = 1) int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public SeekBarConfigBuilder showThumb() {
        this.showThumb = true;
        return this;
    }

    public SeekBarConfigBuilder setSectionTextSize(int sectionTextSize) {
        this.sectionTextSize = spToPx(sectionTextSize);
        return this;
    }

    public SeekBarConfigBuilder setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        return this;
    }

    public SeekBarConfigBuilder autoSeek() {
        this.autoSeek = true;
        return this;
    }

    /**
     * Stored as a long with no conversion or range check.
     */
    public SeekBarConfigBuilder setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public SeekBarConfigBuilder showProgressText() {
        this.showProgressText = true;
        return this;
    }

    public SeekBarConfigBuilder showBubble() {
        this.showBubble = true;
        return this;
    }

    /**
     * The array reference is stored, not copied, so later edits to the caller's array show
     * through.
     */
    public SeekBarConfigBuilder setSectionTexts(String[] sectionTexts) {
        this.sectionTexts = sectionTexts;
        return this;
    }

    /**
     * Both mark offsets are stored as floats without unit conversion.
     */
    public SeekBarConfigBuilder setMarkOffsetX(float markOffsetX) {
        this.markOffsetX = markOffsetX;
        return this;
    }

    public SeekBarConfigBuilder setMarkOffsetY(float markOffsetY) {
        this.markOffsetY = markOffsetY;
        return this;
    }

    public SeekBarConfigBuilder setMarkColor(@ColorInt int markColor) {
        this.markColor = markColor;
        return this;
    }

    public SeekBarConfigBuilder setStrokeColor(@ColorInt int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public SeekBarConfigBuilder setThumbTextSize(int thumbTextSize) {
        this.thumbTextSize = spToPx(thumbTextSize);
        return this;
    }

    public SeekBarConfigBuilder setThumbColor(@ColorInt int thumbColor) {
        this.thumbColor = thumbColor;
        return this;
    }

    public SeekBarConfigBuilder showSectionText() {
        this.showSectionText = true;
        return this;
    }

    public SeekBarConfigBuilder setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    /**
     * All section and thumb padding setters store raw values, unlike setTextPadding, which
     * converts dp to pixels.
     */
    public SeekBarConfigBuilder setSectionLeftPadding(int sectionLeftPadding) {
        this.sectionLeftPadding = sectionLeftPadding;
        return this;
    }

    public SeekBarConfigBuilder setSectionRightPadding(int sectionRightPadding) {
        this.sectionRightPadding = sectionRightPadding;
        return this;
    }

    public SeekBarConfigBuilder setSectionTopPadding(int sectionTopPadding) {
        this.sectionTopPadding = sectionTopPadding;
        return this;
    }


    public SeekBarConfigBuilder setSectionBottomPadding(int sectionBottomPadding) {

        this.sectionBottomPadding = sectionBottomPadding;
        return this;
    }

    public SeekBarConfigBuilder setThumbLeftPadding(int thumbLeftPadding) {

        this.thumbLeftPadding = thumbLeftPadding;
        return this;
    }

    public SeekBarConfigBuilder setThumbRightPadding(int thumbRightPadding) {

        this.thumbRightPadding = thumbRightPadding;
        return this;
    }

    /**
     * Unlike the show methods, this takes a boolean and can turn the flag off again.
     */
    public SeekBarConfigBuilder setMarkFirstSection(boolean markFirstSection) {
        this.markFirstSection = markFirstSection;
        return this;
    }

    public SeekBarConfigBuilder setShowSectionBoundary(boolean showSectionBoundary) {
        this.showSectionBoundary = showSectionBoundary;
        return this;
    }


    /**
     * Stored without a range check; it stays 0 if never set.
     */
    public SeekBarConfigBuilder setSectionTextMaxLength(int sectionTextMaxLength) {
        this.sectionTextMaxLength = sectionTextMaxLength;
        return this;
    }

    public SeekBarConfigBuilder setNumberFormat(NumberFormat numberFormat) {
        this.numberFormat = numberFormat;
        return this;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public boolean isShowTrack() {
        return showTrack;
    }

    /**
     * Like the other show methods, this can only switch the flag on; the same builder has no way
     * to turn it off again.
     */
    public SeekBarConfigBuilder showTrack() {
        this.showTrack = true;
        return this;
    }

    int dpToPx(int dp) {
        // Uses Resources.getSystem(), so the metrics are the system's and not those of the seek
        // bar's own context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    int spToPx(int sp) {
        // Same as dpToPx but in sp, which also applies the user's font scale; the fractional part
        // is dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * The getters return the stored values as they are, with the converted sizes already in
     * pixels.
     */
    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getProgress() {
        return progress;
    }

    public boolean isEnableTickText() {
        return enableTickText;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextPadding() {
        return textPadding;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public int getTrackHeight() {
        return trackHeight;
    }

    public int getTrackColor() {
        return trackColor;
    }

    public int getMainColor() {
        return mainColor;
    }

    /**
     * Equals mainColor unless setBgColor was called after setMainColor.
     */
    public int getBgColor() {
        return bgColor;
    }

    public int getTickCount() {
        return tickCount;
    }

    public boolean isShowMarkText() {
        return showMarkText;
    }

    public boolean isShowSectionMark() {
        return showSectionMark;
    }

    public boolean isShowTrackOutline() {
        return showTrackOutline;
    }

    public int getTickTextSize() {
        return tickTextSize;
    }

    /**
     * Equals trackColor unless setProgressColor was called after setTrackColor.
     */
    public int getProgressColor() {
        return progressColor;
    }

    public int getSectionCount() {
        return sectionCount;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isShowThumb() {
        return showThumb;
    }

    public int getSectionTextSize() {
        return sectionTextSize;
    }

    /**
     * Equals mainColor unless setTextColor was called after setMainColor.
     */
    public int getTextColor() {
        return textColor;
    }

    public boolean isAutoSeek() {
        return autoSeek;
    }

    public long getInterval() {
        return interval;
    }

    public boolean isShowProgressText() {
        return showProgressText;
    }

    public boolean isShowBubble() {
        return showBubble;
    }

    public String[] getSectionTexts() {
        return sectionTexts;
    }

    public float getMarkOffsetX() {
        return markOffsetX;
    }

    public float getMarkOffsetY() {
        return markOffsetY;
    }

    public boolean isReverse() {
        return reverse;
    }

    /**
     * Equals mainColor unless setStrokeColor was called after setMainColor.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    public int getThumbTextSize() {
        return thumbTextSize;
    }

    public int getThumbColor() {
        return thumbColor;
    }

    public boolean isShowSectionText() {
        return showSectionText;
    }

    public String getUnit() {
        return unit;
    }

    public int getSectionLeftPadding() {
        return sectionLeftPadding;
    }

    public int getSectionRightPadding() {
        return sectionRightPadding;
    }

    public int getSectionTopPadding() {
        return sectionTopPadding;
    }

    public int getSectionBottomPadding() {
        return sectionBottomPadding;
    }

    public int getThumbLeftPadding() {
        return thumbLeftPadding;
    }

    public int getThumbRightPadding() {
        return thumbRightPadding;
    }

    public boolean isMarkFirstSection() {
        return markFirstSection;
    }

    public int getSectionTextMaxLength() {
        return sectionTextMaxLength;
    }

    public boolean isShowSectionBoundary() {
        return showSectionBoundary;
    }

    /**
     * The only setter for reverse; it can set the flag either way.
     */
    public SeekBarConfigBuilder setReverse(boolean reverse) {
        this.reverse = reverse;
        return this;
    }
}
