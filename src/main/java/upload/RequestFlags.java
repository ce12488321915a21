package upload;

public class RequestFlags {
    public boolean enabled = true;
    public boolean verbose = false;
    public boolean sslOnly = false;
}
