package net.ixvevel;

/**
 * Plain data holder for a frame's type, code, encrypted flag and body bytes.
 */
public class Frame2 {
    public String type;
    public int code;
    public boolean encrypted;
    public byte[] body;
}
