/* Stand-in for PageGridView (com.wihaohao, not served): shows the items given to setData as a grid of cells (icon
   above name, 5 columns, 2 rows a page), one page after another in a ViewPager with a row of dots under it when there
   is more than one page. Each item names itself (getItemName) and fills its icon (setIcon); a tap on a cell reaches
   the item click listener with the item's index in the data. */
package com.wihaohao;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class PageGridView<T extends PageGridView.ItemModel> extends LinearLayout {

    /** An item of the grid. */
    public abstract static class ItemModel {
        protected abstract String getItemName();

        protected abstract void setIcon(ImageView imageView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final int COLUMNS = 5;
    private static final int ROWS = 2;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int mCellHeight = -1;

    public PageGridView(Context context) {
        this(context, null);
    }

    public PageGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mDots = new LinearLayout(context);
        mDots.setGravity(Gravity.CENTER);
        mDots.setVisibility(GONE);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dotsParams.topMargin = dp(4);
        addView(mDots, dotsParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        int pages = pageCount();
        mViewPager.setAdapter(new PagesAdapter());
        mDots.removeAllViews();
        for (int i = 0; i < pages; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mDots.addView(dot, params);
        }
        mDots.setVisibility(pages > 1 ? VISIBLE : GONE);
        selectDot(0);
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private int pageCount() {
        return (mData.size() + COLUMNS * ROWS - 1) / (COLUMNS * ROWS);
    }

    private void selectDot(int page) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == page ? 0xFF4376FD : 0xFFD8D8D8);
            mDots.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /** The pager is as tall as the rows of its fullest page (a ViewPager does not size itself to its pages). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCellHeight < 0) {
            View sample = newCell(null, -1);
            sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mCellHeight = sample.getMeasuredHeight();
        }
        int rows = Math.min(ROWS, (mData.size() + COLUMNS - 1) / COLUMNS);
        mViewPager.getLayoutParams().height = rows * mCellHeight;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private View newCell(T item, final int position) {
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setPadding(0, dp(8), 0, dp(8));
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cell.addView(icon, new LayoutParams(dp(36), dp(36)));
        TextView name = new TextView(getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(0xFF333333);
        name.setSingleLine(true);
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp(6);
        cell.addView(name, nameParams);
        if (item != null) {
            name.setText(item.getItemName());
            item.setIcon(icon);
            cell.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
        } else {
            name.setText(" ");
        }
        return cell;
    }

    private final class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int page) {
            LinearLayout grid = new LinearLayout(getContext());
            grid.setOrientation(VERTICAL);
            int first = page * COLUMNS * ROWS;
            for (int row = 0; row < ROWS && first + row * COLUMNS < mData.size(); row++) {
                LinearLayout line = new LinearLayout(getContext());
                line.setOrientation(HORIZONTAL);
                for (int column = 0; column < COLUMNS; column++) {
                    int index = first + row * COLUMNS + column;
                    View cell = index < mData.size() ? newCell(mData.get(index), index) : new View(getContext());
                    line.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                }
                grid.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int page, Object object) {
            container.removeView((View) object);
        }
    }
}
