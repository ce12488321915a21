/*
 * Runnable that calls the static a_2.q with the service's a field, read when run executes.
 */
package task;

import com.sobot.chat.core.a.a_2;

public class ServiceQueryTask implements Runnable {
    public final a_2 service;

    public ServiceQueryTask(a_2 service) {
        this.service = service;
    }

    @Override
    public void run() {
        a_2.q(service.a);
    }
}
