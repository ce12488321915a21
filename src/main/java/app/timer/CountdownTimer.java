/*
 * Turns each remaining-time tick into days, hours, minutes and seconds on a CountDownView and
 * shows all zeros when the countdown finishes.
 */
package app.timer;

import app.picker.CountDownView;

import app.util.CountDownTimer2;

public class CountdownTimer extends CountDownTimer2 {
    public final CountDownView display;

    public CountdownTimer(CountDownView display, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.display = display;
    }

    @Override
    public void onTick(long l) {
        // Each unit removes the larger units and then divides with truncation. For example,
        // 90,061,500 ms gives 1 day, 1 hour, 1 minute and 1 second, and the leftover 500 ms is
        // dropped.
        long day = l/(1000*60*60*24);//计算差多少天
        long hour = (l-day*(1000*60*60*24))/(1000*60*60);//计算差多少小时
        long min = (l-day*(1000*60*60*24)-hour*(1000*60*60))/(1000*60);//计算差多少分钟
        long s = (l-day*(1000*60*60*24)-hour*(1000*60*60)-min*(1000*60))/(1000);//计算差多少秒
        display.setCountDownValues(day, hour, min, s);
    }

    @Override
    public void onFinish2() {
        display.setCountDownValues(0, 0, 0, 0);
    }
}
