// Stand-in for io.realm.RealmObject: Realm's AAR only carries Android native
// libraries that no JVM loads, so a small in-memory replacement is used instead.
package io.realm;

public abstract class RealmObject {
}
