/*
 * Pairs one named display object with one named texture and pushes their settings to a graphics
 * backend reached through a weakly held controller. The controller's secondary facade handles
 * objects and its state holder handles textures. apply works in a fixed order: it creates or
 * updates the object, creates the texture if it is missing, binds the two, then sets the corner
 * radius. The setters change the stored spec and can push a single property at once, while remove
 * deletes the object, the texture or both. Every method returns 0 on success and a negative code
 * on failure, and none throws for a missing owner.
 */
package effect.runtime;

import android.text.TextUtils;

import com.lorbenix.lmglkit.LMGLKitObjectHelper;

import java.lang.ref.WeakReference;

/**
 * 页面单层：持有 ObjectSpec/TextureSpec，负责 apply/update/remove。
 */
public class PageLayer {

    /**
     * Held weakly so a layer never keeps its controller alive; it is null after the no-argument
     * constructor, and getOwner then returns null.
     */
    public final WeakReference<EffectController> owner;

    /**
     * Volatile and copied into a local before use, so one call works on a single reference even if
     * another thread replaces the spec.
     */
    public volatile TextureSpec texture;

    public PageLayer() {
        this.owner = null;
    }

    /**
     * 把当前所有配置，都刷新到 objectHelper/textureHelper 上，包括 create/update。
     * @return 0表示成功，<0表示失败
     */
    public int apply() {
        // Without a live owner there is no facade or state holder to talk to, so apply stops with
        // -1 before touching anything.
        final EffectController owner = getOwner();
        if (null == owner) {
            return -1;
        }

        // Requires both an object spec with a name and a valid texture spec; a layer missing
        // either is never pushed and gives -2.
        if (isIncomplete()) {
            return -2;
        }

        final ObjectSpec objectSpec = this.objectSpec;
        final EffectFacade facade = owner.secondaryFacade;


        if (null != objectSpec) {
            // When the facade reports no object of this name, the object is created and then
            // configured; otherwise only its layout settings are refreshed.
            if (!facade.hasObject(objectSpec.name)) {
                // object 不存在：创建后再设置 template 或 visible/priority
                int r = -2;
                final ObjectSpec spec = this.objectSpec;
                if (null == spec) {
                    r = -1;
                } else if (!TextUtils.isEmpty(spec.name)) {
                    final LMGLKitObjectHelper objectHelper = facade.getObjectHelper();
                    if (null == objectHelper) {
                        r = -10;
                    } else {
                        int created;
                        // Creation runs only when the helper does not report the object as present
                        // (result 1); if it is present, the code goes straight to configuring it,
                        // and any nonzero create result stops here.
                        if (1 != objectHelper.isHaveObject(spec.name)
                                && 0 != (created = objectHelper.createImageObject(spec.name, spec.zOrder))) {
                            r = -1000 + created;
                        } else if (!TextUtils.isEmpty(spec.template)) {
                            r = objectHelper.setLayoutTemplateWithParams(spec.name, spec.template, spec.visible, spec.zOrder);
                            if (0 != r) {
                                r = -2000 + r;
                            }
                        } else {
                            final int visibleResult = objectHelper.setObjectLayoutVisible(spec.name, spec.visible);
                            if (0 != visibleResult) {
                                r = -3000 + visibleResult;
                            } else {
                                r = objectHelper.setObjectPriority(spec.name, spec.zOrder);
                                if (0 != r) {
                                    r = -4000 + r;
                                }
                            }
                        }
                    }
                }
                // The -1000 to -4000 offsets in r mark which step failed, but the caller sees
                // every failure in this branch as the single code -10.
                if (0 != r) {
                    return -10;
                }
            } else {
                // Same template-or-separate-calls split as the create path, with -20, -21 and -22
                // telling which facade call failed.
                if (!TextUtils.isEmpty(objectSpec.template)) {
                    if (0 != facade.setLayoutTemplate(objectSpec.name, objectSpec.template, objectSpec.visible, objectSpec.zOrder)) {
                        return -20;
                    }
                } else {
                    if (0 != facade.setObjectVisible(objectSpec.name, objectSpec.visible)) {
                        return -21;
                    }
                    if (0 != facade.setObjectPriority(objectSpec.name, objectSpec.zOrder)) {
                        return -22;
                    }
                }
            }
        }

        final TextureSpec textureSpec = this.texture;
        final TextureOps textureOps = owner.stateHolder;
        // The texture is created only when the state holder lacks one of that name, so repeated
        // apply calls do not recreate it, and an existing texture is never resized to match the
        // spec.
        if (null != textureSpec && !textureOps.hasTexture(textureSpec.name)) {
            if (0 != textureOps.createTexture(textureSpec)) {
                return -30;
            }
        }

        // Binding happens only after both the object and the texture exist, and only when
        // bindToTexture is set; a failed bind gives -40.
        if (bindToTexture && null != objectSpec && null != this.texture) {
            if (0 != facade.setObjectTexture(objectSpec.name, this.texture.name)) {
                return -40;
            }
        }

        // The corner radius is sent on every apply, including the default 0, and the int field is
        // widened to float; a missing helper or a helper error gives -50.
        if (null != objectSpec) {
            final String objectName = objectSpec.name;
            final float cornerRadius = this.cornerRadius;
            int r = -1;
            if (!TextUtils.isEmpty(objectName)) {
                final LMGLKitObjectHelper objectHelper = facade.getObjectHelper();
                if (null == objectHelper) {
                    r = -10;
                } else {
                    final int radiusResult = objectHelper.setObjectRoundRectangleRadius(objectName, 2, cornerRadius);
                    r = 0 != radiusResult ? -1000 + radiusResult : 0;
                }
            }
            if (0 != r) {
                return -50;
            }
        }

        return 0;
    }

    /**
     * 删除当前layer，注意：
     * 1. 如果removeObject，会删除objectHelper上的object；
     * 2. 如果unbindTexture，会删除textureHelper上的texture，object未删除时解除其纹理绑定，object本身依然存在；
     *
     * @return 0表示成功，<0表示失败
     */
    public int remove(boolean removeObject, boolean unbindTexture) {
        final EffectController owner = getOwner();
        if (null == owner) {
            return -1;
        }

        // With neither flag set there is nothing to do, so the call fails with -2 instead of
        // reporting success.
        if (!removeObject && !unbindTexture) {
            return -2;
        }

        int r1 = 0;

        {
            // Only an object the facade reports is touched, and a missing object is not an error;
            // with removeObject the object is deleted and no unbinding is sent, otherwise its
            // binding is cleared by passing null.
            final String objectName = getObjectName();
            if (!TextUtils.isEmpty(objectName)) {
                final EffectFacade facade = owner.secondaryFacade;
                if (null != facade && facade.hasObject(objectName)) {
                    if (removeObject) {
                        if (!TextUtils.isEmpty(objectName)) {
                            final LMGLKitObjectHelper objectHelper = facade.getObjectHelper();
                            if (null == objectHelper || 0 != objectHelper.deleteObject(objectName)) {
                                r1 = -10;
                            }
                        }
                    } else if (unbindTexture) {
                        // The facade's raw result is kept, so any nonzero value counts as failure
                        // below.
                        r1 = facade.setObjectTexture(objectName, null);
                    }
                }
            }
        }

        int r3 = 0;
        {
            final String textureName;
            final TextureOps textureOps;
            // Texture deletion depends only on unbindTexture and on the state holder having that
            // name, whatever happened to the object above.
            if (unbindTexture
                    && !TextUtils.isEmpty(textureName = getTextureName())
                    && null != (textureOps = owner.stateHolder)
                    && textureOps.hasTexture(textureName)) {
                r3 = textureOps.deleteTexture(textureName);
            }
        }

        // Both steps run even when the first fails; the caller gets the same -10 for either
        // failure.
        if (0 != r1 || 0 != r3) {
            return -10;
        } else {
            return 0;
        }
    }

    public String getObjectName() {
        final ObjectSpec objectSpec = this.objectSpec;
        if (null == objectSpec) {
            return null;
        } else {
            return objectSpec.name;
        }
    }

    /**
     * Copies the field so that a null reference from the no-argument constructor and a collected
     * controller both yield null.
     */
    public final EffectController getOwner() {
        final WeakReference<EffectController> weak = owner;
        return weak != null ? weak.get() : null;
    }

    public String getTextureName() {
        final TextureSpec textureSpec = this.texture;
        if (null == textureSpec) {
            return null;
        } else {
            return textureSpec.name;
        }
    }

    /**
     * Returns false only when the object spec has a non-empty name and the texture spec passes
     * isInvalid; for example, a layer with an object but no texture is incomplete, so apply and
     * every setter refuse it.
     */
    public boolean isIncomplete() {
        final ObjectSpec objectSpec = this.objectSpec;
        if (null != objectSpec && !TextUtils.isEmpty(objectSpec.name)) {
            final TextureSpec textureSpec = this.texture;
            if (null != textureSpec && !textureSpec.isInvalid()) {
                return false;
            }
        }

        return true;
    }

    /**
     * 设置Object的template
     *  - 内部会判断配置项是否符合形参规范；
     *  - 形参为 null 会失败；
     *
     * @param newTemplate 新的template字符串
     * @param needApply true表示需要立即apply，即立即将相关配置同步到 objectHelper
     * @return 0为成功；<0为失败
     */
    public int setTemplate(String newTemplate, boolean needApply) {
        if (TextUtils.isEmpty(newTemplate)) {
            return -1;
        }

        if (isIncomplete()) {
            return -2;
        }

        final ObjectSpec spec = this.objectSpec;
        if (null == spec) {
            return -3;
        }

        final String currentTemplate = spec.template;
        // An unchanged template returns 0 with no push, while an empty stored template is always
        // replaced.
        if (!TextUtils.isEmpty(currentTemplate) && currentTemplate.equals(newTemplate)) {
            return 0;
        }

        // The spec changes before the push, so if the push fails the new value stays stored and a
        // later apply sends it again.
        spec.template = newTemplate;

        if (needApply) {
            final EffectController owner = getOwner();
            if (null == owner) {
                return -10;
            }

            final EffectFacade facade = owner.secondaryFacade;
            if (null == facade) {
                return -11;
            }

            // Pushes the template together with the stored visibility and z-order; a facade error
            // r becomes -10000 + r, so 3 gives -9997.
            final int r = facade.setLayoutTemplate(spec.name, newTemplate, spec.visible, spec.zOrder);
            if (0 != r) {
                return -10000 + r;
            }
        }

        return 0;
    }

    /**
     * Follows the same flow as setTemplate: an unchanged value returns 0 at once, the spec is
     * updated before the optional push, and facade errors are offset by -10000.
     */
    public int setZOrder(int newZOrder, boolean needApply) {
        if (isIncomplete()) {
            return -1;
        }

        final ObjectSpec spec = this.objectSpec;
        if (null == spec) {
            return -2;
        }

        if (newZOrder == spec.zOrder) {
            return 0;
        }

        spec.zOrder = newZOrder;

        if (needApply) {
            final EffectController owner = getOwner();
            if (null == owner) {
                return -10;
            }

            final EffectFacade facade = owner.secondaryFacade;
            if (null == facade) {
                return -11;
            }

            final int r = facade.setObjectPriority(spec.name, newZOrder);
            if (0 != r) {
                return -10000 + r;
            }
        }

        return 0;
    }

    /**
     * Same flow as setZOrder, but for visibility through setObjectVisible.
     */
    public int setVisible(boolean newVisible, boolean needApply) {
        if (isIncomplete()) {
            return -1;
        }

        final ObjectSpec spec = this.objectSpec;
        if (null == spec) {
            return -2;
        }

        if (newVisible == spec.visible) {
            return 0;
        }

        spec.visible = newVisible;

        if (needApply) {
            final EffectController owner = getOwner();
            if (null == owner) {
                return -10;
            }

            final EffectFacade facade = owner.secondaryFacade;
            if (null == facade) {
                return -11;
            }

            final int r = facade.setObjectVisible(spec.name, newVisible);
            if (0 != r) {
                return -10000 + r;
            }
        }

        return 0;
    }

    /**
     * Null until addLayer fills it; volatile for the same reason as texture.
     */
    public volatile ObjectSpec objectSpec;

    /**
     * Copied by addLayer from its objectCornerRadius argument and sent on every apply.
     */
    public int cornerRadius;

    /**
     * When true, apply binds the texture to the object once both exist.
     */
    public boolean bindToTexture;

    /**
     * A null owner is accepted and makes getOwner return null.
     */
    public PageLayer(EffectController owner) {
        this.owner = new WeakReference<>(owner);
    }
}
