/*
 * Maps platform types to client classes and payload builders, pay URLs to server classes, and task
 * ids to step queues and step classes. The two factories read these maps and build instances by
 * reflection: a client through its public constructor taking an Activity, a server through its
 * public no-argument constructor. A missing registration and a failed construction each raise
 * their own checked exception. lock guards putCallback here, and PaymentClient also takes it when
 * it reads payloadBuilders.
 */
package com.lorbenix.lmpaymentcomponent;

import android.app.Activity;

import com.lorbenix.lmpaymentcomponent.exception.PaymentPlatformClientNewInstanceException;
import com.lorbenix.lmpaymentcomponent.exception.PaymentPlatformClientUnRegisterException;
import com.lorbenix.lmpaymentcomponent.exception.PaymentServerNewInstanceException;
import com.lorbenix.lmpaymentcomponent.exception.PaymentServerUnRegisterException;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class PaymentPlatformRegistry {

    /**
     * Each class registered here needs a public constructor taking exactly one Activity, or
     * createClient fails.
     */
    public final Map<LMPaymentPlatformType, Class<? extends PaymentClient>> clientClasses = new HashMap<>();
    public final Map<LMPaymentPlatformType, PayloadBuilder> payloadBuilders = new HashMap<>();
    public final Map<Long, PaymentTask.StepQueueHolder> callbacks = new HashMap<>();

    /**
     * Unlike the other maps it is not final, so the whole map can be replaced.
     */
    public Map<Long, Class<? extends PaymentStep>> stepClasses = new HashMap<>();
    /**
     * Keyed by the pay URL string, which must match exactly. Classes registered here need a public
     * no-argument constructor.
     */
    public final Map<String, Class<? extends PaymentPlatform>> serverClasses = new HashMap<>();

    public final ClientFactory clientFactory = new DefaultClientFactory(this);
    public final ServerFactory serverFactory = new DefaultServerFactory(this);

    /**
     * These interfaces have no methods. createClient and createServer exist only on the default
     * classes, so a caller needs those concrete types to call them.
     */
    public interface ClientFactory {
    }

    public interface ServerFactory {
    }

    public static class DefaultClientFactory implements ClientFactory {
        public PaymentPlatformRegistry registry;
        public DefaultClientFactory(PaymentPlatformRegistry registry) {
            this.registry = registry;
        }

        /**
         * getConstructor finds only a public constructor whose single parameter type is exactly
         * Activity; a constructor taking a subclass of Activity will not match.
         */
        public PaymentClient createClient(Activity activity,  LMPaymentPlatformType type) throws PaymentPlatformClientUnRegisterException, PaymentPlatformClientNewInstanceException {
            Class<? extends PaymentClient> paymentPlatClientClazz = registry.clientClasses.get(type);
            if (paymentPlatClientClazz == null) {
                throw new PaymentPlatformClientUnRegisterException();
            }

            Constructor<? extends PaymentClient> constructor = null;

            PaymentClient client = null;
            try {
                constructor = paymentPlatClientClazz.getConstructor(Activity.class);
                client = constructor.newInstance(activity);
            } catch (Exception ignore) {
                throw new PaymentPlatformClientNewInstanceException();
            }
            return client;
        }
    }

    public static class DefaultServerFactory implements ServerFactory {
        public PaymentPlatformRegistry registry;
        public DefaultServerFactory(PaymentPlatformRegistry registry) {
            this.registry = registry;
        }

        public PaymentPlatform createServer(String payUrl) throws PaymentServerUnRegisterException, PaymentServerNewInstanceException {
            Class<? extends PaymentPlatform> serverPlatClientClazz = registry.serverClasses.get(payUrl);
            if (serverPlatClientClazz == null) {
                throw new PaymentServerUnRegisterException();
            }

            Constructor<? extends PaymentPlatform> constructor = null;

            PaymentPlatform client = null;
            try {
                constructor = serverPlatClientClazz.getConstructor();
                client = constructor.newInstance();
            } catch (Exception ignore) {
                throw new PaymentServerNewInstanceException();
            }
            return client;
        }
    }

    public final Object lock = new Object();



    /**
     * A second put for the same task id replaces the earlier holder.
     */
    public void putCallback(long taskId, PaymentTask.StepQueueHolder callback) {
        synchronized (lock) {
            callbacks.put(taskId, callback);
        }
    }


}
