/* Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): rows shown above the indexed list of an
   IndexableLayout, one per item of the list given, under a title row (indexTitle, none if null) and reached from the
   index bar by index. */
package me.yokeyword.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no item click listener, unlike the library's header adapters; the layout only wires taps for
 * SimpleHeaderAdapter rows, so taps on other header rows reach nothing.
 */
public abstract class IndexableHeaderAdapter<T> {

    private final String mIndex;
    private final String mIndexTitle;
    private final List<T> mDatas;

    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        mIndex = index;
        mIndexTitle = indexTitle;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /** The view type of this adapter's rows. */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    String getIndex() {
        return mIndex;
    }

    String getIndexTitle() {
        return mIndexTitle;
    }

    List<T> getDatas() {
        return mDatas;
    }

    /** A tap on one of this adapter's rows; position is the row's place in the list shown. */
    void onContentClick(android.view.View view, int position, T entity) {
    }
}
