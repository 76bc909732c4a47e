// Stand-in for Realm's storage (Realm's library is not usable here): the in-memory tables, one list of objects per
// model class, shared by every Realm opened with the same configuration name for the life of the process. Stored
// objects are the managed instances themselves; fields are read by reflection (skipping @Ignore, static and
// transient ones) and objects are looked up by their @PrimaryKey field.
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class Store {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    static synchronized Store of(RealmConfiguration configuration) {
        return STORES.computeIfAbsent(configuration.getRealmFileName(), name -> new Store());
    }

    /** One write transaction at a time, as in Realm; held by the thread that began it. */
    final ReentrantLock writeLock = new ReentrantLock();
    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    /** Moves on every change: RealmResults run their query again when it has moved. */
    volatile long version;
    /** Moves on every delete: managed RealmLists drop deleted objects when it has moved. */
    volatile long deletions;

    synchronized void touch() {
        version++;
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized List<RealmObject> snapshot(Class<?> clazz) {
        List<RealmObject> table = tables.get(clazz);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    private synchronized void add(RealmObject object) {
        tables.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        object.store = this;
        version++;
    }

    synchronized void delete(RealmObject object) {
        checkInTransaction();
        List<RealmObject> table = tables.get(object.getClass());
        if (table != null && table.removeIf(o -> o == object)) {
            object.deleted = true;
            deletions++;
            version++;
        }
    }

    synchronized void deleteAll(Class<?> clazz) {
        checkInTransaction();
        List<RealmObject> table = tables.remove(clazz);
        if (table != null) {
            for (RealmObject object : table) {
                object.deleted = true;
            }
            deletions++;
            version++;
        }
    }

    synchronized RealmObject findByPrimaryKey(Class<?> clazz, Object key) {
        Field pk = primaryKey(clazz);
        List<RealmObject> table = tables.get(clazz);
        if (pk == null || table == null) {
            return null;
        }
        for (RealmObject object : table) {
            if (same(get(pk, object), key)) {
                return object;
            }
        }
        return null;
    }

    /** A new stored object with its primary key set and empty managed lists. */
    <E extends RealmObject> E create(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        Field pk = primaryKey(clazz);
        if (pk == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key defined");
        }
        E object = newInstance(clazz);
        synchronized (this) {
            if (findByPrimaryKey(clazz, primaryKeyValue) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
            }
            set(pk, object, primaryKeyValue);
            for (Field field : fields(clazz)) {
                if (RealmList.class.isAssignableFrom(field.getType())) {
                    set(field, object, new RealmList<>(this));
                }
            }
            add(object);
        }
        return object;
    }

    /**
     * Stores an unmanaged object and the objects it links to, and returns the managed instance. With update, an
     * object whose primary key is already stored overwrites that one; without, it is an error. An object this store
     * already holds is returned as it is.
     */
    @SuppressWarnings("unchecked")
    <E> E copyIn(E object, boolean update, Map<Object, Object> done) {
        checkInTransaction();
        RealmObject source = (RealmObject) object;
        if (source.store == this && !source.deleted) {
            return object;
        }
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        Class<?> clazz = object.getClass();
        Field pk = primaryKey(clazz);
        RealmObject target = pk == null ? null : findByPrimaryKey(clazz, get(pk, object));
        if (target != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + get(pk, object));
        }
        boolean isNew = target == null;
        if (isNew) {
            target = (RealmObject) newInstance(clazz);
        }
        done.put(object, target);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copyIn(value, update, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>(this);
                for (Object element : (RealmList<?>) value) {
                    list.backing.add(element instanceof RealmObject ? copyIn(element, update, done) : element);
                }
                value = list;
            }
            set(field, target, value);
        }
        if (isNew) {
            add(target);
        } else {
            touch();
        }
        return (E) target;
    }

    /** A detached deep copy: linked objects and lists are copied too, ignored fields keep their defaults. */
    @SuppressWarnings("unchecked")
    static <E> E copyOut(E object, IdentityHashMap<Object, Object> done) {
        if (done.containsKey(object)) {
            return (E) done.get(object);
        }
        E copy = (E) newInstance(object.getClass());
        done.put(object, copy);
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copyOut(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmObject ? copyOut(element, done) : element);
                }
                value = list;
            }
            set(field, copy, value);
        }
        return copy;
    }

    // ---- reflection over the model classes ----

    /** The stored fields of a model class and its superclasses below RealmObject. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> result = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    result.add(field);
                }
            }
            return result;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create an instance of " + clazz.getName()
                    + ": a model class needs a constructor without arguments", e);
        }
    }

    /** Equality as queries see it: numbers of different boxed types compare by value. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            }
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return Objects.equals(a, b);
    }
}
