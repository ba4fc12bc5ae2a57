package app.store.model;

/** An item of a page's bottom navigation; the bar's colours are shared by all items. */
public class BottomNavItem {
    /**
     * Static, so there is one value per process. Setting a colour for one item changes it for
     * every item.
     */
    public static String bgColor;
    public static String textColor;
    public static String tintColor;

    /**
     * Per-item fields start null and are returned as set.
     */
    private String imageUrl;
    private String pageHandle;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPageHandle() {
        return pageHandle;
    }

    public void setPageHandle(String pageHandle) {
        this.pageHandle = pageHandle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
