package halloween.dialog;

/**
 * What the Halloween activity dialog shows: the start dialog (type 0) or the end dialog (1, or 2 when
 * the goal was reached), with the texts, the effect, the target and the tickets of the room message.
 */
public class DialogWindow {
    public final boolean ready;
    public final int type;
    public String title;
    public String info;
    public String effectUrl;
    public int[] target = new int[0];
    public String h5Url;
    public int tabId;
    public String label;
    public int tickets;
    public int contribute;
    public String ticketsTemplate;
    public String contributeTemplate;
    public int achieveTarget;

    public DialogWindow(boolean ready, int type) {
        this.ready = ready;
        this.type = type;
    }
}
