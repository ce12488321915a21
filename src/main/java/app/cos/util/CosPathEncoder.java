/*
 * Percent-encodes a COS object path one '/'-separated segment at a time, so the separators survive
 * and spaces become %20 instead of the '+' that URLEncoder would write.
 */
package app.cos.util;

import android.text.TextUtils;

import com.tencent.cos.xml.common.ClientErrorCode;
import com.tencent.cos.xml.exception.CosXmlClientException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CosPathEncoder {
    /**
     * URL-encodes each segment of the path, keeping the '/' separators and writing spaces as %20.
     */
    public static String encodePath(String path) throws CosXmlClientException {

        // Null or empty paths come back unchanged.
        if(TextUtils.isEmpty(path)) return path;

        StringBuilder pathEncoded = new StringBuilder();

        try {
            // TextUtils.split keeps empty pieces, so a leading, trailing or doubled '/' shows up
            // as an empty segment. For example "/a b/c" gives "", "a b", "c" and encodes to
            // "/a%20b/c".
            String[] fileNames = TextUtils.split(path, "/");
            int len = fileNames.length;
            for(int i=0; i<len; i++){
                if(i==0&&"".equals(fileNames[i])){
                    pathEncoded.append('/');
                    continue;
                }
                // A trailing slash is written once: "a/" splits to "a", "" and the '/' after "a"
                // has already been appended.
                if(len>1&&i==(len-1)&&"".equals(fileNames[i])) break;
                if(!"".equals(fileNames[i])) {
                    // Spaces are split out before encoding so each one becomes %20. For example "
                    // x" gives "", "x" and encodes to "%20x".
                    String[] fileName = TextUtils.split(fileNames[i], " ");
                    int len2 = fileName.length;
                    for (int j = 0; j < len2; j++) {
                        if(j==0&&"".equals(fileName[j])){
                            pathEncoded.append("%20");
                            continue;
                        }
                        if(len2>1&&j==(len2-1)&&"".equals(fileName[j])) break;
                        pathEncoded.append(URLEncoder.encode(fileName[j], "utf-8"));
                        if (j != len2 - 1) pathEncoded.append("%20");
                    }
                }
                if(i!=len-1) pathEncoded.append("/");
            }
        } catch (UnsupportedEncodingException e) {
            // A missing UTF-8 charset is reported as a client error with the INTERNAL_ERROR code.
            throw new CosXmlClientException(ClientErrorCode.INTERNAL_ERROR.getCode(), e);
        }

        return pathEncoded.toString();
    }
}
