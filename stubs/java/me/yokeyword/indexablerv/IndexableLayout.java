/* Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): a FrameLayout holding a RecyclerView that
   shows the rows of the header adapters (in the order added) and then the entities of the IndexableAdapter, grouped
   by index letter under title rows; an index bar on the right scrolls to a letter when touched, and with
   setOverlayStyle_Center the touched letter shows large in the middle. */
package me.yokeyword.indexablerv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IndexableLayout extends FrameLayout {

    /** Entities sorted by index letter, keeping the given order within a letter. */
    public static final int MODE_FAST = 0;
    /** Entities sorted by index letter, then by their whole pinyin. */
    public static final int MODE_ALL_LETTERS = 1;
    /** Entities kept in the given order, letters in the order they first appear. */
    public static final int MODE_NONE = 2;

    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final RecyclerView mRecyclerView;
    private final IndexBar mIndexBar;
    private TextView mOverlay;
    private final RowAdapter mRowAdapter = new RowAdapter();
    private final List<IndexableHeaderAdapter<?>> mHeaderAdapters = new ArrayList<>();
    private IndexableAdapter<?> mAdapter;
    private int mCompareMode = MODE_FAST;
    private boolean mShowAllLetter = true;
    private final Map<String, Integer> mLetterPositions = new LinkedHashMap<>();
    private final Runnable mHideOverlay = () -> {
        if (mOverlay != null) {
            mOverlay.setVisibility(GONE);
        }
    };

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // Nothing is read from attrs, unlike the library, whose index-bar attributes (text size,
        // colors, background) style the bar; this bar always draws grey 11sp letters and never
        // highlights the touched one.
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        if (mAdapter != null) {
            mAdapter.mOnDataChanged = null;
        }
        mAdapter = adapter;
        adapter.mOnDataChanged = this::rebuild;
        if (mRecyclerView.getAdapter() != mRowAdapter) {
            mRecyclerView.setAdapter(mRowAdapter);
        }
        rebuild();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        mHeaderAdapters.add(headerAdapter);
        if (mRecyclerView.getAdapter() != mRowAdapter) {
            mRecyclerView.setAdapter(mRowAdapter);
        }
        rebuild();
    }

    public void setCompareMode(int mode) {
        mCompareMode = mode;
        rebuild();
    }

    /**
     * The library also offers a Material Design overlay style; only this centered one exists here.
     */
    public void setOverlayStyle_Center() {
        if (mOverlay != null) {
            return;
        }
        mOverlay = new TextView(getContext());
        mOverlay.setTextColor(Color.WHITE);
        mOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        mOverlay.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0x99000000);
        background.setCornerRadius(dp(6));
        mOverlay.setBackground(background);
        mOverlay.setVisibility(GONE);
        addView(mOverlay, new LayoutParams(dp(64), dp(64), Gravity.CENTER));
    }

    public void showAllLetter(boolean show) {
        mShowAllLetter = show;
        rebuild();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private static int letterRank(String letter) {
        return LETTERS.indexOf(letter);
    }

    /** Lays out the rows again from the header adapters and the entities. */
    private void rebuild() {
        // Runs on the calling thread, unlike the library, which sorts the entities on a background
        // executor before it updates the list.
        List<Row> rows = new ArrayList<>();
        mLetterPositions.clear();
        for (IndexableHeaderAdapter<?> header : mHeaderAdapters) {
            if (header.getIndex() != null && !mLetterPositions.containsKey(header.getIndex())) {
                mLetterPositions.put(header.getIndex(), rows.size());
            }
            if (header.getIndexTitle() != null && mAdapter != null) {
                rows.add(Row.title(header.getIndexTitle()));
            }
            for (Object data : header.getDatas()) {
                rows.add(Row.header(header, data));
            }
        }
        List<String> letters = new ArrayList<>(mLetterPositions.keySet());
        if (mAdapter != null) {
            List<?> datas = mAdapter.getDatas();
            List<String> pinyins = mAdapter.getPinyins();
            List<Row> items = new ArrayList<>();
            for (int i = 0; i < datas.size() && i < pinyins.size(); i++) {
                Row row = Row.content(datas.get(i), i, pinyins.get(i));
                items.add(row);
            }
            if (mCompareMode != MODE_NONE) {
                Collections.sort(items, (a, b) -> {
                    int byLetter = Integer.compare(letterRank(a.title), letterRank(b.title));
                    if (byLetter != 0 || mCompareMode != MODE_ALL_LETTERS) {
                        return byLetter;
                    }
                    return a.pinyin.compareTo(b.pinyin);
                });
            }
            Map<String, List<Row>> sections = new LinkedHashMap<>();
            for (Row item : items) {
                List<Row> section = sections.get(item.title);
                if (section == null) {
                    section = new ArrayList<>();
                    sections.put(item.title, section);
                }
                section.add(item);
            }
            for (Map.Entry<String, List<Row>> section : sections.entrySet()) {
                if (!mLetterPositions.containsKey(section.getKey())) {
                    mLetterPositions.put(section.getKey(), rows.size());
                }
                rows.add(Row.title(section.getKey()));
                rows.addAll(section.getValue());
            }
            if (mShowAllLetter) {
                for (int i = 0; i < LETTERS.length(); i++) {
                    String letter = LETTERS.substring(i, i + 1);
                    if (!letters.contains(letter)) {
                        letters.add(letter);
                    }
                }
            } else {
                for (String letter : sections.keySet()) {
                    if (!letters.contains(letter)) {
                        letters.add(letter);
                    }
                }
            }
        }
        mRowAdapter.rows = rows;
        mRowAdapter.notifyDataSetChanged();
        mIndexBar.setLetters(letters);
    }

    private void onLetterTouched(String letter) {
        if (mOverlay != null) {
            removeCallbacks(mHideOverlay);
            mOverlay.setText(letter);
            mOverlay.setVisibility(VISIBLE);
        }
        Integer position = mLetterPositions.get(letter);
        if (position == null) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
        } else {
            mRecyclerView.scrollToPosition(position);
        }
    }

    private void onIndexReleased() {
        postDelayed(mHideOverlay, 500);
    }

    private static final class Row {
        static final int TITLE = 0;
        static final int CONTENT = 1;
        static final int HEADER = 2;

        int kind;
        /** The title text, or for content rows the index letter. */
        String title;
        Object data;
        int originalPosition;
        String pinyin;
        IndexableHeaderAdapter<?> header;

        static Row title(String title) {
            Row row = new Row();
            row.kind = TITLE;
            row.title = title;
            return row;
        }

        static Row content(Object data, int originalPosition, String pinyin) {
            Row row = new Row();
            row.kind = CONTENT;
            row.data = data;
            row.originalPosition = originalPosition;
            row.pinyin = pinyin;
            row.title = IndexableAdapter.letterOf(pinyin);
            return row;
        }

        static Row header(IndexableHeaderAdapter<?> header, Object data) {
            Row row = new Row();
            row.kind = HEADER;
            row.header = header;
            row.data = data;
            return row;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Row> rows = new ArrayList<>();

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            Row row = rows.get(position);
            if (row.kind == Row.TITLE) {
                return TYPE_TITLE;
            }
            if (row.kind == Row.CONTENT) {
                return TYPE_CONTENT;
            }
            return row.header.getItemViewType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_TITLE) {
                return mAdapter.onCreateTitleViewHolder(parent);
            }
            final RecyclerView.ViewHolder holder;
            if (viewType == TYPE_CONTENT) {
                holder = mAdapter.onCreateContentViewHolder(parent);
            } else {
                IndexableHeaderAdapter<?> header = null;
                for (IndexableHeaderAdapter<?> candidate : mHeaderAdapters) {
                    if (candidate.getItemViewType() == viewType) {
                        header = candidate;
                        break;
                    }
                }
                if (header == null) {
                    throw new IllegalStateException("no header adapter of view type " + viewType);
                }
                holder = header.onCreateContentViewHolder(parent);
                if (!(header instanceof SimpleHeaderAdapter)) {
                    return holder;
                }
            }
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION || position >= rows.size()) {
                    return;
                }
                Row row = rows.get(position);
                if (row.kind == Row.CONTENT) {
                    ((IndexableAdapter) mAdapter).onContentClick(v, row.originalPosition, position, (IndexableEntity) row.data);
                } else if (row.kind == Row.HEADER) {
                    ((IndexableHeaderAdapter) row.header).onContentClick(v, position, row.data);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.kind == Row.TITLE) {
                mAdapter.onBindTitleViewHolder(holder, row.title);
            } else if (row.kind == Row.CONTENT) {
                ((IndexableAdapter) mAdapter).onBindContentViewHolder(holder, (IndexableEntity) row.data);
            } else {
                ((IndexableHeaderAdapter) row.header).onBindContentViewHolder(holder, row.data);
            }
        }
    }

    /** The letters down the right edge; touching one scrolls to it. */
    private final class IndexBar extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int mItemHeight = dp(16);
        private List<String> mLetters = new ArrayList<>();
        private int mTouched = -1;

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(0xFF666666);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                    getResources().getDisplayMetrics()));
        }

        void setLetters(List<String> letters) {
            mLetters = letters;
            setVisibility(letters.isEmpty() ? GONE : VISIBLE);
            requestLayout();
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = mLetters.size() * mItemHeight;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(dp(20), height);
        }

        private float itemHeight() {
            return mLetters.isEmpty() ? mItemHeight : (float) getHeight() / mLetters.size();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float itemHeight = itemHeight();
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            for (int i = 0; i < mLetters.size(); i++) {
                float baseline = i * itemHeight + itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
                canvas.drawText(mLetters.get(i), getWidth() / 2f, baseline, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mLetters.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    int index = Math.max(0, Math.min(mLetters.size() - 1, (int) (event.getY() / itemHeight())));
                    if (index != mTouched) {
                        mTouched = index;
                        onLetterTouched(mLetters.get(index));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouched = -1;
                    onIndexReleased();
                    return true;
                default:
                    return true;
            }
        }
    }
}
