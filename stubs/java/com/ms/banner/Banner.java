/* Stand-in for the com.ms.banner Banner library (not served): a FrameLayout holding a ViewPager whose pages the
   BannerViewHolder makes from the data given to setPages. start() shows them; with setLoop the pages wrap around, with
   setAutoPlay the next page comes every setDelayTime milliseconds (paused while touched or off screen). The page
   change listener hears positions in the data (0 .. size-1). setBannerStyle is kept but draws no indicator (the
   callers use style 0 and draw their own). */
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** Copies of the data laid end to end when looping, so either direction can be swiped a long way. */
    private static final int LOOP_COPIES = 1000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mBannerStyle;
    private boolean mAutoPlay;
    private boolean mLoop;
    private int mDelayTime = 2000;
    private List<?> mDatas = new ArrayList<>();
    private BannerViewHolder<?> mHolder;
    private boolean mStarted;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next >= count ? 0 : next, next < count);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOnPageChangeListener != null && !mDatas.isEmpty()) {
                    mOnPageChangeListener.onPageScrolled(position % mDatas.size(), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mOnPageChangeListener != null && !mDatas.isEmpty()) {
                    mOnPageChangeListener.onPageSelected(position % mDatas.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        mBannerStyle = bannerStyle;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public <T> Banner setPages(List<T> datas, BannerViewHolder<T> holder) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mHolder = holder;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /** Shows the pages from the first one and starts auto play if it is on. */
    public Banner start() {
        mStarted = true;
        mViewPager.setAdapter(new PagesAdapter(mDatas, mHolder, mLoop && mDatas.size() > 1));
        int middle = mLoop && mDatas.size() > 1 ? mDatas.size() * (LOOP_COPIES / 2) : 0;
        mViewPager.setCurrentItem(middle, false);
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        mHandler.removeCallbacks(mNextPage);
        if (mStarted && mAutoPlay && mDatas.size() > 1) {
            mHandler.postDelayed(mNextPage, mDelayTime);
        }
    }

    private void stopAutoPlay() {
        mHandler.removeCallbacks(mNextPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private static final class PagesAdapter extends PagerAdapter {
        private final List<?> mDatas;
        private final BannerViewHolder<?> mHolder;
        private final boolean mLoop;

        PagesAdapter(List<?> datas, BannerViewHolder<?> holder, boolean loop) {
            mDatas = datas;
            mHolder = holder;
            mLoop = loop;
        }

        @Override
        public int getCount() {
            return mLoop ? mDatas.size() * LOOP_COPIES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % mDatas.size();
            View view = ((BannerViewHolder) mHolder).createView(container.getContext(), index, mDatas.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
