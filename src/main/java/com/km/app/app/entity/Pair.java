/*
 * Mutable two-value holder; nulls are allowed, and equality and hash depend on both fields.
 */
package com.km.app.app.entity;

import java.util.Objects;

public class Pair<F, S> {
    public F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public boolean isNotNull() {
        return first != null && second != null;
    }

    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair<?, ?>
                && Objects.equals(((Pair<?, ?>) o).first, first)
                && Objects.equals(((Pair<?, ?>) o).second, second);
    }

    @Override
    public int hashCode() {
        // XOR of both hashes, with null as 0, so Pair(a, b) and Pair(b, a) hash alike and
        // Pair("x", "x") hashes to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

}
