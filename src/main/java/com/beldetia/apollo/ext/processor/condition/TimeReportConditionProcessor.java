package com.beldetia.apollo.ext.processor.condition;

import app.condition.StatusCondition;
import app.condition.Token;
import app.pipeline.ConfigHandler;
import app.pipeline.Handler2;
import media.loader.Params;
import media.loader.Task2;

/** Met once the time the token's value gives (milliseconds) has come. */
public class TimeReportConditionProcessor extends ConfigHandler {

    public TimeReportConditionProcessor(String type) {
        super(type);
    }

    static boolean timeReached(Token token) {
        try {
            return token != null && token.value != null && System.currentTimeMillis() >= Long.parseLong(token.value.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void execute(Task2 task, Token token, StatusCondition status, Handler2.Callback2 callback, Params... params) {
        boolean met = timeReached(token);
        if (met && status != null) {
            status.setStatus(2);
        }
        if (callback != null) {
            callback.onComplete(met);
        }
    }

    @Override
    public void shutdown(Task2 task, Token token, StatusCondition status, Params... params) {
    }
}
