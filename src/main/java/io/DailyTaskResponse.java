package io;

/** The daily task's answer: the state of the day's task. */
public class DailyTaskResponse {

    public static class DayState {

        public int state;
    }
}
