/*
 * Holds the text fields of one bottom-bar tab. Each field is read and replaced through a plain
 * getter and setter with no checks, so any field may be null. The accessors keep the fields'
 * snake_case names.
 */
package app.store.model;

/** A tab of the bottom bar. */
public class BottomBarAttribute {
    private String icon;
    private String page_handle;
    /**
     * icon and selected_icon are independent strings; setting one never changes the other.
     */
    private String selected_icon;
    private String title;
    /**
     * translate_key sits beside title, so both can be present at once. Nothing here chooses
     * between them.
     */
    private String translate_key;
    /**
     * The three blog fields are separate from page_handle and from each other, and each stays null
     * until its own setter runs.
     */
    private String blog_handle;
    private String blog_type;
    private String blog_url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPage_handle() {
        return page_handle;
    }

    public void setPage_handle(String page_handle) {
        this.page_handle = page_handle;
    }

    public String getSelected_icon() {
        return selected_icon;
    }

    public void setSelected_icon(String selected_icon) {
        this.selected_icon = selected_icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTranslate_key() {
        return translate_key;
    }

    public void setTranslate_key(String translate_key) {
        this.translate_key = translate_key;
    }

    public String getBlog_handle() {
        return blog_handle;
    }

    public void setBlog_handle(String blog_handle) {
        this.blog_handle = blog_handle;
    }

    public String getBlog_type() {
        return blog_type;
    }

    public void setBlog_type(String blog_type) {
        this.blog_type = blog_type;
    }

    public String getBlog_url() {
        return blog_url;
    }

    public void setBlog_url(String blog_url) {
        this.blog_url = blog_url;
    }
}
