// Stand-in for BannerViewPager (com.zhpan.bannerview.BannerViewPager): an endless, auto-playing banner built on
// AndroidX ViewPager2, with a row of dots as page indicator. It follows the lifecycle it observes (plays while
// resumed, stops when paused or destroyed).
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends RelativeLayout implements LifecycleEventObserver {

    /** Time each page shows before the next one, as in the library's default. */
    private static final long INTERVAL_MS = 3000;

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 viewPager;
    private final DotsView indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener onPageClickListener;
    private boolean autoPlay = true;
    private boolean canLoop = true;
    private boolean showIndicatorWhenOneItem = true;
    private boolean playing;
    private boolean paused;

    /**
     * The pages always turn every three seconds here, because the interval is fixed, whereas the
     * library lets setInterval change it.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getListSize() > 1 && isAttachedToWindow()) {
                int next = viewPager.getCurrentItem() + 1;
                if (next >= adapter.getItemCount()) next = 0;
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, INTERVAL_MS);
            } else {
                playing = false;
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new DotsView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(indicator, lp);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (adapter != null) indicator.setCurrent(adapter.getRealPosition(position));
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
        if (adapter != null) adapter.setPageClickListener(listener::onPageClick);
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (!autoPlay) stopLoop();
        return this;
    }

    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    /** Margins of the indicator inside the banner, in pixels. */
    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.setMargins(left, top, right, bottom);
        indicator.setLayoutParams(lp);
        return this;
    }

    public BannerViewPager<T> showIndicatorWhenOneItem(boolean show) {
        this.showIndicatorWhenOneItem = show;
        updateIndicator();
        return this;
    }

    /** Sets the pager up with its adapter and first data; call after the settings above. */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        adapter.setLoop(canLoop);
        if (onPageClickListener != null) adapter.setPageClickListener(onPageClickListener::onPageClick);
        viewPager.setAdapter(adapter);
        showData(data);
    }

    /** Replaces the data and starts again from the first item. */
    public void refreshData(List<? extends T> data) {
        if (adapter == null) return;
        if (viewPager.getAdapter() != adapter) {
            adapter.setLoop(canLoop);
            viewPager.setAdapter(adapter);
        }
        showData(data);
    }

    private void showData(List<? extends T> data) {
        stopLoop();
        adapter.setData(data);
        viewPager.setCurrentItem(startPosition(), false);
        indicator.setCurrent(0);
        updateIndicator();
        startLoop();
    }

    /** The data the pages show (the list last given to create/refreshData). */
    public List<T> getData() {
        return adapter != null ? adapter.getData() : java.util.Collections.emptyList();
    }

    /** The item position of the page showing. */
    public int getCurrentItem() {
        return adapter != null ? adapter.getRealPosition(viewPager.getCurrentItem()) : 0;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getListSize() == 0) return;
        int base = viewPager.getCurrentItem() - adapter.getRealPosition(viewPager.getCurrentItem());
        viewPager.setCurrentItem(base + item, smoothScroll);
    }

    public void startLoop() {
        if (!playing && autoPlay && !paused && adapter != null && adapter.getListSize() > 1) {
            playing = true;
            handler.postDelayed(nextPage, INTERVAL_MS);
        }
    }

    public void stopLoop() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    private int startPosition() {
        int size = adapter.getListSize();
        if (!adapter.isLooping()) return 0;
        int middle = adapter.getItemCount() / 2;
        return middle - middle % size;
    }

    private void updateIndicator() {
        int size = adapter != null ? adapter.getListSize() : 0;
        indicator.setCount(size);
        boolean show = size > 1 || (size == 1 && showIndicatorWhenOneItem);
        indicator.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                paused = false;
                startLoop();
                break;
            case ON_PAUSE:
                paused = true;
                stopLoop();
                break;
            case ON_DESTROY:
                stopLoop();
                source.getLifecycle().removeObserver(this);
                break;
            default:
                break;
        }
    }

    /** A row of dots: the current page's dot is white, the others half transparent. */
    private static final class DotsView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private final float gap;
        private int count;
        private int current;

        DotsView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            radius = 3 * density;
            gap = 6 * density;
        }

        void setCount(int count) {
            if (this.count != count) {
                this.count = count;
                requestLayout();
                invalidate();
            }
        }

        void setCurrent(int current) {
            this.current = current;
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = count == 0 ? 0 : (int) Math.ceil(count * 2 * radius + (count - 1) * gap);
            setMeasuredDimension(w, (int) Math.ceil(2 * radius));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
                canvas.drawCircle(radius + i * (2 * radius + gap), radius, radius, paint);
            }
        }
    }
}
