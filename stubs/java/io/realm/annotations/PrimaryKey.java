// Stand-in for io.realm.annotations.PrimaryKey: Realm's AAR only carries Android
// native libraries that no JVM loads, so a small in-memory replacement is used instead.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
