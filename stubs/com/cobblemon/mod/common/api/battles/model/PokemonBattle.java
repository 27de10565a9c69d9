// Stand-in for Cobblemon's PokemonBattle: a record of two sides. It decides nothing; the battle
// engine's part (the console's win and lose) ends it with a winning side.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;

import java.util.List;
import java.util.UUID;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    private final BattleSide side1;
    private final BattleSide side2;

    public PokemonBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        this.format = format;
        this.side1 = side1;
        this.side2 = side2;
    }

    public UUID getBattleId() { return battleId; }
    public BattleSide getSide1() { return side1; }
    public BattleSide getSide2() { return side2; }

    /** Ends the battle with this side as the winner and posts the victory event. */
    public void end(BattleSide winners) {
        BattleRegistry.INSTANCE.closeBattle(this);
        BattleSide losers = winners == side1 ? side2 : side1;
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(this, List.of(winners.getActors()), List.of(losers.getActors())));
    }
}
