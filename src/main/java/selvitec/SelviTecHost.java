package selvitec;

/** The room-side owner of the boost (guest-invite) feature, as the live room holds it. */
public interface SelviTecHost {
}
