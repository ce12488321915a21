package chatmodel;

/** One ticket, as getTicketInfo answers it. */
public class TicketInfo {
}
