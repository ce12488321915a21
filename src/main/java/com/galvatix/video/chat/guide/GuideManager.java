package com.galvatix.video.chat.guide;

/**
 * Keeps the live room's guides for this run of the app: whether the fans and game guides were
 * shown, the stage of the new host's guide, and whether that guide is finished, after which the
 * AI tools are offered.
 */
public class GuideManager {

    private static volatile GuideManager instance;

    public GuideStage stage = GuideStage.NOT_SHOW;
    /** The guide state a new host's mask view starts in. */
    public static final int DEFAULT_GUIDE_STATE = 0;
    /** The new host's guide mask while it is shown, and who is told of its result. */
    public NewHostGuideMaskView maskView;
    public guide.GuideCallback listener;
    private boolean fansGuideShown;
    private boolean gameGuideShown;
    private boolean guideFinished;

    public static GuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isFansGuideShown() {
        return fansGuideShown;
    }

    public synchronized void markFansGuideShown() {
        fansGuideShown = true;
    }

    public synchronized boolean isGameGuideShown() {
        return gameGuideShown;
    }

    public synchronized void markGameGuideShown() {
        gameGuideShown = true;
    }

    public synchronized boolean isAiToolsEnabled() {
        return guideFinished;
    }

    /** The host went through the whole guide. */
    public synchronized void finishGuide() {
        stage = GuideStage.NOT_SHOW;
        guideFinished = true;
    }

    /** The guide's room was left: its stage starts over next time. */
    public synchronized void clearState() {
        stage = GuideStage.NOT_SHOW;
    }

    public void release() {
        clearState();
    }
}
