/* Stand-in for LabelsView (com.donkingliang.labels, not served): a view group that shows one TextView per label and
   wraps them onto rows like words. A tap on a label selects it according to the select type, then reaches the click
   listener. The select type is NONE unless set by setSelectType or by a layout attribute app:selectType holding a
   SelectType name (the app declares the attribute, e.g. <attr name="selectType" format="string"/>; it is read by
   name, as the stand-in has no resources of its own). */
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    public enum SelectType {
        NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private final List<Object> mDatas = new ArrayList<>();
    private SelectType mSelectType = SelectType.NONE;
    private OnLabelClickListener mLabelClickListener;
    private OnLabelSelectChangeListener mLabelSelectChangeListener;
    private final int mSpacing;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The gap between labels is fixed at 8dp both across and between rows. The library reads
        // these gaps from the wordMargin and lineMargin attributes instead.
        mSpacing = dp(8);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("selectType".equals(attrs.getAttributeName(i))) {
                    mSelectType = parseSelectType(attrs.getAttributeValue(i));
                }
            }
        }
    }

    /** A SelectType name, or its ordinal (an enum-format attribute gives a number). */
    private static SelectType parseSelectType(String value) {
        if (value == null) {
            return SelectType.NONE;
        }
        for (SelectType type : SelectType.values()) {
            if (type.name().equalsIgnoreCase(value.trim()) || String.valueOf(type.ordinal()).equals(value.trim())) {
                return type;
            }
        }
        return SelectType.NONE;
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, (label, position, data) -> data);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        mDatas.clear();
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                T data = labels.get(i);
                TextView label = newLabel(i);
                mDatas.add(data);
                label.setText(provider.getLabelText(label, i, data));
                addView(label);
            }
        }
        requestLayout();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        mLabelSelectChangeListener = listener;
    }

    public void setSelectType(SelectType selectType) {
        mSelectType = selectType == null ? SelectType.NONE : selectType;
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelected(i, false);
        }
    }

    /** The data of the selected labels, in label order. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add((T) mDatas.get(i));
            }
        }
        return selected;
    }

    private TextView newLabel(final int position) {
        final TextView label = new TextView(getContext());
        // The label look here is fixed: text size, colour, padding and both backgrounds are
        // hard-coded. The library takes them from attributes such as labelTextSize, labelTextColor
        // and labelBackground.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(0xFF243356);
        label.setGravity(Gravity.CENTER);
        label.setPadding(dp(10), dp(5), dp(10), dp(5));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, roundRect(0xFF4376FD));
        background.addState(new int[0], roundRect(0xFFF2F3F5));
        label.setBackground(background);
        label.setOnClickListener(v -> onLabelTapped(label, position));
        return label;
    }

    private void onLabelTapped(TextView label, int position) {
        boolean selected = label.isSelected();
        switch (mSelectType) {
            case SINGLE:
            case SINGLE_IRREVOCABLY:
                if (selected) {
                    if (mSelectType == SelectType.SINGLE) {
                        setLabelSelected(position, false);
                    }
                } else {
                    for (int i = 0; i < getChildCount(); i++) {
                        setLabelSelected(i, i == position);
                    }
                }
                break;
            case MULTI:
                // MULTI has no limit here, so any number of labels can be selected. The library
                // caps the count with maxSelect.
                setLabelSelected(position, !selected);
                break;
            default:
                break;
        }
        if (mLabelClickListener != null) {
            mLabelClickListener.onLabelClick(label, mDatas.get(position), position);
        }
    }

    private void setLabelSelected(int position, boolean select) {
        TextView label = (TextView) getChildAt(position);
        if (label.isSelected() == select) {
            return;
        }
        label.setSelected(select);
        if (mLabelSelectChangeListener != null) {
            mLabelSelectChangeListener.onLabelSelectChange(label, mDatas.get(position), select, position);
        }
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(4));
        return drawable;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth) {
                totalHeight += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        totalHeight += lineHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
