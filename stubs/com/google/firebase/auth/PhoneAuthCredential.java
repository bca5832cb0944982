// Stand-in for Firebase Auth's PhoneAuthCredential: a phone number's verification code.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

    PhoneAuthCredential(String smsCode) {
        super("phone", smsCode);
    }
}
