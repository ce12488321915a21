package app.util4;

import com.alibaba.fastjson.JSON;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import json2.JsonUtil;

/**
 * The parser state a deserializer reads: the date pattern in use and the format built from it.
 */
public class JsonParser {

    public String dateFormatPattern = JsonUtil.DEFFAULT_DATE_FORMAT;
    public DateFormat dateFormat;

    public DateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(dateFormatPattern, JSON.defaultLocale);
            dateFormat.setTimeZone(JSON.defaultTimeZone);
        }
        return dateFormat;
    }

    public void setDateFormat(String pattern) {
        dateFormatPattern = pattern;
        dateFormat = null;
    }
}
