// Stand-in for Realm's query results (Realm's library is not usable here): a live list that runs its query again
// whenever the store has changed, so objects deleted or added since show up at once; iteration walks a snapshot.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private long seenVersion = -1;
    private List<E> rows = new ArrayList<>();

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private synchronized List<E> rows() {
        long version = query.store.version;
        if (version != seenVersion) {
            seenVersion = version;
            rows = query.evaluate();
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query.sorted(fieldName, sortOrder));
    }

    /** Deletes every matching object; false when there was none. */
    public boolean deleteAllFromRealm() {
        List<E> matches = new ArrayList<>(rows());
        for (E element : matches) {
            query.store.delete((RealmObject) element);
        }
        return !matches.isEmpty();
    }
}
