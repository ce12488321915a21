/*
 * Read side of an extension property: applied to a receiver, it yields the value, and it exposes a
 * delegate for each receiver and a getter view.
 */
package app.reflect2;

import app.functional.Function1;

import org.jetbrains.annotations.NotNull;

public interface ExtensionPropertyAccessor<T, V> extends PropertyFlags<V>, Function1<T, V> {
   Object getDelegate(T receiver);

   @NotNull
   ExtensionPropertyAccessor.ExtensionPropertyGetter<T, V> getGetter();

   public interface ExtensionPropertyGetter<T, V> extends PropertyFlags.PropertyFlagsView<V>, Function1<T, V> {
   }
}
