package app.panel3;

public interface Visibility {
    public void show();
    public void hide();
    public boolean isShowing();
    public boolean isVisible();
}
