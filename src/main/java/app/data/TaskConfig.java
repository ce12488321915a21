/*
 * Names a task and gives it a sort order and the ResponseStatus it belongs to.
 */
package app.data;

public class TaskConfig {

    public ResponseStatus config;
    public int sortOrder;
    public String name;
}
