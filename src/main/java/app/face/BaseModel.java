/*
 * Base for cloneable models that carry a string id. clone builds on Object.clone and then copies
 * id explicitly.
 */
package app.face;

public abstract class BaseModel implements Cloneable {
    public String id;

    @Override
    public Object clone() throws CloneNotSupportedException {
        BaseModel baseModel = null;
        try {
            baseModel = (BaseModel) super.clone();
            baseModel.id = this.id;
        } catch (CloneNotSupportedException e) {
            // A failed clone only prints the trace, so the method returns null.
            e.printStackTrace();
        }
        return baseModel;
    }
}
