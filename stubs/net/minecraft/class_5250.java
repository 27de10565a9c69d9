// Stand-in for Minecraft's MutableText: a literal string, or a lang key with its arguments.
package net.minecraft;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?s|%%");

    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object... args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** A translatable reads its pattern from the lang files, or is its key when none has it. */
    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        String pattern = class_2477.method_10517().method_4679(key, key);
        Matcher matcher = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (!matcher.group().equals("%%")) {
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
