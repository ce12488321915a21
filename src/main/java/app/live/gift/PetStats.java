/*
 * Holds the pet stat values that PetSnapshot.parse reads from a nested JSON object.
 */
package app.live.gift;

public class PetStats {
    public int happiness;
    public int energy;
    public long lastUpdate;
}
