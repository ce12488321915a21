package order;

import app.model6.Node;

/** Told by a payment platform whether the server took a consumed order; node holds its answer. */
public interface ConsumeOrderCallback {
    void onResult(boolean success, Node node);
}
