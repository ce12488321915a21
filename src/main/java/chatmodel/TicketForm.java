package chatmodel;

/** The fields of a ticket that submitTicket sends. */
public class TicketForm {
}
