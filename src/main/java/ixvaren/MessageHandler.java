/*
 * Handler subclass that adds only a NONE constant equal to zero.
 */
package ixvaren;

public class MessageHandler extends android.os.Handler
{
    public static final int NONE = 0;
}
