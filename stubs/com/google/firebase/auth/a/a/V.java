// Stand-in for Firebase Auth's internal API client data (the app's API key and options).
package com.google.firebase.auth.a.a;

final class V {
}
