/*
 * Holds one chat comment with the sender's name and email, the app name, the user type and the
 * time. The no-argument constructor leaves every field null or zero. Only the name, email, text
 * and timestamp have getters.
 */
package app.live.model;

/** A live-sale chat comment, as stored in the database. */
public class ChatMessage {
    private String name;
    private String email;
    private String appName;
    private String message;
    private String userType;
    private long timestamp;

    public ChatMessage() {
    }

    public ChatMessage(String name, String email, String appName, String message, String userType, long timestamp) {
        this.name = name;
        this.email = email;
        this.appName = appName;
        this.message = message;
        this.userType = userType;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The chat list also passes this timestamp, as a string, as the message id when the host
     * blocks a user.
     */
    public long getTimestamp() {
        return timestamp;
    }
}
