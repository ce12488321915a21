/*
 * Read-only accessors; status is a SightseeingBusStatus object, the rest plain strings and ints.
 */
package boarding;

import com.app.bus.bean.SightseeingBusStatus;

// 观光巴士上车弹窗所需的车辆信息
public interface BusInfoProvider {
    String getBusName();

    String getBusLabel();

    int getBusIndex();

    int getBusTime();

    SightseeingBusStatus getBusStatus();

    String getBusCode();
}
