package json2;

import com.alibaba.fastjson.JSON;

/**
 * The JSON entry points the code calls, handed on to fastjson.
 */
public final class JsonUtil {

    public static final String DEFFAULT_DATE_FORMAT = JSON.DEFFAULT_DATE_FORMAT;

    public static final int DEFAULT_PARSER_FEATURE = JSON.DEFAULT_PARSER_FEATURE;

    private JsonUtil() {
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
