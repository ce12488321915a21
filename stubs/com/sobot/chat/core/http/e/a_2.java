// Small working replacement for the Sobot customer-service SDK's priority work queue
// (com.sobot.chat.core.http.e, its shrunk name a_2 kept as the code calls it), which no registry
// serves: a blocking queue that hands out the task of highest priority first.
package com.sobot.chat.core.http.e;

import app.concurrent2.PriorityHolder;

import java.util.concurrent.PriorityBlockingQueue;

public class a_2<E> extends PriorityBlockingQueue<E> {
    public a_2() {
        super(11, (first, second) -> Integer.compare(priorityOf(second), priorityOf(first)));
    }

    private static int priorityOf(Object task) {
        return task instanceof PriorityHolder ? ((PriorityHolder<?>) task).priority : 0;
    }
}
