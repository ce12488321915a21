/*
 * Runnable that captures a Frame2 and five ints at construction. When run, it passes them,
 * together with the service's a field, to the static a_2.l.
 */
package task;

import com.sobot.chat.core.a.a_2;

import net.ixvevel.Frame2;

public class ServiceCallTask implements Runnable {
    public final a_2 service;
    public final Frame2 target;
    public final int arg1, arg2, arg3, arg4, arg5;

    public ServiceCallTask(a_2 service, Frame2 target, int a1, int a2, int a3, int a4, int a5) {
        this.service = service;
        this.target = target;
        this.arg1 = a1;
        this.arg2 = a2;
        this.arg3 = a3;
        this.arg4 = a4;
        this.arg5 = a5;
    }

    @Override
    public void run() {
        // service.a is read when run executes, not when the task is built, so any change made in
        // between is seen.
        a_2.l(service.a, target, arg1, arg2, arg3, arg4, arg5);
    }
}
