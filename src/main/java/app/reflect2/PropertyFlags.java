/*
 * Property metadata that flags const and lateinit; every getter interface here extends its nested
 * view.
 */
package app.reflect2;

public interface PropertyFlags<V> extends Callable<V> {
   boolean isConst();

   boolean isLateinit();

   public interface PropertyFlagsView<V> extends FunctionMeta<V> {
   }
}
