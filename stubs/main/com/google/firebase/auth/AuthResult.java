// Stand-in for Firebase Auth's sign-in result (com.google.firebase.auth), which is not served.
package com.google.firebase.auth;

/**
 * Firebase's AuthResult also has getUser().
 */
public interface AuthResult {
}
