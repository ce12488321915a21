package com.beldetia.apollo.ext.processor.condition;

import app.condition.StatusCondition;
import app.condition.Token;
import app.pipeline.ConfigHandler;
import app.pipeline.Handler2;
import media.loader.Params;
import media.loader.Task2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Met once per task, when the time the token's value gives (milliseconds) has come. */
public class OnceTimeReportConditionProcessor extends ConfigHandler {

    private static final Set<String> reported = Collections.synchronizedSet(new HashSet<String>());

    public OnceTimeReportConditionProcessor(String type) {
        super(type);
    }

    @Override
    public void execute(Task2 task, Token token, StatusCondition status, Handler2.Callback2 callback, Params... params) {
        String key = task == null ? null : task.getKey();
        boolean met = TimeReportConditionProcessor.timeReached(token) && reported.add(String.valueOf(key));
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
