// Working replacement for xUtils 2's com.lidroid.xutils.db.sqlite.Selector (not served by Maven
// Central): a query on one entity table with "column op value" conditions joined by AND. Values
// are kept apart from the SQL and bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Selector {

    private static final List<String> OPERATORS = Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<Object>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    /** Adds the condition "columnName op value" (AND with earlier ones). */
    public Selector where(String columnName, String op, Object value) {
        // Only plain identifiers pass here; xUtils puts the column name into the SQL without
        // checking it.
        if (columnName == null || !columnName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad column name: " + columnName);
        }
        String operator = op == null ? "" : op.trim().toUpperCase(Locale.ROOT);
        // Anything outside this list throws here, while xUtils' selector also takes IN and
        // BETWEEN.
        if (!OPERATORS.contains(operator)) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(columnName).append('"');
        if (value == null && (operator.equals("=") || operator.equals("!=") || operator.equals("<>"))) {
            where.append(operator.equals("=") ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(' ').append(operator).append(" ?");
            whereArgs.add(value);
        }
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause with '?' placeholders, or an empty string when there is no condition. */
    public String getWhereClause() {
        return where.toString();
    }

    /** The values for the placeholders, in order. */
    public List<Object> getWhereArgs() {
        return Collections.unmodifiableList(whereArgs);
    }
}
