/*
 * Horizontal tab strip that follows a ViewPager and draws an underline beneath the current tab.
 * Tabs come either from XML children, sized in onFinishInflate, or from setTabItemTitles, which
 * builds TextViews and creates the paint that dispatchDraw needs. setViewPager installs an
 * IndicatorPageChangeListener, which calls onPageScrolled, resetTabStyles and highlightTab as the
 * pager moves. onSizeChanged fixes the line's width and start offset, and onPageScrolled supplies
 * scrollOffset; dispatchDraw combines the two. Each tab is the screen width, or mTvWidth when set,
 * divided by visibleTabCount.
 */
package com.rennenex.ngjcpm.ui;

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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennenex.lock.R;
import com.rennenex.lock.StyleableIds;
import com.rennenex.sdk.utils.LogUtils;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {
    /**
     * 用于绘制下划线的画笔
     */
    private Paint paint;

    /**
     * 三角形的路径
     */
    private Path trianglePath;

    /**
     * 三角形的宽度
     */
    private int triangleWidth;

    /**
     * 三角形的高度
     */
    private int triangleHeight;

    /**
     * 初始时的偏移量
     */
    private int triangleOffset;

    /**
     * 手指滑动时的偏移量
     */
    private float scrollOffset;

    private List<String> titles;
    /**
     * Integer division runs first: a 1080-pixel screen gives 1080 / 3 = 360, times 1/6 = 60. It is
     * computed during construction, after the superclass constructor has set the context.
     */
    private final int sixthScreenWidth = (int)(getScreenWidth()/3 * (1f/6f));

    /**
     * Tab显示的数量
     */
    private int visibleTabCount = 4;


    /**
     * 字体的颜色
     */
    private int normalColor = 0xFF888888;

    /**
     * 选中的字体颜色
     */
    private int selectColor = 0xFFD80000;

    /**
     * 下划线的颜色
     */
    private int indicatorColor = 0xFF2893FF;

    /**
     * XML attribute 1; the line's start offset when tabStyle is not 0.
     */
    private int indicatorOffset = 0;

    /**
     * XML attribute 3; pixels trimmed from the right end of the drawn line.
     */
    private int endInset=0;

    /**
     * When nonzero, createTextView divides this instead of the screen width among visibleTabCount
     * tabs.
     */
    private int mTvWidth = 0;

    /**
     * 0,第一种样式(最初的),1第二种样式
     */
    private int tabStyle;

    /**
     * Optional; IndicatorPageChangeListener checks it for null before forwarding each event.
     */
    PageChangeCallback pageChangeListener;


    public void setOnPageChangeListener(PageChangeCallback listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Null until setViewPager; TabClickListener reads it on each tab click.
     */
    public ViewPager pager;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取Tab的自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.ViewPagerIndicator);
        // Attributes are read by position in StyleableIds.ViewPagerIndicator: 0 tab count, 2
        // style, 1 indicator offset, 3 end inset.
        visibleTabCount = ta.getInt(0, 4);
        tabStyle = ta.getInt(2, 0);
        indicatorOffset = ta.getInt(1, 0);
        endInset = ta.getInt(3, 0);
        // Only negative counts fall back to 4.
        if (visibleTabCount < 0)
            visibleTabCount = 4;
        // The TypedArray is returned to the system pool and is not read after this.
        ta.recycle();
    }

    public void setTabItemTitles(List<String> titles) {
        // dispatchDraw skips the line while paint is null, so the underline appears only after
        // this method has run.
        paint = new Paint();
        paint.setAntiAlias(true);
        // Style 0 uses the my_margin_6 dimension as stroke width; any other style uses
        // my_margin_10.
        if(tabStyle == 0){
            paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.my_margin_6));
        }else{
            paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.my_margin_10));
        }
        // The color is copied now, so setmPanitColor must be called before this to take effect.
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(new CornerPathEffect(3));
        // A null or empty list keeps the current children and titles; the paint is still rebuilt.
        if (titles!=null && titles.size()>0) {
            // 设置Tab标题
            this.removeAllViews();
            this.titles = titles;
            for (String title : this.titles) {
                addView(createTextView(title));
            }
            // Click listeners are attached again because the children were just replaced.
            setItemClickEvent();
        }
    }

    private TextView createTextView(String s) {
        TextView tv = new TextView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LogUtils.logError("generateTextView",""+mTvWidth);
        // For example, mTvWidth 800 with 4 tabs gives 200 px per tab; with mTvWidth 0, a 1080-px
        // screen gives 270.
        if (mTvWidth != 0) {
            lp.width = mTvWidth / visibleTabCount;
        } else {
            lp.width = getScreenWidth() / visibleTabCount;
        }
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(normalColor);
        tv.setText(s);
        if(tabStyle == 0){
            // Style 0 uses 16sp and other styles 14sp, the same sizes resetTabStyles restores.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }else{
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }
        tv.setLayoutParams(lp);
        return tv;
    }

    /**
     * Restores the normal color and size on every TextView child; setTextSize(float) uses sp,
     * matching createTextView.
     */
    final void resetTabStyles(){
        final int tabCount = getChildCount();
        for(int i=0; i<tabCount; i++){
            View tabV = getChildAt(i);
            if(tabV instanceof TextView){
                TextView tv = (TextView) tabV;
                tv.setTextColor(normalColor);
                if(tabStyle==0){
                    tv.setTextSize(16);
                }else{
                    tv.setTextSize(14);
                }
            }
        }
    }

    /**
     * 生成三角形的路径
     */
    private void updateTrianglePath() {
        trianglePath =new Path();
        // Height is half the width divided by the square root of 2: width 270 gives 270 / 2 = 135,
        // / 1.414 = 95.46, truncated to 95.
        triangleHeight = (int) (triangleWidth /2/Math.sqrt(2));
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(triangleWidth, 0);
        // Negative y puts the apex above the base line.
        trianglePath.lineTo(triangleWidth /2, -triangleHeight);
        trianglePath.close();
    }

    /**
     * getChildAt returns null for a position outside the children, which fails the instanceof, so
     * such positions change nothing.
     */
    protected void highlightTab(int position){
        View v = getChildAt(position);
        if(v instanceof TextView){
            final TextView tv = (TextView) v;
            tv.setTextColor(selectColor);
            // Style 0 enlarges the selected tab to 18sp; other styles keep 14sp, so only the color
            // changes.
            if(tabStyle == 0){
                tv.setTextSize(18);
            }else{
                tv.setTextSize(14);
            }
        }
    }

    /**
     * 指示器跟随手指进行滚动
     */
    public void onPageScrolled(int position, float offset) {
        // 容器移动的位置
        scrollOffset = (getWidth() / visibleTabCount) * (position + offset);

        // 单个Tab的宽度
        int tabWidth = getScreenWidth() / visibleTabCount;

        // 实现Tab偏移
        if (offset > 0 && position >= (visibleTabCount - 2)
                && getChildCount() > visibleTabCount)
        {

            // Reached only during a swipe at position visibleTabCount - 2 or later when there are
            // more tabs than visible slots.
            if (visibleTabCount != 1)
            {
                // With 4 visible tabs, tabWidth 270, position 2 and offset 0.5: (2 - 2) * 270 +
                // 135 = scroll of 135 px. The underline's scrollOffset uses the view width
                // instead, e.g. 1080 / 4 * 2.5 = 675.
                this.scrollTo((position - (visibleTabCount - 2)) * tabWidth
                        + (int) (tabWidth * offset), 0);

            } else
            // 为count为1时 的特殊处理
            {
                // With one visible tab the formula above would use position + 1 and overshoot by a
                // tab, so this scrolls by exactly position plus offset tabs.
                this.scrollTo(position * tabWidth + (int) (tabWidth * offset), 0);
            }
        }

        // Redraw so dispatchDraw uses the new scrollOffset.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Skipped until setTabItemTitles creates the paint.
        if (paint != null) {
        canvas.save();

        // 画笔平移到正确的位置
        canvas.translate(triangleOffset + scrollOffset, getHeight()+1);
        // The canvas is first moved to triangleOffset + scrollOffset, one pixel below the bottom
        // edge; both styles then draw the same segment. For style 0 with width 1080 and 4 tabs,
        // the offset is 0 and the line spans 0 to 270 - endInset, under the first tab when
        // scrollOffset is 0.
        if(tabStyle == 0){
            canvas.drawLine(triangleOffset, 0, triangleWidth-endInset, 0, paint);
        }else{
            canvas.drawLine(triangleOffset, 0, triangleWidth-endInset, 0, paint);
        }
        // Restoring before super.dispatchDraw keeps the translation off the children, which draw
        // after, and so over, the line.
        canvas.restore();
        }

        super.dispatchDraw(canvas);
    }

    /**
     * Full display width in pixels, read from the WindowManager on each call, not this view's
     * width.
     */
    public int getScreenWidth(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * 设置可见的Tab的数量
     *
     * @param count
     * 数量
     */
    public void setVisibleTabCount(int count) {
        // Affects only widths computed later; existing tabs and triangleWidth keep their values
        // until recreated or resized.
        this.visibleTabCount = count;
    }

    @Override
    protected void onFinishInflate() {
    	Log.e("TAG", "onFinishInflate");
        super.onFinishInflate();
        int cCount = getChildCount();

        // With no XML children there is nothing to size or wire; tabs added later by
        // setTabItemTitles are sized in createTextView.
        if (cCount == 0)
        {
            return;
        }

        // 设置平分
        for (int i = 0; i < cCount; i++)
        {
            View view = getChildAt(i);
            // The cast needs LinearLayout params; weight 0 makes the fixed width decide the size
            // instead of sharing leftover space.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            lp.weight = 0;
            lp.width = getScreenWidth() / visibleTabCount;
            view.setLayoutParams(lp);
        }

        setItemClickEvent();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width 1080 with 4 visible tabs gives 270.
        triangleWidth = w / visibleTabCount;
        LogUtils.logError("mTriangleWidth",""+ triangleWidth);
        // The path depends on triangleWidth, so it is rebuilt whenever the size changes.
        updateTrianglePath();
        // 初始时的偏移量
        if(tabStyle == 0){
            // Centers the line under the first tab: 1080 / 4 / 2 - 270 / 2 = 135 - 135 = 0.
            triangleOffset = getWidth() / visibleTabCount/2 - triangleWidth/2 ;
        }else{
            // Other styles take the offset from XML as is.
            triangleOffset = indicatorOffset;
        }

    }

    /**
     * 设置点击事件
     *
     */
    public void setItemClickEvent() {
        int cCount = getChildCount();
        // Each child gets a TabClickListener bound to its index, replacing any click listener it
        // had.
        for (int i = 0; i < cCount; i++) {
            final int j = i;
            View view = getChildAt(i);
            view.setOnClickListener(new TabClickListener(this, j));
        }
    }

    /**
     * 设置关联的ViewPager
     */
    public void setViewPager(ViewPager viewPager, int position)
    {
        this.pager = viewPager;
        // This replaces any listener already set on the pager; clients get events through this
        // indicator's setOnPageChangeListener.
        viewPager.setOnPageChangeListener(new IndicatorPageChangeListener(this));
        viewPager.setCurrentItem(position);
        // If the pager is already at this position, setCurrentItem does not report a selection, so
        // the tab is highlighted directly.
        highlightTab(position);

    }

    /**
     * Applied on the next highlightTab call.
     */
    public void setmSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * Applied when tabs are created and on each resetTabStyles.
     */
    public void setmNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setmPanitColor(int panitColor) {
        this.indicatorColor = panitColor;
    }

    /**
     * Read only by createTextView, so set it before setTabItemTitles.
     */
    public void setmTvWidth(int mTvWidth) {
        this.mTvWidth = mTvWidth;
    }
}
