package app.model4;

public class Item {
    public String label;
}
