package petstats;

import java.util.HashMap;

import app.util.StatsReporter;

/**
 * Reports what is done with a pet: the pet, whether its owner or a visitor acts, where the pet
 * dialog was opened from and the action.
 */
public final class PetReporter {

    private PetReporter() {
    }

    public static void report(String petId, int role, int source, int action) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pet_id", petId == null ? "" : petId);
        params.put("role", role);
        params.put("source", source);
        StatsReporter.report(action, role, "", params);
    }
}
