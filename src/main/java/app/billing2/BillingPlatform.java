package app.billing2;

// 支付平台；PaymentClient 持有的实现是 BillingFlow
public interface BillingPlatform {
}
