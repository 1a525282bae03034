// Working replacement for xUtils 2's com.lidroid.xutils.db.annotation.Finder (not served by Maven
// Central): marks a list field that holds related rows (target.targetColumn = this.valueColumn).
// Such fields are not columns; DbUtils leaves them out of the table.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Finder {
    String valueColumn();

    String targetColumn();
}
