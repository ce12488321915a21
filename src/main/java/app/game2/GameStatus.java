/*
 * A plain holder of one game's display state, with defaults such as rank -1, enabled true and
 * visible false. toString joins the game name, mode, rank, wins and losses, each preceded by text
 * produced by CryptoTables.decoder; the other fields are left out.
 */
package app.game2;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class GameStatus {
    public String gameName = "";
    public int mode = 0;
    /**
     * -1 is the starting value before any rank is set.
     */
    public int rank = -1;
    public int wins = 0;
    public int losses = 0;
    public boolean enabled = true;
    public String tag = "";
    public String label = "";
    public boolean visible = false;
    public String detail = "";

    @Override
    public String toString() {
        XorCodec codec = CryptoTables.decoder;
        // A single decoder instance supplies all five label pieces.
        return codec.decode(new byte[0], new byte[0]) + this.gameName
                + codec.decode(new byte[0], new byte[0]) + this.mode
                + codec.decode(new byte[0], new byte[0]) + this.rank
                + codec.decode(new byte[0], new byte[0]) + this.wins
                + codec.decode(new byte[0], new byte[0]) + this.losses;
    }
}
