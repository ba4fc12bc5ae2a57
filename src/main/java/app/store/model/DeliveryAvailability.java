package app.store.model;

/** Whether a pincode can be delivered to, with the store's message. */
public class DeliveryAvailability {
    /**
     * Defaults to false, so an object that was never set reads as not deliverable.
     */
    private boolean available;
    private String message;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
