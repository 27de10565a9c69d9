// Stand-in for Brigadier's ArgumentBuilder; a built node is the builder itself here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
    private Predicate<S> requirement = source -> true;
    private Command<S> command;

    protected abstract T getThis();

    /** The node's name: the literal itself, or the argument's name. */
    public abstract String getName();

    /** Reads this node's part of the command; an argument gives its value, a literal null. */
    public abstract Object parse(StringReader reader) throws CommandSyntaxException;

    /** A child with the name of an existing one is merged into it, as Brigadier does. */
    public T then(ArgumentBuilder<S, ?> child) {
        ArgumentBuilder<S, ?> existing = children.get(child.getName());
        if (existing == null) {
            children.put(child.getName(), child);
        } else {
            if (child.command != null) {
                existing.command = child.command;
            }
            for (ArgumentBuilder<S, ?> grandChild : child.children.values()) {
                existing.then(grandChild);
            }
        }
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public boolean canUse(S source) { return requirement.test(source); }
    public Command<S> getCommand() { return command; }

    /** Literals are tried before arguments. */
    public List<ArgumentBuilder<S, ?>> getChildren() {
        List<ArgumentBuilder<S, ?>> ordered = new ArrayList<>();
        children.values().stream().filter(c -> c instanceof LiteralArgumentBuilder).forEach(ordered::add);
        children.values().stream().filter(c -> !(c instanceof LiteralArgumentBuilder)).forEach(ordered::add);
        return ordered;
    }
}
