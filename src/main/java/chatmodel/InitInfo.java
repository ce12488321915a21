package chatmodel;

/** The customer-service session's start data, as getInitInfo answers it. */
public class InitInfo {
}
