/*
 * Gives the Java class of a declaration, with a primitive class swapped for its boxed wrapper, so
 * the result can be used where an object class is required.
 */
package wrapperclasses

import app.reflect.ClassProvider
import app.reflect2.Declaration

fun <T> Declaration<T>.toWrapperClass(): Class<T> {
    // The receiver must also implement ClassProvider, or this cast throws ClassCastException.
    var c: Class<out Any> = (this as ClassProvider).getJClass()
    // Non-primitive classes are returned unchanged. For example, int becomes Integer and void
    // becomes Void.
    if (!c.isPrimitive) return c as Class<T>
    c = when (c.name) {
        "boolean" -> Boolean::class.javaObjectType
        "byte" -> Byte::class.javaObjectType
        "char" -> Char::class.javaObjectType
        "short" -> Short::class.javaObjectType
        "int" -> Int::class.javaObjectType
        "long" -> Long::class.javaObjectType
        "float" -> Float::class.javaObjectType
        "double" -> Double::class.javaObjectType
        "void" -> Void::class.java
        else -> c
    }
    return c as Class<T>
}
