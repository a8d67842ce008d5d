// Small in-memory replacement for io.realm.RealmQuery: Realm's AAR only carries
// Android native libraries that no JVM loads.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        if (Realm.findField(clazz, fieldName) == null) {
            throw new IllegalArgumentException(
                    "Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
        }
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /**
     * Gives a fixed snapshot of the objects matched at call time, unlike Realm, whose results
     * update live as the stored data changes.
     */
    public RealmResults<E> findAll() {
        List<E> matches = new ArrayList<>();
        for (E object : Realm.storedObjects(clazz)) {
            if (matches(object)) {
                matches.add(object);
            }
        }
        return new RealmResults<>(matches);
    }

    private boolean matches(E object) {
        for (int i = 0; i < fieldNames.size(); i++) {
            Field f = Realm.findField(object.getClass(), fieldNames.get(i));
            if (f == null || !Objects.equals(Realm.readField(f, object), values.get(i))) {
                return false;
            }
        }
        return true;
    }
}
