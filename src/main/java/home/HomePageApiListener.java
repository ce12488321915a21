package home;

// The home page's game banner request listener that MainVideoListAdapter hands its game banner cards.
public interface HomePageApiListener {
}
