// Stand-in for Facebook Audience Network's AdSettings: SDK settings (setTestMode(boolean) is test mode, addTestDevice(String) adds a test device); nothing is read.
package com.facebook.ads;

public final class AdSettings {

    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public enum MultiprocessSupportMode {
        MULTIPROCESS_SUPPORT_MODE_OFF
    }

    private AdSettings() {
    }

    public static void setTestMode(boolean testMode) {
    }

    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public static void setMultiprocessSupportMode(MultiprocessSupportMode mode) {
    }
}
