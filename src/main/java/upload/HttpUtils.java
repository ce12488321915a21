package upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class HttpUtils {
    public static boolean sendRequestType1(RequestFlags flags, String baseUrl, Map<String, String> formParams, HttpRequestManager.HttpEventListener handler) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return false;
        }
        HttpUploader request = new HttpUploader(flags);
        int status = request.prepare(1, baseUrl);
        if (status != 0) {
            return false;
        }
        if (formParams != null && !formParams.isEmpty() && !request.addParams(formParams)) {
            return false;
        }
        HttpRequestManager manager = HttpRequestManager.getInstance();
        status = manager.execute(request, null, handler);
        if (status != 0) {
            return false;
        }
        return true;
    }

    public static boolean sendRequest(String restUrl, Map<String, String> postParams, HttpRequestManager.HttpEventListener handler) {
        return HttpUtils.sendRequestType2(null, restUrl, null, postParams, handler);
    }

    public static boolean sendRequestType2(RequestFlags flags, String baseUrl, Map<String, String> reqHeaders, Map<String, String> postParams, HttpRequestManager.HttpEventListener handler) {
        if (baseUrl == null || baseUrl.isEmpty()) {
            return false;
        }
        HttpUploader request = new HttpUploader(flags);
        int status = request.prepare(2, baseUrl);
        if (status != 0) {
            return false;
        }
        if (postParams != null && !postParams.isEmpty() && !request.addParams(postParams)) {
            return false;
        }
        HttpRequestManager manager = HttpRequestManager.getInstance();
        status = manager.executeQuick(request, null, handler);
        if (status != 0) {
            return false;
        }
        return true;
    }

    public static String computeFileMd5(final String filePath) {
        String hashStr = null;
        if (filePath == null || filePath.isEmpty()) {
            return hashStr;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return hashStr;
        }
        if (file.length() <= 0) {
            return hashStr;
        }
        MessageDigest messageDigest = null;
        try {
            byte[] algorithm = {};
            byte[] mask = {-51, 30};
            for (int i = 0, k = 0; i < algorithm.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                algorithm[i] ^= mask[k];
            }
            messageDigest = MessageDigest.getInstance(new String(algorithm, StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (messageDigest == null) {
            return hashStr;
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        if (is == null) {
            return hashStr;
        }

        int sizeMax = 32768; //1024 * 32
        if (file.length() > 262144) //1024 * 256
        {
            sizeMax = 262144;
        } else if (file.length() > 65535) {
            sizeMax = 65536; //1024 * 64
        }
        int byteCount = 0;
        byte[] buffer = new byte[sizeMax];
        // reads until end of stream, or until a single read returns the whole file
        while (byteCount < file.length()) {
            try {
                byteCount = is.read(buffer, 0, sizeMax);
            } catch (IOException ex) {
                ex.printStackTrace();
                break;
            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            } catch (Throwable ex) {
                ex.printStackTrace();
                break;
            }
            if (byteCount < 0) {
                break;
            } else if (byteCount == 0) {
                continue;
            }
            messageDigest.update(buffer, 0, byteCount);
        }

        try {
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        try {
            buffer = messageDigest.digest();
            hashStr = new BigInteger(1, buffer).toString(16);
            while (hashStr.length() < 32) {
                byte[] pad = new byte[]{-86};
                byte[] mask = {-102, 8};
                for (int i = 0, k = 0; i < pad.length; i++, k++) {
                    if (k >= mask.length) {
                        k = 0;
                    }
                    pad[i] ^= mask[k];
                }
                hashStr = new StringBuilder().append(new String(pad, StandardCharsets.UTF_8)).append(hashStr).toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return hashStr;
    }

    public static String computeStringMd5(String data) {
        String hashStr = null;
        if (data == null || data.isEmpty()) {
            return hashStr;
        }

        byte[] buffer = null;
        try {
            byte[] charsetName = {};
            byte[] mask = {-40, -9};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                charsetName[i] ^= mask[k];
            }
            buffer = data.getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (buffer == null || buffer.length <= 0 || buffer.length <= 0) {
            return hashStr;
        }

        MessageDigest messageDigest = null;
        try {
            byte[] algorithm = {};
            byte[] mask = {-33, 55};
            for (int i = 0, k = 0; i < 3; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                algorithm[i] ^= mask[k];
            }
            messageDigest = MessageDigest.getInstance(new String(algorithm, StandardCharsets.UTF_8));
            buffer = messageDigest.digest(buffer);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            buffer = null;
        } catch (Exception ex) {
            ex.printStackTrace();
            buffer = null;
        } catch (Throwable ex) {
            ex.printStackTrace();
            buffer = null;
        }

        if (messageDigest == null || buffer == null || buffer.length <= 0) {
            return hashStr;
        }

        StringBuilder blutString = new StringBuilder();
        int len = buffer.length;
        for (int i = 0; i < len; ++i) {
            String value = Integer.toHexString(buffer[i] & 255);
            if (value.length() == 1) {
                blutString.append('0');
            }
            blutString.append(value);
        }

        hashStr = blutString.toString();
        return hashStr;
    }

}
