package app.letter.service;

import app.host.BridgeHost;
import app.listener6.ItemListener;
import util.list.BaseTypedList;

public class GameBridge {
    public final Adapter2 adapter = new Adapter2();

    public GameBridge(BridgeHost host) {
    }

    public static class Adapter2 extends BaseTypedList<ItemListener> {

    }

    // Holds the shared instance, created when the holder is first used
    public static class InstanceHolder {
        public final static GameBridge instance = new GameBridge(null);
    }


}
