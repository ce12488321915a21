/*
 * Read side of a property without receivers: called with no arguments, it yields the value, and it
 * exposes a delegate and a getter view.
 */
package app.reflect2;

import app.functional.Function0;

import org.jetbrains.annotations.NotNull;

public interface SimpleProperty<V> extends PropertyFlags<V>, Function0<V> {
   Object getDelegate();

   @NotNull
   SimpleProperty.SimplePropertyGetter<V> getGetter();

   public interface SimplePropertyGetter<V> extends PropertyFlags.PropertyFlagsView<V>, Function0<V> {
   }
}
