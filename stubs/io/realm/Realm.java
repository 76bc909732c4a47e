// Stand-in for Realm's Android library (not usable here: it needs a native library and a bytecode transformer): an
// in-memory object store with the members this app calls. Every Realm of one configuration shares one Store for the
// life of the process; writes happen in one transaction at a time; a failed transaction is not rolled back.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    final Store store;
    private final RealmSchema schema = new RealmSchema();

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = Store.of(configuration);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.create(clazz, primaryKeyValue);
    }

    /** Stores the object (and the objects it links to); a primary key already stored is an error. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return store.copyIn(object, false, new IdentityHashMap<>());
    }

    /** Stores the object, replacing the stored one with the same primary key. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        return store.copyIn(object, true, new IdentityHashMap<>());
    }

    public void insert(RealmObject object) {
        store.copyIn(object, false, new IdentityHashMap<>());
    }

    /** A detached deep copy of a stored object, free to change outside a transaction. */
    public <E extends RealmObject> E copyFromRealm(E object) {
        if (object == null || !object.isManaged() || !object.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return Store.copyOut(object, new IdentityHashMap<>());
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        for (E object : objects) {
            if (object == null || !object.isManaged() || !object.isValid()) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            copies.add(Store.copyOut(object, done));
        }
        return copies;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        store.deleteAll(clazz);
    }

    public void beginTransaction() {
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getPath());
        }
        store.writeLock.lock();
        store.touch();
    }

    public void commitTransaction() {
        store.checkInTransaction();
        store.touch();
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            // Ends the transaction; the changes made before the failure stay (the store keeps no undo log).
            commitTransaction();
            throw e;
        }
        commitTransaction();
    }

    /** Nothing to release: the store lives as long as the process. */
    @Override
    public void close() {
    }
}
