/*
 * Leaf of the condition tree whose truth comes from an integer status, where only 2 counts as
 * enabled. setStatus keeps the inherited flag in step and propagates changes to parents.
 */
package app.condition;

public class StatusCondition extends ConditionNode{

    public String title;
    public String subtitle;
    public String hint;
    public int status;

    @Override
    public boolean isEnable() {
        if (status == 2) {
            return true;
        }
        return false;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStatus(int status) {
        this.status = status;
        // Statuses 0 and 1 both give false, so a move from 0 to 1 propagates nothing.
        setEnable(status == 2);
    }

    @Override
    public StatusCondition asStatus() {
        return this;
    }
}
