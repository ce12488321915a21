/*
 * Callback contract for receiving payment log messages tagged with a PaymentLogLevel.
 */
package app.payment5;

import androidx.annotation.NonNull;

import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;

// 一般用于日志报告
public interface PaymentLogListener {
  void log(PaymentLogLevel type, @NonNull String msg);
}
