// Stand-in for the Facebook core SDK's LoggingBehavior.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
