/*
 * Both methods map an int time value to a double probability.
 */
package app.probability;

/**
 * 展示和点击概率计算接口
 */

public interface ShowSendProbability {

    double probabilityOfShow(int nowTime);

    double probabilityOfSend(int nowTime);
}
