package model;

/** The drainage (promotion) entry that the home page shows before the followed users' activity. */
public class DrainageInfo {
}
