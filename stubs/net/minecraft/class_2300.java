// Stand-in for Minecraft's EntitySelector, for players only: a name, @s, @p or @a.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class class_2300 {
    private final String selector;

    public class_2300(String selector) {
        this.selector = selector;
    }

    /** getPlayers */
    public List<class_3222> method_9813(class_2168 source) {
        List<class_3222> online = source.method_9211().method_3760().method_14571();
        if (selector.equals("@a")) {
            return new ArrayList<>(online);
        }
        // @p acts like @s here and gives the source's own player or none, where Minecraft picks
        // the player nearest the source's position.
        if (selector.equals("@s") || selector.equals("@p")) {
            return source.method_44023() != null ? List.of(source.method_44023()) : List.of();
        }
        class_3222 player = source.method_9211().method_3760().method_14566(selector);
        return player != null ? List.of(player) : List.of();
    }

    /** getPlayer */
    public class_3222 method_9811(class_2168 source) throws CommandSyntaxException {
        List<class_3222> players = method_9813(source);
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players.get(0);
    }
}
