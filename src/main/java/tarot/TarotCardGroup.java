package tarot;

/** A group of tarot cards; its listener is told which card set (mode 1 or 2) to show. */
public class TarotCardGroup {
    public interface Listener {
        void setCardSet(int mode);
    }
}
