// Stand-in for the Firebase client's error type (stubs/: no Firebase server can be had here).
// The in-process database never cancels a listener, so nothing makes one.
package com.firebase.client;

/**
 * Has no code or message, unlike the real FirebaseError's getCode and getMessage.
 */
public class FirebaseError {
}
