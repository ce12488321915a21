package billing;

// What a payment step hands the platform client when it asks whether the payment service can be
// used; the client answers through the step that made it.
public interface StepCheckCallback {
}
