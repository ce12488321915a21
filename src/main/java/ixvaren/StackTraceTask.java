/*
 * Runnable base that captures its creator's stack at construction while the static enabled flag is
 * set; otherwise stackTrace is null.
 */
package ixvaren;

public abstract class StackTraceTask implements Runnable {

    public final StackSnapshot stackTrace;

    public static volatile boolean enabled = false;

    public StackTraceTask(){

        if(enabled){
            stackTrace = new StackSnapshot(true);
        }else{
            stackTrace = null;
        }
    }
}
