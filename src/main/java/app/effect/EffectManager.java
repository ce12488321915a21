package app.effect;

import app.effect.model.EffectItem;

import java.util.ArrayList;
import java.util.List;

/** Keeps the sound effects that the room's effect panel offers. */
public class EffectManager {
    public final List<EffectItem> effects = new ArrayList<>();

    public static class Holder {
        public static final EffectManager INSTANCE = new EffectManager();
    }
}
