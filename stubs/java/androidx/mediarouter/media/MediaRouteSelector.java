// Stand-in for androidx.mediarouter's MediaRouteSelector (androidx.mediarouter is not served): the control categories a route must offer.
package androidx.mediarouter.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds category names in insertion order, without duplicates from the builder; equality compares
 * those lists.
 */
public final class MediaRouteSelector {
    public static final MediaRouteSelector EMPTY = new MediaRouteSelector(Collections.<String>emptyList());

    private final List<String> controlCategories;

    MediaRouteSelector(List<String> controlCategories) {
        this.controlCategories = Collections.unmodifiableList(new ArrayList<>(controlCategories));
    }

    public List<String> getControlCategories() {
        return controlCategories;
    }

    public boolean isEmpty() {
        return controlCategories.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaRouteSelector && controlCategories.equals(((MediaRouteSelector) other).controlCategories);
    }

    @Override
    public int hashCode() {
        return controlCategories.hashCode();
    }

    public static final class Builder {
        private final List<String> controlCategories = new ArrayList<>();

        /**
         * Adds a null category, where the library throws.
         */
        public Builder addControlCategory(String category) {
            if (!controlCategories.contains(category)) {
                controlCategories.add(category);
            }
            return this;
        }

        public MediaRouteSelector build() {
            return new MediaRouteSelector(controlCategories);
        }
    }
}
