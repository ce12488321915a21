/*
 * Reads and writes a value of type V on receiver T, given PropertyFlags describing the property.
 */
package app.property;

import org.jetbrains.annotations.NotNull;

import app.reflect2.PropertyFlags;

public interface PropertyAccessor<T, V> {
   void set(T thisRef, @NotNull PropertyFlags<?> property, V value);

   V get(T thisRef, @NotNull PropertyFlags<?> property);
}
