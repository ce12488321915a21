package app.settings2;

/** Posted on the event bus after an invitation is sent from a list, so the pages showing invitations refresh. */
public class SettingsEvent {
}
