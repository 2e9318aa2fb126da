/*
 * Adds even spacing around RecyclerView items by filling the offsets Rect for each child, with a
 * separate strategy for each layout manager type. Grid and linear layouts give outer edges the
 * full interval, or zero when the matching show flag is off, and give inner edges half an
 * interval, so two neighbours together get about one full gap. Grid rows and columns are worked
 * out from the adapter position, assuming every item fills exactly one span. The staggered grid
 * ignores the show flags and always uses the full interval at its outer edges. The interval is
 * converted from dp to pixels once, at construction.
 */
package com.lorvaria.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    private int itemInterval;
    /**
     * Each flag only affects the outer edge on its side; inner edges always get half the interval.
     */
    private boolean showTop, showBottom, showLeft, showRight;//默认四边都展示

    /**
     * Kept only so dp2Px can read the display metrics.
     */
    private Context mContext;

    private int dp2Px(int dp) {
        // The cast truncates, e.g. 5dp at density 2.75 is 13.75px and becomes 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }


    public SimpleItemDecoration(Context context, int interval) {
        mContext = context;
        // Stored in pixels. Every offset below is either this value or its integer half, so an odd
        // pixel count loses a pixel between items, e.g. 13 gives 6 on each side and 12 in total.
        itemInterval = dp2Px(interval);
        showTop = showLeft = showRight = showBottom = true;
    }


    /**
     * @param context  上下文
     * @param interval 间隔
     * @param showLeft 左上右下是否展示
     */
    public SimpleItemDecoration(Context context, int interval, boolean showLeft, boolean showTop, boolean showRight, boolean showBottom) {
        mContext = context;
        itemInterval = dp2Px(interval);
        this.showTop = showTop;
        this.showLeft = showLeft;
        this.showRight = showRight;
        this.showBottom = showBottom;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //获取布局管理器
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        // GridLayoutManager must be tested before LinearLayoutManager because it is a subclass of
        // it. Reversing the order would send grids to the linear branch. Any other manager keeps
        // the zero offsets set by super.
        if (layoutManager instanceof GridLayoutManager) {
            processGridLayout((GridLayoutManager) layoutManager, outRect, view, parent, state);
        } else if (layoutManager instanceof LinearLayoutManager) {
            processLinearLayout((LinearLayoutManager) layoutManager, outRect, view, parent, state);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            processStaggeredGridLayout((StaggeredGridLayoutManager) layoutManager, outRect, view, parent, state);

        }
    }

    /**
     * 瀑布流布局处理
     *
     * @param outRect 边界
     * @param view    子View
     * @param parent  RecyclerView容器
     * @param state   RecyclerView 状态
     */
    private void processStaggeredGridLayout(StaggeredGridLayoutManager layoutManager, Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter there is no item count from which to find the last row, so the
        // offsets stay as super left them.
        if (parent.getAdapter() == null) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = layoutManager.getSpanCount();
        // spanIndex is the column the layout actually placed the item in, so left and right follow
        // the real staggered placement rather than adapter order.
        int spanIndex = layoutParams.getSpanIndex();
        ///注意这里按瀑布流的spanCount为2处理，所以没有单独去控制，可扩展性不好。

        //偶数列的控制
        if (spanIndex % 2 == 0) {
            // Even span indices get a full left and a half right gap, and odd ones the reverse.
            // This matches a two-column layout where column 0 is on the left and column 1 on the
            // right.
            outRect.left = itemInterval;
            outRect.right = itemInterval / 2;
        } else {
            //奇数列的控制
            outRect.left = itemInterval / 2;
            outRect.right = itemInterval;
        }

        int itemCount = parent.getAdapter().getItemCount();
        // Rows, unlike columns, are computed from the adapter position as in a regular grid, which
        // may not match where the staggered layout really put the item.
        int itemPosition = parent.getChildAdapterPosition(view);

        //最后一行的剩余数量
        int surplus = (itemCount % spanCount);
        //总行数，即最后一行的行号
        int lineStart = itemCount / spanCount;
        if (surplus != 0) {
            // Example: 7 items in 2 spans give a surplus of 1, so lineStart becomes 3 + 1 = 4.
            lineStart++;
        }

        //计算当前position显示在第几行
        //传递的spanCount为多少， 每行正常数量就是多少
        int value = itemPosition + 1;
        //当前所在的列
        int count = value % spanCount;
        //当前所在的行数 += 1
        int current = value / spanCount;
        if (count != 0) {
            current++;
        }
        // The first-row check runs before the last-row check, so when all items fit in one row
        // they get a half bottom gap.
        if (current == 1) {
            //第一行
            outRect.top = itemInterval;
            outRect.bottom = itemInterval / 2;
        } else if (current == lineStart) {
            //如果是最后一行 ，底部为完整间距
            outRect.bottom = itemInterval;
            outRect.top = itemInterval / 2;
        } else {
            outRect.top = itemInterval / 2;
            outRect.bottom = itemInterval / 2;
        }
    }

    /**
     * 线性布局处理
     *
     * @param outRect 边界
     * @param view    子View
     * @param parent  RecyclerView容器
     * @param state   RecyclerView 状态
     */
    private void processLinearLayout(LinearLayoutManager layoutManager, Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int orientation = layoutManager.getOrientation();
        // The last item is found with state.getItemCount(). With a single item the first-item
        // branch wins, so its far end gets only half an interval.
        int itemPosition = parent.getChildAdapterPosition(view);
        //如果是水平布局
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            //上下
            if (showTop) {
                // In horizontal lists every item gets the cross-axis gaps on top and bottom; along
                // the scroll axis only the first and last items get a full outer gap.
                outRect.top = itemInterval;
            } else {
                outRect.top = 0;
            }
            if (showBottom) {
                outRect.bottom = itemInterval;
            } else {
                outRect.bottom = 0;
            }
            //第一个
            if (itemPosition == 0) {
                if (showLeft) {
                    outRect.left = itemInterval;
                } else {
                    outRect.left = 0;
                }
                outRect.right = itemInterval / 2;
            } else if (itemPosition == state.getItemCount() - 1) {
                //最后一个
                if (showRight) {
                    outRect.right = itemInterval;
                } else {
                    outRect.right = 0;
                }
                outRect.left = itemInterval / 2;
            } else {
                //中间的
                outRect.left = itemInterval / 2;
                outRect.right = itemInterval / 2;
            }

        }
        //垂直布局
        else {
            //左右位置
            if (showLeft) {
                // Vertical lists mirror the horizontal case: left and right apply to every item,
                // top only to the first and bottom only to the last.
                outRect.left = itemInterval;
            } else {
                outRect.left = 0;
            }
            if (showRight) {
                outRect.right = itemInterval;
            } else {
                outRect.right = 0;
            }
            //第一个
            if (itemPosition == 0) {
                if (showTop) {
                    outRect.top = itemInterval;
                } else {
                    outRect.top = 0;
                }
                outRect.bottom = itemInterval / 2;
            }

            //最后一个
            else if (itemPosition == state.getItemCount() - 1) {
                if (showBottom) {
                    outRect.bottom = itemInterval;
                } else {
                    outRect.bottom = 0;
                }
                outRect.top = itemInterval / 2;
            }
            //中间的位置
            else {
                outRect.top = itemInterval / 2;
                outRect.bottom = itemInterval / 2;
            }
        }


    }

    /**
     * 表格布局处理
     *
     * @param outRect 边界
     * @param view    子View
     * @param parent  RecyclerView容器
     * @param state   RecyclerView 状态
     */
    private void processGridLayout(GridLayoutManager layoutManager, Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Same guard as in the staggered case: the adapter's item count is needed to find the last
        // row.
        if (parent.getAdapter() == null) {
            return;
        }
        //最后一行特殊处理下
        int spanCount = layoutManager.getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();
        // Example with 7 items and spanCount 3: surplus is 1 and lineStart is 3. Position 4 gives
        // value 5, count 2 and current 2, so it is a middle row and middle column. Position 6
        // gives value 7, count 1 and current 3, so it is the last row and first column.
        int itemPosition = parent.getChildAdapterPosition(view);

        //最后一行的剩余数量
        int surplus = (itemCount % spanCount);
        //总行数，即最后一行的行号
        int lineStart = itemCount / spanCount;
        if (surplus != 0) {
            lineStart++;
        }
        //计算当前position显示在第几行
        //传递的spanCount为多少， 每行正常数量就是多少
        int value = itemPosition + 1;
        //当前所在的列
        int count = value % spanCount;
        //当前所在的行数 += 1
        int current = value / spanCount;
        // A non-zero remainder means the item does not close its row, so it sits in row
        // value/spanCount + 1. A remainder of 0 means it is the last item of its row.
        if (count != 0) {
            current++;
        }

        //行 间距控制
        if (current == 1) {
            //第一行
            if (showTop) {
                outRect.top = itemInterval;
            } else {
                outRect.top = 0;
            }
            outRect.bottom = itemInterval / 2;
        } else if (current == lineStart) {
            //如果是最后一行 ，底部的为 间距
            if (showBottom) {
                outRect.bottom = itemInterval;
            } else {
                outRect.bottom = 0;
            }
            outRect.top = itemInterval / 2;
        } else {
            //中间行为 间距的一半
            outRect.top = itemInterval / 2;
            outRect.bottom = itemInterval / 2;
        }

        //列 间距控制
        if (count != 0) {
            //不是每行的最后一列
            if (count != 1) {
                //中间的间隔为 一半
                outRect.left = itemInterval / 2;
                outRect.right = itemInterval / 2;
            } else {
                //第一列
                if (showLeft) {
                    outRect.left = itemInterval;
                } else {
                    outRect.left = 0;
                }
                // Column 1 gets the outer left gap; its right side meets the neighbouring column
                // and gets half.
                outRect.right = itemInterval / 2;
            }

        } else {
            //每行的最后一列
            if (showRight) {
                outRect.right = itemInterval;
            } else {
                outRect.right = 0;
            }
            // count 0 marks the last column. With spanCount 1 every value divides evenly, so each
            // item takes this branch and gets a half left gap and a full or zero right gap.
            outRect.left = itemInterval / 2;
        }
    }
}
