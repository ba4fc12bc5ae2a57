// Stand-in for Firebase Realtime Database's error (com.google.firebase.database), which is not served:
// carries a message (the in-memory database never cancels a listener).
package com.google.firebase.database;

/**
 * Firebase's error also has getCode() and getMessage().
 */
public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
