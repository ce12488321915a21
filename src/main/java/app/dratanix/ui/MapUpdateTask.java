/*
 * Runnable that rebuilds NobilityManager's levelMap from a map of LiveMessage entries, keying each
 * entry's type by the string that TextBuilder builds from its subType.
 */
package app.dratanix.ui;

import app.live.model.LiveMessage;
import app.text.TextBuilder;

import java.util.HashMap;
import java.util.Map;

public class MapUpdateTask implements Runnable {
    public final NobilityManager manager;
    public final Map infos;

    public MapUpdateTask(NobilityManager nobilityManager, Map map) {
        this.manager = nobilityManager;
        this.infos = map;
    }

    @Override
    public void run() {
        NobilityManager manager = this.manager;
        Map<String, Integer> levelMap = manager.levelMap;
        // levelMap is always emptied or created first, so keys missing from infos lose their old
        // levels.
        if (levelMap == null) {
            manager.levelMap = new HashMap<>();
        } else {
            levelMap.clear();
        }
        Map infos = this.infos;
        if (infos != null && !infos.isEmpty()) {
            // A null or empty infos leaves the previous nobilityInfos in place; a non-empty one
            // also becomes the manager's nobilityInfos.
            for (LiveMessage info : (this.manager.nobilityInfos = this.infos).values()) {
                if (info != null) {
                    this.manager.levelMap.put(TextBuilder.appendIntAndString(new StringBuilder(), info.subType, ""), info.type);
                }
            }
        }
    }
}
