/*
 * Holds the five text fields of one blog article entry. Each is read and replaced through a plain
 * getter and setter with no checks, and every field is null until set.
 */
package app.store.model;

/** A blog article link of the blog list. */
public class BlogArticle {
    private String type;
    private String blog_handle;
    /**
     * blog_id is stored as text beside blog_handle, so either one can be kept without the other.
     * Nothing here ties the two together.
     */
    private String blog_id;
    private String name;
    private String article_handle;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBlog_handle() {
        return blog_handle;
    }

    public void setBlog_handle(String blog_handle) {
        this.blog_handle = blog_handle;
    }

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArticle_handle() {
        return article_handle;
    }

    public void setArticle_handle(String article_handle) {
        this.article_handle = article_handle;
    }
}
