package app.link;

public class LinkMicController {
}
