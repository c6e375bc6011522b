// Stand-in for CUBA Platform's NamePattern: the instance name pattern of an entity.
package com.haulmont.chile.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NamePattern {
    String value();
}
