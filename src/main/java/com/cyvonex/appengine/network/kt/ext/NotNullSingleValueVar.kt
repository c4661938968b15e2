/*
 * Write-once property delegate: reading before the first assignment throws, and any assignment
 * after a non-null one throws IllegalStateException.
 */
package com.cyvonex.appengine.network.kt.ext

import kotlin.reflect.KProperty

class NotNullSingleValueVar<T> {
    private var value: T? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return value ?: throw IllegalStateException("${property.name} not initialized")
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, any: T) {
        // A stored null counts as unset, so assigning null allows a later assignment.
        if (this.value == null) {
            this.value = any
        } else {
            throw IllegalStateException("${property.name} already initialized")
        }
    }
}
