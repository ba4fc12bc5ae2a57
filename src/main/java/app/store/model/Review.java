/*
 * Holds one review's author name, title, text, a timestamp string and a numeric rating, all set
 * through plain setters with no checks.
 */
package app.store.model;

/** A customer review of a product. */
public class Review {
    private String customerName;
    private String reviewContent;
    private String reviewTitle;
    /**
     * Kept as a string; nothing here parses it, so its format is whatever the filler supplied.
     */
    private String timestamp;
    /**
     * Defaults to 0; nothing here limits the rating to a scale.
     */
    private float rating;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public void setReviewContent(String reviewContent) {
        this.reviewContent = reviewContent;
    }

    public String getReviewTitle() {
        return reviewTitle;
    }

    public void setReviewTitle(String reviewTitle) {
        this.reviewTitle = reviewTitle;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }
}
