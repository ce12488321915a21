package app.util4;

/** The stream's mask value that StreamConfig checks and that a ServiceItem carries. */
public class StringPool {

    public int mask;
}
