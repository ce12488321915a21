package upload;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.text.TextBuilder;
import app.crash.ViewUtils;

public class FormParams {

    public Map<String, String> params;

    public FormParams() {
        params = new HashMap<String, String>();
    }

    public static String urlEncode(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        String retval = null;
        try {
            String trimmed = data.trim();
            byte[] charsetName = {};
            byte[] mask = {95, 52};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= mask.length) {
                    k = 0;
                }
                charsetName[i] ^= mask[k];
            }
            retval = URLEncoder.encode(trimmed, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return retval;
    }

    public String toQueryString() {
        if (this.isEmpty()) {
            return "";
        }

        StringBuilder buf = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (buf.length() > 0) {
                buf.append('&');
            }

            String k = FormParams.urlEncode(key);
            buf.append(k);
            buf.append('=');
            if (value != null && value.length() > 0) {
                String v = FormParams.urlEncode(value);
                buf.append(v);
            }
        }

        return buf.toString();
    }

    public boolean isEmpty() {
        return this.params.isEmpty();
    }

    public int writeTo(OutputStream output, String boundary) {
        if (output == null) {
            return -1;
        }
        if (this.isEmpty()) {
            return 0;
        }

        int retval = 0;
        String data = null;

        if (boundary == null || boundary.isEmpty()) {
            data = this.toQueryString();
        } else if (boundary.length() > 0 && !this.isEmpty()) {
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // each part starts with text built from the boundary, followed by the encoded key and value
                StringBuilder buf2 = new StringBuilder();
                byte[] bounder = new byte[]
                        {37, -100};
                XorCodec codec = CryptoTables.xorCodec;
                TextBuilder.appendXorText(codec, bounder, new byte[]
                        {}, buf2, boundary);
                ViewUtils.appendAndCopy(buf2, "", buf);
                buf.append(codec.decode(new byte[]
                        {}, new byte[]
                        {}));
                buf.append(codec.decode(new byte[]{}, new byte[]{}) + urlEncode(key)
                        + codec.decode(new byte[]{}, new byte[]{}));

                if (value != null && value.length() > 0) {
                    String encValue = urlEncode(value);
                    buf.append(encValue);
                }
                buf.append("");
            }
            data = buf.toString();
        }

        if (data != null && !data.isEmpty()) {
            byte[] buffer = null;
            try {
                byte[] charsetName = {};
                byte[] mask = {-48, -46};
                for (int i = 0, k = 0; i < 5; i++, k++) {
                    if (k >= 2) {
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

            if (buffer == null) {
                return -10;
            }

            try {
                output.write(buffer);
                if (boundary != null && !boundary.isEmpty()) {
                    buffer = new byte[]
                            {};
                    output.write(buffer);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                retval = -11;
            } catch (Exception ex) {
                ex.printStackTrace();
                retval = -12;
            } catch (Throwable ex) {
                ex.printStackTrace();
                retval = -13;
            }

        } else {
            retval = -2;
        }

        return retval;
    }

}
