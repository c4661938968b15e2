package me.zeyuan.lib.autopreferences.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for AutoPreferences' mark (me.zeyuan.lib.autopreferences, not served): an interface
 * whose constants are the defaults of the SharedPreferences file named by value. The accessors
 * its annotation processor generates are not made; nothing calls them.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface Preferences {
    String value();
}
