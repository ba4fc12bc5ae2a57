/*
 * Holds one notification as five strings: title, message, type, value and image. The setters store
 * each string as given, with no checks, and every field is null until set.
 */
package app.store.model;

/** A push notification of the notification list. */
public class PushNotification {
    private String notificationTitle;
    private String notificationMessage;
    /**
     * Type and value are free strings kept side by side; nothing here checks that a value fits its
     * type, so that pairing is up to the code that reads them.
     */
    private String notificationType;
    private String notificationValue;
    private String notificationImage;

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationValue() {
        return notificationValue;
    }

    public void setNotificationValue(String notificationValue) {
        this.notificationValue = notificationValue;
    }

    public String getNotificationImage() {
        return notificationImage;
    }

    public void setNotificationImage(String notificationImage) {
        this.notificationImage = notificationImage;
    }
}
