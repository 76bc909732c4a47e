// Stand-in for Realm's list field (Realm's library is not usable here): unmanaged it is a plain list; the list of a
// stored object stores the objects added to it (by primary key, replacing a stored one) and drops deleted ones.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> backing = new ArrayList<>();
    /** The store of the object that owns this list, or null while unmanaged. */
    private final transient Store store;
    private transient long seenDeletions;

    public RealmList() {
        this.store = null;
    }

    RealmList(Store store) {
        this.store = store;
        this.seenDeletions = store.deletions;
    }

    private List<E> live() {
        if (store != null && seenDeletions != store.deletions) {
            seenDeletions = store.deletions;
            backing.removeIf(e -> e instanceof RealmObject && ((RealmObject) e).deleted);
        }
        return backing;
    }

    private E adopt(E element) {
        if (store != null && element instanceof RealmObject) {
            boolean hasPrimaryKey = Store.primaryKey(element.getClass()) != null;
            return store.copyIn(element, hasPrimaryKey, new IdentityHashMap<>());
        }
        return element;
    }

    private void changed() {
        modCount++;
        if (store != null) {
            store.touch();
        }
    }

    @Override
    public E get(int index) {
        return live().get(index);
    }

    @Override
    public int size() {
        return live().size();
    }

    @Override
    public void add(int index, E element) {
        E stored = adopt(element);
        live().add(index, stored);
        changed();
    }

    @Override
    public E set(int index, E element) {
        E stored = adopt(element);
        E old = live().set(index, stored);
        changed();
        return old;
    }

    /** Only unlinks the object; it stays stored. */
    @Override
    public E remove(int index) {
        E old = live().remove(index);
        changed();
        return old;
    }

    /** Deletes every object of this stored list from the store and empties the list. */
    public boolean deleteAllFromRealm() {
        if (store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        List<E> elements = new ArrayList<>(live());
        for (E element : elements) {
            if (element instanceof RealmObject && !((RealmObject) element).deleted) {
                store.delete((RealmObject) element);
            }
        }
        backing.clear();
        changed();
        return !elements.isEmpty();
    }
}
