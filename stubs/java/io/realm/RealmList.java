// Stand-in for io.realm.RealmList: Realm's AAR only carries Android native
// libraries that no JVM loads, so a small in-memory replacement is used instead.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
        super();
    }
}
