// Stands in for the in-house framework type; written from the project's call sites (dataApi/model/ExcelImportDemo).
package com.alrania.poi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a field as an Excel column for ExcelTool. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Excel {
    /** Header text of the column. */
    String name();

    /** Value-to-label pairs, e.g. "0=男,1=女": labels on export, values on import. */
    String readConverterExp() default "";

    /** Column width in characters. */
    int width() default 16;

    /** Date pattern for Date/LocalDateTime fields, e.g. "yyyy-MM-dd". */
    String dateFormat() default "";
}
