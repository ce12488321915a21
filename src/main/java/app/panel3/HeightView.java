package app.panel3;

public interface HeightView {
    public void setVisible(boolean visible);
    public void setHeight(int height);
    public int getHeight();
}
