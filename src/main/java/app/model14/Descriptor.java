/*
 * Mutable holder for a label, summary, description and version; each setter writes its public
 * field without checks.
 */
package app.model14;

public class Descriptor {
    public String description;
    public String label;
    public String summary;
    public int version;
    
    public void setDescription(String description) { this.description = description; }
    
    public void setLabel(String label) { this.label = label; }
    
    public void setSummary(String summary) { this.summary = summary; }
    
    public void setVersion(int version) { this.version = version; }
}
