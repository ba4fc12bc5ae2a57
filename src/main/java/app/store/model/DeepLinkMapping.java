package app.store.model;

/** A deep link: the kind of screen (type), its target (value), its title (name), the link path and the reward rule it came from. */
public class DeepLinkMapping {
    /**
     * All five fields are plain strings that stay null until set. No setter checks or normalizes
     * them, so readers must check path and value themselves.
     */
    private String type;
    private String value;
    private String name;
    private String path;
    private String rule_type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRule_type() {
        return rule_type;
    }

    public void setRule_type(String rule_type) {
        this.rule_type = rule_type;
    }
}
