/*
 * Splits the laid-out text areas of one reader page into spoken sentences and hands them out one
 * at a time to a read-aloud controller. Each sentence carries its text, its word rectangles, its
 * start and end text positions, and a matching boundary region. A caller builds an instance for a
 * page and page index, then calls parse(). parse() cuts sentences at trailing punctuation or
 * paragraph changes, derives one region per sentence, and at a chapter start puts the chapter
 * title in front. After that, next, prev, nextData and getVoiceHighLightData move one shared
 * sentence index, and the static drawVoiceHighLight paints the highlight with paints, width and
 * height shared by every instance.
 */
package org.geometerplus.fbreader.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.km.util.device.DensityUtil;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.reader.loader.ReaderLayoutHelper;
import com.dalsavel.reader.readerspeech.view.ReaderSpeechController;
import com.dalsavel.reader.setting.model.AppNightModeObservable;
import com.dalsavel.reader.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.ZLTextElement;
import org.geometerplus.zlibrary.text.view.ZLTextElementArea;
import org.geometerplus.zlibrary.text.view.ZLTextElementAreaVector;
import org.geometerplus.zlibrary.text.view.ZLTextPage;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextWord;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;

/**
 * Implements TextSnippet so that getStart, getEnd and getText report the sentence most recently
 * selected by next, prev or nextData; they stay null until one of those has advanced.
 */
public class AutoVoiceTextSnippet implements TextSnippet {
    private ZLTextPosition myStart;
    private ZLTextPosition myEnd;
    private String myText;
    /**
     * mVoiceSentences and mBoundaryRegions are parallel lists: entry i of each describes the same
     * sentence. The navigation methods only move when both lists have the same non-zero size.
     */
    private List<VoiceSentence> mVoiceSentences = new ArrayList<>();
    private List<BoundaryRegion> mBoundaryRegions = new ArrayList<>();
    /**
     * The view is held weakly; once it is missing or cleared, parsePage and computeTextHeight
     * return without doing any work.
     */
    private WeakReference<FBView> mFBView;
    /**
     * Starts as the view's string height, is overwritten by each word area's height during
     * parsing, and is finally replaced by computeTextHeight's result when that result is non-zero.
     */
    private int mTextHeight;
    /**
     * The most recent line position computed by getVoiceHighLightData, equal to the incoming lineY
     * plus the offset.
     */
    private int mLineY;
    private ZLTextWordCursor mPageStart;
    private ZLTextWordCursor mPageEnd;
    /**
     * Recomputed only when parseRectBoundaryRegion runs to its end: it becomes false when no
     * sentence was found.
     */
    private boolean isDownloaded = true;
    private VoiceHighLightData mVoiceHighLightData;
    private ZLTextPage mPage;
    /**
     * Says whether this snippet is the previous, current or next page; it decides whether parse
     * updates the shared draw height and where getChapterTitle reads the title.
     */
    public ZLViewEnums.PageIndex mIndex;
    private ZLTextElementAreaVector mVector;
    /**
     * mHighY and mLowY bound the reading line; positions at or past either bound make
     * getVoiceHighLightData hand off to the next or previous page.
     */
    private int mHighY;
    private int mLowY;
    /**
     * Static, so each construction that finds an FBView overwrites it for all instances; the
     * reading line is drawn across this full width.
     */
    private static int mWidth;
    /**
     * Both paints are static and shared; initBackground runs in every constructor and recolours
     * them, so the snippet constructed last decides the colours for all drawing.
     */
    private static Paint mPaint = new Paint();
    private static Paint mLinepaint = new Paint();
    /**
     * -1 means no sentence is selected yet, so the first next() or nextData() call moves the index
     * to 0.
     */
    private int mSentenceIndex = -1;
    /**
     * Used to drop sentences that consist only of a punctuation mark, and by containsPunctuation
     * to test whether a trailing word ends a sentence.
     */
    public static List<String> mPunctuations = new ArrayList<>();
    /**
     * Whole-sentence strings removed, like bare punctuation, when a page yields more than one
     * sentence.
     */
    public static List<String> mSpecialSentences = new ArrayList<>();

    /**
     * Height of every drawn highlight rectangle; only parse() on the current page sets it, so
     * parsing a neighbouring page leaves it unchanged.
     */
    private static int mDrawTextHeight;
    private static final boolean isDrawFullRect = false;
    private int mBackgroundIndex;
    private static String TAG = "AutoVoiceTextSnippet";

    static {
        // Full-width forms first; the list is matched by equality in parsePage and by substring in
        // containsPunctuation.
        mPunctuations.add("？");
        mPunctuations.add("。");
        mPunctuations.add("；");
        mPunctuations.add("：");
        mPunctuations.add("！");
        mPunctuations.add("…");
        mPunctuations.add("……");

        // ASCII forms, plus the comma, closing parenthesis and the dash marks.
        mPunctuations.add("?");
        mPunctuations.add(".");
        mPunctuations.add(";");
        mPunctuations.add(":");
        mPunctuations.add("!");
        mPunctuations.add(",");
        mPunctuations.add(")");
        mPunctuations.add("——");
        mPunctuations.add("—");

        mSpecialSentences.add("……”");
    }

    /**
     * @param page
     * @param index （PageIndex）表示当前为哪一页
     */
    public AutoVoiceTextSnippet(ZLTextPage page, ZLViewEnums.PageIndex index) {
        // When the current view is not an FBView, mHighY keeps the page's text height, mLowY stays
        // 0 and the view reference stays null, which later makes parsePage return early.
        mPage = page;
        mIndex = index;
        // The page's element area map; parsePage and the hasPart methods read the laid-out words
        // from it.
        mVector = page.TextElementMap;
        mHighY = page.getTextHeight();

        ZLView view = ZLApplication.Instance().getCurrentView();
        if (view instanceof FBView) {
            FBView fbView = (FBView) view;
            mFBView = new WeakReference<>(fbView);

            if (null != mFBView) {
                FBView currentFbView = mFBView.get();
                if (null != currentFbView) {
                    // Example: with context height 1000, bottom margin 50, text area height 880
                    // and top margin 40, mHighY is 950 and mLowY is 950 - 880 + 40 = 110.
                    mHighY = currentFbView.getContextHeight() - (currentFbView.getBottomMargin());
                    mLowY = mHighY - ReaderLayoutHelper.getInstance().getTextAreaHeight(mHighY, true) + (currentFbView.getTopMargin());
                    mWidth = currentFbView.getContextWidth();
                    mTextHeight = currentFbView.getContext().getStringHeight();
                }
            }
        }
        // Runs on every construction and restyles the shared static paints from the current
        // background mode.
        initBackground();

        //与page使用的是引用，必须传递拷贝的对象
        mPageStart = new ZLTextWordCursor(page.StartCursor);
        mPageEnd = new ZLTextWordCursor(page.EndCursor);
    }

    /**
     * 画出高亮矩形和朗读行
     *
     * @param canvas
     * @param voiceHighLightData
     */
    public static void drawVoiceHighLight(Canvas canvas, VoiceHighLightData voiceHighLightData) {
        // Draws nothing when the region, either of its points, or the sentence is missing; for
        // example, a chapter-title region built without title rectangles has null points and is
        // skipped.
        BoundaryRegion boundaryRegion = voiceHighLightData.boundaryRegion;

        if (boundaryRegion == null) {
            return;
        }

        Point sp = boundaryRegion.sp;
        Point ep = boundaryRegion.ep;

        if (sp == null || ep == null) {
            return;
        }

        int minX = boundaryRegion.minX;
        int maxX = boundaryRegion.maxX;

        VoiceSentence voiceSentence = voiceHighLightData.voiceSentence;

        if (voiceSentence == null) {
            return;
        }

        // The number of line entries decides the shape. Chapter titles draw their stored
        // rectangles as they are. Other sentences draw with rows of height mDrawTextHeight, not
        // the word rectangles' own height.
        List<RectF> lineStartCoordinates = voiceSentence.getLineStartCoordinates();
        int lineStartCoordinatesSize = lineStartCoordinates.size();

        if (voiceSentence.isChapterTitle()) {
            for (int i = 0; i < lineStartCoordinatesSize; i++) {
                canvas.drawRect(lineStartCoordinates.get(i), mPaint);
            }

        } else {
            // Single line: the row runs from the start point's x to the end point's x at the start
            // point's y.
            if (lineStartCoordinatesSize == 1) {
                canvas.drawRect(new RectF(sp.x, sp.y, ep.x, sp.y + mDrawTextHeight), mPaint);
            } else if (lineStartCoordinatesSize > 0) {
                // Example: with sp (120,300), ep (200,380), minX 40, maxX 680 and three lines, the
                // first row spans 120..680, the middle row 40..680 and the last row 40..200, each
                // at its line's top.
                for (int i = 0; i < lineStartCoordinatesSize; i++) {
                    RectF rectF = lineStartCoordinates.get(i);
                    if (i == 0) {
                        canvas.drawRect(new RectF(sp.x, sp.y, maxX, sp.y + mDrawTextHeight), mPaint);
                    } else if (i == lineStartCoordinatesSize - 1) {
                        canvas.drawRect(new RectF(minX, rectF.top, ep.x, rectF.top + mDrawTextHeight), mPaint);
                    } else {
                        canvas.drawRect(new RectF(minX, rectF.top, maxX, rectF.top + mDrawTextHeight), mPaint);
                    }
                }
            }
        }
        // The reading line is drawn only while speech is running. Anti-aliasing is switched off
        // for this draw and turned back on afterwards, leaving the shared paint anti-aliased.
        if (ReaderSpeechController.getInstance().isVoiceRunning()) {
            int lineY = voiceHighLightData.lineY;
            mLinepaint.setAntiAlias(false);
            canvas.drawLine(0, lineY, mWidth, lineY, mLinepaint);
            mLinepaint.setAntiAlias(true);
        }
    }

    public ZLTextWordCursor getPageStart() {
        return mPageStart;
    }

    public ZLTextWordCursor getPageEnd() {
        return mPageEnd;
    }

    @Override
    public ZLTextPosition getStart() {
        return myStart;
    }

    @Override
    public ZLTextPosition getEnd() {
        return myEnd;
    }

    @Override
    public String getText() {
        return myText;
    }

    public List<VoiceSentence> getVoiceSentences() {
        return mVoiceSentences;
    }

    public List<BoundaryRegion> getBoundaryRegions() {
        return mBoundaryRegions;
    }

    /**
     * The pair holds the live lists themselves, so later parsing or navigation changes are visible
     * through it.
     */
    public Pair<List<VoiceSentence>, List<BoundaryRegion>> getVoiceSentenceDatas() {
        return new Pair<>(mVoiceSentences, mBoundaryRegions);
    }

    /**
     * 外部调用此方法进行解析并获取voiceSentence的集合
     */
    public void parse() {
        // Order matters: regions are derived from the rectangles that parsePage stores on each
        // sentence, so parsePage must run first.
        parsePage();
        parseRectBoundaryRegion();
        // Only the current page publishes its text height to the static draw height used by
        // drawVoiceHighLight.
        if (mIndex == ZLViewEnums.PageIndex.current) {
            mDrawTextHeight = mTextHeight;
        }
    }

    /**
     * 解析并获取ZLTextElementAreas中的voiceSentence的集合
     */
    public void parsePage() {
        // An empty area list, or a missing view, returns before the clear, so any sentences from
        // an earlier parse stay in place.
        List<ZLTextElementArea> list = mVector.areas();
        if (0 == list.size()) {
            return;
        }

        // Seeds the paragraph tracking and the first sentence's start cursor from the first area
        // on the page.
        int positionParagraphIndex, positionElementIndex, positionCharIndex;
        positionParagraphIndex = list.get(0).ParagraphIndex;
        positionElementIndex = list.get(0).ElementIndex;
        positionCharIndex = list.get(0).CharIndex;

        if (null == mFBView) {
            return;
        }
        FBView fbView = mFBView.get();
        if (null == fbView) {
            return;
        }
        mVoiceSentences.clear();
        StringBuilder builder = new StringBuilder();
        ZLTextWordCursor start = new ZLTextWordCursor(fbView.cursor(positionParagraphIndex), positionElementIndex, positionCharIndex);
        ZLTextWordCursor end = new ZLTextWordCursor(start);
        // Collects the word rectangles of the pending sentence; buildSentence takes them and then
        // clears the list.
        List<RectF> rectFS = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ZLTextElementArea area = list.get(i);
            // A paragraph change closes the pending text. Its end cursor is taken from the last
            // area of the old paragraph.
            if (positionParagraphIndex != area.ParagraphIndex) {
                if (!TextUtils.isEmpty(builder.toString())) {
                    ZLTextElementArea pre = list.get(i - 1);
                    buildSentence(builder, rectFS, list, start, end, fbView, pre);
                }
                positionParagraphIndex = area.ParagraphIndex;
                start = new ZLTextWordCursor(fbView.cursor(area.ParagraphIndex), area.ElementIndex, area.CharIndex);
            }

            ZLTextElement element = area.getElement();
            // Only word elements add text and rectangles; other elements are passed over, apart
            // from the paragraph check above.
            if (element instanceof ZLTextWord) {
                // Each word overwrites the height, so after the loop it holds the last word's area
                // height.
                mTextHeight = area.YEnd - area.YStart;
                ZLTextWord word = (ZLTextWord) element;
                builder.append(word.Data, word.Offset, word.Length);
                rectFS.add(new RectF(area.XStart, area.YStart, area.XEnd, area.YEnd));

                // Only words longer than one character are checked. A one-character word such as a
                // lone "。" does not close a sentence; it stays in the pending text. Example: the
                // word "好。" (length 2) ends in '。' and closes the sentence here. This switch is
                // not mPunctuations: it has no dashes and only the single '…'.
                if (word.Length > 1) {
                    char aChar = word.Data[word.Offset + word.Length - 1];
                    switch (aChar) {
                        case '。':
                        case '？':
                        case '！':
                        case '：':
                        case '；':
                        case '…':
                        case ':':
                        case '.':
                        case ',':
                        case ';':
                        case '!':
                        case '?':
                        case ')':
                            buildSentence(builder, rectFS, list, start, end, fbView, area);

                            // The next sentence starts at the following area; on the last area the
                            // start cursor is left as it is, and the pending text is empty anyway.
                            if (i + 1 < list.size()) {
                                ZLTextElementArea next = list.get(i + 1);
                                start = new ZLTextWordCursor(fbView.cursor(next.ParagraphIndex), next.ElementIndex, next.CharIndex);
                            }
                            break;
                        default:
                    }
                }
            }
        }
        // Text left over after the loop, with no closing punctuation, becomes the final sentence
        // ending at the last area.
        if (!TextUtils.isEmpty(builder.toString())) {
            ZLTextElementArea last = list.get(list.size() - 1);
            buildSentence(builder, rectFS, list, start, end, fbView, last);
        }

        // A page whose only sentence is a bare punctuation mark keeps it as its spoken name. If
        // getConvertZN has no name for it (for example "," or "—"), the page ends with no
        // sentences.
        if (mVoiceSentences.size() > 0) {
            if (mVoiceSentences.size() == 1) {
                VoiceSentence sentence = mVoiceSentences.get(0);
                String string = sentence.getSentence();
                if (mPunctuations.contains(string)) {
                    mVoiceSentences.clear();
                    String convertString = getConvertZN(string);
                    if (null != convertString) {
                        sentence.setSentence(convertString);
                        sentence.setLength(convertString.length());
                        mVoiceSentences.add(sentence);
                    }
                }
            } else {
                // Iterates over a copy so that removing from mVoiceSentences inside the loop is
                // allowed.
                List<VoiceSentence> copy = new ArrayList<>();
                copy.addAll(mVoiceSentences);

                for (VoiceSentence s : copy) {
                    if (mPunctuations.contains(s.getSentence()) || mSpecialSentences.contains(s.getSentence())) {
                        mVoiceSentences.remove(s);
                    }
                }
            }
        }
        // A zero result (no view, no sentences, or only empty text) keeps the last word's height.
        int height = computeTextHeight();
        mTextHeight = (height == 0) ? mTextHeight : height;
    }

    /**
     * 标点转中文
     *
     * @param sentence
     * @return
     */
    private String getConvertZN(String sentence) {
        // Maps a single punctuation mark to its spoken Chinese name; any string not listed,
        // including ",", "…" and "—", gives null.
        String result = null;
        switch (sentence) {
            case "。":
            case ".":
                result = "句号";
                break;
            case "？":
            case "?":
                result = "问号";
                break;
            case "！":
            case "!":
                result = "感叹号";
                break;
            case "：":
            case ":":
                result = "冒号";
                break;
            case "）":
            case ")":
                result = "括号";
                break;
            case "……":
                result = "省略号";
                break;
            case "——":
                result = "破折号";
                break;
            case "；":
            case ";":
                result = "分号";
                break;
        }
        return result;
    }

    /**
     * 获取TextHeight值，根据最大包含中文的句子的值适应TextHeight
     *
     * @return
     */
    private int computeTextHeight() {
        // Takes the tallest ink-bound height of the first five sentences, measured with the view's
        // text paint, and adds padding of 8 times the square root of textSize / 40. Example:
        // textSize 40 gives +8 and textSize 90 gives +12. The count goes up even for empty
        // sentences.
        Paint paint;
        if (null == mFBView) {
            return 0;
        }

        if (null == mVoiceSentences || mVoiceSentences.size() <= 0) {
            return 0;
        }

        FBView fbView = mFBView.get();
        if (null == fbView) {
            return 0;
        }
        ZLAndroidPaintContext context = fbView.getContext();
        paint = context.getMyTextPaint();
        float textSize = paint.getTextSize();
        float specialTextSize = textSize / 40.f;
        float v = (float) Math.sqrt(specialTextSize);
        int height = 0;
        int count = 0;
        for (VoiceSentence voiceSentence : mVoiceSentences) {
            String sentence = voiceSentence.getSentence();
            if (!TextUtils.isEmpty(sentence)) {
                Rect tempRect = new Rect();
                char[] chars = sentence.toCharArray();
                if (chars.length > 0) {
                    paint.getTextBounds(chars, 0, chars.length, tempRect);
                    int rectHeight = tempRect.bottom - tempRect.top;
                    if (rectHeight > height) {
                        height = rectHeight;
                    }
                }
            }
            count++;
            if (count > 4) {
                break;//只计算前若干个句子
            }
        }
        if (height != 0) {
            height += (int) (8 * v);
        }
        return height;
    }

    /**
     * 建立朗读句子对象
     *
     * @param builder
     * @param rectFS
     * @param list
     * @param start
     * @param end
     * @param fbView
     * @param area
     */
    private void buildSentence(StringBuilder builder, List<RectF> rectFS, List<ZLTextElementArea> list, ZLTextWordCursor start, ZLTextWordCursor end, FBView fbView, ZLTextElementArea area) {
        // The end cursor points at the closing area's paragraph, element and char index, and is
        // paired with the start cursor as the sentence's position range.
        end = new ZLTextWordCursor(fbView.cursor(area.ParagraphIndex), area.ElementIndex, area.CharIndex);
        VoiceSentence voiceSentence = new VoiceSentence();
        voiceSentence.setSentence(builder.toString());
        voiceSentence.setLength(builder.length());
        // The rectangle list and builder are cleared only after the sentence has been given their
        // contents, so both start empty for the next sentence.
        voiceSentence.addAllRectFs(rectFS);
        voiceSentence.setPositionPair(new Pair<ZLTextPosition, ZLTextPosition>(start, end));
        mVoiceSentences.add(voiceSentence);
        rectFS.clear();
        builder.delete(0, builder.length());
    }

    private boolean filterSpecialSentence(String string) {
        if ("——".equals(string) || "……".equals(string)) {
            return true;
        }
        return false;
    }

    /**
     * 根据VoiceSentence的Rect解析BoundaryRegion
     */
    private void parseRectBoundaryRegion() {
        // Each region takes the widest x extent over all of its sentence's rectangles, the top of
        // the first rectangle and the bottom of the last. Example: rectangles (120,300,680,340)
        // and (40,340,200,380) give minX 40, maxX 680, minY 300, maxY 380, sp (120,300) and ep
        // (200,380).
        mBoundaryRegions.clear();
        for (VoiceSentence voiceSentence : mVoiceSentences) {
            List<RectF> rectFs = voiceSentence.getCoordinates();
            BoundaryRegion boundaryRegion = new BoundaryRegion();
            int size = rectFs.size();

            // A sentence with no rectangles ends the whole pass here; the chapter-title step and
            // the isDownloaded update are then skipped.
            if (size <= 0) {
                return;
            }
            int minX = (int) rectFs.get(0).left;
            int maxX = (int) rectFs.get(0).right;
            for (int i = 0; i < size; i++) {
                int temMinX = (int) rectFs.get(i).left;
                if (temMinX < minX) {
                    minX = temMinX;
                }
                int temMaxX = (int) rectFs.get(i).right;
                if (temMaxX > maxX) {
                    maxX = temMaxX;
                }
            }
            boundaryRegion.minY = (int) rectFs.get(0).top;
            boundaryRegion.maxY = (int) rectFs.get(size - 1).bottom;
            boundaryRegion.minX = minX;
            boundaryRegion.maxX = maxX;
            boundaryRegion.sp = new Point((int) rectFs.get(0).left, (int) rectFs.get(0).top);
            boundaryRegion.ep = new Point((int) rectFs.get(size - 1).right, (int) rectFs.get(size - 1).bottom);
            mBoundaryRegions.add(boundaryRegion);
        }

        // At a chapter start, the page's title rectangles are shifted down by extraY. An extra
        // sentence and region are inserted at index 0 of both lists, which keeps the lists
        // parallel.
        if (isChapterStart() && mVoiceSentences.size() > 0) {
            BoundaryRegion titleRegion = new BoundaryRegion();
            List<RectF> rectFs = new ArrayList<>();
            List<RectF> chapterTitlesRectFs = mPage.getChapterTitlesRectFs();
            float extraY = 15.f;
            for (RectF f : chapterTitlesRectFs) {
                rectFs.add(new RectF(f.left, f.top + extraY, f.right, f.bottom + extraY));
            }
            if (rectFs.size() > 0) {
                RectF sRect = rectFs.get(0);
                RectF eRect = rectFs.get(rectFs.size() - 1);
                titleRegion.minX = (int) sRect.left;
                // Right and bottom edges are rounded with +0.5, while left and top edges are
                // truncated.
                titleRegion.maxX = (int) (sRect.right + 0.5f);
                titleRegion.minY = (int) sRect.top;
                titleRegion.maxY = (int) (eRect.bottom + 0.5f);
                titleRegion.sp = new Point((int) sRect.left, (int) sRect.top);
                titleRegion.ep = new Point((int) (eRect.right + 0.5), (int) (eRect.bottom + 0.5));
            }

            // The title sentence starts as a copy of the first body sentence and then gets the
            // title text, the title flag and the title rectangles.
            VoiceSentence chapterName = new VoiceSentence(mVoiceSentences.get(0));
            String chapterTitle = getChapterTitle();
            // An empty title returns without inserting anything, and also skips the isDownloaded
            // update below.
            if (TextUtils.isEmpty(chapterTitle) || "".equals(chapterTitle)) {
                return;
            }
            chapterName.setSentence(chapterTitle);
            chapterName.setChapterTitle(true);
            chapterName.addAllRectFs(rectFs);
            mVoiceSentences.add(0, chapterName);
            mBoundaryRegions.add(0, titleRegion);
        }

        isDownloaded = true;
        if (mVoiceSentences.size() == 0) {
            isDownloaded = false;
        }
    }

    /**
     * Moves the index forward by one and fills the data with mode NONE and lineY at the region's
     * bottom. When the lists are empty or uneven, or the last sentence is already selected, it
     * returns mode NEXT with no sentence so the caller can move to the following page. In both
     * cases the result is stored as the current data.
     */
    public VoiceHighLightData nextData() {
        int voiceSentenceSize = mVoiceSentences.size();
        int boundarySize = mBoundaryRegions.size();

        VoiceHighLightData mVoiceHighLightData = new VoiceHighLightData();

        if (voiceSentenceSize > 0 && boundarySize > 0 && boundarySize == voiceSentenceSize
                && mSentenceIndex < voiceSentenceSize - 1 && mSentenceIndex >= -1) {
            mSentenceIndex++;
            VoiceSentence voiceSentence = mVoiceSentences.get(mSentenceIndex);
            myText = voiceSentence.getSentence();
            myStart = voiceSentence.getPositionPair().first;
            myEnd = voiceSentence.getPositionPair().second;
            mVoiceHighLightData.boundaryRegion = mBoundaryRegions.get(mSentenceIndex);
            mVoiceHighLightData.voiceSentence = voiceSentence;
            mVoiceHighLightData.mode = VoiceHighLightData.MODE_NONE;
            mVoiceHighLightData.lineY = mVoiceHighLightData.boundaryRegion.maxY;
        } else {
            mVoiceHighLightData.mode = VoiceHighLightData.MODE_NEXT;
        }
        this.mVoiceHighLightData = mVoiceHighLightData;
        return mVoiceHighLightData;
    }

    /**
     * Also true on an empty page, where the index -1 is >= 0 - 1.
     */
    public boolean isReachEnd() {
        return mSentenceIndex >= (getTotalSize() - 1);
    }

    /**
     * Example: with 5 sentences this is true only at index 3; with one sentence or none it is
     * false.
     */
    public boolean isReachSecondToLast() {
        if (getTotalSize() > 1) {
            return mSentenceIndex == (getTotalSize() - 2) ? true : false;
        } else {
            return false;
        }
    }

    /**
     * True both before the first next() (index -1) and on the first sentence.
     */
    public boolean isReachStart() {
        return mSentenceIndex <= 0;
    }

    /**
     * Like nextData, but returns null instead of a mode and leaves the index unchanged when it
     * cannot advance.
     */
    public Pair<VoiceSentence, BoundaryRegion> next() {
        int voiceSentenceSize = mVoiceSentences.size();
        int boundarySize = mBoundaryRegions.size();
        Pair<VoiceSentence, BoundaryRegion> pair = null;
        if (voiceSentenceSize > 0 && boundarySize > 0 && boundarySize == voiceSentenceSize) {
            if (mSentenceIndex < voiceSentenceSize - 1 && mSentenceIndex >= -1) {
                mSentenceIndex++;
                pair = new Pair<>(mVoiceSentences.get(mSentenceIndex), mBoundaryRegions.get(mSentenceIndex));
                myText = mVoiceSentences.get(mSentenceIndex).getSentence();
                myStart = mVoiceSentences.get(mSentenceIndex).getPositionPair().first;
                myEnd = mVoiceSentences.get(mSentenceIndex).getPositionPair().second;
            }
        }
        return pair;
    }

    public Pair<VoiceSentence, BoundaryRegion> prev() {
        int voiceSentenceSize = mVoiceSentences.size();
        int boundarySize = mBoundaryRegions.size();
        Pair<VoiceSentence, BoundaryRegion> pair = null;
        if (voiceSentenceSize > 0 && boundarySize > 0 && boundarySize == voiceSentenceSize) {
            // Returns null at index 0 or -1. The upper bound lets an index equal to the size step
            // back to the last sentence.
            if (mSentenceIndex <= voiceSentenceSize && mSentenceIndex > 0) {
                mSentenceIndex--;
                pair = new Pair<>(mVoiceSentences.get(mSentenceIndex), mBoundaryRegions.get(mSentenceIndex));
                myText = mVoiceSentences.get(mSentenceIndex).getSentence();
                myStart = mVoiceSentences.get(mSentenceIndex).getPositionPair().first;
                myEnd = mVoiceSentences.get(mSentenceIndex).getPositionPair().second;
            }
        }
        return pair;
    }

    public int getTotalSize() {
        return mVoiceSentences.size();
    }

    public int getSentenceIndex() {
        return mSentenceIndex;
    }

    /**
     * Pulls an out-of-range index back into range and stores it. Example: with 5 sentences, index
     * -1 becomes 0 and index 7 becomes 4. The region comes from the same index, which relies on
     * the lists being parallel.
     */
    public Pair<VoiceSentence, BoundaryRegion> getCurrentData() {
        Pair<VoiceSentence, BoundaryRegion> pair = null;
        if (mVoiceSentences.size() != 0) {
            if (mSentenceIndex >= mVoiceSentences.size()) {
                pair = new Pair<>(mVoiceSentences.get(mVoiceSentences.size() - 1), mBoundaryRegions.get(mVoiceSentences.size() - 1));
                mSentenceIndex = mVoiceSentences.size() - 1;
            } else if (mSentenceIndex < 0) {
                pair = new Pair<>(mVoiceSentences.get(0), mBoundaryRegions.get(0));
                mSentenceIndex = 0;
            } else {
                pair = new Pair<>(mVoiceSentences.get(mSentenceIndex), mBoundaryRegions.get(mSentenceIndex));
            }
        }
        return pair;
    }

    /**
     * NONE keeps the clamped current sentence, NEXT picks the first sentence, and PREV picks the
     * last sentence; any other mode value gives null.
     */
    private Pair<VoiceSentence, BoundaryRegion> getInitData(int scence) {
        Pair<VoiceSentence, BoundaryRegion> pair = null;
        if (mVoiceSentences.size() != 0) {
            if (scence == VoiceHighLightData.MODE_NONE) {
                pair = getCurrentData();
            } else if (scence == VoiceHighLightData.MODE_NEXT) {
                pair = new Pair<>(mVoiceSentences.get(0), mBoundaryRegions.get(0));
                mSentenceIndex = 0;
            } else if (scence == VoiceHighLightData.MODE_PREV) {
                pair = new Pair<>(mVoiceSentences.get(mVoiceSentences.size() - 1), mBoundaryRegions.get(mBoundaryRegions.size() - 1));
                mSentenceIndex = mVoiceSentences.size() - 1;
            }
        }
        return pair;
    }

    public VoiceHighLightData getCurrentVoiceHighLightData() {
        return mVoiceHighLightData;
    }

    /**
     * A null pair is resolved through getInitData using the mode.
     */
    public VoiceHighLightData getVoiceDataByPair(Pair<VoiceSentence, BoundaryRegion> data, int isRequireFirst) {
        if (data == null) {
            data = getInitData(isRequireFirst);
        }
        VoiceHighLightData voiceHighLightData = new VoiceHighLightData();
        // With nothing to show, it returns an empty data object rather than null and clears the
        // stored current data.
        if (data == null) {
            Log.e(TAG, "getVoiceDataByPair() -- > No datas!");
            mVoiceHighLightData = null;
            return voiceHighLightData;
        } else {
            voiceHighLightData.voiceSentence = data.first;
            voiceHighLightData.boundaryRegion = data.second;
            voiceHighLightData.mode = VoiceHighLightData.MODE_NONE;

            // NONE puts the line at the region bottom. PREV and NEXT put it just inside the high
            // or low bound, the same values getVoiceHighLightData uses when it hands off between
            // pages. Other mode values leave lineY at 0.
            if (isRequireFirst == VoiceHighLightData.MODE_NONE) {
                voiceHighLightData.lineY = data.second.maxY;
            } else if (isRequireFirst == VoiceHighLightData.MODE_PREV) {
                voiceHighLightData.lineY = mHighY - 1;
            } else if (isRequireFirst == VoiceHighLightData.MODE_NEXT) {
                voiceHighLightData.lineY = mLowY + 1;
            }
            mVoiceHighLightData = voiceHighLightData;
            return voiceHighLightData;
        }
    }

    /**
     * 是否包含前一页部分，(前一页是否处于最后一页了，是则无前一页部分)
     *
     * @return
     */
    public boolean hasPartBeforePage() {
        // True when the first area starts partway into an element, when the page does not begin at
        // the start of the text, or when the speech controller reports it is not at the book
        // start. No areas means false.
        ZLTextElementArea area = mVector.getFirstArea();
        if (area == null) {
            return false;
        }
        return !area.isFirstInElement() || !mPageStart.isStartOfText() || !ReaderSpeechController.getInstance().isAtBookStart();
    }

    /**
     * 是否包含后一页部分（后一页是否处于第一页，是则无后一页部分）
     *
     * @return
     */
    public boolean hasPartAfterPage() {
        // True when the last area stops before the end of its element or when the controller is
        // not at the book end; no areas means false.
        ZLTextElementArea area = mVector.getLastArea();
        if (area == null) {
            return false;
        }
        return !area.isLastInElement() || !ReaderSpeechController.getInstance().isAtBookEnd();
    }

    /**
     * True when the last area stops partway into an element, or when the last word holds none of
     * the punctuation marks, meaning its sentence runs on to the next page.
     */
    public boolean hasPartWordAfterPage() {
        ZLTextElementArea area = mVector.getLastArea();
        if (area == null) {
            return false;
        }

        boolean isEnd = false;
        ZLTextElement element = area.getElement();
        if (element instanceof ZLTextWord) {
            ZLTextWord word = (ZLTextWord) element;
            isEnd = !containsPunctuation(word.getString());
        }

        return !area.isLastInElement() || isEnd;
    }

    /**
     * Matching is by substring, so a word counts if any listed mark appears anywhere in it; a null
     * string counts as containing punctuation.
     */
    private boolean containsPunctuation(String string) {
        if (null != string) {
            for (String punctuation : mPunctuations) {
                if (string.contains(punctuation)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 上一次区域lineY
     *
     * @param data
     * @param lineOffset +的从后一页继续获取，-的从前一页获取
     * @return
     */
    public VoiceHighLightData getVoiceHighLightData(VoiceHighLightData data, int lineOffset) {
        // Moves the reading line by lineOffset and resolves which sentence, or which neighbouring
        // page, the new line position falls in. The index is recomputed from the region with
        // indexOf, which uses the BoundaryRegion equals method; a missing region gives -1. The
        // incoming data's lineY is updated in place before any branch runs.
        VoiceHighLightData result = new VoiceHighLightData();

        // A null input returns null, unlike getVoiceDataByPair, which returns an empty object.
        if (data == null) {
            Logger.log(TAG, "Waring : Input a null object VoiceHighLightData!");
            return null;
        }
        VoiceSentence sentence = data.voiceSentence;
        BoundaryRegion region = data.boundaryRegion;
        mLineY = data.lineY + lineOffset;
        mSentenceIndex = mBoundaryRegions.indexOf(region);
        data.lineY = mLineY;

        mVoiceHighLightData = data;

        // Example: with mLowY 110 and mHighY 950, a line at 940 moved by +15 reaches 955 and
        // returns NEXT at 111 if more text follows. Otherwise the data's lineY goes back to 940
        // with mode NONE.
        if (mLineY <= mLowY) {
            if (hasPartBeforePage()) {
                result.mode = VoiceHighLightData.MODE_PREV;
                result.lineY = mHighY - 1;
                mVoiceHighLightData = result;
                return result;
            } else {
                data.lineY = mLineY - lineOffset;
                data.mode = VoiceHighLightData.MODE_NONE;
                return data;
            }
        } else if (mLineY >= mHighY) {
            if (hasPartAfterPage()) {
                result.mode = VoiceHighLightData.MODE_NEXT;
                result.lineY = mLowY + 1;
                mVoiceHighLightData = result;
                return result;
            } else {
                data.lineY = mLineY - lineOffset;
                data.mode = VoiceHighLightData.MODE_NONE;
                return data;
            }
        } else {
            // The line is still inside the current region, so the same sentence is kept at the new
            // line position.
            if (region != null && mLineY >= region.minY && mLineY <= region.maxY) {
                result.mode = VoiceHighLightData.MODE_NONE;
                result.lineY = mLineY;
                result.boundaryRegion = region;
                result.voiceSentence = sentence;
                mVoiceHighLightData = result;
                return result;
            }

            if (mSentenceIndex == -1) {
                return data;
            }

            result.mode = VoiceHighLightData.MODE_NONE;
            result.lineY = mLineY;
            // Forward moves search from the current region onward, and backward moves search the
            // regions before it. An offset of 0 searches neither list.
            List<BoundaryRegion> preBoundaryRegions = mBoundaryRegions.subList(0, mSentenceIndex);
            List<BoundaryRegion> nextBoundaryRegions = mBoundaryRegions.subList(mSentenceIndex, mBoundaryRegions.size());
            if (lineOffset > 0) {
                for (BoundaryRegion nextBoundaryRegion : nextBoundaryRegions) {
                    if (mLineY >= nextBoundaryRegion.minY && mLineY <= nextBoundaryRegion.maxY) {
                        mSentenceIndex = mBoundaryRegions.indexOf(nextBoundaryRegion);
                        result.voiceSentence = mVoiceSentences.get(mSentenceIndex);
                        result.boundaryRegion = nextBoundaryRegion;
                        break;
                    }
                }
            } else if (lineOffset < 0) {
                for (BoundaryRegion preBoundaryRegion : preBoundaryRegions) {
                    if (mLineY >= preBoundaryRegion.minY && mLineY <= preBoundaryRegion.maxY) {
                        mSentenceIndex = mBoundaryRegions.indexOf(preBoundaryRegion);
                        result.voiceSentence = mVoiceSentences.get(mSentenceIndex);
                        result.boundaryRegion = preBoundaryRegion;
                        break;
                    }
                }
            }

            // When no region contains the line, the incoming data is returned with its line
            // already moved and its sentence unchanged.
            if (result.boundaryRegion == null || result.voiceSentence == null) {
                return data;
            } else {
                data = result;
            }
        }
        mVoiceHighLightData = data;
        return data;
    }

    /**
     * True when the page begins at the start of the text; this is the test for inserting the title
     * sentence.
     */
    public boolean isChapterStart() {
        return null != mPageStart && mPageStart.isStartOfText();
    }

    /**
     * The current page reads the book model's chapter name and the next page reads the window's
     * next chapter name. The previous page gets an empty string, so it never gains a title
     * sentence.
     */
    public String getChapterTitle() {
        ZLApplication instance = FBReaderApp.Instance();
        if (null != instance && instance instanceof FBReaderApp) {
            FBReaderApp fbReaderApp = (FBReaderApp) instance;
            ZLViewEnums.PageIndex index = mIndex;
            switch (index) {
                case current:
                    return fbReaderApp.getCurrentBookModel().getDescrBook().getChapterName();
                case previous:
                    break;
                case next:
                    return ((FBReader) fbReaderApp.getWindow()).getNextChapterName();
            }
        }
        return "";
    }

    /**
     * Carries one highlight step: the sentence, its region, the reading line's y, and a mode
     * telling the caller to stay (NONE) or move to the previous or next page.
     */
    public static class VoiceHighLightData {
        public static final int MODE_PREV = 0;
        public static final int MODE_NONE = 1;
        public static final int MODE_NEXT = 2;
        public VoiceSentence voiceSentence;
        public BoundaryRegion boundaryRegion;
        public int lineY;
        public int mode = MODE_NONE;
    }

    /**
     * equals and hashCode compare all four bounds and both points, so indexOf in
     * getVoiceHighLightData finds the first region with identical geometry.
     */
    public static class BoundaryRegion {
        public int minX, minY, maxX, maxY;
        public Point sp, ep;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            BoundaryRegion that = (BoundaryRegion) o;

            if (minX != that.minX) return false;
            if (minY != that.minY) return false;
            if (maxX != that.maxX) return false;
            if (maxY != that.maxY) return false;
            if (!sp.equals(that.sp)) return false;
            return ep.equals(that.ep);

        }

        @Override
        public int hashCode() {
            int result = minX;
            result = 31 * result + minY;
            result = 31 * result + maxX;
            result = 31 * result + maxY;
            result = 31 * result + sp.hashCode();
            result = 31 * result + ep.hashCode();
            return result;
        }
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    private void initBackground() {
        // The background mode picks the highlight colour; a mode outside 0 to 6 keeps the first
        // colour.
        mBackgroundIndex = AppNightModeObservable.getInstance().getBgMode();
        ZLColor zlColor = new ZLColor(0xb6, 0x7c, 0x2a);
        switch (mBackgroundIndex) {
            case 0:
                zlColor = new ZLColor(0xb6, 0x7c, 0x2a);
                break;
            case 1:
                zlColor = new ZLColor(0x42, 0x93, 0x70);
                break;
            case 2:
                zlColor = new ZLColor(0x8e, 0x8e, 0x8e);
                break;
            case 3:
                zlColor = new ZLColor(0xb9, 0xc8, 0xc7);
                break;
            case 4:
                zlColor = new ZLColor(0xa9, 0x84, 0x36);
                break;
            case 5:
                zlColor = new ZLColor(0xda, 0xc9, 0xc9);
                break;
            case 6:
                zlColor = new ZLColor(0x97, 0xa3, 0xb0);
                break;
        }

        // The fill uses the colour at partial alpha so the text stays visible beneath it, while
        // the line uses the same colour fully opaque at a 2 dp stroke.
        mPaint.setColor(ZLAndroidColorUtil.rgba(zlColor, 66));
        mPaint.setAntiAlias(ZLAndroidPaintContext.AntiAliasOption.getValue());
        mLinepaint.setStrokeWidth(DensityUtil.dpToPx(MainApplication.getContext(), 2f));
        mLinepaint.setColor(ZLAndroidColorUtil.rgba(zlColor, 255));
    }

}
