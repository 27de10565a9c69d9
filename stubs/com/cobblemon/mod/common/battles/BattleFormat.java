// Stand-in for Cobblemon's BattleFormat: singles or doubles.
package com.cobblemon.mod.common.battles;

public final class BattleFormat {
    public static final BattleFormat GEN_9_SINGLES = new BattleFormat("singles");
    public static final BattleFormat GEN_9_DOUBLES = new BattleFormat("doubles");

    private final String name;

    private BattleFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
