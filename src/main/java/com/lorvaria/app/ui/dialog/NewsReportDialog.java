/*
 * Shows report reasons as a single-choice list at the bottom of the screen and hands the chosen
 * one to a listener. Tapping a row sets the select flag on the bean whose id matches and clears it
 * on all others, writing straight onto the shared list. The submit button scans that list for a
 * selected bean, dismisses, and passes it on, or shows a toast if none is selected. The listener
 * has to be set before submit is tapped.
 */
package com.lorvaria.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvaria.app.R;
import com.lorvaria.app.global.StaticFeild;
import com.lorvaria.app.ui.adapter.NewsReportAdapter;
import com.lorvaria.app.ui.bean.NewsReportBean;
import com.lorvaria.app.ui.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsReportDialog extends Dialog {

    private final Context mContext;
    /**
     * The adapter holds this same list, so the flags set here are what the rows show. When the
     * caller passed a list, its beans keep the last selection after the dialog closes.
     */
    private final List<NewsReportBean> mList;
    private OnClickBottomListener onClickBottomListener;
    private NewsReportAdapter mNewsReportAdapter;

    public NewsReportDialog(Context context, List<NewsReportBean> list) {
        super(context, R.style.transcuteMiddstyle);
        mContext = context;
        // A caller whose reasons have not come yet hands null, taken as an empty list.
        mList = list != null ? list : new ArrayList<>();

    }

    public interface OnClickBottomListener {
        void onSubmit(NewsReportBean item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_report);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = StaticFeild.width;
            getWindow().setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            // Without a listener the submit tap does nothing, not even the toast.
            if (onClickBottomListener != null) {
                NewsReportBean select = null;
                // If several beans arrive already selected, the last one in list order wins.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect()) {
                        select = mList.get(i);
                    }
                }
                if (select != null) {
                    dismiss();
                    onClickBottomListener.onSubmit(select);
                } else {
                    ToastUtils.showCustomToast("请选择举报项");
                }
            }
        });

        mNewsReportAdapter = new NewsReportAdapter(mList);
        mNewsReportAdapter.setOnItemClickListener((adapter, view, position) -> {
            NewsReportBean bean = adapter.getItem(position);
            if (bean != null) {
                for (int i = 0; i < mList.size(); i++) {
                    // Matches by id, not by position: tapping the bean with id "3" sets true on
                    // every bean whose id equals "3" and false on the rest, and two null ids count
                    // as equal.
                    mList.get(i).setSelect(TextUtils.equals(bean.getId(), mList.get(i).getId()));
                }
                mNewsReportAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mNewsReportAdapter);
    }

    /**
     * 设置事件
     *
     * @param listener 参数
     */
    public NewsReportDialog setOnClickBottomListener(OnClickBottomListener listener) {
        // Returns this so the call can be chained before show().
        this.onClickBottomListener = listener;
        return this;
    }
}
