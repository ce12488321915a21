package event;

public class Event {
    public Enum<?> tab;
    public String param;

    public Enum<?> getTab() {
        return tab;
    }

    public void setTab(Enum<?> tab) {
        this.tab = tab;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
