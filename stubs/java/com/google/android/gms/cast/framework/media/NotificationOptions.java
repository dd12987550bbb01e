// Stand-in for Google Cast's NotificationOptions (Google Play services cast framework, not served): the media notification's actions and target.
package com.google.android.gms.cast.framework.media;

import java.util.List;

public class NotificationOptions {
    private final List<String> actions;
    private final int[] compactViewActionIndices;
    private final String targetActivityClassName;

    NotificationOptions(List<String> actions, int[] compactViewActionIndices, String targetActivityClassName) {
        this.actions = actions;
        this.compactViewActionIndices = compactViewActionIndices;
        this.targetActivityClassName = targetActivityClassName;
    }

    public static final class Builder {
        private List<String> actions;
        private int[] compactViewActionIndices;
        private String targetActivityClassName;

        public Builder setActions(List<String> actions, int[] compactViewActionIndices) {
            // Only checks that each compact-view index falls inside the action list; the real
            // builder also rejects more than five actions or more than three compact indices.
            for (int index : compactViewActionIndices) {
                if (index < 0 || index >= actions.size()) {
                    throw new IllegalArgumentException("Action index out of range: " + index);
                }
            }
            this.actions = actions;
            this.compactViewActionIndices = compactViewActionIndices;
            return this;
        }

        public Builder setTargetActivityClassName(String className) {
            this.targetActivityClassName = className;
            return this;
        }

        public NotificationOptions build() {
            return new NotificationOptions(actions, compactViewActionIndices, targetActivityClassName);
        }
    }
}
