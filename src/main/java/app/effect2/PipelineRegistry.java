package app.effect2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import effect.runtime.EffectController;

/**
 * The stages (push channels) and effects of one stream session, by name. A stage runs the effects
 * linked to it; a stage is taken out together with its links.
 */
public class PipelineRegistry {

    public final List<PushChannel> stages = new ArrayList<>();
    public final List<Effect> effects = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T findStage(String name) {
        synchronized (stages) {
            for (PushChannel stage : stages) {
                if (TextUtils.equals(stage.getName(), name)) {
                    return (T) stage;
                }
            }
        }
        return null;
    }

    public Effect findEffect(String name) {
        synchronized (effects) {
            for (Effect effect : effects) {
                if (TextUtils.equals(effect.getName(), name)) {
                    return effect;
                }
            }
        }
        return null;
    }

    public Object lookup(String name) {
        return findEffect(name);
    }

    public boolean addStage(PushChannel stage) {
        if (stage == null || findStage(stage.getName()) != null) {
            return false;
        }
        synchronized (stages) {
            stages.add(stage);
        }
        return true;
    }

    public boolean unlinkStage(String name) {
        PushChannel stage = findStage(name);
        if (stage == null) {
            return false;
        }
        synchronized (stages) {
            stages.remove(stage);
        }
        stage.stop();
        return true;
    }

    public boolean linkStageEffect(String stageName, String effectName) {
        PushChannel stage = findStage(stageName);
        Effect effect = findEffect(effectName);
        if (stage == null || effect == null) {
            return false;
        }
        stage.addHandler(effect);
        return true;
    }

    /** Registers and prepares an effect under its name; false when the name is taken. */
    public boolean activate(Effect effect) {
        if (effect == null || findEffect(effect.getName()) != null) {
            return false;
        }
        effect.prepare();
        effect.enable();
        synchronized (effects) {
            effects.add(effect);
        }
        return true;
    }

    /** The channel the controller's effects are pushed through: the session's first stage. */
    public PushChannel getChannel(EffectController controller) {
        if (controller == null) {
            return null;
        }
        synchronized (stages) {
            return stages.isEmpty() ? null : stages.get(0);
        }
    }
}
