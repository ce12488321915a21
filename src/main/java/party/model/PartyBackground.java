package party.model;

import app.config2.ConfigEntry;

/**
 * One background a party room can pick: its name, text and image, as a config entry.
 */
public class PartyBackground extends ConfigEntry {
}
