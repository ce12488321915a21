/*
 * Names an animation asset by name, title and url, with loop and priority settings, and provides a
 * small builder for the first three.
 */
package app.animation.player;

public class AnimationInfo
{
public String name;
public String title;
public String url;
public boolean loop;
public int priority;

public AnimationInfo() {
    super();
}

/**
 * Takes name, title and url from the builder and sets loop to false and priority to 0, because the
 * builder carries no values for them.
 */
public AnimationInfo(final InfoBuilder infoBuilder) {
    super();
    this.name = infoBuilder.name;
    this.title = infoBuilder.title;
    this.url = infoBuilder.url;
    this.loop = false;
    this.priority = 0;
}

public static class InfoBuilder
{
    public String name;
    public String title;
    public String url;

    public InfoBuilder() {
        super();
    }
}
}
