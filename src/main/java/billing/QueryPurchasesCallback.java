package billing;

import java.util.List;

// Hears the result of a payment platform's purchase query: the purchases found, or the code of
// a failure (the platform's error) or of a cancel (the connection to it was lost).
public interface QueryPurchasesCallback {

    void onFailure(int code);

    void onCancel(int code);

    void onPurchasesLoaded(List<PurchaseRecord> items);
}
