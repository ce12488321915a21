/*
 * Holds a key and its value as public strings, null until assigned.
 */
package app.model12;

/**
 * Model类，所有字段均为 public，无构造函数
 */
public class NameValue {

    public String key;
    public String value;

}
