/*
 * A two-part entry where c() supplies the left part and d() the right part. getKey and getValue
 * expose them through Map.Entry, so equals and hashCode follow the Map.Entry rules and can match
 * entries from other Map.Entry classes.
 */
package org.apache.commons.lang3.f;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang3.b_2;

public abstract class a<L, R> implements Map.Entry<L, R>, Comparable<a<L, R>>, Serializable {

    private static final long serialVersionUID = 4954918890077093841L;

    public abstract L c();
    public abstract R d();

    @Override
    public int compareTo(final a<L, R> other) {
        final org.apache.commons.lang3.e.a builder = new org.apache.commons.lang3.e.a();
        // The left parts are passed first and the right parts second, so that order fixes which
        // parts the builder's u() result draws on first.
        builder.g(this.c(), other.c());
        builder.g(this.d(), other.d());
        return builder.u();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Any Map.Entry can be equal to this one, not just another instance of this class.
        if (obj instanceof Map.Entry<?, ?>) {
            final Map.Entry<?, ?> other = (Map.Entry<?, ?>) obj;
            return b_2.a(getKey(), other.getKey()) &&
                    b_2.a(getValue(), other.getValue());
        }
        return false;
    }

    @Override
    public final L getKey() {
        return c();
    }

    @Override
    public R getValue() {
        return d();
    }

    @Override
    public int hashCode() {
        // Null counts as 0. For example, key null and value "a" give 0 ^ 97 = 97.
        return (getKey() == null ? 0 : getKey().hashCode()) ^
                (getValue() == null ? 0 : getValue().hashCode());
    }

    @Override
    public String toString() {
        // Example: left 1 and right x print as (1,x).
        return "(" + c() + "," + d() + ")";
    }
}
