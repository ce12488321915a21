/*
 * Runnable that calls the static a_2.h with the service's a field, read when run executes.
 */
package task;

import com.sobot.chat.core.a.a_2;

public class ServiceReleaseTask implements Runnable {
    public final a_2 service;

    public ServiceReleaseTask(a_2 service) {
        this.service = service;
    }

    @Override
    public void run() {
        a_2.h(service.a);
    }
}
