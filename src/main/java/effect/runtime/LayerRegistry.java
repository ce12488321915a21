/*
 * Builds layers from flat arguments, checks them, and keeps a list in which every object name and
 * every texture name is unique. addLayer validates the object and texture parts and rejects
 * incomplete layers. Then, under the list's lock, it rejects any name clash before appending.
 * findLayer searches the same list under the same lock. Layers are only registered here; this
 * class never calls apply or remove.
 */
package effect.runtime;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LayerRegistry {

    /**
     * Passed to each new layer; null after the no-argument constructor, so those layers have no
     * owner and their apply returns -1.
     */
    public final WeakReference<EffectController> owner;

    public LayerRegistry() {
        this.owner = null;
    }

    /**
     * Returns the registered layer, or null on any failure. An object needs a non-empty template,
     * and a texture needs width and height above 0 and a format from 1 to 10. Because isIncomplete
     * is checked at the end, a layer is returned only when both an object name and a texture name
     * are given.
     */
    public PageLayer addLayer(String objectName, String objectLayoutTemplate, int objectZOrder, int objectCornerRadius, boolean objectVisible, String textureName, int textureFormat, int textureWidth, int textureHeight, boolean bindTexture) {
        final boolean hasObject = !TextUtils.isEmpty(objectName);
        final boolean hasTexture = !TextUtils.isEmpty(textureName);
        if (!hasObject && !hasTexture) {
            return null;
        }

        final WeakReference<EffectController> weak = owner;
        final PageLayer ret = new PageLayer(weak != null ? weak.get() : null);

        if (hasObject) {
            // An object without a template is refused here, even though apply can configure one
            // without it.
            if (TextUtils.isEmpty(objectLayoutTemplate)) {
                return null;
            }

            final int r;
            if (TextUtils.isEmpty(objectName)) {
                r = -1;
            } else if (TextUtils.isEmpty(objectLayoutTemplate)) {
                r = -2;
            } else if (null != ret.objectSpec) {
                r = -3;
            } else {
                ret.objectSpec = new ObjectSpec();
                ret.objectSpec.name = objectName;
                ret.objectSpec.template = objectLayoutTemplate;
                ret.objectSpec.zOrder = objectZOrder;
                ret.objectSpec.visible = objectVisible;
                // The corner radius and bind flag are stored only when an object is given;
                // otherwise they keep 0 and false.
                ret.cornerRadius = objectCornerRadius;
                ret.bindToTexture = bindTexture;
                r = 0;
            }
            if (0 != r) {
                return null;
            }
        }

        if (hasTexture) {
            // r starts at -3, so a format of 0 or below is never set and fails; for example,
            // format 0 with size 256x256 returns null, and format 11 gives -4.
            int r = -3;
            if (TextUtils.isEmpty(textureName)) {
                r = -1;
            } else if (textureWidth > 0 && textureHeight > 0) {
                if (textureFormat > 0) {
                    if (textureFormat >= 11) {
                        r = -4;
                    } else if (null != ret.texture) {
                        r = -5;
                    } else {
                        ret.texture = new TextureSpec();
                        ret.texture.name = textureName;
                        ret.texture.width = textureWidth;
                        ret.texture.height = textureHeight;
                        ret.texture.textureFormat = textureFormat;
                        // Mipmaps are always requested for layers built here.
                        ret.texture.generateMipmap = true;
                        r = 0;
                    }
                }
            } else {
                r = -2;
            }
            if (0 != r) {
                return null;
            }
        }

        {
            // Runs the full TextureSpec check, so a width or height above 4096 is caught only at
            // this point.
            if (ret.isIncomplete()) {
                return null;
            }

            final String objectName_ = ret.getObjectName();
            final String textureName_ = ret.getTextureName();

            // The duplicate scan and the add share one lock, so two concurrent calls cannot both
            // register the same name.
            synchronized (layers) {
                for (int i = 0; i < layers.size(); ++i) {
                    final PageLayer layer = layers.get(i);
                    if (ret == layer) {
                        return null;//layer已存在
                    } else {
                        // A clash on the object name alone or on the texture name alone is enough
                        // to reject the new layer.
                        if (!TextUtils.isEmpty(objectName_)) {
                            final String tN = layer.getObjectName();
                            if (!TextUtils.isEmpty(tN) && objectName_.contentEquals(tN)) {
                                return null;//objectName已存在
                            }
                        }

                        if (!TextUtils.isEmpty(textureName_)) {
                            final String oN = layer.getTextureName();
                            if (!TextUtils.isEmpty(oN) && textureName_.contentEquals(oN)) {
                                return null;//textureName已存在
                            }
                        }
                    }
                }

                layers.add(ret);
                return ret;
            }
        }
    }

    /**
     * An empty name acts as a wildcard: findLayer("a", null) returns the first layer whose object
     * is "a", whatever its texture, while findLayer("a", "t") needs both names on one layer.
     * Returns null when both names are empty.
     */
    public PageLayer findLayer(String objectName, String textureName) {
        final boolean hasObject = !TextUtils.isEmpty(objectName);
        final boolean hasTexture = !TextUtils.isEmpty(textureName);

        if (!hasObject && !hasTexture) {
            return null;
        }

        synchronized (layers) {
            for (int i = 0; i < layers.size(); ++i) {
                final PageLayer layer = layers.get(i);

                final boolean isObject;
                {
                    boolean isObject_ = false;
                    if (hasObject) {
                        final String oN = layer.getObjectName();
                        if (!TextUtils.isEmpty(oN)) {
                            if (objectName.contentEquals(oN)) {
                                isObject_ = true;
                            }
                        }
                    }
                    isObject = isObject_;
                }

                final boolean isTexture;
                {
                    boolean isTexture_ = false;
                    if (hasTexture) {
                        final String tN = layer.getTextureName();
                        if (!TextUtils.isEmpty(tN)) {
                            if (textureName.contentEquals(tN)) {
                                isTexture_ = true;
                            }
                        }
                    }
                    isTexture = isTexture_;
                }

                if (hasObject == isObject && hasTexture == isTexture) {
                    return layer;
                }
            }

            return null;
        }
    }

    /**
     * Guarded by synchronizing on the list itself; outside code that reads or changes it needs the
     * same lock.
     */
    public final List<PageLayer> layers = new ArrayList<>();

    public LayerRegistry(EffectController owner) {
        this.owner = new WeakReference<>(owner);
    }
}
