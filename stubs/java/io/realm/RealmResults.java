// Small in-memory replacement for io.realm.RealmResults: Realm's AAR only carries
// Android native libraries that no JVM loads.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final List<E> objects;

    RealmResults(List<E> objects) {
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean deleteAllFromRealm() {
        boolean removed = Realm.remove(objects);
        objects.clear();
        return removed;
    }
}
