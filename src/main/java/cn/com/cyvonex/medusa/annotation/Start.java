/*
 * Class annotation carrying a name plus before, after and process string lists. Each list defaults
 * to one empty string, not an empty array.
 */
package cn.com.cyvonex.medusa.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Start {
    String name() default "";
    String[] before() default {""};
    String[] after() default {""};
    String[] process() default {""};
}
