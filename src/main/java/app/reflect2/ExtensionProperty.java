/*
 * Mutable extension property: its setter is a two-argument function that takes the receiver and
 * the new value and returns Unit.
 */
package app.reflect2;

import app.functional.Function2;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface ExtensionProperty<T, V> extends ExtensionPropertyAccessor<T, V>, PropertyFlags<V> {
   @NotNull
   ExtensionProperty.ExtensionPropertySetter<T, V> getSetter();

   public interface ExtensionPropertySetter<T, V> extends ExtensionFunction<V>, Function2<T, V, Unit> {
   }
}
