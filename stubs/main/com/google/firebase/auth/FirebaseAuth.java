// Stand-in for Firebase Auth (com.google.firebase.auth), which is not served: a plain sign-in service.
// Any non-empty custom token signs in (no key is made or checked); results come as real Tasks,
// whose listeners run on the main thread.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import java.util.IdentityHashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<FirebaseApp, FirebaseAuth> INSTANCES = new IdentityHashMap<>();

    private volatile boolean signedIn;

    /** One instance per app instance. */
    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCES.computeIfAbsent(app, a -> new FirebaseAuth());
    }

    /** Succeeds for a non-empty token, fails with a FirebaseException otherwise. */
    public Task<AuthResult> signInWithCustomToken(String token) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        if (token == null || token.isEmpty()) {
            source.setException(new FirebaseException("The custom token is empty."));
        } else {
            signedIn = true;
            source.setResult(new AuthResult() { });
        }
        return source.getTask();
    }

    public void signOut() {
        signedIn = false;
    }

    /**
     * Firebase Auth has no isSignedIn(); it reports the user through getCurrentUser().
     */
    public boolean isSignedIn() {
        return signedIn;
    }
}
