// Stand-in for Google Cast's CastMediaOptions (Google Play services cast framework, not served): notification and expanded-controller settings.
package com.google.android.gms.cast.framework.media;

public class CastMediaOptions {
    private final NotificationOptions notificationOptions;
    private final String expandedControllerActivityClassName;

    CastMediaOptions(NotificationOptions notificationOptions, String expandedControllerActivityClassName) {
        this.notificationOptions = notificationOptions;
        this.expandedControllerActivityClassName = expandedControllerActivityClassName;
    }

    public static final class Builder {
        private NotificationOptions notificationOptions;
        private String expandedControllerActivityClassName;

        public Builder setNotificationOptions(NotificationOptions notificationOptions) {
            this.notificationOptions = notificationOptions;
            return this;
        }

        /** Sets the class name of the expanded controller activity. */
        public Builder b(String className) {
            this.expandedControllerActivityClassName = className;
            return this;
        }

        public CastMediaOptions build() {
            return new CastMediaOptions(notificationOptions, expandedControllerActivityClassName);
        }
    }
}
