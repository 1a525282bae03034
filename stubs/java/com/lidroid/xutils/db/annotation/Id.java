// Working replacement for xUtils 2's com.lidroid.xutils.db.annotation.Id (not served by Maven
// Central): marks the primary key field (without it, a field named "id" or "_id" is the key).
// An int/long key is numbered by the database when it is 0.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
