package app.base.config;

public abstract class BaseConfig {

    public String title;
    public String subtitle;
    public Callback2 listener;

    public interface Callback2 {
    }
}
