/*
 * Plain holder for a chapter's number, title, href and start and end page.
 */
package app.model14;

public class Chapter {
    public int endPage;
    public String href;
    public int number;
    public int startPage;
    public String title;
}
