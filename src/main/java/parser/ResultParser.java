package parser;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import model.CommonResult;
import model.UploadResult;

// 上传接口返回的 JSON 解析为 CommonResult，data 为 UploadResult；无法解析时返回 null
public class ResultParser {
    public static final Gson gson = new Gson();

    public static class UploadResponse {
        public String code;
        public String msg;
        public UploadResult data;
    }

    public static CommonResult parseCommonResult(String json) {
        UploadResponse response;
        try {
            response = gson.fromJson(json, UploadResponse.class);
        } catch (JsonParseException e) {
            return null;
        }
        if (response == null) {
            return null;
        }
        CommonResult result = new CommonResult();
        result.code = response.code;
        result.msg = response.msg;
        result.data = response.data;
        return result;
    }
}
