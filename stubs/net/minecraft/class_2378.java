// Stand-in for Minecraft's Registry: entries by identifier, and back.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new HashMap<>();
    private final Map<T, class_2960> ids = new HashMap<>();
    private final Function<class_2960, T> missing;

    /** What an unknown id answers with; it is kept as registered under that id. */
    public class_2378(Function<class_2960, T> missing) {
        this.missing = missing;
    }

    /** register */
    public static <T> T method_10230(class_2378<? super T> registry, class_2960 id, T entry) {
        registry.put(id, entry);
        return entry;
    }

    private void put(class_2960 id, Object entry) {
        @SuppressWarnings("unchecked") T value = (T) entry;
        byId.put(id, value);
        ids.put(value, id);
    }

    /** get */
    public T method_10223(class_2960 id) {
        T entry = byId.get(id);
        if (entry == null && missing != null) {
            entry = missing.apply(id);
            if (entry != null) {
                put(id, entry);
            }
        }
        return entry;
    }

    /** getId */
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }
}
