/*
 * Runnable that, when run, passes the service's a field, read at that moment, and the stored
 * Frame2 to the static a_2.o.
 */
package task;

import com.sobot.chat.core.a.a_2;

import net.ixvevel.Frame2;

public class ServiceDisconnectTask implements Runnable {
    public final a_2 service;
    public final Frame2 target;

    public ServiceDisconnectTask(a_2 service, Frame2 target) {
        this.service = service;
        this.target = target;
    }

    @Override
    public void run() {
        a_2.o(service.a, target);
    }
}
