/*
 * A stateless listener contract whose two notifications carry no arguments.
 */
package app.bid;

// 竞价信号收集的回调：每存入一项信号通知一次，收集结束时完成
public interface BidCallback {
    void onChanged();

    void complete();
}
