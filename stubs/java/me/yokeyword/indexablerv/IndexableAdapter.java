/* Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): the entities of an IndexableLayout.
   setDatas files each entity under the first letter of the pinyin of getFieldIndexBy() (given back through
   setFieldPinyinIndexBy; "#" when it does not start with a letter); the layout shows one title row per letter
   followed by its content rows, which the subclass creates and binds. */
package me.yokeyword.indexablerv;

import android.icu.text.Transliterator;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    private List<T> mDatas = new ArrayList<>();
    private final List<String> mPinyins = new ArrayList<>();
    private OnItemContentClickListener<T> mContentClickListener;
    /** Set by the IndexableLayout showing this adapter: rebuilds its rows. */
    Runnable mOnDataChanged;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mPinyins.clear();
        for (T entity : mDatas) {
            String pinyin = pinyin(entity.getFieldIndexBy());
            mPinyins.add(pinyin);
            entity.setFieldPinyinIndexBy(pinyin);
        }
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    List<T> getDatas() {
        return mDatas;
    }

    /** The pinyin of each entity of getDatas(), as of setDatas. */
    List<String> getPinyins() {
        return mPinyins;
    }

    void onContentClick(View view, int originalPosition, int currentPosition, T entity) {
        if (mContentClickListener != null) {
            mContentClickListener.onItemClick(view, originalPosition, currentPosition, entity);
        }
    }

    private static Transliterator sToLatin;

    /** The text in upper-case Latin letters (Chinese characters become their pinyin). */
    static String pinyin(String text) {
        if (text == null) {
            return "";
        }
        String latin = text;
        try {
            if (sToLatin == null) {
                sToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            latin = sToLatin.transliterate(text);
        } catch (RuntimeException e) {
            // no transliteration data: the text is indexed as written
        }
        return latin.replace(" ", "").toUpperCase(Locale.ROOT);
    }

    /** The index letter of a pinyin: its first letter, or "#". */
    static String letterOf(String pinyin) {
        if (!pinyin.isEmpty() && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z') {
            return pinyin.substring(0, 1);
        }
        return "#";
    }
}
