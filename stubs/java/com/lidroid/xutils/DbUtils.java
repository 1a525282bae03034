// Working replacement for xUtils 2's com.lidroid.xutils.DbUtils (not served by Maven Central): stores
// plain Java objects in an SQLite database of the app (android.database.sqlite), one table per class.
// The table is named by @Table (default: the class name with '.' as '_'); every non-static,
// non-transient field of a storable type (String, numbers, boolean, Date, byte[]) is a column, named
// by @Column or after the field; the key is the @Id field, else a field named "id" or "_id"; an
// int/long key that is 0 is numbered by the database. Tables are made on first save. As in xUtils,
// finding in a table that was never made answers null. All values go to SQLite as bound parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String TAG = "DbUtils";
    private static final String DEFAULT_DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final Context appContext;
    private final SQLiteDatabase database;
    private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
    private final Set<String> existingTables = new HashSet<String>();
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(Context appContext, String dbName) {
        this.appContext = appContext;
        this.database = appContext.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

    /** The database "xUtils.db" of the app. */
    public static DbUtils create(Context context) {
        return create(context, null);
    }

    /** The named database of the app ("xUtils.db" when the name is null or empty). */
    public static DbUtils create(Context context, String dbName) {
        String name = dbName == null || dbName.length() == 0 ? DEFAULT_DB_NAME : dbName;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (INSTANCES) {
            DbUtils instance = INSTANCES.get(name);
            if (instance == null || instance.appContext != app || !instance.database.isOpen()) {
                instance = new DbUtils(app, name);
                INSTANCES.put(name, instance);
            }
            return instance;
        }
    }

    /** Whether saving a list runs in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** Whether each SQL statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    // ---------------------------------------------------------------- saving

    /** Inserts every entity of the list as a new row. */
    public synchronized void saveAll(List<?> entities) throws DbException {
        saveList(entities, false);
    }

    /** Inserts or replaces (by key) every entity of the list. */
    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        saveList(entities, true);
    }

    /** Inserts the entity, or replaces the row with its key. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        if (entity == null) {
            return;
        }
        try {
            saveOne(entity, true);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void saveList(List<?> entities, boolean orUpdate) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        boolean transaction = allowTransaction;
        if (transaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                if (entity != null) {
                    saveOne(entity, orUpdate);
                }
            }
            if (transaction) {
                database.setTransactionSuccessful();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (transaction) {
                database.endTransaction();
            }
        }
    }

    private void saveOne(Object entity, boolean orUpdate) throws DbException {
        TableInfo table = table(entity.getClass());
        createTableIfNotExists(table);
        ColumnInfo id = table.id;
        boolean numberedByDb = id != null && table.autoIncrementId && isZero(getValue(id, entity));
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        for (ColumnInfo column : table.columns) {
            if (column == id && numberedByDb) {
                continue;
            }
            columns.add(column);
        }
        if (id != null && table.autoIncrementId && !numberedByDb && !orUpdate) {
            // A plain insert of an entity that already has a number: the database numbers the new row.
            columns.remove(id);
            numberedByDb = true;
        }
        StringBuilder sql = new StringBuilder(orUpdate ? "INSERT OR REPLACE INTO " : "INSERT INTO ");
        sql.append(quote(table.name)).append(" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < columns.size(); i++) {
            if (i > 0) {
                sql.append(", ");
                marks.append(", ");
            }
            sql.append(quote(columns.get(i).name));
            marks.append('?');
        }
        if (columns.isEmpty()) {
            sql.setLength(sql.length() - 2);
            sql.append(" DEFAULT VALUES");
        } else {
            sql.append(") VALUES (").append(marks).append(')');
        }
        log(sql.toString());
        SQLiteStatement statement = database.compileStatement(sql.toString());
        try {
            for (int i = 0; i < columns.size(); i++) {
                bind(statement, i + 1, getValue(columns.get(i), entity));
            }
            long rowId = statement.executeInsert();
            if (rowId == -1) {
                throw new DbException("insert into " + table.name + " failed");
            }
            // The row number from SQLite is written back into the key field on every insert that
            // the database numbers, saveAll included; in xUtils only the saveBindingId methods
            // write it back, and saveAll leaves the entity's key as it was.
            if (numberedByDb) {
                setNumber(id, entity, rowId);
            }
        } finally {
            statement.close();
        }
    }

    // ---------------------------------------------------------------- deleting

    /** Deletes every row of the class's table. */
    public synchronized void deleteAll(Class<?> entityType) throws DbException {
        try {
            TableInfo table = table(entityType);
            if (!tableExists(table)) {
                return;
            }
            String sql = "DELETE FROM " + quote(table.name);
            log(sql);
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    // ---------------------------------------------------------------- finding

    /** All rows of the class's table; null when the table was never made. */
    public synchronized <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, "", new ArrayList<Object>(), false);
    }

    /** The rows that match the selector; null when the table was never made. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhereClause(), selector.getWhereArgs(), false);
    }

    /** The first row of the class's table; null when there is none. */
    public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
        List<T> rows = query(entityType, "", new ArrayList<Object>(), true);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    /** The first row that matches the selector; null when there is none. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query((Class<T>) selector.getEntityType(), selector.getWhereClause(),
                selector.getWhereArgs(), true);
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    private <T> List<T> query(Class<T> entityType, String where, List<Object> whereArgs, boolean firstOnly)
            throws DbException {
        Cursor cursor = null;
        try {
            TableInfo table = table(entityType);
            if (!tableExists(table)) {
                return null;
            }
            StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
            if (where.length() > 0) {
                sql.append(" WHERE ").append(where);
            }
            if (firstOnly) {
                sql.append(" LIMIT 1");
            }
            String[] args = new String[whereArgs.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = toArg(whereArgs.get(i));
            }
            log(sql.toString());
            cursor = database.rawQuery(sql.toString(), args);
            List<T> rows = new ArrayList<T>();
            while (cursor.moveToNext()) {
                rows.add(readRow(table, entityType, cursor));
            }
            return rows;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private <T> T readRow(TableInfo table, Class<T> entityType, Cursor cursor) throws DbException {
        T entity = newInstance(entityType);
        for (ColumnInfo column : table.columns) {
            int index = cursor.getColumnIndex(column.name);
            if (index < 0) {
                continue;
            }
            Object value = cursor.isNull(index) ? null : readValue(column.field.getType(), cursor, index);
            if (value == null && column.field.getType().isPrimitive()) {
                continue;
            }
            try {
                column.field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
        return entity;
    }

    private static Object readValue(Class<?> type, Cursor cursor, int index) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == Date.class) {
            return new Date(cursor.getLong(index));
        } else if (type == java.sql.Date.class) {
            return new java.sql.Date(cursor.getLong(index));
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        }
        return null;
    }

    // ---------------------------------------------------------------- tables

    private TableInfo table(Class<?> entityType) throws DbException {
        TableInfo table = tables.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            tables.put(entityType, table);
        }
        return table;
    }

    private boolean tableExists(TableInfo table) {
        if (existingTables.contains(table.name)) {
            return true;
        }
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {table.name});
        try {
            boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
            if (exists) {
                existingTables.add(table.name);
            }
            return exists;
        } finally {
            cursor.close();
        }
    }

    private void createTableIfNotExists(TableInfo table) {
        if (tableExists(table)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        boolean first = true;
        // Without a key field, rows are told apart by SQLite's own rowid.
        for (ColumnInfo column : table.columns) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(quote(column.name)).append(' ').append(column.sqlType);
            if (column == table.id) {
                sql.append(table.autoIncrementId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(')');
        log(sql.toString());
        database.execSQL(sql.toString());
        existingTables.add(table.name);
    }

    // ---------------------------------------------------------------- helpers

    private void log(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private static String quote(String identifier) {
        return '"' + identifier.replace("\"", "\"\"") + '"';
    }

    private static Object getValue(ColumnInfo column, Object entity) throws DbException {
        try {
            return column.field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void setNumber(ColumnInfo id, Object entity, long number) throws DbException {
        try {
            Class<?> type = id.field.getType();
            if (type == int.class || type == Integer.class) {
                id.field.set(entity, (int) number);
            } else {
                id.field.set(entity, number);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static boolean isZero(Object value) {
        return value == null || ((Number) value).longValue() == 0;
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof String) {
            statement.bindString(index, (String) value);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Date) {
            statement.bindLong(index, ((Date) value).getTime());
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    private static String toArg(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        } else if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        return String.valueOf(value);
    }

    private static <T> T newInstance(Class<T> type) throws DbException {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new DbException("no usable no-argument constructor in " + type.getName(), e);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class
                || type == java.sql.Date.class) {
            return "INTEGER";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        // Types not listed above, char and Character among them, get no SQL type here, so
        // TableInfo leaves such fields out of the table; xUtils stores char and Character fields
        // as columns.
        return null;
    }

    private static final class ColumnInfo {
        final Field field;
        final String name;
        final String sqlType;

        ColumnInfo(Field field, String name, String sqlType) {
            this.field = field;
            this.name = name;
            this.sqlType = sqlType;
        }
    }

    private static final class TableInfo {
        final String name;
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        ColumnInfo id;
        boolean autoIncrementId;

        TableInfo(Class<?> entityType) throws DbException {
            Table tableAnnotation = entityType.getAnnotation(Table.class);
            name = tableAnnotation != null && tableAnnotation.name().length() > 0
                    ? tableAnnotation.name() : entityType.getName().replace('.', '_');
            Set<String> names = new HashSet<String>();
            ColumnInfo idAnnotated = null;
            ColumnInfo idByName = null;
            for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Finder.class)) {
                        continue;
                    }
                    String sqlType = sqlType(field.getType());
                    if (sqlType == null) {
                        continue;
                    }
                    Column column = field.getAnnotation(Column.class);
                    String columnName = column != null && column.column().length() > 0 ? column.column() : field.getName();
                    if (!names.add(columnName)) {
                        continue;
                    }
                    field.setAccessible(true);
                    ColumnInfo info = new ColumnInfo(field, columnName, sqlType);
                    columns.add(info);
                    if (field.isAnnotationPresent(Id.class) && idAnnotated == null) {
                        idAnnotated = info;
                    } else if (idByName == null && ("id".equals(columnName) || "_id".equals(columnName))) {
                        idByName = info;
                    }
                }
            }
            id = idAnnotated != null ? idAnnotated : idByName;
            if (id != null) {
                Class<?> idType = id.field.getType();
                autoIncrementId = idType == int.class || idType == Integer.class || idType == long.class
                        || idType == Long.class;
            }
            if (columns.isEmpty()) {
                throw new DbException(entityType.getName() + " has no field that can be stored");
            }
        }
    }
}
