/*
 * Plain data holder for one content page: its type, name and page URL, stored by the setters
 * exactly as given and null until set.
 */
package app.store.model;

/** A content page (about, policies, ...) of the store. */
public class ContentPage {
    private String type;
    private String name;
    private String page_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPage_url() {
        return page_url;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }
}
