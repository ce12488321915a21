/*
 * Mutable property without receivers: its setter is a one-argument function that takes the new
 * value and returns Unit.
 */
package app.reflect2;

import app.functional.Function1;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface Property2<V> extends SimpleProperty<V>, PropertyFlags<V> {
   @NotNull
   Property2.PropertySetter<V> getSetter();

   public interface PropertySetter<V> extends ExtensionFunction<V>, Function1<V, Unit> {
   }
}
