/* Stand-in for LitePal's ClusterQuery (not served): DataSupport.where(...) chain; runs the query in SQLite. */
package org.litepal.crud;

import java.util.List;

/**
 * Unlike LitePal's ClusterQuery, this stub lacks select, limit, offset, findLast and aggregates.
 */
public class ClusterQuery {

    private final String[] conditions;
    private String orderBy;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelTable.of(modelClass).query(modelClass, conditions, orderBy, 0);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = ModelTable.of(modelClass).query(modelClass, conditions, orderBy, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
