/*
 * Marker annotation for classes, on by default; CLASS retention keeps it in class files, but
 * reflection cannot read it at runtime.
 */
package cn.com.cyvonex.medusa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Export {
    boolean value() default true;
}
