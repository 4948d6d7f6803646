// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The documentation groups a controller belongs to; read by SwaggerConfigHelper. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiGroup {
    String[] group();
}
