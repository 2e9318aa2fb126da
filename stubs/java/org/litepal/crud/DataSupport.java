/* Stand-in for LitePal's DataSupport (not served): the base of the app's model beans. Rows really live in SQLite
 * (org.litepal.LitePal opens the database; ModelTable maps a class to its table). Conditions are LitePal-style:
 * the first string is the where clause with ? placeholders, the rest are its arguments, bound as SQL parameters. */
package org.litepal.crud;

import java.util.List;

public abstract class DataSupport {

    /** Row id of this object in its table; 0 while it is not saved. Transient: Gson and Java serialization skip it. */
    private transient long baseObjId;

    public static <T> List<T> findAll(Class<T> modelClass) {
        return ModelTable.of(modelClass).query(modelClass, null, null, 0);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelTable.of(modelClass).delete(conditions);
    }

    /** Inserts this object, or, once saved, writes it over its own row. */
    public boolean save() {
        ModelTable table = table();
        if (baseObjId > 0 && table.updateById(this, baseObjId) > 0) {
            return true;
        }
        assignRowId(table.insert(this));
        return baseObjId > 0;
    }

    /** Deletes this object's row; afterwards the object is no longer saved. */
    public int delete() {
        // Only this object's own row is deleted, unlike LitePal, whose delete() also removes the
        // associated rows that depend on it.
        if (baseObjId <= 0) {
            return 0;
        }
        int count = table().delete(new String[]{"id = ?", String.valueOf(baseObjId)});
        assignRowId(0);
        return count;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Writes this object over the rows the conditions select and takes the first one's id; saves it if none match. */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null || conditions.length == 0) {
            return save();
        }
        ModelTable table = table();
        List<Long> ids = table.ids(conditions);
        if (ids.isEmpty()) {
            assignRowId(0);
            return save();
        }
        table.update(this, conditions);
        assignRowId(ids.get(0));
        return true;
    }

    /** Writes this object's stored fields into every row the conditions select; returns how many rows changed. */
    public int updateAll(String... conditions) {
        return table().update(this, conditions);
    }

    void assignRowId(long id) {
        baseObjId = id;
        table().setId(this, id);
    }

    private ModelTable table() {
        return ModelTable.of(getClass());
    }
}
