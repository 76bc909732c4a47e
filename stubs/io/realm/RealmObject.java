// Stand-in for Realm's base class of stored models (Realm's library is not usable here): an object is managed once
// the in-memory store holds it, and invalid once it is deleted from there.
package io.realm;

public abstract class RealmObject {

    /** The store that holds this object, or null while it is unmanaged. Transient so Gson leaves it out. */
    transient Store store;
    transient boolean deleted;

    /** An unmanaged object is always valid; a managed one until it is deleted. */
    public final boolean isValid() {
        return store == null || !deleted;
    }

    public final boolean isManaged() {
        return store != null;
    }

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (deleted) {
            throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted by another thread?");
        }
        store.delete(this);
    }
}
