// Stand-in for Firebase Auth's internal callback that also follows the current user.
package com.google.firebase.auth.internal;

public interface k extends c_2 {
}
