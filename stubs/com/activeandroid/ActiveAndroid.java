// Stand-in for the ActiveAndroid ORM (not served by any registry): holds the SQLite database and creates model tables.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";
    private static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sCreatedTables = new HashSet<>();

    private ActiveAndroid() {
    }

    // Opens the database of this application; a new application (as in each test) opens its own.
    public static synchronized void initialize(Context context) {
        sCreatedTables.clear();
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created per model class on first use.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    // Returns the table name of a model class, creating its table and indexes on first use.
    public static synchronized String getTableName(Class<? extends Model> type) {
        Table table = type.getAnnotation(Table.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @Table annotation");
        }
        // Tables are created lazily here, on the first call for each model class, while
        // ActiveAndroid itself creates every model's table when the database is first created.
        if (!sCreatedTables.contains(type)) {
            SQLiteDatabase db = getDatabase();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(table.name()).append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            List<Field> fields = getColumnFields(type);
            for (Field field : fields) {
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(' ').append(sqlType(field.getType()));
            }
            db.execSQL(sql.append(')').toString());
            for (Field field : fields) {
                Column column = field.getAnnotation(Column.class);
                if (column.index()) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS index_" + table.name() + "_" + column.name()
                            + " ON " + table.name() + " (" + column.name() + ")");
                }
            }
            sCreatedTables.add(type);
        }
        return table.name();
    }

    // The @Column fields of a model class and its superclasses below Model, made accessible.
    static List<Field> getColumnFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /**
     * Only String, int/long and Date map to a column type here and anything else throws, unlike
     * ActiveAndroid, which also stores types such as boolean and double.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == long.class || type == Long.class || type == int.class || type == Integer.class
                || type == Date.class) {
            return "INTEGER";
        }
        throw new IllegalArgumentException("Unsupported column type: " + type.getName());
    }
}
