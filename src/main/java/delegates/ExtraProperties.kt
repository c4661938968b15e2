/*
 * Provides a property delegate that stores values in one shared weak map, keyed first by the
 * owning object and then by property name.
 */
package delegates

import java.util.Collections
import java.util.WeakHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Extra properties kept per object (a Throwable, for the failure cause), held with weak keys so
 * that they go with their object.
 */
object ExtraProperties {

    private val values: MutableMap<Any, MutableMap<String, Any?>> =
        Collections.synchronizedMap(WeakHashMap())

    fun <T> delegate(): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: Any, property: KProperty<*>): T {
            val props = values[thisRef]
            // An unset property throws rather than returning null, while a property set to null
            // returns null, since the check uses containsKey.
            if (props == null || !props.containsKey(property.name)) {
                throw IllegalStateException("Property ${property.name} should be initialized before get.")
            }
            return props[property.name] as T
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            // synchronizedMap locks on itself, so locking values here turns getOrPut's
            // read-then-insert into one step.
            synchronized(values) {
                values.getOrPut(thisRef) { HashMap() }[property.name] = value
            }
        }
    }
}
