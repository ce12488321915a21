/*
 * Read side of a property with dispatch and extension receivers: applied to both, it yields the
 * value, with a matching delegate lookup and a getter view.
 */
package app.reflect2;

import app.functional.Function2;

import org.jetbrains.annotations.NotNull;

public interface MemberPropertyAccessor<D, E, V> extends PropertyFlags<V>, Function2<D, E, V> {
   Object getDelegate(D dispatchReceiver, E extensionReceiver);

   @NotNull
   MemberPropertyAccessor.MemberPropertyGetter<D, E, V> getGetter();

   public interface MemberPropertyGetter<D, E, V> extends PropertyFlags.PropertyFlagsView<V>, Function2<D, E, V> {
   }
}
