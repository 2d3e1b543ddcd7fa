// Stand-in for the ActiveAndroid ORM (not served by any registry): entry point of a SELECT * query.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }
}
