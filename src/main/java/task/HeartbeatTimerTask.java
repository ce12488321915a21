/*
 * Timer task that acts only on runs where service.v() is true. It casts service.B().e to
 * ConfigOptions and calls service.e() when that config reports isUsable(). Any exception in that
 * block, a failed cast included, calls service.p() instead.
 */
package task;

import com.sobot.chat.core.a.a_2;

import java.util.TimerTask;

import net.ixvevel.ConfigOptions;

public class HeartbeatTimerTask extends TimerTask {
    public final a_2 service;

    public HeartbeatTimerTask(a_2 service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.v()) {
            try {
                System.currentTimeMillis();
                ConfigOptions config = (ConfigOptions) service.B().e;
                if (config.isUsable()) {
                    service.e();
                }
            } catch (Exception e) {
                service.p();
            }
        }
    }
}
