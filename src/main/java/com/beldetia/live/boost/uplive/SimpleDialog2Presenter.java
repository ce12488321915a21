package com.beldetia.live.boost.uplive;

import androidx.core.util.Consumer;

/** SimpleDialog2's listener: the boost controller and the consumer told of the answer. */
public class SimpleDialog2Presenter implements SimpleDialog2.Listener {
    public final BoostController controller;
    public final Consumer consumer;

    public SimpleDialog2Presenter(BoostController controller, Consumer consumer) {
        this.controller = controller;
        this.consumer = consumer;
    }
}
