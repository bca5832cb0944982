// Stand-in for Firebase's FirebaseApp (obfuscated): the app an auth operation belongs to.
package com.google.firebase;

public class c_2 {
}
