/*
 * Mutable property with two receivers: its setter takes the dispatch receiver, the extension
 * receiver and the new value, and returns Unit.
 */
package app.reflect2;

import app.functional.Function3;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public interface MemberProperty<D, E, V> extends MemberPropertyAccessor<D, E, V>, PropertyFlags<V> {
   @NotNull
   MemberProperty.MemberPropertySetter<D, E, V> getSetter();

   public interface MemberPropertySetter<D, E, V> extends ExtensionFunction<V>, Function3<D, E, V, Unit> {
   }
}
