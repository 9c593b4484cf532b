/*
 * Drives a page-curl animation for the reader. On touch down, the touch position picks which page
 * corner is pulled. Drags move the touch point, and on release the scroller carries that point off
 * the page or back across it. Each startAnimation turns the touch point into fold geometry
 * (midpoint, fold points on two page edges, Bézier control points, line intersections). It copies
 * that geometry into one shared SimulateState and hands it to the SimulateWidget of the page that
 * curls. The same SimulateState carries gradient drawables built from the colour scheme in the
 * "bg_index" preference. The corner point is only set by onTouchDown or updateDirection, so one of
 * them must run before startAnimation for the curl to use the chosen corner.
 */
package com.dalsavel.reader.readerad.animation;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.dalsavel.reader.readerad.ReaderAdViewManager;
import com.dalsavel.reader.readerad.viewholder.BaseViewHolder;
import com.dalsavel.reader.readerad.widget.SimulateWidget;

/**
 * The live fold geometry sits in private Point2 fields that setDragPoint recomputes. Only
 * pushStateToSnapshot copies them out, so widgets see the values from the most recent
 * startAnimation.
 */
public class SimulateAnimationProvider extends AnimationProvider {

    /**
     * Mutable float pair. copyFrom copies both coordinates, so snapshot points stay separate
     * objects from the live ones.
     */
    public class Point2 {
        public float xPos;

        public float yPos;

        public Point2() {
        }

        public Point2(float x, float y) {
            xPos = x;
            yPos = y;
        }

        public void copyFrom(Point2 other) {
            xPos = other.xPos;
            yPos = other.yPos;
        }
    }

    /**
     * Base duration used by prepareAnimation for the RIGHT style before it is scaled by horizontal
     * travel. The other styles start from the inherited animationDuration.
     */
    public static final int SCROLL_DURATION = 400;

    /**
     * Styles chosen in onTouchDown. LEFT and RIGHT both pull the bottom-right corner with the drag
     * pinned to the bottom row, while TOP_RIGHT and LOWER_RIGHT follow the finger's y.
     */
    public static final String TOP_RIGHT_STYLE = "STYLE_TOP_RIGHT";
    public static final String LEFT_STYLE = "STYLE_LEFT";
    public static final String RIGHT_STYLE = "STYLE_RIGHT";
    public static final String LOWER_RIGHT_STYLE = "STYLE_LOWER_RIGHT";

    private static final String TAG = "SimulateAnimationProvider";

    /**
     * One instance exists per provider. The same object is passed on every setSnap call, and
     * pushStateToSnapshot and applyColorScheme overwrite it in place.
     */
    public class SimulateState {

        /**
         * Written only by pushStateToSnapshot: point values copied from the live fields, plus the
         * derived diagonal and foldAngle.
         */
        public class FoldGeometry {
            // 折叠角度(度)
            public float foldAngle;
            // 对角线长度
            public float diagonal;
            // 折叠边A 顶点
            public Point2 foldA = new Point2();
            // 折叠边B 顶点
            public Point2 foldB = new Point2();
            // 控制点A
            public Point2 controlA = new Point2();
            // 边缘点
            public Point2 edge = new Point2();
            // 触摸点
            public Point2 touch = new Point2();
            // 交点A
            public Point2 intersectA = new Point2();
            // 控制点B
            public Point2 controlB = new Point2();
            // 控制点C
            public Point2 controlC = new Point2();
            // 交点B
            public Point2 intersectB = new Point2();
            // 拉动的角落
            public String style;
            // 折叠角
            public Point2 corner = new Point2();
            // 中点 = (touchPoint + cornerPoint) / 2
            public Point2 middle = new Point2();
        }

        /**
         * Curl colours and gradients, rebuilt as a whole by applyColorScheme. The eight drawables
         * are created from the three colour arrays below.
         */
        public class FoldDrawables {
            public GradientDrawable backShadowDrawable;
            public GradientDrawable frontShadowDrawable;
            public GradientDrawable foldBackDrawable;
            public GradientDrawable foldFrontDrawable;
            // 翻页背景色
            public int backgroundColor = 0xFFE9C983;

            /**
             * Two-stop colours for backShadowDrawable and frontShadowDrawable.
             */
            public int[] frontColors;

            /**
             * Two-stop colours for foldBackDrawable and foldFrontDrawable.
             */
            public int[] backColors;

            /**
             * Two-stop colours for both highlight drawables and both edge drawables.
             */
            public int[] shadowColors;

            public GradientDrawable highlightDrawableA;

            public GradientDrawable highlightDrawableB;

            public GradientDrawable edgeDrawableB;

            public GradientDrawable edgeDrawableA;
        }

        public FoldGeometry geometry = new FoldGeometry();

        public FoldDrawables drawables = new FoldDrawables();
    }

    
    // 开始拉动的角落
    private String currentStyle = RIGHT_STYLE;

    /**
     * Registered in the constructor and unregistered in onAnimationStart. Nothing in this class
     * registers it again, so scheme changes after the first animation start are not picked up
     * here.
     */
    private CacheListener cacheListener;
    
    private SimulateState state = new SimulateState();

    /**
     * Live drag point in view pixels. onTouchDown and setDragPoint overwrite it,
     * computeVerticalState may pull it toward the corner, and prepareAnimation reads it as the
     * scroll start.
     */
    private Point2 touchPoint = new Point2();

    /** 折叠角 ----- 在 onTouchDown 时根据拉动的角落设置 */
    private Point2 cornerPoint = new Point2();

    /** 中点 ----- touchPoint 与 cornerPoint 的中点 */
    private Point2 middlePoint = new Point2();

    /** 折叠边A 顶点 */
    private Point2 foldPointA = new Point2();

    /** 折叠边B 顶点 */
    private Point2 foldPointB = new Point2();

    /** 交点A ----- 直线 touchPoint-foldPointA 与直线 controlPointA-edgePoint 的交点 */
    private Point2 intersectionA = new Point2();

    /** 交点B ----- 直线 touchPoint-foldPointB 与直线 controlPointA-edgePoint 的交点 */
    private Point2 intersectionB = new Point2();

    /** 控制点A ----- 由 foldPointA 与 cornerPoint 计算 */
    private Point2 controlPointA = new Point2();

    /** 控制点B ----- 由 controlPointA, foldPointA, intersectionA 计算 */
    private Point2 controlPointB = new Point2();

    /** 控制点C ----- 由 edgePoint, foldPointB, intersectionB 计算 */
    private Point2 controlPointC = new Point2();

    /** 边缘点 ----- cornerPoint.xPos, 由 foldPointB.yPos 计算 */
    private Point2 edgePoint = new Point2();

    /**
     * Applies the stored scheme, falling back to index 0 through getInt's default, then subscribes
     * so later "bg_index" changes rebuild the drawables.
     */
    public SimulateAnimationProvider(ReaderAdViewManager readerView) {
        super(readerView);
        int bgIndex = PrefsCacheManager.getInstance().getDefaultPrefs().getInt("bg_index", 0);
        applyColorScheme(bgIndex);
        cacheListener = new CacheListener();
        PrefsCacheManager.getInstance().registerDefaultListeners(new String[]{"bg_index"}, cacheListener);
        
    }

    /**
     * When the base picks PAGE_PREVIOUS after a TOP_RIGHT or LOWER_RIGHT touch, the style becomes
     * RIGHT. The corner moves to (width, height) and touch y to the bottom edge, so backward turns
     * use the bottom-right curl. LEFT and RIGHT touches are left as they are.
     */
    @Override
    public ReaderAdViewManager.PageDirection updateDirection(int x, int y, boolean isSkipBackgroundTopForAd){
        ReaderAdViewManager.PageDirection pageDirection = super.updateDirection(x, y, isSkipBackgroundTopForAd);

        if (pageDirection == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS) {
            if(TOP_RIGHT_STYLE.equals(currentStyle) || LOWER_RIGHT_STYLE.equals(currentStyle)) {
                currentStyle = RIGHT_STYLE;

                int maxX = readerView.getWidth();
                int maxY = readerView.getHeight();

                touchPoint.yPos = maxY;
                cornerPoint.xPos = maxX;
                cornerPoint.yPos = maxY;
            }
        }

        return pageDirection;
    }

    /**
     * Splits the view into thirds by integer division of width (leftStart) and height (rightEnd)
     * and picks style and corner from the zone. With 1080x1920 the thirds are 360 and 640. A touch
     * at (900, 300) gives TOP_RIGHT with corner (1080, 0); a touch at (200, 1000) gives LEFT with
     * corner (1080, 1920) and touch y 1920. Every branch puts the corner on the right edge. A
     * boundary point, such as x exactly leftStart*2/3 with y between the height thirds, matches no
     * branch and keeps the previous gesture's style and corner.
     */
    @Override
    public void onTouchDown(int x, int y) {
        super.onTouchDown(x, y);

        int leftStart = readerView.getWidth();
        int rightEnd = readerView.getHeight();

        touchPoint.xPos = x;
        touchPoint.yPos = y;

        // 选择拉动的角落
        if (x <= leftStart / 3) {
            currentStyle = LEFT_STYLE;

            // 移动起始点为下方
            touchPoint.yPos = rightEnd;

            // 固定点
            cornerPoint.xPos = leftStart;
            cornerPoint.yPos = rightEnd;
        } else if (x > leftStart / 3
                && y <= rightEnd / 3) {
            currentStyle = TOP_RIGHT_STYLE;

            // 固定点为右上
            cornerPoint.xPos = leftStart;
            cornerPoint.yPos = 0;
        } else if (x > leftStart*2 / 3
                && y > rightEnd / 3
                && y <= rightEnd*2/3) {
            currentStyle = RIGHT_STYLE;
            
            // 移动其实点为下方
            touchPoint.yPos = rightEnd;

            // 固定点
            cornerPoint.xPos = leftStart;
            cornerPoint.yPos = rightEnd;
        } else if (x > leftStart / 3
                && y > rightEnd*2 / 3) {
            currentStyle = LOWER_RIGHT_STYLE;

            // 固定点为右下
            cornerPoint.xPos = leftStart;
            cornerPoint.yPos = rightEnd;
        } else if (x > leftStart / 3
                && x< leftStart*2/3
                && y > rightEnd / 3
                && y< rightEnd*2/3) {
            currentStyle = RIGHT_STYLE;

            // 移动起始点为下方
            touchPoint.yPos = rightEnd;

            // 固定点
            cornerPoint.xPos = leftStart;
            cornerPoint.yPos = rightEnd;
        }
    }

    /**
     * A drag below the view height reuses touchY, so on this move only x follows the finger.
     */
    @Override
    public void onTouchMove(int x, int y) {
        int canvasHeight = readerView.getHeight();

        // 超出下边界时保持上一次的纵坐标
        if (y > canvasHeight) {
            y = touchY;
        }

        super.onTouchMove(x, y);
    }

    /**
     * Recomputes the geometry from touchX/touchY and snapshots it before any widget is told to
     * animate. For PAGE_NEXT the next page is bound, reset to scroll 0,0 and stopped, and the
     * current page gets the snapshot and animates. For PAGE_PREVIOUS the current page is stopped
     * and reset, and the previous page is bound and animates. Any other direction does nothing
     * here.
     */
    @Override
    public void startAnimation(ReaderAdViewManager.PageDirection direction) {
        setDragPoint(touchX, touchY);
        pushStateToSnapshot();

        if (direction == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
            //进下一页
            View nextView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_NEXT);
            BaseViewHolder holder = readerView.getViewHolder(nextView);
            holder.pageDirection = ReaderAdViewManager.PageDirection.PAGE_NEXT;
            // setFlag2 and clearFlag2 bracket onViewHolderBound, so flag2 is set only during the
            // bind. If the bind sets flag1, refreshAdVisibility runs at once.
            if(holder.isFlag1() == false) {
                //已经显示的话不进行bind操作
                holder.setFlag2();
                readerView.onViewHolderBound(holder);
                holder.clearFlag2();
                if(holder.isFlag1()) {
                    //如果已经bind到广告数据，则立即刷新下
                    readerView.refreshAdVisibility(holder);
                }
            }
            nextView.scrollTo(0, 0);

            ((SimulateWidget) nextView).stopAnimation();

            // pageView records which widget is animating; here it is the current page, which
            // receives the snapshot.
            pageView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
            BaseViewHolder lastView = readerView.getViewHolder(pageView);
            lastView.pageDirection = ReaderAdViewManager.PageDirection.PAGE_CURRENT;
            ((SimulateWidget) pageView).setSnap(state);
            ((SimulateWidget) pageView).startAnimation();
        } else if (direction == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS) {
            //进前一页
            View currentView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_CURRENT);
            ((SimulateWidget) currentView).stopAnimation();

            currentView.scrollTo(0, 0);

            pageView = readerView.getPageView(ReaderAdViewManager.PageDirection.PAGE_PREVIOUS);
            BaseViewHolder lastView = readerView.getViewHolder(pageView);
            lastView.pageDirection = ReaderAdViewManager.PageDirection.PAGE_PREVIOUS;
            // Same bind pattern as for the next page, applied to the page that will curl in.
            if(lastView.isFlag1() == false) {
                lastView.setFlag2();
                readerView.onViewHolderBound(lastView);
                lastView.clearFlag2();
                if(lastView.isFlag1()) {
                    //如果已经bind到广告数据，则立即刷新下
                    readerView.refreshAdVisibility(lastView);
                }
            }
            pageView.scrollTo(0, 0);
            ((SimulateWidget) pageView).setSnap(state);
            ((SimulateWidget) pageView).startAnimation();
        }
    }

    /**
     * Sets the scroller to move the drag point from (touchX, touchPoint.yPos). PAGE_NEXT goes just
     * past the left edge and PAGE_PREVIOUS to near the right edge. Otherwise it goes toward the
     * right edge when getNextPage is PAGE_NEXT and past the left edge otherwise. dx is measured
     * from touchPoint.xPos while the scroll starts at touchX, so the two agree unless
     * computeVerticalState moved touchPoint.
     */
    @Override
    protected void prepareAnimation() {
        int bound = startX - touchX;

        // 拖拽起点
        float dragStartX = touchPoint.xPos;
        float dragStartY = touchPoint.yPos;

        // 页面宽高
        int canvasWidth = readerView.getWidth();
        int canvasHeight = readerView.getHeight();

        int dx;
        int dy;
        int duration;

        if (this.pageDirection == ReaderAdViewManager.PageDirection.PAGE_NEXT) {
            // Example: width 1080 and touch x 700 give dx = -1779, ending at x = -1079 when touchX
            // is also 700.
            dx = -(int) (canvasWidth - 1 + dragStartX);
            this.scrollState = ScrollState.AnimatedScrollingForward;
        } else if (this.pageDirection == ReaderAdViewManager.PageDirection.PAGE_PREVIOUS) {
            // The same touch gives dx = 1078, ending at x = 1078, which is width - 2.
            dx = (int) (canvasWidth - 2 - dragStartX);
            this.scrollState = ScrollState.AnimatedScrollingBackward;
        } else {
            dx = this.pageDirection.getNextPage() == ReaderAdViewManager.PageDirection.PAGE_NEXT ?
                    (int) (canvasWidth - 2 - dragStartX) : -(int) (canvasWidth - 1 + dragStartX);
            this.scrollState = ScrollState.AnimatedScrollingCurrent;
        }

        
        // TOP_RIGHT ends at y = 1; the others end at y = height - 1. With height 1920 and start y
        // 1919, dy is 0. The int cast truncates.
        if(TOP_RIGHT_STYLE.equals(currentStyle)) {
            dy =  (int) (1 - dragStartY);
        } else {
            dy =  (int) (canvasHeight - 1 - dragStartY);
        }

        if(RIGHT_STYLE.equals(currentStyle)) {
            duration = SCROLL_DURATION;
        } else {
            duration = animationDuration;
        }

        if (canvasWidth != 0) {
            // Duration scales with horizontal travel relative to width. RIGHT style with dx -1779
            // and width 1080 gives 400 * 1.647 = 658 after truncation. The result is at least 1,
            // and zero width starts no scroll.
            duration = (int)(duration * ((float)Math.abs(dx) / (float)canvasWidth));
            if (duration == 0)
                duration = 1;

            // 开始移动,滑动
            scroller.startScroll(touchX, (int)dragStartY, dx, dy, duration);
        }
    }

    @Override
    public void updateAnimation() {
        // Only animated scroll states advance. Each call copies the scroller position into
        // touchX/touchY, and once computeScrollOffset returns false, resetState runs instead.
        if (this.scrollState.animated) {
            if (scroller.computeScrollOffset()) {
                touchX = scroller.getCurrX();
                touchY = scroller.getCurrY();
            } else {
                this.resetState();
            }
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if(cacheListener != null){
            // Stops following "bg_index" from the first animation start on.
            PrefsCacheManager.getInstance().unregisterDefaultListeners(new String[]{"bg_index"}, cacheListener);
        }
    }

    private class CacheListener implements PrefsCacheManager.OnCacheChangeListener{
        @Override
        public void onCacheChanged(Preferences prefs, String key) {
            // Rebuilds the colour arrays and all eight drawables; other keys are ignored.
            if("bg_index".equals(key)){
                int pos = prefs.getInt("bg_index", 0);
                applyColorScheme(pos);
            }
        }
    }

    /**
     * LEFT and RIGHT pin the drag to height - 1 rather than height. With the corner at y = height,
     * the midpoint then sits 0.5 above it, so the corner.y - middle.y divisor in
     * computeVerticalState is 0.5 instead of 0. An unknown style sets touchPoint and recomputes
     * nothing.
     */
    private void setDragPoint(int x, int y) {
        touchPoint.xPos = x;
        touchPoint.yPos = y;

        // 跟随touchP移动
        switch (currentStyle) {
        case TOP_RIGHT_STYLE:
            computeVerticalState();
            break;
        case LEFT_STYLE:
            touchPoint.yPos = readerView.getHeight() - 1;
            computeVerticalState();
            break;
        case RIGHT_STYLE:
            touchPoint.yPos = readerView.getHeight() - 1;
            computeVerticalState();
            break;
        case LOWER_RIGHT_STYLE:
            computeVerticalState();
            break;
        }
    }

    /**
     * The fold line is the perpendicular bisector of touch-to-corner. middle is their midpoint,
     * foldPointA is where the bisector meets the line y = corner.y, and foldPointB is where it
     * meets x = corner.x. controlPointA and edgePoint sit past those fold points by half their
     * distance to the corner. Example with corner (1080, 1920) and touch (680, 1520): middle (880,
     * 1720), foldA (680, 1920), foldB (1080, 1520), controlA (480, 1920), edge (1080, 1320).
     */
    private void computeVerticalState() {
        middlePoint.xPos =(touchPoint.xPos + cornerPoint.xPos) / 2;
        middlePoint.yPos = (touchPoint.yPos + cornerPoint.yPos) / 2;

        // Solves (P - middle)·(corner - middle) = 0 with P.y = corner.y. The divisor is zero when
        // touch x equals corner x, and float division then yields an infinite or NaN value rather
        // than throwing.
        foldPointA.xPos =middlePoint.xPos - (cornerPoint.yPos - middlePoint.yPos)
                * (cornerPoint.yPos - middlePoint.yPos)
                / (cornerPoint.xPos - middlePoint.xPos);

        foldPointA.yPos = cornerPoint.yPos;

        foldPointB.xPos= cornerPoint.xPos;
        // Same rule with P.x = corner.x; the divisor is corner.y - middle.y.
        foldPointB.yPos = middlePoint.yPos - (cornerPoint.xPos - middlePoint.xPos)
                * (cornerPoint.xPos - middlePoint.xPos)
                / (cornerPoint.yPos - middlePoint.yPos);


        /** ----- 控制点现在只动态计算X坐标,Y坐标设置为 cornerPoint.yPos ----- */
        controlPointA.xPos =foldPointA.xPos - (cornerPoint.xPos - foldPointA.xPos) / 2;
        controlPointA.yPos = cornerPoint.yPos;


        int viewWidth = readerView.getWidth();

        // When the touch is inside the view horizontally but controlA has left [0, width], the
        // touch is pulled toward the corner. A negative controlA.x is first mirrored to width -
        // controlA.x. Then both offsets of the touch from a right-edge corner are scaled by width
        // / controlA.x, and the fold points and controlA are recomputed. Example: width 1080 and
        // controlA.x -120 become 1200, so the touch keeps 0.9 of its distance from the corner.
        if (touchPoint.xPos > 0 && touchPoint.xPos < viewWidth) {
            if (controlPointA.xPos < 0 || controlPointA.xPos > viewWidth) {
                if (controlPointA.xPos  < 0) {
                    controlPointA.xPos  = viewWidth - controlPointA.xPos;
                }

                float f1 = Math.abs(cornerPoint.xPos - touchPoint.xPos);
                // f2 is the new horizontal distance from the corner; f3 / f1 below gives the
                // vertical distance scaled by the same ratio.
                float f2 = viewWidth * f1 / controlPointA.xPos;
                touchPoint.xPos = Math.abs(cornerPoint.xPos - f2);

                float f3 = Math.abs(cornerPoint.xPos - touchPoint.xPos)
                        * Math.abs(cornerPoint.yPos  - touchPoint.yPos);
                touchPoint.yPos  = Math.abs(cornerPoint.yPos  - f3/ f1);

                middlePoint.xPos = (touchPoint.xPos+ cornerPoint.xPos) / 2;
                middlePoint.yPos = (touchPoint.yPos + cornerPoint.yPos) / 2;
                foldPointA.xPos = middlePoint.xPos
                        - (cornerPoint.yPos  - middlePoint.yPos)
                        * (cornerPoint.yPos - middlePoint.yPos)
                        / (cornerPoint.xPos  - middlePoint.xPos);
                foldPointA.yPos = cornerPoint.yPos ;
                foldPointB.xPos = cornerPoint.xPos ;
                // 防止被异常除0
                if (cornerPoint.yPos  - middlePoint.yPos == 0) {
                    foldPointB.yPos = middlePoint.yPos
                            - (cornerPoint.xPos  - middlePoint.xPos)
                            * (cornerPoint.xPos  - middlePoint.xPos) / 0.1F;
                } else {
                    foldPointB.yPos = middlePoint.yPos
                            - (cornerPoint.xPos  - middlePoint.xPos)
                            * (cornerPoint.xPos  - middlePoint.xPos)
                            / (cornerPoint.yPos  - middlePoint.yPos);
                }
                controlPointA.xPos = foldPointA.xPos
                        - (cornerPoint.xPos  - foldPointA.xPos) / 2;
            }
        }

        edgePoint.xPos =cornerPoint.xPos ;
        // Mirrors controlA: the point on the vertical edge half of foldB's distance to the corner
        // beyond foldB.
        edgePoint.yPos =foldPointB.yPos  - (cornerPoint.yPos- foldPointB.yPos) / 2;

        // 直线 touchPoint-foldPointA 与直线 controlPointA-edgePoint 的交点
        intersectionA = intersect(touchPoint, foldPointA, controlPointA, edgePoint);

        // 直线 touchPoint-foldPointB 与直线 controlPointA-edgePoint 的交点
        intersectionB = intersect(touchPoint, foldPointB, controlPointA, edgePoint);

        // (controlA + 2·foldA + intersectA) / 4 is the point at t = 0.5 on the quadratic Bézier
        // from controlA through foldA to intersectA; controlC is built the same way from edge,
        // foldB and intersectB. In the example, intersectA is (680, 1720), giving controlB (630,
        // 1870).
        controlPointB.xPos = (controlPointA.xPos+ 2 * foldPointA.xPos + intersectionA.xPos) / 4;
        controlPointB.yPos =(2 * foldPointA.yPos + controlPointA.yPos+ intersectionA.yPos) / 4;

        controlPointC.xPos =(edgePoint.xPos + 2 * foldPointB.xPos + intersectionB.xPos) / 4;
        controlPointC.yPos =(2 * foldPointB.yPos + edgePoint.yPos + intersectionB.yPos) / 4;
    }

    /**
     * 求直线 AB 与直线 CD 的交点
     * 
     * @return 交点
     */
    private Point2 intersect(Point2 aPoint, Point2 bPoint, Point2 cPoint, Point2 pDPoint) {
        float aXPos = aPoint.xPos;
        float aYPos = aPoint.yPos;
        float bXPos = bPoint.xPos;
        float bYPos = bPoint.yPos;
        float cXPos = cPoint.xPos;
        float cYPos = cPoint.yPos;
        float dXPos = pDPoint.xPos;
        float dYPos = pDPoint.yPos;

        /** ----- 详情参考: 求两条直线的交点 ----- */
        float m12 = ((aXPos - bXPos) * (cXPos * dYPos - dXPos * cYPos) - (cXPos - dXPos)
                * (aXPos * bYPos  - bXPos * aYPos ));
        float m34 = ((aYPos - bYPos) * (cXPos - dXPos) - (aXPos - bXPos) * (cYPos - dYPos));

        float m13 = ((aYPos - bYPos) * (cXPos * dYPos - dXPos * cYPos) - (aXPos * bYPos  - bXPos * aYPos )
                * (cYPos - dYPos));
        float m24 = ((aYPos - bYPos) * (cXPos - dXPos) - (aXPos - bXPos) * (cYPos - dYPos));

        return new Point2(m12 / m34, m13 / m24);
    }

    /**
     * Copies values, not references, so later setDragPoint calls leave the snapshot points
     * unchanged until the next push.
     */
    private void pushStateToSnapshot() {
        state.geometry.style = currentStyle;
        state.geometry.touch.copyFrom(touchPoint);
        state.geometry.intersectA.copyFrom(intersectionA);
        state.geometry.controlA.copyFrom(controlPointA);
        state.geometry.controlB.copyFrom(controlPointB);
        state.geometry.foldA.copyFrom(foldPointA);
        state.geometry.corner.copyFrom(cornerPoint);
        state.geometry.middle.copyFrom(middlePoint);
        state.geometry.foldB.copyFrom(foldPointB);
        state.geometry.controlC.copyFrom(controlPointC);
        state.geometry.edge.copyFrom(edgePoint);
        state.geometry.intersectB.copyFrom(intersectionB);
        // Page diagonal. For 1080x1920 this is about 2202.9.
        state.geometry.diagonal = (float) Math.hypot(readerView.getWidth(), readerView.getHeight());
        float foldBend =state.geometry.foldA.xPos - state.geometry.corner.xPos;// 折叠边A顶点与折叠角的x轴距离
        float foldBendY = state.geometry.foldB.yPos - state.geometry.corner.yPos;// 折叠边B顶点与折叠角的y轴距离
        // atan2 takes the x distance as its first argument. In the example both distances are
        // -400, giving -135 degrees.
        state.geometry.foldAngle = (float) Math.toDegrees(Math.atan2(foldBend, foldBendY));
    }

    /**
     * Indexes 0 to 6 set backgroundColor and the three colour arrays. Any other index keeps the
     * previous values, and the arrays are null if no earlier call matched. All eight drawables are
     * then rebuilt in mirrored pairs: frontColors for the back and front shadows, backColors for
     * the fold back and front, and shadowColors for the highlights (horizontal) and edges
     * (vertical).
     */
    private void applyColorScheme(int colourChoose){
        switch (colourChoose) {
            case 0:
                // 背景色
                state.drawables.backgroundColor = 0xFFE9C983;
                // 翻页的颜色
                state.drawables.frontColors = new int[] { 0x00D7B466,0x50D7B466 };
                // 卷起来的背部的阴影
                state.drawables.backColors = new int[] { 0x60111111,0x00111111 };
                // 卷起来的阴影颜色
                state.drawables.shadowColors = new int[] { 0x30111111,0x00111111 };
                break;
            case 1:
                state.drawables.backgroundColor = 0xFFCFDAB8;
                state.drawables.frontColors = new int[] { 0x00B9C997,0x50B9C997 };
                state.drawables.backColors = new int[] { 0x60111111,0x00111111 };
                state.drawables.shadowColors = new int[] { 0x30111111,0x00111111 };
                break;
            case 2:
                state.drawables.backgroundColor = 0xFFEAEAEA;
                state.drawables.frontColors = new int[] { 0x00DBDBDB,0x50DBDBDB };
                state.drawables.backColors = new int[] { 0x60111111,0x00111111 };
                state.drawables.shadowColors = new int[] { 0x30111111,0x00111111 };
                break;
            case 3:
                state.drawables.backgroundColor = 0xFF080808;
                state.drawables.frontColors = new int[] { 0x00000000,0x50000000 };
                state.drawables.backColors = new int[] { 0x60000000,0x00000000 };
                state.drawables.shadowColors = new int[] { 0x30000000,0x00000000 };
                break;
            case 4:
                state.drawables.backgroundColor = 0xFFD8D4C1;
                state.drawables.frontColors = new int[] { 0x00CFC8A9, 0x50CFC8A9 };
                state.drawables.backColors = new int[] { 0x60111111,0x00111111 };
                state.drawables.shadowColors = new int[] { 0x10111111,0x00111111 };
                break;
            case 5:
                state.drawables.backgroundColor = 0xFF504949;
                state.drawables.frontColors = new int[] { 0x00403636,0x50403636 };
                state.drawables.backColors = new int[] { 0x60111111,0x00111111 };
                state.drawables.shadowColors = new int[] { 0x30111111,0x00111111 };
                break;
            case 6:
                state.drawables.backgroundColor = 0xFF434648;
                state.drawables.frontColors = new int[] { 0x002B2C32,0x502B2C32 };
                state.drawables.backColors = new int[] { 0x60111111,0x00111111 };
                state.drawables.shadowColors = new int[] { 0x30111111,0x00111111 };
                break;
        }

        // 根据颜色组创建各方向的渐变
        state.drawables.backShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                state.drawables.frontColors);
        state.drawables.backShadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        state.drawables.frontShadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                state.drawables.frontColors);
        state.drawables.frontShadowDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        state.drawables.foldBackDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                state.drawables.backColors);
        state.drawables.foldBackDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        state.drawables.foldFrontDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                state.drawables.backColors);
        state.drawables.foldFrontDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        state.drawables.highlightDrawableA = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                state.drawables.shadowColors);
        state.drawables.highlightDrawableA.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        state.drawables.highlightDrawableB = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                state.drawables.shadowColors);
        state.drawables.highlightDrawableB.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        state.drawables.edgeDrawableB = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                state.drawables.shadowColors);
        state.drawables.edgeDrawableB.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        state.drawables.edgeDrawableA = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                state.drawables.shadowColors);
        state.drawables.edgeDrawableA.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }
}
