package app.call;

// A user's call settings, as the profile carries them
public class CallConfig {

    public String kind;

    public String label;
}
