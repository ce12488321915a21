package com.beldetia.apollo.ext.processor.condition;

import app.condition.StatusCondition;
import app.condition.Token;
import app.pipeline.ConfigHandler;
import app.pipeline.Handler2;
import media.loader.Params;
import media.loader.Task2;

import java.util.HashMap;
import java.util.Map;

/** Met as many times per task as the token's value gives. */
public class TimesReportConditionProcessor extends ConfigHandler {

    private static final Map<String, Integer> counts = new HashMap<>();

    public TimesReportConditionProcessor(String type) {
        super(type);
    }

    @Override
    public void execute(Task2 task, Token token, StatusCondition status, Handler2.Callback2 callback, Params... params) {
        int limit;
        try {
            limit = token == null || token.value == null ? 0 : Integer.parseInt(token.value.trim());
        } catch (NumberFormatException e) {
            limit = 0;
        }
        String key = String.valueOf(task == null ? null : task.getKey());
        boolean met;
        synchronized (counts) {
            Integer count = counts.get(key);
            int done = count == null ? 0 : count;
            met = done < limit;
            if (met) {
                counts.put(key, done + 1);
            }
        }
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
