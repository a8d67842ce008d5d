// Stand-in for OneSignal 3's com.onesignal.OneSignal (push service SDK, not served
// on Maven Central): it only remembers the settings given to it; no network.
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    private static volatile OSInFocusDisplayOption inFocusDisplayOption =
            OSInFocusDisplayOption.InAppAlert;
    private static volatile boolean unsubscribeWhenNotificationsAreDisabled;
    private static volatile boolean initDone;

    private OneSignal() {
    }

    /**
     * The context is ignored here, while OneSignal's own builder keeps it for init().
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        private boolean unsubscribe;

        Builder() {
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribe = set;
            return this;
        }

        public void init() {
            inFocusDisplayOption = displayOption;
            unsubscribeWhenNotificationsAreDisabled = unsubscribe;
            initDone = true;
        }
    }
}
