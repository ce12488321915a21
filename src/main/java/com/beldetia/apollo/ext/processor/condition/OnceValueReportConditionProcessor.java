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

/** Met once per task and token value. */
public class OnceValueReportConditionProcessor extends ConfigHandler {

    private static final Set<String> reported = Collections.synchronizedSet(new HashSet<String>());

    public OnceValueReportConditionProcessor(String type) {
        super(type);
    }

    @Override
    public void execute(Task2 task, Token token, StatusCondition status, Handler2.Callback2 callback, Params... params) {
        String key = (task == null ? null : task.getKey()) + ":" + (token == null ? null : token.value);
        boolean met = token != null && token.value != null && reported.add(key);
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
