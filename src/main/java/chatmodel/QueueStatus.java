package chatmodel;

/** The place in the customer-service queue, as queryWaitStatus answers it. */
public class QueueStatus {
}
