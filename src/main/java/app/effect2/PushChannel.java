/*
 * Declares a named channel that takes Effect handlers and offers lifecycle calls, integer
 * configure and query calls, and an integer state.
 */
package app.effect2;

public interface PushChannel {

    public String getName();

    public void addHandler(Effect effect);

    public void start();

    public void pause();

    public int resume();

    public int configure(int properties);

    public int query(int properties);

    public void stop();

    public void destroy();

    public int getState();

}
