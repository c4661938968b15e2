/*
 * HyperWebView.dispatch reads it at run time; a non-callback parameter without it gets its type's
 * null, zero or false default.
 */
package com.cyvonex.libs.hyper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The key of a JS method's argument in the parameters object the page passes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Param {

    String value();
}
