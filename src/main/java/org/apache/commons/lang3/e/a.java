package org.apache.commons.lang3.e;

import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * Hands each call on to a commons-lang3 CompareToBuilder.
 */
public class a {
    private final CompareToBuilder builder = new CompareToBuilder();

    public a g(Object left, Object right) {
        builder.append(left, right);
        return this;
    }

    public int u() {
        return builder.toComparison();
    }
}
