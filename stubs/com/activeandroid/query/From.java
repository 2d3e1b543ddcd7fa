// Stand-in for the ActiveAndroid ORM (not served by any registry): runs SELECT * FROM a model's table.
// Generic on the model class so that callers' (ArrayList<X>) casts of execute() compile.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From<T extends Model> {

    private final Class<T> mType;
    private String mWhere;
    private String[] mArgs;
    private String mOrderBy;

    From(Class<T> type) {
        mType = type;
    }

    // Args are bound as selection parameters, each converted with String.valueOf.
    public From<T> where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args == null ? 0 : args.length];
        for (int i = 0; i < mArgs.length; i++) {
            mArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public From<T> orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    // Returns a java.util.ArrayList.
    public List<T> execute() {
        return query(null);
    }

    public T executeSingle() {
        List<T> rows = query("1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private ArrayList<T> query(String limit) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(ActiveAndroid.getTableName(mType));
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        ArrayList<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), mWhere == null ? null : mArgs)) {
            while (cursor.moveToNext()) {
                T model = mType.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                rows.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + mType.getName(), e);
        }
        return rows;
    }
}
