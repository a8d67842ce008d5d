// Small in-memory replacement for io.realm.Realm: Realm's AAR only carries Android
// native libraries that no JVM loads. Objects live in one static, insertion-ordered store.
package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /** One store per JVM: class -> (primary key or unique token -> managed object). */
    static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> STORE = new LinkedHashMap<>();

    private static volatile boolean initialised;
    private static final Realm DEFAULT_INSTANCE = new Realm();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static void init(Context context) {
        initialised = true;
    }

    /**
     * Realm hands out a reference-counted instance per thread that must be closed, while this stub
     * gives every caller one shared instance.
     */
    public static Realm getDefaultInstance() {
        if (!initialised) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return DEFAULT_INSTANCE;
    }

    /** Gives an instance back; the in-memory store holds no file or native handle to release. */
    public void close() {
    }

    /**
     * Unlike Realm, this stub does not cancel a Transaction that throws: any change it made to the
     * store stays.
     */
    public void executeTransaction(Transaction t) {
        synchronized (STORE) {
            t.execute(this);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        E copy = copyOf(object);
        Field pk = primaryKeyField(object.getClass());
        Object key = pk == null ? new Object() : readField(pk, copy);
        synchronized (STORE) {
            STORE.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>()).put(key, copy);
        }
        return copy;
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        synchronized (STORE) {
            for (E object : objects) {
                result.add(copyOf(object));
            }
        }
        return result;
    }

    /** Stored objects of clazz (or its subclasses), in store order. */
    static <E> List<E> storedObjects(Class<E> clazz) {
        List<E> result = new ArrayList<>();
        synchronized (STORE) {
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : STORE.entrySet()) {
                if (clazz.isAssignableFrom(e.getKey())) {
                    for (RealmObject o : e.getValue().values()) {
                        result.add(clazz.cast(o));
                    }
                }
            }
        }
        return result;
    }

    /** Removes the given objects from the store, by identity; true if any was removed. */
    static boolean remove(List<?> objects) {
        boolean removed = false;
        synchronized (STORE) {
            for (Object target : objects) {
                LinkedHashMap<Object, RealmObject> map = STORE.get(target.getClass());
                if (map == null) {
                    continue;
                }
                Iterator<RealmObject> it = map.values().iterator();
                while (it.hasNext()) {
                    if (it.next() == target) {
                        it.remove();
                        removed = true;
                        break;
                    }
                }
            }
        }
        return removed;
    }

    static Field findField(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    static Object readField(Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E source) {
        if (source == null) {
            return null;
        }
        try {
            Class<?> clazz = source.getClass();
            Constructor<?> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            E copy = (E) ctor.newInstance();
            for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
                            || f.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    f.setAccessible(true);
                    f.set(copy, copyValue(f.get(source)));
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot copy " + source.getClass().getName(), e);
        }
    }

    /** Nested Realm objects and lists are copied too, so copies share no mutable state. */
    private static Object copyValue(Object value) {
        if (value instanceof RealmObject) {
            return copyOf(value);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : (RealmList<?>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        return value;
    }
}
