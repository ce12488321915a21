package app.event;

/**
 * Hears the end of a rule sync: the parsed rules once they are handed to the resource manager, or
 * the failure when the server sent none.
 */
public interface RuleCallback {

    void onRulesLoaded(RuleParser parser);

    void onRulesFailed();
}
