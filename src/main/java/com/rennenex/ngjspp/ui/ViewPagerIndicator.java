/*
 * Horizontal tab strip for a ViewPager that draws a moving underline beneath the tabs.
 * setTabItemTitles creates the line paint and one TextView per title, and setViewPager attaches a
 * page listener and highlights the starting tab. onPageScrolled turns a page position and fraction
 * into a pixel offset for the line and scrolls the strip once the page passes the visible window.
 * onSizeChanged sizes the indicator to one tab slot, and dispatchDraw paints the line before the
 * children; nothing is drawn until setTabItemTitles has created the paint.
 */
package com.rennenex.ngjspp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.ngjspp.StyleableIds;
import com.rennenex.sdk.utils.LogUtils;

import java.util.List;

/**
 * ViewPager滑动时缓慢过渡的imdicator。
 */
public class ViewPagerIndicator extends LinearLayout {
    private List<String> tabTitles;
    public ViewPager viewPager;
    PageChangeCallback pageListener;
    private Path trianglePath;
    /**
     * Width of one tab slot (view width divided by visibleTabCount), set in onSizeChanged; the
     * drawn line ends at this width minus lineInset.
     */
    private int triangleWidth;
    private int triangleHeight;
    private int triangleLeft;
    private Paint linePaint;
    /**
     * Horizontal pixel distance the line has moved, recomputed on every page scroll.
     */
    private float translationOffset;
    /**
     * Runs after the LinearLayout constructor has set the context, so getScreenWidth works here;
     * integer division comes first, e.g. 1080 px gives 360 * 0.16666667, which truncates to 60.
     */
    private final int maxTabWidth = (int) (getScreenWidth() / 3 * 0.16666667f);

    /**
     * Number of tabs that share the screen width; it is a divisor throughout, so it must stay
     * above 0.
     */
    private int visibleTabCount = 4;
    private int normalColor = 0xff888888;
    private int selectedColor = 0xff000000;
    private int lineColor = 0xff2893ff;
    private int indicatorOffset = 0;
    private int lineInset = 0;
    /**
     * When non-zero, createTab divides this total width among visibleTabCount tabs instead of the
     * screen width.
     */
    private int tabWidthPx = 0;
    /**
     * 0 selects the larger text (16, or 18 when selected) and the thinner line; any other value
     * uses 14 for both and places the line at the XML offset.
     */
    private int textStyle = 0;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by index from the styleable: 0 is the visible tab count, 1 the
        // indicator offset, 2 the text style, 3 the line inset.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, StyleableIds.ViewPagerIndicator);
        visibleTabCount = styledAttrs.getInt(0, 4);
        textStyle = styledAttrs.getInt(2, 0);//tab样式
        indicatorOffset = styledAttrs.getInt(1, 0);//三角形指示的偏移值
        lineInset = styledAttrs.getInt(3, 0);
        // Only negative counts are reset; an explicit 0 passes through unchanged.
        if (this.visibleTabCount < 0) {
            this.visibleTabCount = 4;
        }
        styledAttrs.recycle();
    }

    private TextView createTab(String tabName) {
        final TextView tab = new TextView(getContext());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LogUtils.logError("generateTextView", "" + tabWidthPx);
        // Each tab gets an equal share, e.g. tabWidthPx 900 with 3 visible tabs gives 300 px each,
        // while screen width 1080 with 4 tabs gives 270.
        if (tabWidthPx != 0) {
            params.width = tabWidthPx / visibleTabCount;
        } else {
            params.width = getScreenWidth() / visibleTabCount;
        }
        tab.setGravity(Gravity.CENTER);
        tab.setTextColor(normalColor);
        tab.setText(tabName);
        if (textStyle == 0) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        tab.setLayoutParams(params);
        return tab;
    }

    //更新Tab显示样式
    final void updateTabStyles() {
        // Resets every TextView child to the normal colour and unselected size; selectTab only
        // highlights, so this is how earlier highlights get cleared.
        for (int i = 0; i < this.getChildCount(); i++) {
            View v = this.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextColor(normalColor);
                if (textStyle == 0) {
                    tab.setTextSize(16);
                } else {
                    tab.setTextSize(14);
                }
            }
        }
    }

    private void buildTrianglePath() {
        trianglePath = new Path();
        // Height is half the width divided by √2, e.g. width 270 gives 135 / 1.414 ≈ 95 px; the
        // negative y makes the apex point upward.
        triangleHeight = (int) ((triangleWidth / 2) / Math.sqrt(2));
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(triangleWidth, 0);
        trianglePath.lineTo(triangleWidth / 2, -triangleHeight);
        trianglePath.close();
    }

    /**
     * 选中某个tab下
     */
    protected void selectTab(int tabIndex) {
        // getChildAt returns null for an out-of-range index, which fails the instanceof check, so
        // a bad index is ignored.
        View tabView = this.getChildAt(tabIndex);
        if (tabView instanceof TextView) {
            TextView tab = (TextView) tabView;
            tab.setTextColor(selectedColor);
            if (textStyle == 0) {
                tab.setTextSize(18);
            } else {
                tab.setTextSize(14);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset) {
        // The integer division happens before the multiply: width 1080, 4 tabs, position 1 and
        // offset 0.5 give 270 * 1.5 = 405 px.
        translationOffset = (getWidth() / visibleTabCount * (position + positionOffset));
        // Scrolling uses the screen width as the slot size, not the view width used for the line.
        int j = getScreenWidth() / visibleTabCount;
        // The strip scrolls only during a swipe, once the page reaches the second-last visible
        // slot and there are more tabs than fit. With 4 visible tabs and a 270 px slot, position 2
        // at offset 0.5 scrolls to 0 + 135 = 135 px; a single visible tab scrolls by whole pages
        // instead.
        if (positionOffset > 0 && position >= visibleTabCount - 2 && getChildCount() > visibleTabCount) {

            if (visibleTabCount != 1) {
                this.scrollTo(j * (position - (visibleTabCount - 2)) + (int) (j * positionOffset), 0);
            } else {
                this.scrollTo(j * (position) + (int) (j * positionOffset), 0);
            }
        }
        invalidate();
    }

    /**
     * 重写ViewGroup,绘制的时候调用这个,绘制在子View的顶层
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // linePaint stays null until setTabItemTitles runs, so no line is drawn before titles are
        // set.
        if (linePaint != null) {
        canvas.save();
        canvas.translate(triangleLeft + translationOffset, getHeight() + 1);//画线下面，所以有个加1px
        if (textStyle == 0) {
            // In local coordinates the line runs from triangleLeft to triangleWidth − lineInset;
            // with style 0, a 270 px slot and an inset of 20 it covers 0 to 250 px beyond the
            // current offset.
            canvas.drawLine(triangleLeft, 0, triangleWidth - lineInset, 0, linePaint);
        } else {
            canvas.drawLine(triangleLeft, 0, triangleWidth - lineInset, 0, linePaint);
        }
        canvas.restore();
        }
        // The children are drawn after the line, so they paint over it where the two overlap.
        super.dispatchDraw(canvas);
    }

    public int getScreenWidth() {
        // Reads the default display's full pixel width on every call; tab widths and scroll steps
        // depend on it rather than on the parent's width.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics.widthPixels;
    }


    /**
     * 实例化完成后调用
     */
    @Override
    protected void onFinishInflate() {
        Log.e("TAG", "onFinishInflate");
        super.onFinishInflate();

        int cCount = this.getChildCount();

        if (cCount == 0) {
            return;
        }

        // Children declared in XML lose their layout weight and each gets a fixed width of one
        // screen slot before click routing is attached.
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.weight = 0;
            lp.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(lp);
        }
        //设置itemClick事件
        this.setItemClickEvent();
    }

    /**
     * 当前View的尺寸变化时调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        triangleWidth = (int) (w / visibleTabCount);
        LogUtils.logError("mTriangleWidth", "" + triangleWidth);
        // Must run after triangleWidth is updated, because the path is built from it.
        buildTrianglePath();
        if (textStyle == 0) {
            // Half a slot minus half of triangleWidth; since getWidth already equals w here, this
            // is 0, e.g. 270 / 2 − 270 / 2.
            triangleLeft = (int) (getWidth() / visibleTabCount) / 2 - (int) (triangleWidth / 2);
        } else {
            triangleLeft = indicatorOffset;
        }
    }

    /**
     * 设置点击tab的事件路由
     */
    public void setItemClickEvent() {
        int cCount = this.getChildCount();
        for (int i = 0; i < cCount; i++) {
            final int j = i;
            View view = getChildAt(i);
            // Replaces any earlier click listener on each child, binding it to that child's index;
            // it runs again whenever titles rebuild the children.
            view.setOnClickListener(new IndicatorTabClickListener(this, j));

        }
    }

    /**
     * 设置指示器切换页面回调
     */
    public void setOnPageChangeListener(PageChangeCallback pageListener) {
        this.pageListener = pageListener;
    }


    /**
     * 设置tab标签名
     */
    public void setTabItemTitles(List<String> titles) {
        // The paint is rebuilt on every call, even for a null or empty list, which switches line
        // drawing on.
        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        if (textStyle == 0) {
            this.linePaint.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.my_margin_6));
        } else {
            this.linePaint.setStrokeWidth(this.getResources().getDimensionPixelSize(R.dimen.my_margin_10));
        }
        this.linePaint.setColor(lineColor);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setPathEffect(new CornerPathEffect(3));


        // A null or empty list keeps the existing children; otherwise all children are replaced
        // with one tab per title, in list order.
        if (titles != null && titles.size() > 0) {
            this.removeAllViews();
            tabTitles = titles;
            for (String tabTitle : tabTitles) {
                addView(createTab(tabTitle));

            }
            setItemClickEvent();
        }
    }

    /**
     * 设置ViewPager
     */
    public void setViewPager(ViewPager pager, int position) {
        this.viewPager = pager;
        // The deprecated single-listener setter replaces any listener already on the pager with
        // one bound to this indicator.
        viewPager.setOnPageChangeListener(new ViewPagerIndicatorPageListener(this));
        viewPager.setCurrentItem(position);
        // Only highlights the starting tab, using the colour and style set beforehand.
        selectTab(position);
    }

    public void setVisibleTabCount(int count) {
        // No validation, and only later tab creation and size changes pick up the new count.
        this.visibleTabCount = count;
    }


    public void setmNormalColor(int color) {
        this.normalColor = color;
    }

    /**
     * The line colour is copied into the paint only inside setTabItemTitles, so it must be set
     * before that call.
     */
    public void setmPanitColor(int color) {
        this.lineColor = color;
    }

    public void setmSelectColor(int color) {
        this.selectedColor = color;
    }

    /**
     * 设置Tab的宽度px
     */
    public void setmTvWidth(int px) {
        // Total width shared by the visible tabs; it affects only tabs created after this call.
        tabWidthPx = px;
    }
}
