/*
 * Holds an app update record that parse fills from a JSON object, setting name, version, url,
 * content and status and copying content into text.
 */
package app.model12;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.cos.net.CosClient;

/**
 * Model类，所有字段均为 public，无构造函数
 */
public class AppInfo {

    public String name; // 应用名称
    public String version; // 版本号
    public String url; // 下载url
    public String content; // 应用升级描述
    public int status; // 应用状态
    /**
     * parse never sets level, so it stays 0.
     */
    public int level;//应用升级的等级

    /**
     * Stays empty until parse copies content into it.
     */
    public String text = "";
    /** The name of the field that holds the age. */
    public static final String KEY_AGE = "age";

    public static String defaultText = xorDecode(new byte[]{}, new byte[]{67, 96});

    /**
     * Returns null for null input. optString and optInt do not throw on a missing key; they yield
     * an empty string and 0, so absent fields get those values.
     */
    public static AppInfo parse(JSONObject object) {
        if (object == null) {
            return null;
        }

        AppInfo appInfo = new AppInfo();
        try {
            appInfo.name = object.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{-110, 66}));
            appInfo.version = object.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
            appInfo.url = object.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
            appInfo.content = object.optString(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
            appInfo.text = appInfo.content;
            appInfo.status = object.optInt(CosClient.decoderE.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            // 解析失败时返回已解析的字段
        }

        return appInfo;
    }

    // 按位异或还原字符串，密钥循环使用
    private static String xorDecode(byte[] data, byte[] key) {
        // Changes data in place, and reuses the key from its start each time it is exhausted.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
