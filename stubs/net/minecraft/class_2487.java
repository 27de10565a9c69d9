// Stand-in for Minecraft's NbtCompound: named strings, ints, longs, booleans and compounds.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2487 implements class_2520 {
    final Map<String, Object> values = new LinkedHashMap<>();

    /** putString */
    public void method_10582(String key, String value) { values.put(key, value); }
    /** putInt */
    public void method_10569(String key, int value) { values.put(key, value); }
    /** putLong */
    public void method_10544(String key, long value) { values.put(key, value); }
    /** putBoolean: stored as a byte, as the game does. */
    public void method_10556(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }
    /** put */
    public class_2520 method_10566(String key, class_2520 element) { return (class_2520) values.put(key, element); }

    /** getString: "" when absent. */
    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
    /** getInt: 0 when absent. */
    public int method_10550(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    /** getLong: 0 when absent. */
    public long method_10537(String key) { return values.get(key) instanceof Long l ? l : 0L; }
    /** getBoolean: false when absent. */
    public boolean method_10577(String key) { return values.get(key) instanceof Byte b && b != 0; }
    /** getCompound: an empty one when absent. */
    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }
    /** contains */
    public boolean method_10545(String key) { return values.containsKey(key); }
}
