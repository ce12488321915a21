/*
 * Mutable holder for a book's title, author, page count and Page list; pageCount is set on its own
 * and is never checked against the list's size.
 */
package app.model14;

import java.util.List;

public class Book {
    public String author;
    public int pageCount;
    public List<Page> pages;
    public String title;
    
    public void setAuthor(String author) { this.author = author; }
    
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
    
    public void setPages(List<Page> pages) { this.pages = pages; }
    
    public void setTitle(String title) { this.title = title; }
}
