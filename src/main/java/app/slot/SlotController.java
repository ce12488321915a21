package app.slot;

/**
 * The slot player that a gift slot manager hands its slot gifts to.
 */
public interface SlotController {
}
