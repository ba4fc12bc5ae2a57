package app.live.model;

/** A chat user the host blocked, with the message they were blocked for. */
public class BlockedUser {
    private String email;
    private String name;
    private String messageId;

    /**
     * With this constructor, every field stays null.
     */
    public BlockedUser() {
    }

    /**
     * messageId identifies the message the user was blocked for.
     */
    public BlockedUser(String email, String name, String messageId) {
        this.email = email;
        this.name = name;
        this.messageId = messageId;
    }

    public String getEmail() {
        return email;
    }
}
