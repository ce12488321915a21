/*
 * Runnable that, when run, passes the service's a field, read at that moment, and the stored
 * Payload to the static a_2.t.
 */
package task;

import com.sobot.chat.core.a.a_2;

import net.ixvevel.Payload;

public class ServiceStartTask implements Runnable {
    public final a_2 service;
    public final Payload target;

    public ServiceStartTask(a_2 service, Payload target) {
        this.service = service;
        this.target = target;
    }

    @Override
    public void run() {
        a_2.t(service.a, target);
    }
}
