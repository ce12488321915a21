/*
 * Null-tolerant readers for JSONObject integers, and a converter from a JSONArray to a typed Java
 * array that parses JSONObject elements into VKApiModel instances when the array's component type
 * is such a model.
 */
package app.json4;

import com.vk.sdk.api.model.VKApiModel;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    /**
     * Only a value of exactly 1 counts as true; a missing or non-numeric key, 2, or a null object
     * all give false.
     */
    public static boolean optFlag(JSONObject obj, String key) {
        if (obj == null) return false;
        return obj.optInt(key, 0) == 1;
    }

    public static int optInt(JSONObject obj, String key){
        if(obj == null) return 0;
        return obj.optInt(key, 0);
    }

    /**
     * jsClass must be an array class, such as a model type's array class; otherwise
     * getComponentType returns null and Array.newInstance throws.
     */
    public static Object toModelArray(JSONArray jsArray, Class jsClass) throws JSONException {
        final Object result = Array.newInstance(jsClass.getComponentType(), jsArray.length());
        Object object;
        final Class<?> unitCls = jsClass.getComponentType();

        for (int i = 0; i < jsArray.length(); i++) {
            try {
                object = jsArray.opt(i);
                // Other elements are stored as they are; a model class needs an accessible
                // no-argument constructor, and a type mismatch in Array.set surfaces as
                // JSONException.
                if (VKApiModel.class.isAssignableFrom(unitCls) && object instanceof JSONObject) {
                    final VKApiModel model = (VKApiModel) unitCls.newInstance();
                    object = model.parse((JSONObject) object);
                }
                Array.set(result, i, object);
            } catch (InstantiationException e) {
                throw new JSONException(e.getMessage());
            } catch (IllegalAccessException e) {
                throw new JSONException(e.getMessage());
            } catch (IllegalArgumentException e) {
                throw new JSONException(e.getMessage());
            }
        }
        return result;
    }

}
