/*
 * Wraps one sentence for text-to-speech: its text, length, chapter position pair and the on-screen
 * rectangles it covers. addAllRectFs also derives the first rectangle of each line. equals and
 * hashCode match instances by content.
 */
package org.geometerplus.fbreader.util;

import android.graphics.RectF;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.text.view.ZLTextPosition;

/**
 * 用于tts播放的句子的封装类
 **/
public class VoiceSentence {
    // 正在播放的句子内容
    private String sentence;
    // 正在播放的句子内容的长度
    private int length;
    // 正在播放的句子内容在整章节的位置
    private Pair<ZLTextPosition, ZLTextPosition> positionPair;
    // 正在播放的句子内容的每行首坐标
    private List<RectF> lineStartRectFs = new ArrayList<>();
    // 正在播放的句子内容的所有坐标
    private List<RectF> coordinates = new ArrayList<>();
    // 是否是章节标题
    private boolean isChapterTitle = false;


    public VoiceSentence() {

    }

    /**
     * Copies the text, length, position pair and coordinate list of the source, so the source must
     * have a non-null position pair. The RectF objects are shared references, not new rectangles.
     */
    public VoiceSentence(VoiceSentence voiceSentence) {
        this.sentence = voiceSentence.sentence;
        this.length = voiceSentence.length;
        this.positionPair = new Pair<>(voiceSentence.positionPair.first,
                voiceSentence.positionPair.second);
        this.coordinates.addAll(voiceSentence.coordinates);
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public Pair<ZLTextPosition, ZLTextPosition> getPositionPair() {
        return positionPair;
    }

    public void setPositionPair(Pair<ZLTextPosition, ZLTextPosition> positionPair) {
        this.positionPair = positionPair;
    }

    public List<RectF> getCoordinates() {
        return coordinates;
    }

    public List<RectF> getLineStartCoordinates() {
        return lineStartRectFs;
    }

    public boolean isChapterTitle() {
        return isChapterTitle;
    }

    public void setChapterTitle(boolean chapterTitle) {
        isChapterTitle = chapterTitle;
    }

    /**
     * Appends every rectangle to coordinates, then rebuilds the line-start list from the given
     * list only. A rectangle is kept when its top differs from the last kept one. Tops 10, 10, 30,
     * 30, 50 keep the first, third and fifth; tops 10, 30, 10 keep all three.
     */
    public void addAllRectFs(List<RectF> rectFs) {
        this.coordinates.addAll(rectFs);
        // 只保留每行的第一个rectF
        this.lineStartRectFs.clear();
        for (RectF rectF : rectFs) {
            int startRectFsSize = lineStartRectFs.size();
            if (startRectFsSize > 0) {
                if (lineStartRectFs.get(startRectFsSize - 1).top != rectF.top) {
                    lineStartRectFs.add(rectF);
                }
            } else {
                lineStartRectFs.add(rectF);
            }
        }
    }

    /**
     * Compares length, text, position pair and coordinates only. Sentence and position pair must
     * be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VoiceSentence that = (VoiceSentence) o;
        return length == that.length &&
                sentence.equals(that.sentence) &&
                positionPair.equals(that.positionPair) &&
                coordinates.equals(that.coordinates);
    }

    /**
     * Hashes the same four fields as equals, so equal instances hash alike.
     */
    @Override
    public int hashCode() {
        int result = sentence.hashCode();
        result = 31 * result + length;
        result = 31 * result + positionPair.hashCode();
        result = 31 * result + coordinates.hashCode();
        return result;
    }
}
