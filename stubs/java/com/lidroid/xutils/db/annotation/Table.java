// Working replacement for xUtils 2's com.lidroid.xutils.db.annotation.Table (not served by Maven
// Central): names the table an entity class is stored in (default: the class name, dots as '_').
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /**
     * Only the name; xUtils' Table also has an execAfterTableCreated element.
     */
    String name();
}
