/*
 * Plain data object for an order: a channel number, order number, payer name and remark, set
 * through the all-fields constructor or assigned directly.
 */
package app.order2;

/**
 * 订单信息
 */
public class OrderInfo {
    public int channel;
    public String orderNo;
    public String payerName;
    public String remark;

    public OrderInfo() {
    }

    public OrderInfo(int channel, String orderNo, String payerName, String remark) {
        this.channel = channel;
        this.orderNo = orderNo;
        this.payerName = payerName;
        this.remark = remark;
    }
}
