// Working replacement for xUtils 2's com.lidroid.xutils.db.annotation.Column (not served by Maven
// Central): names the column a field is stored in (fields without it use their own name).
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Only the name; xUtils' Column also has a defaultValue element.
     */
    String column();
}
