package party.model;

import java.util.List;

/**
 * What a party room offers: the backgrounds to pick from and the music tracks.
 */
public class PartyMusicConfig {
    public List<PartyBackground> backgrounds;
    public List<PartyMusic> musics;
}
