// Stand-in for the Facebook core SDK's FacebookSdk (obfuscated): c(Context) initialises, a(boolean) and a(O) set logging; nothing is sent.
package com.facebook;

import android.content.Context;

public final class B {

    private B() {
    }

    public static void c(Context context) {
    }

    public static void a(boolean enabled) {
    }

    public static void a(O behavior) {
    }
}
