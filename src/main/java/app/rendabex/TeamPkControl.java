package app.rendabex;

public class TeamPkControl  {
}
