package util;

/** Makes the recharge screens; the SDK manager holds the one in use. */
public interface RechargeFactory {
}
