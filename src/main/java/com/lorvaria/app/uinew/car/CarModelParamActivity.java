/*
 * Shows a parameter table for a car series, or for a single model, in a VHTableView. start()
 * passes an id and a flag. After the presenter loader finishes, loaderFinish requests series or
 * model data, and onData sends the tag-83 or tag-82 result to one of two processData overloads.
 * Each overload flattens parameter groups into rows of ComparisonCarItem cells plus a header row,
 * keeps the full rows and group names in fields, and calls setAdapter. setAdapter builds a new
 * adapter and a floating group title, and for series data a switch calls toggleData to filter
 * rows.
 */
package com.lorvaria.app.uinew.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvaria.app.R;
import com.lorvaria.app.mvp.contact.ApiConstact;
import com.lorvaria.app.mvp.presenter.ApiPresenter;
import com.lorvaria.app.mvp.presenter.base.PresenterLoader;
import com.lorvaria.app.ui.activity.BaseActivity;
import com.lorvaria.app.uinew.car.bean.CarModelParamBean;
import com.lorvaria.app.uinew.car.bean.CarSeriesParamBean;
import com.lorvaria.app.uinew.car.bean.ComparisonCarItem;
import com.lorvaria.app.uinew.car.popup.CarParamTitlePopup;
import com.lorvaria.app.utils.DisplayUtil;
import com.lorvaria.app.utils.ListUtil;
import com.lorvaria.app.widget.TitleBarView;
import com.lorvaria.app.widget.vhtableview.VHBaseAdapter;
import com.lorvaria.app.widget.vhtableview.VHTableView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型参数配置
 */
public class CarModelParamActivity extends BaseActivity<ApiPresenter, ApiConstact.IApiView, ApiConstact.IApiModel> implements ApiConstact.IApiView {
    /**
     * Holds the binding made in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBarView mTitleBarView;
    @BindView(R.id.vht_table)
    VHTableView vht_table;
    /**
     * Replaced on every setAdapter call; toggleData and the scroll and popup listeners read the
     * rows currently on screen through it.
     */
    private VHTableAdapter tableAdapter;//参数表格适配器
    private CarParamTitlePopup mCarParamTitlePopup; //参数分组选择弹窗
    /**
     * Read from the intent in loaderFinish; the adapter shows the differences-only switch only
     * when this is 0.
     */
    private int flag;//0车系参数 其他为车型参数

    /**
     * Flipped by toggleData; while true, only rows whose first cell is not marked same are shown.
     * It also sets the switch state each time the corner header cell is rebuilt.
     */
    private boolean isSame; //是否只显示不同的参数
    /**
     * Group name at the top of the table: set to the first group by processData, then updated by
     * scrolling and by popup selection, and passed to the popup as the current choice.
     */
    private String title;
    /**
     * One group name per parameter group, in data order; these are the choices offered by the
     * group popup.
     */
    private List<String> titleList;
    /**
     * Full row list built by processData; toggleData puts it back when leaving differences-only
     * mode.
     */
    private ArrayList<ArrayList<ComparisonCarItem>> contentAllData;
    /**
     * Legend used as the subtitle of every group header and of the floating title.
     */
    public String CC = "● 标配  ○ 选配  -无";


    /**
     * Both modes pass the id under the "seriesId" extra, and loaderFinish reads it back the same
     * way whichever request it makes.
     */
    public static void start(Context context, String seriesId, int flag) {
        Intent intent = new Intent(context, CarModelParamActivity.class);
        intent.putExtra("seriesId", seriesId);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields so the destroyed activity no longer holds its views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_model_param);
        // Must run before any setAdapter call, since setAdapter uses the bound vht_table.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        mTitleBarView.setTitle("参数配置");
    }


    @Override
    public Loader<ApiPresenter> onCreateLoader(int arg0, Bundle arg1) {
        // mPresenter comes from this loader, so requests are only made once loaderFinish runs.
        return new PresenterLoader<>(this, () -> new ApiPresenter(this, new ApiConstact.ApiModel()));
    }

    /**
     * Makes sure the parameter request is sent once, even if loaderFinish is called again.
     */
    private boolean loadFinished;

    @Override
    public void loaderFinish() {
        super.loaderFinish();
        if (!loadFinished) {
            // 获取参数配置 0车系参数 其他为车型参数
            flag = getIntent().getIntExtra("flag", 0);

            if (flag == 0) {
                // 系列数据
                mPresenter.getSeriesParam(getIntent().getStringExtra("seriesId"));
            } else {
                // 车型数据
                mPresenter.getModelParam(getIntent().getStringExtra("seriesId"));
            }

            loadFinished = true;
        }
    }

    @Override
    public void onData(int tag, Object data) {
        // Tag 82 carries model parameters and tag 83 series parameters; other tags are ignored.
        // Only the first Data entry is rendered, and a null bean or empty list leaves the table
        // unchanged.
        switch (tag) {
            case 82:// 车型数据
                CarModelParamBean bean = (CarModelParamBean) data;
                if (bean != null && !ListUtil.isNullOrEmpty(bean.getData())) {
                    processData(bean.getData().get(0));
                }
                break;
            case 83:// 系列数据
                CarSeriesParamBean carSeriesParamBean = (CarSeriesParamBean) data;
                if (carSeriesParamBean == null || ListUtil.isNullOrEmpty(carSeriesParamBean.getData())) {
                    return;
                }
                processData(carSeriesParamBean.getData().get(0));
                break;
        }

    }

    /**
     * 车型数据
     */
    private void processData(CarModelParamBean.Data _modeldata) {
        List<CarModelParamBean.Group> data = _modeldata.getParam();
        if (ListUtil.isNullOrEmpty(data)) {
            return;
        }
        //表头
        ArrayList<ComparisonCarItem> titleData = new ArrayList<>();

        ComparisonCarItem rowTitle = new ComparisonCarItem();
        rowTitle.setName("");
        titleData.add(rowTitle);
        // 车型名称
        String name = data.get(0).getParamlist().get(0).getValue();
        ComparisonCarItem tableItem = new ComparisonCarItem();
        tableItem.setName(name);
        titleData.add(tableItem);

        //移除掉车型名称
        _modeldata.getParam().get(0).getParamlist().remove(0);
        titleList = new ArrayList<>();
        contentAllData = new ArrayList<ArrayList<ComparisonCarItem>>();
        //行内容  单个车型都视为相同
        for (int i = 0; i < data.size(); i++) {
            CarModelParamBean.Group carParamBeanData = data.get(i);
            if (i == 0) {
                title = carParamBeanData.getName();
            }
            titleList.add(carParamBeanData.getName());
            List<CarModelParamBean.Child> _childList = carParamBeanData.getParamlist();
            for (CarModelParamBean.Child _child : _childList) {
                ArrayList<ComparisonCarItem> list = new ArrayList<>();
                ComparisonCarItem item = new ComparisonCarItem();
                item.setName(_child.getName());
                // The first row never gets setHeader and keeps ComparisonCarItem's default flag.
                // Each later row is a header when its group differs from the previous row's. For
                // groups A with two children and B with one, the flags are default, false, true.
                if (!contentAllData.isEmpty()) {
                    //与前一行的分组标题不同时显示分组头
                    boolean isHeaderEquals = !contentAllData.get(contentAllData.size() - 1).get(0).getRowTitle().equals(carParamBeanData.getName());
                    item.setHeader(isHeaderEquals);
                }
                item.setRowTitle(carParamBeanData.getName());
                // Every model row is marked same. The differences switch is hidden in model mode,
                // so filtering never runs on these rows.
                item.setSame(true);
                list.add(item);
                ComparisonCarItem itemName = new ComparisonCarItem();
                itemName.setName(_child.getValue());
                // The value cell copies the name cell's flags, so every cell in a row agrees.
                itemName.setHeader(item.isHeader());
                itemName.setSame(item.isSame());
                list.add(itemName);
                contentAllData.add(list);
            }
        }
        setAdapter(titleData, contentAllData);
    }

    /**
     * 系列数据
     */
    private void processData(CarSeriesParamBean.Data _carseriesparam) {
        List<CarSeriesParamBean.Group> data = _carseriesparam.getParam();
        if (ListUtil.isNullOrEmpty(data)) {
            return;
        }

        //表头
        ArrayList<ComparisonCarItem> titleData = new ArrayList<>();

        ComparisonCarItem rowTitle = new ComparisonCarItem();
        rowTitle.setName("");
        titleData.add(rowTitle);
        // The first child of the first group supplies the column titles, one per value. With an
        // empty leading column and the icon column at the end, three models give five columns.
        List<String> titles = data.get(0).getPk_item().get(0).getValue_item();

        for (String s : titles) {
            ComparisonCarItem item = new ComparisonCarItem();
            item.setName(s);
            titleData.add(item);
        }

        ComparisonCarItem local = new ComparisonCarItem();
        // Only this trailing column sets an image; the adapter shows an add icon for any value
        // other than -1.
        local.setImgBackgroud(R.drawable.icon_notianjia);
        titleData.add(local);


        //移除掉表头所用的第一行
        data.get(0).getPk_item().remove(0);
        titleList = new ArrayList<>();
        contentAllData = new ArrayList<ArrayList<ComparisonCarItem>>();
        //行内容
        for (int i = 0; i < data.size(); i++) {
            CarSeriesParamBean.Group carParamBeanData = data.get(i);
            if (i == 0) {
                title = carParamBeanData.getName();
            }
            titleList.add(carParamBeanData.getName());
            List<CarSeriesParamBean.Child> _childList = carParamBeanData.getPk_item();
            for (CarSeriesParamBean.Child _child : _childList) {
                ArrayList<ComparisonCarItem> list = new ArrayList<>();
                ComparisonCarItem item = new ComparisonCarItem();
                item.setName(_child.getName());
                if (!contentAllData.isEmpty()) {
                    //与前一行的分组标题不同时显示分组头
                    boolean isHeaderEquals = !contentAllData.get(contentAllData.size() - 1).get(0).getRowTitle().equals(carParamBeanData.getName());
                    item.setHeader(isHeaderEquals);
                }
                item.setRowTitle(carParamBeanData.getName());
                // A row counts as same only when isequal is exactly "true"; null or any other text
                // marks it as different.
                item.setSame(TextUtils.equals(_child.getIsequal(), "true"));
                list.add(item);
                List<String> value_item = _child.getValue_item();
                for (String str : value_item) {
                    ComparisonCarItem itemName = new ComparisonCarItem();
                    itemName.setName(str);
                    itemName.setHeader(item.isHeader());
                    itemName.setSame(item.isSame());
                    list.add(itemName);
                }
                // A "-" filler lines the row up with the icon column, giving 1 + values + 1 cells.
                // This matches the header only when every child has as many values as the first
                // child.
                ComparisonCarItem local1 = new ComparisonCarItem();
                local1.setName("-");
                list.add(local1);
                contentAllData.add(list);
            }
        }
        setAdapter(titleData, contentAllData);
    }


    /**
     * 切换只显示不同参数和所有参数
     */
    private void toggleData() {
        if (tableAdapter == null) {
            return;
        }
        isSame = !isSame;
        if (isSame) {
            // Filters from the rows the adapter holds right now and keeps the same row objects.
            ArrayList<ArrayList<ComparisonCarItem>> contentData = tableAdapter.getContentData();
            ArrayList<ArrayList<ComparisonCarItem>> currentTableData = new ArrayList<ArrayList<ComparisonCarItem>>();
            for (ArrayList<ComparisonCarItem> parmOne : contentData) {
                if (!parmOne.get(0).isSame()) {
                    currentTableData.add(parmOne);
                }
            }
            // Headers must be recomputed because filtering can drop a group's first row and leave
            // an unflagged row leading the group. Flags are written into shared items, so
            // restoring contentAllData needs the same recompute.
            resetHeaders(currentTableData);
            // The header row is reused as is; only the body rows change.
            setAdapter(tableAdapter.getTitleData(), currentTableData);
        } else {
            resetHeaders(contentAllData);
            setAdapter(tableAdapter.getTitleData(), contentAllData);
        }
    }

    /**
     * 按行列表重新计算分组头标识
     */
    static void resetHeaders(ArrayList<ArrayList<ComparisonCarItem>> rows) {
        // Row 0 gets the flag of a fresh ComparisonCarItem, matching processData, which never sets
        // it on its first row. Each later row is a header when its first cell's group differs from
        // the previous row's. Rows with group names A, A, B get default, false, true.
        boolean firstHeader = new ComparisonCarItem().isHeader();
        for (int i = 0; i < rows.size(); i++) {
            boolean header = i == 0 ? firstHeader
                    : !rows.get(i - 1).get(0).getRowTitle().equals(rows.get(i).get(0).getRowTitle());
            for (ComparisonCarItem cell : rows.get(i)) {
                cell.setHeader(header);
            }
        }
    }


    /**
     * Feeds VHTableView with header cells, body rows, left-hand group titles and a footer. The
     * column count is the header size, and getTableCellView indexes each row by column, so every
     * row needs at least that many cells.
     */
    private class VHTableAdapter implements VHBaseAdapter {
        private final Context context;
        private final int title0Height;
        private final int titleWidth;
        private final int titleHeight;
        private final int cellHeight;
        private final ArrayList<ComparisonCarItem> titleData;
        private final ArrayList<ArrayList<ComparisonCarItem>> contentData;

        public ArrayList<ComparisonCarItem> getTitleData() {
            return titleData;
        }

        public ArrayList<ArrayList<ComparisonCarItem>> getContentData() {
            return contentData;
        }

        public VHTableAdapter(Context context, ArrayList<ComparisonCarItem> titleData, ArrayList<ArrayList<ComparisonCarItem>> contentData) {
            this.context = context;
            this.titleData = titleData;
            this.contentData = contentData;
            // Pixel sizes are computed once per adapter from dp values.
            this.title0Height = DisplayUtil.dipToPx(95);//首行首列标题行高
            this.titleWidth = DisplayUtil.dipToPx(95);
            this.titleHeight = DisplayUtil.dipToPx(75);
            this.cellHeight = DisplayUtil.dipToPx(50);
        }

        @Override
        public int getContentRows() {
            return contentData.size();
        }

        @Override
        public int getContentColumn() {
            return titleData.size();
        }

        @Override
        public View getTitleView(int column, ViewGroup parent) {
            final ComparisonCarItem model = titleData.get(column);
            View v = null;
            // Column 0 is the corner cell holding the switch; the other columns show a title and
            // possibly an add icon.
            if (column == 0) {
                v = LayoutInflater.from(CarModelParamActivity.this).inflate(R.layout.layout_comparison_header_first, null);
                v.setMinimumWidth(titleWidth);
                v.setMinimumHeight(title0Height);

                SwitchCompat switch_compat = v.findViewById(R.id.switch_compat);
                TextView tv_switch = v.findViewById(R.id.tv_switch);

                //仅车系参数显示切换开关
                if (flag == 0) {
                    // The state is set before the listener is attached, so restoring it does not
                    // call toggleData.
                    switch_compat.setChecked(isSame);
                    // toggleData rebuilds the adapter, so this header is created again with the
                    // new isSame.
                    switch_compat.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                        // 切换只显示不同参数
                        toggleData();
                    });
                    switch_compat.setVisibility(View.VISIBLE);
                    tv_switch.setVisibility(View.VISIBLE);
                } else {
                    switch_compat.setVisibility(View.GONE);
                    tv_switch.setVisibility(View.GONE);
                }
            } else {
                v = LayoutInflater.from(CarModelParamActivity.this).inflate(R.layout.layout_comparison_header_other, null);
                v.setMinimumWidth(titleHeight);
                TextView tv_title = v.findViewById(R.id.tv_title);
                ImageView img_del = v.findViewById(R.id.img_del);
                ImageView img_add = v.findViewById(R.id.img_add);
                tv_title.setTextColor(getResources().getColor(R.color.color_333333));
                tv_title.setHeight(titleHeight);
                //设置删除点击
                img_del.setVisibility(View.GONE);
                img_del.setOnClickListener(view -> {
                    titleData.remove(column);
                    setAdapter(titleData, contentData);
                });
                tv_title.setWidth(titleWidth);
                tv_title.setText(model.getName());

                //判断是否有添加车辆的标识
                if (model.getImgBackgroud() != -1) {
                    img_add.setVisibility(View.VISIBLE);
                    img_add.setImageResource(model.getImgBackgroud());
                } else {
                    img_add.setVisibility(View.GONE);
                    img_add.setEnabled(false);
                }
            }
            return v;
        }

        class TableCellView {
            TextView tvTitle;
            FrameLayout flContent;
            ImageView img_add, img_del;
        }

        @Override
        public View getTableCellView(int row, int column, View convertView, ViewGroup parent) {
            TableCellView cellView = null;
            View itemView = null;
            // The holder is stored as the view's tag so recycled views skip inflation and lookups.
            if (convertView == null) {
                cellView = new TableCellView();
                Context mc = BaseActivity.activity;
                itemView = LayoutInflater.from(mc).inflate(R.layout.layout_comparison_item, null);
                cellView.flContent = itemView.findViewById(R.id.fl_content);
                cellView.tvTitle = itemView.findViewById(R.id.tv_title);
                cellView.img_add = itemView.findViewById(R.id.img_add);
                cellView.img_del = itemView.findViewById(R.id.img_del);
                cellView.img_add.setVisibility(View.GONE);
                cellView.img_del.setVisibility(View.GONE);
                cellView.tvTitle.setMinHeight(cellHeight);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                cellView.tvTitle.setLayoutParams(lp);
                cellView.tvTitle.setGravity(Gravity.CENTER);
                itemView.setTag(cellView);
            } else {
                itemView = convertView;
                cellView = (TableCellView) itemView.getTag();
            }

            ArrayList<ComparisonCarItem> listItem = contentData.get(row);
            ComparisonCarItem model = listItem.get(column);

            int size = listItem.size();
            // The first cell's same flag decides the row's color: middle cells turn gray when the
            // values differ.
            boolean isSame = listItem.get(0).isSame();
            if (!cellView.tvTitle.getText().equals(model.getName())) {
                cellView.tvTitle.setText(model.getName());
            }
            boolean isFirst = column == 0;
            // Last is measured against this row's own cell count, which is the filler or value
            // column in each mode.
            boolean isLast = column == size - 1;

            int textColor = getResources().getColor(R.color.color_243356);
            if (cellView.tvTitle.getCurrentTextColor() != textColor) {
                cellView.tvTitle.setTextColor(textColor);
            }

            // The name column is dark, the last column white, and the middle columns white or
            // gray.
            if (isFirst) {
                itemView.setBackgroundResource(R.drawable.bg_shape_dark);
            } else if (isLast) {
                itemView.setBackgroundResource(R.drawable.bg_shape_white);
            } else {
                int color = R.drawable.bg_shape_white;
                if (!isSame) {
                    color = R.drawable.bg_shape_gray;
                }
                if (itemView.getTag() == null || itemView.getTag() != Integer.valueOf(color)) {
                    itemView.setBackgroundResource(color);
                    itemView.setTag(R.layout.layout_comparison_item, Integer.valueOf(color));

                }
            }

            return itemView;
        }

        @Override
        public void OnClickContentRowItem(int position, View clickView) {

        }

        @Override
        public View getTableRowTitleView(final int row, View convertView) {
            TableRowTitleView layout = null;
            View titleView = null;
            if (convertView == null) {
                layout = new TableRowTitleView();
                Context mc = BaseActivity.activity;
                titleView = LayoutInflater.from(mc).inflate(R.layout.layout_comparison_cell_header, null);
                titleView.setMinimumHeight(cellHeight);
                layout.tvTitle = titleView.findViewById(R.id.tv_title);
                layout.tvsubTitle = titleView.findViewById(R.id.tv_subtitle);
                titleView.setTag(layout);
                convertView = titleView;
            } else {
                titleView = convertView;
                layout = (TableRowTitleView) titleView.getTag();
            }

            ArrayList<ComparisonCarItem> listItem = contentData.get(row);
            ComparisonCarItem model = listItem.get(0);
            // The group title is only visible on header rows, so each group name appears once
            // above its first row.
            int visibility = model.isHeader() ? View.VISIBLE : View.GONE;
            if (visibility != convertView.getVisibility())
                convertView.setVisibility(visibility);
            // Text is only set when it changed, so recycled views are not redrawn needlessly.
            if (!layout.tvTitle.getText().equals(model.getRowTitle())) {
                layout.tvTitle.setText(model.getRowTitle());

            }
            if (!layout.tvsubTitle.getText().equals(CC)) {
                layout.tvsubTitle.setText(CC);
            }
            return convertView;
        }
        class TableRowTitleView {
            CheckBox tvTitle;
            TextView tvsubTitle;
        }

        @Override
        public View getFooterView(ListView parent) {
            // A new footer with the reference-only notice is inflated on each call.
            View mView = LayoutInflater.from(context).inflate(R.layout.layout_comparison_cell_footer, null);
            TextView tvTitle = mView.findViewById(R.id.tv_title);
            TextView tv_subtitle = mView.findViewById(R.id.tv_subtitle);
            mView.setBackgroundColor(getResources().getColor(R.color.white));
            tvTitle.setText("注:以上仅供参考,请以店内实车为准");
            tvTitle.setPadding(20,20,20,20);
            tvTitle.setTextColor(getResources().getColor(R.color.color_3663FD));
            tv_subtitle.setText(null);
            return mView;
        }

        @Override
        public Object getItem(int row) {
            ArrayList<ComparisonCarItem> rowsData = contentData.get(row);
            return rowsData;
        }
    }


    /**
     * Each call builds a new adapter for the given data. When the table has a title layout, each
     * call also inflates another floating group title and installs a new scroll listener.
     */
    private void setAdapter(ArrayList<ComparisonCarItem> titleData, ArrayList<ArrayList<ComparisonCarItem>> contentData) {
        tableAdapter = new VHTableAdapter(activity, titleData, contentData);
        vht_table.setAdapter(tableAdapter);//数据适配器
        vht_table.setCurrentTouchView(vht_table.getFirstHListViewScrollView());

        if (vht_table.getTitleLayout() != null) {
            // 悬浮的分组标题
            View view = LayoutInflater.from(activity).inflate(R.layout.layout_comparison_cell_header, null);
            view.setMinimumHeight(DisplayUtil.dipToPx(50));
            TextView tv_subtitle = view.findViewById(R.id.tv_subtitle);
            CheckBox tv_title = view.findViewById(R.id.tv_title);
            tv_subtitle.setText(CC);
            Drawable drawable = getResources().getDrawable(R.drawable.selector_param_arrow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(null, null, drawable, null);
            tv_title.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Any open popup is dismissed first, so the popup is created again from the
                // current titleList on each check.
                hidePopupWindow(mCarParamTitlePopup);
                if (isChecked) {
                    mCarParamTitlePopup = new CarParamTitlePopup(activity, titleList, title);
                    mCarParamTitlePopup.setOnDismissListener(() -> {
                        // Dismissing unchecks the title and hides the dim layer. That re-enters
                        // this listener, which finds the popup already closed and does nothing
                        // more.
                        tv_title.setChecked(false);
                        vht_table.getBgLayout().setVisibility(View.GONE);

                    });
                    mCarParamTitlePopup.setOnSubmitInterface(title -> {
                        hidePopupWindow(mCarParamTitlePopup);
                        CarModelParamActivity.this.title = title;

                        ArrayList<ArrayList<ComparisonCarItem>> contentData1 = tableAdapter.getContentData();
                        // 未找到时定位到最后一行
                        int position = 0;
                        for (int i = 0; i < contentData1.size(); i++) {
                            position = i;
                            boolean match = TextUtils.equals(title, contentData1.get(i).get(0).getRowTitle());
                            if (match) {
                                break;
                            }
                        }
                        vht_table.getListView().setSelection(position);
                    });
                    mCarParamTitlePopup.showAsDropDown(view);
                    mCarParamTitlePopup.update();
                    vht_table.getBgLayout().setVisibility(View.VISIBLE);
                }
            });
            vht_table.addTitleLayout(view);
            vht_table.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // When the first visible row is the last row there is no next row to compare,
                    // and i + 1 would run past the list.
                    if (tableAdapter.getContentData().size() - 1 <= i) {
                        return;
                    }
                    String currentTitle = tableAdapter.getContentData().get(i).get(0).getRowTitle();
                    String nextTitle = tableAdapter.getContentData().get(i + 1).get(0).getRowTitle();
                    // The floating title always names the first visible row's group.
                    tv_title.setText(currentTitle);
                    CarModelParamActivity.this.title = currentTitle;

                    // While the top row and the next share a group, the title stays fully shown at
                    // margin 0.
                    if (currentTitle.equals(nextTitle)) {
                        ViewGroup.MarginLayoutParams fp = (ViewGroup.MarginLayoutParams) vht_table.getTitleLayout().getLayoutParams();
                        fp.topMargin = 0;
                        vht_table.getTitleLayout().setLayoutParams(fp);
                    }
                    if (currentTitle.equals(nextTitle)) return;

                    // 下一分组即将到顶时把悬浮标题往上推
                    View topView = absListView.getChildAt(0);
                    if (topView != null) {
                        int titleLayoutHeight = vht_table.getTitleLayout().getHeight();
                        int bottomEdge = topView.getBottom();
                        ViewGroup.MarginLayoutParams fp = (ViewGroup.MarginLayoutParams) vht_table.getTitleLayout().getLayoutParams();
                        if (bottomEdge < titleLayoutHeight) {
                            float topMargin = bottomEdge - titleLayoutHeight;
                            fp.topMargin = (int) topMargin;
                            vht_table.getTitleLayout().setLayoutParams(fp);
                        } else if (fp.topMargin != 0) {
                            fp.topMargin = 0;
                            vht_table.getTitleLayout().setLayoutParams(fp);
                        }
                    }
                }
            });
        }
    }


    /**
     * A null popup or one that is not showing is left alone.
     */
    private void hidePopupWindow(PopupWindow pop) {
        if (pop != null) {
            if (pop.isShowing()) {
                pop.dismiss();
            }
        }
    }

}
