/*
 * Parses a URL string into scheme, host, port, path, user info, raw query and an ordered map of
 * multi-valued parameters, and rebuilds a URL string from those fields. The constructor matches
 * the input against a decoded pattern to pick absolute or relative handling. Relative input is
 * joined to a decoded base so java.net.URL can parse it, and then only the path and query are
 * kept. Parameters are split from the text after a decoded marker and grouped by name through
 * valuesFor. setValue and setValues replace a name's values with encoded copies, and toString
 * joins the fields back; withParam and normalize wrap these steps and return "" on failure.
 */
package app.share3;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.util.CryptoTables;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 网址解析：拆分网址的各部分和参数，并可重新拼接成网址
 */
public class ActivityHost {

    /**
     * Insertion-ordered, so toString emits parameters in the order they were parsed, with newly
     * set names after them. Each name maps to a list, so repeated names keep all their values. The
     * constructor replaces this initial map with its own.
     */
    public LinkedHashMap<String, List<String>> params = new LinkedHashMap<String, List<String>>();

    public String scheme;
    public String host;
    /**
     * Boxed so that null can mean "no port"; the -1 that URL reports for a missing port is turned
     * into null, so toString then writes no port separator.
     */
    public Integer port;
    public String path;
    public String userInfo;
    /**
     * Charset used by encodeValue and decodeValue; when null, both return the value unchanged.
     */
    public String encoding;
    public boolean absolute = true;
    /**
     * Raw query as reported by URL; toString ignores it and rebuilds the query from params.
     */
    public String query;

    public ActivityHost(String url) throws MalformedURLException {
        XorCodec codec = CryptoTables.codec;
        // The charset name is checked with Charset.isSupported, and an unsupported name throws
        // IllegalArgumentException before any parsing, so the later encode and decode calls can
        // rely on it.
        String charset = codec.decode(new byte[]{}, new byte[]{});
        checkNotNull(url, codec.decode(new byte[]{}, new byte[]{}));
        // 判断编码字符集
        if (!Charset.isSupported(charset)) {
            StringBuilder message = new StringBuilder();
            throw new IllegalArgumentException(
                    TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, message, charset));
        }

        // 判断是否绝对路径
        URL url_obj;
        // Absolute input goes straight to URL; a MalformedURLException from either branch
        // propagates to the caller.
        if (url.matches(codec.decode(new byte[]{}, new byte[]{}))) {
            this.absolute = true;
            url_obj = new URL(url);
        }
        else {
            this.absolute = false;
            // A relative input is parsed by appending it to a decoded base; if it lacks a decoded
            // leading prefix, a decoded piece is added in front of it first.
            StringBuilder rel_url = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{}));
            String rel_path = url;
            if (!url.startsWith(codec.decode(new byte[]{}, new byte[]{}))) {
                StringBuilder prefixed = new StringBuilder();
                rel_path = TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, prefixed, url);
            }
            url_obj = new URL(rel_url.append(rel_path).toString());
        }

        // 设置编码
        encoding = charset;
        if (absolute) {
            scheme = url_obj.getProtocol();
            host = url_obj.getHost();
            port = url_obj.getPort();
            if (port != null && port == -1) {
                port = null;
            }
            path = url_obj.getPath();
            userInfo = url_obj.getUserInfo();
        }
        else {
            // Relative input that already had the prefix keeps the parsed path as is; otherwise
            // the first character of the parsed path is dropped.
            path = url.startsWith(codec.decode(new byte[]{}, new byte[]{})) ? url_obj.getPath() : url_obj.getPath().substring(1);
        }
        query = url_obj.getQuery();

        // 解析参数
        int query_index = url.indexOf(codec.decode(new byte[]{}, new byte[]{}));
        // The query text is cut from the raw input rather than taken from URL.getQuery, and runs
        // to the end of the string. Values are stored as found, without URL-decoding. With no
        // marker the string is empty and no parameters are added.
        String query_string = query_index == -1 ? "" : url.substring(query_index + 1);
        LinkedHashMap<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        if (query_string != null && query_string.trim().length() != 0) {
            // Each separator is built by XORing a one-byte table with the first key byte; the loop
            // body runs exactly once.
            byte[] pairSeparator = {105};
            byte[] pairKey = {79, -108};
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                pairSeparator[i] ^= pairKey[k];
            }
            for (String pair : query_string.split(new String(pairSeparator, StandardCharsets.UTF_8))) {
                byte[] nameSeparator = {-2};
                byte[] nameKey = {-61, 103};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    nameSeparator[i] ^= nameKey[k];
                }
                // A pair with no name separator gets the name "", and the name stops at the first
                // separator found.
                int name_len = pair.indexOf(new String(nameSeparator, StandardCharsets.UTF_8));
                String name = name_len == -1 ? "" : pair.substring(0, name_len);

                byte[] valueSeparator = {-120};
                byte[] valueKey = {-75, -52};
                for (int i = 0, k = 0; i < 1; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    valueSeparator[i] ^= valueKey[k];
                }
                // The value is everything after the first occurrence of its separator, so later
                // separators stay inside the value; a pair without it stores "".
                int name_value_len = pair.indexOf(new String(valueSeparator, StandardCharsets.UTF_8));
                String value = name_value_len == -1 ? "" : pair.substring(name_value_len + 1);

                // valuesFor returns the same list for a repeated name, so duplicates are appended
                // in input order rather than overwritten.
                valuesFor(params, name).add(value);
            }
        }
        this.params = params;
    }

    /**
     * 获取参数
     */
    public String getValue(String name) throws UnsupportedEncodingException {
        byte[] labelBytes = {};
        byte[] labelKey = {94, -75};
        for (int i = 0, k = 0; i < 4; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            labelBytes[i] ^= labelKey[k];
        }
        new String(labelBytes, StandardCharsets.UTF_8);
        // Returns the first value stored for the name, or null when the name is absent. The value
        // comes back as stored: parsed values are raw, and values from setValue or setValues are
        // already encoded.
        List<String> values = this.params.get(name);
        String value = values == null ? null : values.get(0);
        return value == null ? null : value;
    }

    /**
     * update a single parameter,
     * Clear other value of this query parameter
     *
     * @param name  paramName
     * @param value one value
     */
    public void setValue(String name, String value) {
        // The name's list is created if missing and cleared, then refilled with the encoded value.
        // Because parsed values are kept raw, only values set here are encoded before toString
        // emits them.
        List<String> values = Arrays.asList(value);
        List<String> exists_values = valuesFor(params, name);
        exists_values.clear();
        for (String v : values) {
            exists_values.add(encodeValue(v));
        }
    }

    /**
     * Update parameters,
     * This method will clear the existing values of this parameter before adding
     *
     * @param name   paramName
     * @param values some params ,
     */
    public void setValues(String name, String... values) {
        byte[] labelBytes = {};
        byte[] labelKey = {-87, 90};
        for (int i = 0, k = 0; i < 4; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            labelBytes[i] ^= labelKey[k];
        }
        new String(labelBytes, StandardCharsets.UTF_8);
        // An empty varargs call is rejected before the existing values are cleared, so those
        // values survive the exception.
        if (values.length == 0) {
            byte[] messageBytes = {};
            byte[] messageKey = {76, 82};
            for (int i = 0, k = 0; i < 26; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
            }
            throw new IllegalArgumentException(new String(messageBytes, StandardCharsets.UTF_8));
        }
        List<String> exists_values = valuesFor(params, name);
        exists_values.clear();
        for (String v : values) {
            exists_values.add(encodeValue(v));
        }
    }

    public String decodeValue(String value) {
        byte[] labelBytes = {};
        byte[] labelKey = {-12, 100};
        for (int i = 0, k = 0; i < labelBytes.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            labelBytes[i] ^= labelKey[k];
        }
        checkNotNull(value, new String(labelBytes, StandardCharsets.UTF_8));
        try {
            // The constructor checked this charset, so the wrapped UnsupportedEncodingException is
            // not expected in practice.
            return encoding == null ? value : URLDecoder.decode(value, encoding);
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public final String encodeValue(String value) {
        byte[] labelBytes = {};
        byte[] labelKey = {106, -11};
        for (int i = 0, k = 0; i < labelBytes.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            labelBytes[i] ^= labelKey[k];
        }
        checkNotNull(value, new String(labelBytes, StandardCharsets.UTF_8));
        try {
            return encoding == null ? value : URLEncoder.encode(value, encoding);
        }
        catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        // Parts are appended in the order scheme, user info, host, port, path, query, each with
        // its decoded separator. A relative parse leaves scheme, host, port and user info null, so
        // its output starts at the path.
        StringBuilder url = new StringBuilder();
        if (scheme != null) {
            url.append(scheme);
            byte[] schemeSeparator = {};
            byte[] schemeKey = {69, -21};
            for (int i = 0, k = 0; i < schemeSeparator.length; i++, k++) {
                if (k >= schemeKey.length) {
                    k = 0;
                }
                schemeSeparator[i] ^= schemeKey[k];
            }
            url.append(new String(schemeSeparator, StandardCharsets.UTF_8));
        }
        if (userInfo != null) {
            url.append(userInfo);
            byte[] userInfoSeparator = {-109};
            byte[] userInfoKey = {-45, 84};
            for (int i = 0, k = 0; i < userInfoSeparator.length; i++, k++) {
                if (k >= userInfoKey.length) {
                    k = 0;
                }
                userInfoSeparator[i] ^= userInfoKey[k];
            }
            url.append(new String(userInfoSeparator, StandardCharsets.UTF_8));
        }
        if (host != null) {
            url.append(host);
        }
        if (port != null) {
            byte[] portSeparator = {-27};
            byte[] portKey = {-33, 50};
            for (int i = 0, k = 0; i < portSeparator.length; i++, k++) {
                if (k >= portKey.length) {
                    k = 0;
                }
                portSeparator[i] ^= portKey[k];
            }
            url.append(new String(portSeparator, StandardCharsets.UTF_8));
            url.append(port);
        }
        url.append(path);
        //parse querystring
        String query;
        if (params.isEmpty()) {
            query = "";
        }
        else {
            StringBuilder queryBuilder = new StringBuilder();
            // Each value produces its own name/value pair. For example, a name holding two values
            // is written twice, one pair per value, in list order.
            for (String name : params.keySet()) {
                for (String value : params.get(name)) {
                    // The pair separator is written only between pairs, never before the first
                    // one.
                    if (queryBuilder.length() > 0) {
                        byte[] pairSeparator = {-83};
                        byte[] pairKey = {-117, 42};
                        for (int i = 0, k = 0; i < 1; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            pairSeparator[i] ^= pairKey[k];
                        }
                        queryBuilder.append(new String(pairSeparator, StandardCharsets.UTF_8));
                    }
                    queryBuilder.append(name);
                    byte[] valueSeparator = {55};
                    byte[] valueKey = {10, -58};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        valueSeparator[i] ^= valueKey[k];
                    }
                    queryBuilder.append(new String(valueSeparator, StandardCharsets.UTF_8));
                    queryBuilder.append(value);
                }
            }
            query = queryBuilder.toString();
        }

        // 拼接参数
        if (query.trim().length() > 0) {
            byte[] querySeparator = {34};
            byte[] queryKey = {29, -91};
            for (int i = 0, k = 0; i < querySeparator.length; i++, k++) {
                if (k >= queryKey.length) {
                    k = 0;
                }
                querySeparator[i] ^= queryKey[k];
            }
            url.append(new String(querySeparator, StandardCharsets.UTF_8));
            url.append(query);
        }
        return url.toString();
    }

    /**
     * 设置参数
     *
     * @param url   网址
     * @param key   参数名
     * @param value 参数值
     * @return 返回修改后的url
     */
    public static String withParam(String url, String key, String value) {
        // Parses the URL and reads a parameter whose name comes from a decoded table. If that
        // parameter is non-empty, its value is decoded, parsed as its own URL, and given the
        // key/value; the rebuilt inner URL is then stored, encoded by setValues, under a second
        // decoded name. Otherwise the key is set on the outer URL. Any exception is printed, and
        // null, empty or failing input gives "".
        String res = null;
        if (null != url && !url.isEmpty()) {
            try {
                ActivityHost host = new ActivityHost(url);
                byte[] nameBytes = {};
                byte[] nameKey = {-117, 103};
                for (int i = 0, k = 0; i < 3; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    nameBytes[i] ^= nameKey[k];
                }
                String param_value = host.getValue(new String(nameBytes, StandardCharsets.UTF_8));
                if (!android.text.TextUtils.isEmpty(param_value)) {
                    String encode = host.decodeValue(param_value);
                    ActivityHost path = new ActivityHost(encode);
                    path.setValue(key, value);
                    byte[] targetBytes = {};
                    byte[] targetKey = {-113, 17};
                    for (int i = 0, k = 0; i < 3; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        targetBytes[i] ^= targetKey[k];
                    }
                    host.setValues(new String(targetBytes, StandardCharsets.UTF_8), path.toString());
                }
                else {
                    host.setValue(key, value);
                }
                res = host.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (res == null) ? "" : res;
    }

    // 解析url后重新拼接，返回拼接后的url
    public static String normalize(String url) {
        // A parse-and-rebuild round trip: parameters keep their order, and null, empty or
        // unparseable input returns "".
        String normalize = "";
        if (null != url && !url.isEmpty()) {
            try {
                ActivityHost host = new ActivityHost(url);
                normalize = host.toString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return normalize;
    }


    /**
     * check not null
     */
    public static void checkNotNull(Object o, String name) {
        // The exception message is the given name followed by a decoded suffix.
        if (o == null) {
            StringBuilder message = TextBuilder.builderOf(name);
            byte[] suffixBytes = {};
            byte[] suffixKey = {115, 86};
            for (int i = 0, k = 0; i < 19; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                suffixBytes[i] ^= suffixKey[k];
            }
            throw new IllegalArgumentException(message.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString());
        }
    }

    public static List<String> valuesFor(Map<String, List<String>> query, String name) {
        byte[] labelBytes = {};
        byte[] labelKey = {2, 58};
        for (int i = 0, k = 0; i < 4; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            labelBytes[i] ^= labelKey[k];
        }
        checkNotNull(name, new String(labelBytes, StandardCharsets.UTF_8));
        // Get-or-create: a new list is put into the map before it is returned, so whatever the
        // caller adds to it stays in the map. A null name is rejected first.
        List<String> values = query.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            query.put(name, values);
        }
        return values;
    }
}
