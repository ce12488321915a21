package callback;

import app.main.GameItem;

public interface ResultCallback {
    void onResult(GameItem gameItem, int position);
}
