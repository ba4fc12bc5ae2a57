/*
 * Plain data holder for one collection entry: a title, a category identifier, a handle and two
 * link strings. Each field is read and written only through its getter and setter pair, with no
 * checks, so each stays null until its setter runs.
 */
package app.store.model;

/** A product collection of the collection list. */
public class Collection {
    private String title;
    private String category_id;
    private String handle;
    private String image_link;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
