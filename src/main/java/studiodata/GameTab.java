package studiodata;

public class GameTab {
}
