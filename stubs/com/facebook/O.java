// Stand-in for the Facebook core SDK's LoggingBehavior (obfuscated).
package com.facebook;

public enum O {
    APP_EVENTS
}
