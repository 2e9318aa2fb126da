/* Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): an item of an IndexableAdapter.
   getFieldIndexBy() gives the text whose first letter files the item under an index letter. */
package me.yokeyword.indexablerv;

public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
