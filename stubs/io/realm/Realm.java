// Stand-in for Realm's io.realm.Realm (the real one loads a native library built only for
// Android devices): an in-memory store, one table per class, kept for the life of the process.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rows are the stored objects themselves, kept in insertion order and keyed by the value of
 * their field annotated with {@link PrimaryKey}.
 */
public class Realm {

    /**
     * Runs its work inside a transaction.
     */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, LinkedHashMap<Object, Object>> tables = new HashMap<>();

    private static final Realm defaultInstance = new Realm();

    public static void init(Context context) {
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * The table of a class, made empty the first time it is asked for.
     */
    static LinkedHashMap<Object, Object> table(Class<?> clazz) {
        LinkedHashMap<Object, Object> table = tables.get(clazz);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(clazz, table);
        }
        return table;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * The store lives as long as the process, so closing an instance keeps its rows.
     */
    public void close() {
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void executeTransaction(Transaction transaction) {
        // No rollback here when execute throws, unlike Realm.
        transaction.execute(this);
    }

    /**
     * Stores the object; a row with the same primary key is replaced in place.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        table(object.getClass()).put(primaryKey(object), object);
        // Returns the same object, not Realm's managed copy, so later edits change the stored row.
        return object;
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                field.setAccessible(true);
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
    }
}
