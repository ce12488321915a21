/*
 * Link in a chain of coroutine frames; getCallerFrame returns the frame that called this one.
 */
package coroutine.debug;

public interface CoroutineStackFrame {
   CoroutineStackFrame getCallerFrame();
}
