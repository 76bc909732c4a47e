// Stand-in for Realm's annotation (Realm's library is not usable here): names the class in the schema; the in-memory store keys its tables by the Java class.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmClass {
    String value() default "";
}
