/*
 * Runs a player's tower progress on the server. lockInTeam checks the party and stores a
 * TeamSnapshot. startBattle needs that lock; it starts a run once any cooldown has passed, builds
 * both teams and records the battle in TOWER_BATTLES under its id. onBattleVictory, subscribed by
 * init, takes the battle back out and either records a win with its BP or ends the run. Each step
 * that changes data saves it through TowerDataManager, and results and forfeits also send it to
 * the client.
 */
package battle.tower.battle;

import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;
import battle.tower.data.BattleSettings;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.TeamSnapshot;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;
import battle.tower.util.TranslationHelper;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.TrainerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3222;

/**
 * The run: locking in a team, starting each floor's battle, and what its end does to the run.
 */
public class BattleTowerManager {

    private static final Random RANDOM = new Random();
    /** Tower battles under way, by battle id. */
    private static final Map<UUID, class_3222> TOWER_BATTLES = new HashMap<>();

    public static void init() {
        CobblemonEvents.BATTLE_VICTORY.subscribe(BattleTowerManager::onBattleVictory);
    }

    /**
     * Fills the team from party slots in order, taking each non-fainted Pokémon until the mode's
     * maximum is reached, so with a maximum of 3 and six healthy slots only the first three go in.
     * It refuses with a message and false when a run with a kept team is active, when too few
     * qualify, or when legendaries are barred and one is in the team. On success it locks in,
     * saves and returns true.
     */
    public static boolean lockInTeam(class_3222 player, BattleSettings settings) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        // A run whose team was not kept over a restart may lock in again and go on.
        if (data.isRunActive() && data.getTeamSnapshot() != null) {
            player.method_43496(TranslationHelper.translate("message.lock.run_active"));
            return false;
        }

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<Pokemon> team = new ArrayList<>();
        for (int i = 0; i < party.size(); i++) {
            Pokemon pokemon = party.get(i);
            if (pokemon != null && !pokemon.isFainted() && team.size() < settings.getBattleMode().getMaxPokemon()) {
                team.add(pokemon);
            }
        }
        if (team.size() < settings.getBattleMode().getMinPokemon()) {
            player.method_43496(TranslationHelper.translate("message.lock.too_few",
                    settings.getBattleMode().getMinPokemon(), settings.getBattleMode().getDisplayName()));
            return false;
        }
        // Only the chosen members are checked, so a legendary in a slot past the maximum does not
        // block the lock.
        if (!settings.isAllowLegendaries()) {
            for (Pokemon pokemon : team) {
                if (isLegendary(pokemon.getSpecies())) {
                    player.method_43496(TranslationHelper.translate("message.lock.legendary", pokemon.getSpecies().getName()));
                    return false;
                }
            }
        }

        TeamSnapshot snapshot = new TeamSnapshot();
        snapshot.captureTeam(team, player.method_5667());
        // lockIn leaves the run flag and floor alone, so a run that lost its snapshot carries on
        // from its floor.
        data.lockIn(settings, snapshot);
        TowerDataManager.savePlayerData(player.method_5667());
        player.method_43496(TranslationHelper.translate("message.lock.success", team.size()));
        return true;
    }

    public static void startBattle(class_3222 player, class_2338 pos) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        if (!data.isPartyLockedIn() || data.getTeamSnapshot() == null) {
            player.method_43496(TranslationHelper.translate("message.battle.not_locked"));
            return;
        }
        if (BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(player) != null) {
            player.method_43496(TranslationHelper.translate("message.battle.already_battling"));
            return;
        }
        // The cooldown is checked only before a new run starts; an active run goes straight on.
        if (!data.isRunActive()) {
            long millisLeft = data.getRunCooldownEnd() - System.currentTimeMillis();
            if (millisLeft > 0) {
                // Adding 999 before dividing rounds up to whole seconds: 1500 ms left shows 2, and
                // 1 ms shows 1.
                player.method_43496(TranslationHelper.translate("message.battle.cooldown", (millisLeft + 999) / 1000));
                return;
            }
            data.startRun();
        }

        BattleSettings settings = data.getBattleSettings();
        // The tower team always uses this level, even when the mode is not forced and the player's
        // team keeps its own levels.
        int level = settings.getLevelMode().getLevel();
        List<BattlePokemon> playerTeam = new ArrayList<>();
        for (Pokemon pokemon : data.getTeamSnapshot().getTeam(player.method_5667())) {
            Pokemon copy = pokemon.clone();
            if (settings.getLevelMode().isForced()) {
                copy.setLevel(level);
            }
            playerTeam.add(new BattlePokemon(copy));
        }
        // The pool ignores the legendary setting and holds every species without the legendary
        // label. Opponents are drawn from it with replacement, one per player Pokémon, so repeats
        // can occur, and an empty pool would make nextInt(0) throw.
        List<Species> pool = new ArrayList<>();
        for (Species species : PokemonSpecies.INSTANCE.getSpecies()) {
            if (!isLegendary(species)) {
                pool.add(species);
            }
        }
        List<BattlePokemon> towerTeam = new ArrayList<>();
        for (int i = 0; i < playerTeam.size(); i++) {
            towerTeam.add(new BattlePokemon(pool.get(RANDOM.nextInt(pool.size())).create(level)));
        }

        // Co-op has no partner to join, so it is fought as doubles with its three.
        BattleFormat format = settings.getBattleMode() == BattleSettings.BattleMode.SINGLES
                ? BattleFormat.GEN_9_SINGLES : BattleFormat.GEN_9_DOUBLES;
        PokemonBattle battle = BattleRegistry.INSTANCE.startBattle(format,
                new BattleSide(new PlayerBattleActor(player.method_5667(), playerTeam)),
                new BattleSide(new TrainerBattleActor("Tower Trainer", UUID.randomUUID(), towerTeam)));
        // Keying by battle id lets onBattleVictory pick out tower battles and find their player.
        TOWER_BATTLES.put(battle.getBattleId(), player);
        // Saved here because startRun may have just set the run active.
        TowerDataManager.savePlayerData(player.method_5667());

        StringBuilder opponents = new StringBuilder();
        for (BattlePokemon pokemon : towerTeam) {
            opponents.append(opponents.length() > 0 ? ", " : "").append(pokemon.getEffectedPokemon().getSpecies().getName());
        }
        player.method_43496(TranslationHelper.translate("message.battle.start", data.getCurrentFloor(), opponents.toString(), level));
    }

    /** Ends the run as a loss with no reward, or only unlocks a team locked in with no run. */
    public static void forfeitRun(class_3222 player) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        if (data.isRunActive()) {
            endRun(data);
            player.method_43496(TranslationHelper.translate("message.forfeit.run"));
        } else if (data.isPartyLockedIn()) {
            data.unlock();
            player.method_43496(TranslationHelper.translate("message.forfeit.unlocked"));
        } else {
            // With neither a run nor a lock nothing has changed, so nothing is saved or sent.
            return;
        }
        TowerDataManager.savePlayerData(player.method_5667());
        NetworkHelper.sendDataToClient(player);
    }

    private static void onBattleVictory(BattleVictoryEvent event) {
        // Removing rather than reading means each tower battle is handled once, and any other
        // battle returns at once.
        class_3222 player = TOWER_BATTLES.remove(event.getBattle().getBattleId());
        if (player == null) {
            return;
        }
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        int floor = data.getCurrentFloor();
        // The player wins only if an actor with their UUID is among the winners; any other outcome
        // ends the run.
        boolean won = event.getWinners().stream().anyMatch(actor -> actor.getUuid().equals(player.method_5667()));
        if (won) {
            // The reward uses the floor just fought, read before recordWin advances it. With the
            // default tiers, floor 12 pays 8, and a 1.5 multiplier gives Math.round(12.0) = 12.
            int reward = Math.round(BPRewardsConfig.get().getRewardForFloor(floor) * data.getBattleSettings().getBPMultiplier());
            data.recordWin();
            data.addBP(reward);
            player.method_43496(TranslationHelper.translate("message.battle.won", floor, reward, data.getCurrentStreak()));
        } else {
            endRun(data);
            player.method_43496(TranslationHelper.translate("message.battle.lost", floor));
        }
        TowerDataManager.savePlayerData(player.method_5667());
        NetworkHelper.sendDataToClient(player);
    }

    private static void endRun(PlayerTowerData data) {
        // The end time is now plus the cooldown in milliseconds. The 1000L keeps the product in
        // long, so 300 s adds 300000 ms, and 0 s sets the end to now, which lets the next start go
        // through.
        data.endRun(System.currentTimeMillis() + BattleTowerConfig.get().runCooldownSeconds * 1000L);
    }

    private static boolean isLegendary(Species species) {
        return species.getLabels().contains("legendary");
    }
}
