/*
 * Common state for reader page holders: the root view, the position, the content type, the page
 * direction and the ad payload. It also packs seven independent boolean bits into one int. Callers
 * mostly go through named wrappers such as isReady, beginUpdate/endUpdate, isLoading and the ad
 * holder's view-initialized marker. The raw setFlagN/clearFlagN/isFlagN methods read and write
 * those same bits, so two names can refer to one bit.
 */
package com.dalsavel.reader.readerad.viewholder;

import android.view.View;

import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.ViewStrategy;

public class BaseViewHolder {
    public ViewStrategy.ContentType contentType;
    public ReaderAdViewManager.PageDirection pageDirection;
    public AdResponseWrapper adData;
    public final View itemView;
    public int position;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Bit set read and written by every flag accessor; it starts at 0, with all bits clear.
     * Example: setFlag1 and then setFlag4 give 0b101 = 5, and clearFlag1 then leaves 4.
     */
    int flags;
    /**
     * Each constant is a single distinct bit (1, 2, 4, … 64) and is named after its value, so no
     * two flags overlap.
     */
    static final int FLAG_1 = 0x1;
    static final int FLAG_2 = 0x1 << 1;
    static final int FLAG_4 = 0x1 << 2;
    static final int FLAG_8 = 0x1 << 3;
    static final int FLAG_16 = 0x1 << 4;
    static final int FLAG_32 = 0x1 << 5;
    static final int FLAG_64 = 0x1 << 6;

    public void setFlag1() {
        flags |= FLAG_1;
    }

    public void clearFlag1() {
        flags &= ~FLAG_1;
    }

    public boolean isFlag1() {
        return (flags & FLAG_1) != 0;
    }

    public void setFlag2() {
        flags |= FLAG_2;
    }

    public void clearFlag2() {
        flags &= ~FLAG_2;
    }

    public boolean isFlag2() {
        return (flags & FLAG_2) != 0;
    }

    public void setFlag4() {
        flags |= FLAG_4;
    }

    public void clearFlag4() {
        flags &= ~FLAG_4;
    }

    public boolean isFlag4() {
        return (flags & FLAG_4) != 0;
    }

    public void setFlag8() {
        flags |= FLAG_8;
    }

    public void clearFlag8() {
        flags &= ~FLAG_8;
    }

    public boolean isFlag8() {
        return (flags & FLAG_8) != 0;
    }

    public void setFlag16() {
        flags |= FLAG_16;
    }

    public void clearFlag16() {
        flags &= ~FLAG_16;
    }

    public boolean isFlag16() {
        return (flags & FLAG_16) != 0;
    }

    public void setFlag32() {
        flags |= FLAG_32;
    }

    public void clearFlag32() {
        flags &= ~FLAG_32;
    }

    public boolean isFlag32() {
        return (flags & FLAG_32) != 0;
    }

    public void setFlag64() {
        flags |= FLAG_64;
    }

    public void clearFlag64() {
        flags &= ~FLAG_64;
    }

    public boolean isFlag64() {
        return (flags & FLAG_64) != 0;
    }

    /**
     * Clears all seven bits at once, including the ready, updating and loading markers as well as
     * any subclass marker stored in these bits.
     */
    public void resetFlags() {
        flags = 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Flag 1: the holder was bound with its page.
     */
    public boolean isReady() {
        return isFlag1();
    }

    /**
     * Flag 2 is set while an animation rebinds the holder.
     */
    public void beginUpdate() {
        setFlag2();
    }

    /**
     * Clears only bit 2 and leaves the others untouched. Calls should pair with beginUpdate.
     */
    public void endUpdate() {
        clearFlag2();
    }

    /**
     * Flag 8: the page is in a loading or error state.
     */
    public boolean isLoading() {
        return isFlag8();
    }
}
