// Stand-in for Realm's query builder (Realm's library is not usable here): conditions on a field, or on a path through
// linked objects and lists such as "listMessages.id" (any element may match), are joined by AND; or() starts an
// alternative, so AND binds tighter than OR. Matching reads the stored objects' fields by reflection.
package io.realm;

import org.bson.types.ObjectId;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * No thread or open-state check is made here; Realm throws when a query is built or run on a
 * thread other than its Realm's, or after that Realm is closed.
 */
public class RealmQuery<E> {

    final Store store;
    private final Class<E> clazz;
    /** Alternatives joined by OR, each a list of conditions joined by AND. */
    private final List<List<Predicate<Object>>> alternatives;
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        this.alternatives = new ArrayList<>();
        this.alternatives.add(new ArrayList<>());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return where(fieldName, v -> Store.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return where(fieldName, v -> Store.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return where(fieldName, v -> Store.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return where(fieldName, v -> Store.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, ObjectId value) {
        return where(fieldName, v -> Store.same(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return where(fieldName, v -> v instanceof String && value != null
                && fold((String) v, casing).contains(fold(value, casing)));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return where(fieldName, v -> v instanceof String && value != null && ((String) v).startsWith(value));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return where(fieldName, v -> v instanceof String && value != null && ((String) v).endsWith(value));
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        // A byte[] field never counts as non-empty here, as only strings and collections are
        // tested; Realm also accepts binary fields.
        return where(fieldName, v -> (v instanceof String && !((String) v).isEmpty())
                || (v instanceof Collection && !((Collection<?>) v).isEmpty()));
    }

    public RealmQuery<E> or() {
        alternatives.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Store.field(clazz, fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(sorted(sortField, sortOrder));
    }

    public long count() {
        return evaluate().size();
    }

    /** A copy of this query with another sort, so the results keep their own conditions. */
    RealmQuery<E> sorted(String fieldName, Sort order) {
        RealmQuery<E> copy = new RealmQuery<>(store, clazz);
        copy.alternatives.clear();
        for (List<Predicate<Object>> conditions : alternatives) {
            copy.alternatives.add(new ArrayList<>(conditions));
        }
        copy.sortField = fieldName;
        copy.sortOrder = order == null ? Sort.ASCENDING : order;
        return copy;
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : store.snapshot(clazz)) {
            if (matches(object)) {
                rows.add((E) object);
            }
        }
        if (sortField != null) {
            Field field = Store.field(clazz, sortField);
            Comparator<E> order = Comparator.comparing(o -> (Comparable<Object>) Store.get(field, o),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return rows;
    }

    private boolean matches(Object object) {
        for (List<Predicate<Object>> conditions : alternatives) {
            boolean all = true;
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(object)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private RealmQuery<E> where(String fieldPath, Predicate<Object> test) {
        String[] path = fieldPath.split("\\.");
        // Checks the path against the model classes now, as Realm rejects an unknown field when the query is built.
        Class<?> type = clazz;
        // Only the field names along the path are checked; Realm also throws when the value's type
        // does not fit the field, which this stub never tests.
        for (String name : path) {
            Field field = Store.field(type, name);
            type = elementType(field);
        }
        alternatives.get(alternatives.size() - 1).add(object -> follow(object, path, 0, test));
        return this;
    }

    private static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (RealmList.class.isAssignableFrom(field.getType()) && generic instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return field.getType();
    }

    private static boolean follow(Object object, String[] path, int index, Predicate<Object> test) {
        Object value = Store.get(Store.field(object.getClass(), path[index]), object);
        if (index == path.length - 1) {
            return test.test(value);
        }
        if (value instanceof Collection) {
            for (Object element : (Collection<?>) value) {
                if (element != null && follow(element, path, index + 1, test)) {
                    return true;
                }
            }
            return false;
        }
        return value != null && follow(value, path, index + 1, test);
    }

    private static String fold(String value, Case casing) {
        // Lowers letters of every script; Realm ignores case only for Latin letters, so other
        // scripts match case-sensitively there.
        return casing == Case.INSENSITIVE ? value.toLowerCase(Locale.ROOT) : value;
    }
}
