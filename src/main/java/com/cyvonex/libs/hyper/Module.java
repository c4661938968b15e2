/*
 * Retained at run time and allowed only on types, so code can read name, forWebView and forWeex
 * reflectively from a module class.
 */
package com.cyvonex.libs.hyper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS module: pages call it under name; forWebView / forWeex say which containers serve it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {

    String name();

    boolean forWebView();

    boolean forWeex();
}
