package app.promo;

import java.util.HashMap;

/** Decoded promo texts by their key. */
public class PromoMap extends HashMap<Integer, String> {
}
