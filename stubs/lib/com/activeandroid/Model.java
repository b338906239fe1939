/*
 * Stand-in for ActiveAndroid's Model, which no registry serves: save() keeps the row in memory,
 * in a table per model class, where Select finds it.
 */
package com.activeandroid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Model {

    private static final Map<Class<?>, List<Model>> TABLES = new HashMap<>();

    private Long id;

    public final Long save() {
        synchronized (TABLES) {
            List<Model> rows = TABLES.get(getClass());
            if (rows == null) {
                rows = new ArrayList<>();
                TABLES.put(getClass(), rows);
            }
            if (id == null) {
                // Rows are held by reference, so later edits show without save(), unlike
                // ActiveAndroid's database.
                rows.add(this);
                id = (long) rows.size();
            }
            return id;
        }
    }

    /** The saved rows of one model class, in the order they were first saved. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> rows(Class<? extends Model> table) {
        synchronized (TABLES) {
            List<Model> rows = TABLES.get(table);
            return rows == null ? new ArrayList<T>() : new ArrayList<T>((List<T>) rows);
        }
    }
}
