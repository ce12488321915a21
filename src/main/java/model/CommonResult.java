/*
 * Holds a common API response: its code string, message and parsed data object, read through
 * getters.
 */
package model;

import java.io.Serializable;

// 接口通用返回：code 为 "1" 时请求成功，data 为解析后的结果
public class CommonResult implements Serializable {
    public String code;
    public String msg;
    public Object data;

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
