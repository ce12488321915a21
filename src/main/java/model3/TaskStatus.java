/*
 * Status record whose isValid accepts only codes 100, 200 and 500.
 */
package model3;

public class TaskStatus {
    public int code;
    public String title;
    public String content;
    public int level;

    public boolean isValid() {
        return code == 100 || code == 200 || code == 500;
    }
}
