/*
 * Interface with no methods; PaymentClient and PaymentDataStore use it only as a type.
 */
package com.lorbenix.lmpaymentcomponent;

public interface PlatformCodeHelper {
}
