/* Stand-in for the host's sniper optional: a value that may be absent, as returned by the core registry. */
package com.yy.android.sniper.api.utils;

public final class CompatOptional<T> {

    private static final CompatOptional<?> EMPTY = new CompatOptional<>(null);

    private final T value;

    private CompatOptional(T value) {
        this.value = value;
    }

    public interface Function<T> {
        void apply(T value);
    }

    public static <T> CompatOptional<T> ofNullable(T value) {
        return value == null ? CompatOptional.<T>empty() : new CompatOptional<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> CompatOptional<T> empty() {
        return (CompatOptional<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    public T get() {
        return value;
    }

    /** Runs the function with the value if there is one. */
    public void notNull(Function<T> function) {
        if (value != null && function != null) {
            function.apply(value);
        }
    }
}
