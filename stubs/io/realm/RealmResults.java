// Stand-in for Realm's io.realm.RealmResults: a plain list of the rows a query matched.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Class<E> clazz;

    RealmResults(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Removes exactly these rows from their table; the list is empty afterwards, as a live
     * result would be.
     */
    public boolean deleteAllFromRealm() {
        boolean deleted = Realm.table(clazz).values().removeAll(this);
        clear();
        return deleted;
    }
}
