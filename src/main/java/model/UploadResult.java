package model;

import java.io.Serializable;

// 上传接口返回的结果：content 为服务端返回的 JSON 文本
public class UploadResult implements Serializable {
    public String content;
}
