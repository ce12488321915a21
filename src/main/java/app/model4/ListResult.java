package app.model4;

import java.util.List;

public class ListResult {
    public int total;
    public List<Category> entries;
}
