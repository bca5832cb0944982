// Stand-in for Firebase Auth's EmailAuthCredential: an email with a password or an email link (obfuscated members).
package com.google.firebase.auth;

public class EmailAuthCredential extends AuthCredential {

    private final String email;
    private final String password;
    private final boolean emailLink;

    EmailAuthCredential(String email, String password, boolean emailLink) {
        super("password", password);
        this.email = email;
        this.password = password;
        this.emailLink = emailLink;
    }

    /** The email. */
    public String v() {
        return email;
    }

    /** The password (or the email link's code). */
    public String w() {
        return password;
    }

    /** Whether this is an email-link credential. */
    public boolean L() {
        return emailLink;
    }

    /** Ties the credential to the user it links to (nothing to keep in the stand-in). */
    public void a(FirebaseUser user) {
    }
}
