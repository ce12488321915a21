package app.main;

import org.json.JSONObject;

import app.session.UserProfile;

// Reads the user object of a response into a UserProfile
public class ResponseParser {

    public static UserProfile parse(JSONObject user) {
        if (user == null) {
            return null;
        }
        return UserProfile.fromUserJson(user, 0);
    }
}
