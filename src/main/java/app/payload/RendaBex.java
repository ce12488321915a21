package app.payload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.session.UserManager;

/** A team PK: the two teams with their seated players and substitutes, and the two scores. */
public class RendaBex {
    public int leftScore;
    public int rightScore;
    public PkTeam[] teams = new PkTeam[0];

    public static class PkPlayer {
        public String name = "";
        public String uid;
        public String avatar;
        public int score;
        public int bonus;
        public boolean ready;

        public static PkPlayer fromJson(JSONObject json) {
            if (json == null) {
                return null;
            }
            PkPlayer player = new PkPlayer();
            player.name = json.optString("name");
            player.uid = json.optString("uid");
            player.avatar = json.optString("avatar");
            player.score = json.optInt("score");
            player.bonus = json.optInt("bonus");
            player.ready = json.optBoolean("ready");
            return player;
        }
    }

    public static class PkTeam {
        public int score;
        public PkPlayer[] players = new PkPlayer[0];
        public PkPlayer[] substitutes = new PkPlayer[0];

        public boolean contains(String name) {
            if (name == null) {
                return false;
            }
            for (PkPlayer player : players) {
                if (player != null && name.equalsIgnoreCase(player.name)) {
                    return true;
                }
            }
            return false;
        }

        public static PkTeam fromJson(JSONObject json) {
            PkTeam team = new PkTeam();
            if (json != null) {
                team.score = json.optInt("score");
                team.players = players(json.optJSONArray("players"));
                team.substitutes = players(json.optJSONArray("substitutes"));
            }
            return team;
        }
    }

    static PkPlayer[] players(JSONArray array) {
        if (array == null) {
            return new PkPlayer[0];
        }
        PkPlayer[] players = new PkPlayer[array.length()];
        for (int i = 0; i < array.length(); i++) {
            players[i] = PkPlayer.fromJson(array.optJSONObject(i));
        }
        return players;
    }

    /** The seated players of every team, team by team: the order of the panel's seats. */
    public PkPlayer[] getAllPlayers() {
        List<PkPlayer> all = new ArrayList<>();
        for (PkTeam team : teams) {
            for (PkPlayer player : team.players) {
                all.add(player);
            }
        }
        return all.toArray(new PkPlayer[0]);
    }

    /** Whether name plays in the current user's team. */
    public boolean isTeamMember(String name) {
        String token = UserManager.instance.getToken();
        for (PkTeam team : teams) {
            if (team.contains(token)) {
                return team.contains(name);
            }
        }
        return false;
    }

    public static RendaBex fromJson(JSONObject json) {
        RendaBex info = new RendaBex();
        if (json == null) {
            return info;
        }
        JSONArray array = json.optJSONArray("teams");
        if (array != null) {
            info.teams = new PkTeam[array.length()];
            for (int i = 0; i < array.length(); i++) {
                info.teams[i] = PkTeam.fromJson(array.optJSONObject(i));
            }
        }
        info.leftScore = info.teams.length > 0 ? info.teams[0].score : 0;
        info.rightScore = info.teams.length > 1 ? info.teams[1].score : 0;
        return info;
    }

    @Override
    public String toString() {
        return "RendaBex{leftScore=" + leftScore + ", rightScore=" + rightScore + ", teams=" + teams.length + "}";
    }
}
