/* Part of the LitePal stand-in (not served): maps one DataSupport model class to one SQLite table. The table is
 * created on first use (and missing columns are added) from the class's non-static, non-transient fields of simple
 * types: String, int/long/short/byte, float/double, boolean (each primitive or boxed), plus List<String> stored as a
 * JSON array (the upload list reads picList back). Other field types are not stored. The row id is the column `id`;
 * a model's own int/long field named id mirrors it. A column is named after its field, except that a boolean field
 * is named after its getter ("select" -> "isSelect"), as the where clauses of the code expect. */
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one cached instance per model class, built once by reflection over the class and its
 * superclasses up to DataSupport. db() prepares the table once for each database object, and the
 * statement methods build their SQL from the column list in field order, binding values by
 * position. Unlike LitePal, which builds the tables of the classes listed in litepal.xml when the
 * database is opened, this stub creates a model's table only when that model is first used.
 */
final class ModelTable {

    private static final int TEXT = 0;
    private static final int INTEGER = 1;
    private static final int BOOLEAN = 2;
    private static final int REAL = 3;
    private static final int STRING_LIST = 4;

    private static final Map<Class<?>, ModelTable> TABLES = new HashMap<>();

    private static final class Column {
        final Field field;
        final String name;
        final int kind;

        Column(Field field, String name, int kind) {
            this.field = field;
            this.name = name;
            this.kind = kind;
        }
    }

    private final Class<?> modelClass;
    private final String name;
    private final List<Column> columns = new ArrayList<>();
    private Field idField;
    private SQLiteDatabase preparedOn;

    static synchronized ModelTable of(Class<?> modelClass) {
        ModelTable table = TABLES.get(modelClass);
        if (table == null) {
            table = new ModelTable(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    private ModelTable(Class<?> modelClass) {
        this.modelClass = modelClass;
        this.name = modelClass.getSimpleName();
        Set<String> taken = new HashSet<>();
        taken.add("id");
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) {
                    continue;
                }
                int kind = kindOf(f);
                if (kind < 0) {
                    continue;
                }
                if (f.getName().equalsIgnoreCase("id")) {
                    if (kind == INTEGER && idField == null) {
                        f.setAccessible(true);
                        idField = f;
                    }
                    continue;
                }
                String column = kind == BOOLEAN ? getterName(f.getName()) : f.getName();
                if (!taken.add(column.toLowerCase(Locale.ROOT))) {
                    continue;
                }
                f.setAccessible(true);
                columns.add(new Column(f, column, kind));
            }
        }
    }

    private static int kindOf(Field f) {
        Class<?> t = f.getType();
        if (t == String.class) {
            return TEXT;
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class) {
            return INTEGER;
        }
        if (t == boolean.class || t == Boolean.class) {
            return BOOLEAN;
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return REAL;
        }
        // A List<String> field is kept here as JSON text in one column of the model's own table,
        // whereas LitePal keeps a generic collection field in a separate table of its own.
        if (t.isAssignableFrom(ArrayList.class) && t != Object.class) {
            Type g = f.getGenericType();
            if (g instanceof ParameterizedType
                    && ((ParameterizedType) g).getActualTypeArguments()[0] == String.class) {
                return STRING_LIST;
            }
        }
        return -1;
    }

    private static String getterName(String field) {
        if (field.length() > 2 && field.startsWith("is") && Character.isUpperCase(field.charAt(2))) {
            return field;
        }
        return "is" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
    }

    private static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    private static String sqlType(int kind) {
        switch (kind) {
            case INTEGER:
            case BOOLEAN:
                return "INTEGER";
            case REAL:
                return "REAL";
            default:
                return "TEXT";
        }
    }

    /** The database, with this model's table created (or given its missing columns) on first use. */
    synchronized SQLiteDatabase db() {
        SQLiteDatabase db = LitePal.getDatabase();
        if (preparedOn == db) {
            return db;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Column c : columns) {
            sql.append(", ").append(quote(c.name)).append(' ').append(sqlType(c.kind));
        }
        db.execSQL(sql.append(')').toString());
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(name) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
            }
        } finally {
            cursor.close();
        }
        // Only missing columns are added, so a column whose field is gone stays in the table;
        // LitePal, on a version upgrade, also drops columns that no longer have a field.
        for (Column c : columns) {
            if (!existing.contains(c.name.toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE " + quote(name) + " ADD COLUMN " + quote(c.name) + ' ' + sqlType(c.kind));
            }
        }
        preparedOn = db;
        return db;
    }

    // ---- conditions: the first string is the where clause with ? placeholders, the rest its arguments ----

    private static String clause(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return new String[0];
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    private static void bindArgs(SQLiteStatement st, String[] args, int from) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                st.bindNull(from + i);
            } else {
                st.bindString(from + i, args[i]);
            }
        }
    }

    // ---- statements ----

    long insert(DataSupport model) {
        SQLiteDatabase db = db();
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(name));
        if (columns.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            for (int i = 0; i < columns.size(); i++) {
                sql.append(i == 0 ? " (" : ", ").append(quote(columns.get(i).name));
                marks.append(i == 0 ? "?" : ", ?");
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        SQLiteStatement st = db.compileStatement(sql.toString());
        try {
            bindValues(st, model);
            return st.executeInsert();
        } finally {
            st.close();
        }
    }

    /** Writes every stored field of the model into the rows the conditions select (all rows without conditions). */
    int update(DataSupport model, String[] conditions) {
        // Every stored column is written, so a field left at 0, false or null overwrites the row's
        // value; LitePal's update and updateAll write only the fields changed from their defaults
        // and need setToDefault to write a default.
        if (columns.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = db();
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(name)).append(" SET ");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(quote(columns.get(i).name)).append(" = ?");
        }
        String where = clause(conditions);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        SQLiteStatement st = db.compileStatement(sql.toString());
        try {
            bindValues(st, model);
            bindArgs(st, args(conditions), columns.size() + 1);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    int updateById(DataSupport model, long id) {
        return update(model, new String[]{"id = ?", String.valueOf(id)});
    }

    int delete(String[] conditions) {
        SQLiteDatabase db = db();
        String where = clause(conditions);
        SQLiteStatement st = db.compileStatement("DELETE FROM " + quote(name) + (where != null ? " WHERE " + where : ""));
        try {
            bindArgs(st, args(conditions), 1);
            return st.executeUpdateDelete();
        } finally {
            st.close();
        }
    }

    List<Long> ids(String[] conditions) {
        String where = clause(conditions);
        Cursor cursor = db().rawQuery("SELECT id FROM " + quote(name) + (where != null ? " WHERE " + where : ""),
                args(conditions));
        List<Long> ids = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    <T> List<T> query(Class<T> type, String[] conditions, String orderBy, int limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(name));
        String where = clause(conditions);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit);
        }
        Cursor cursor = db().rawQuery(sql.toString(), args(conditions));
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                rows.add(type.cast(read(cursor)));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    // ---- values ----

    private void bindValues(SQLiteStatement st, DataSupport model) {
        try {
            for (int i = 0; i < columns.size(); i++) {
                Column c = columns.get(i);
                Object v = c.field.get(model);
                int index = i + 1;
                if (v == null) {
                    st.bindNull(index);
                } else if (c.kind == TEXT) {
                    st.bindString(index, (String) v);
                } else if (c.kind == INTEGER) {
                    st.bindLong(index, ((Number) v).longValue());
                } else if (c.kind == BOOLEAN) {
                    st.bindLong(index, ((Boolean) v) ? 1 : 0);
                } else if (c.kind == REAL) {
                    st.bindDouble(index, ((Number) v).doubleValue());
                } else {
                    JSONArray array = new JSONArray();
                    for (Object item : (List<?>) v) {
                        array.put(item == null ? JSONObject.NULL : item);
                    }
                    st.bindString(index, array.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void setId(DataSupport model, long id) {
        if (idField == null) {
            return;
        }
        try {
            Class<?> t = idField.getType();
            if (t == int.class || t == Integer.class) {
                idField.set(model, (int) id);
            } else if (t == long.class || t == Long.class) {
                idField.set(model, id);
            } else if (t == short.class || t == Short.class) {
                idField.set(model, (short) id);
            } else {
                idField.set(model, (byte) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private DataSupport read(Cursor cursor) {
        DataSupport model;
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = (DataSupport) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LitePal model " + modelClass.getName() + " needs a no-argument constructor", e);
        }
        try {
            for (Column c : columns) {
                int index = cursor.getColumnIndex(c.name);
                if (index < 0 || cursor.isNull(index)) {
                    if (!c.field.getType().isPrimitive()) {
                        c.field.set(model, null);
                    }
                    continue;
                }
                c.field.set(model, value(cursor, index, c));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        model.assignRowId(cursor.getLong(cursor.getColumnIndex("id")));
        return model;
    }

    private static Object value(Cursor cursor, int index, Column c) {
        Class<?> t = c.field.getType();
        switch (c.kind) {
            case TEXT:
                return cursor.getString(index);
            case BOOLEAN:
                return cursor.getLong(index) != 0;
            case INTEGER:
                long n = cursor.getLong(index);
                if (t == int.class || t == Integer.class) {
                    return (int) n;
                }
                if (t == short.class || t == Short.class) {
                    return (short) n;
                }
                if (t == byte.class || t == Byte.class) {
                    return (byte) n;
                }
                return n;
            case REAL:
                double d = cursor.getDouble(index);
                return t == float.class || t == Float.class ? (Object) (float) d : (Object) d;
            default:
                List<String> list = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(cursor.getString(index));
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.isNull(i) ? null : array.getString(i));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException("column " + c.name + " holds no JSON array", e);
                }
                return list;
        }
    }
}
