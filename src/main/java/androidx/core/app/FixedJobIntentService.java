package androidx.core.app;

/**
 * A JobIntentService whose work loop survives a work item that the system took back before it was
 * handed out: such an item ends the queue instead of crashing the service.
 */
public abstract class FixedJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
