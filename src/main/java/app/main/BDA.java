/*
 * Pairs a host id with a room id; both default to empty strings rather than null.
 */
package app.main;

public class BDA {
    public String hostId = "";
    public String roomId = "";
}
