// Stands in for the in-house framework, which cannot be had; written from the project's call sites.
package com.alrania.base.annotation;

import com.alrania.base.enums.LogType;
import com.alrania.base.enums.OperationType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks an operation for the operation log; no log aspect is rebuilt. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PowerLogInfo {
    LogType logType();

    OperationType operaionType();

    String description() default "";
}
