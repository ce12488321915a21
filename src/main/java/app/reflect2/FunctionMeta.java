/*
 * Combines Callable and FunctionBase and adds flags for the external, infix, inline, operator and
 * suspend modifiers.
 */
package app.reflect2;

import function.FunctionBase;

public interface FunctionMeta<R> extends Callable<R>, FunctionBase<R> {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   @Override
   boolean isSuspend();
}
