/*
 * Registers admin chat commands under the "bt" and "bp" roots that reload configuration, show or
 * change the run cooldown, and add or subtract BP from players. Each command node routes to a
 * private handler that reads its arguments from the CommandContext, changes config or
 * PlayerTowerData, persists the change, pushes fresh data to the affected clients and reports
 * through the source. Handlers return 1, or the number of targets, on success and 0 on failure.
 * Both the self and the multi-player give paths end in giveBP, so balance changes, saving, syncing
 * and messages are handled in one place.
 */
package battle.tower.command;

import battle.tower.config.BPRewardsConfig;
import battle.tower.config.BattleTowerConfig;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.PlayerTowerData;
import battle.tower.data.ShopConfig;
import battle.tower.data.TowerDataManager;
import battle.tower.platform.NetworkHelper;
import battle.tower.util.TranslationHelper;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class BPCommand {

    /**
     * The "bt" root here gates each subcommand separately with method_9259(2), while "bp" gates
     * the whole tree at its root. This makes "bp reload" and "bp <amount> [player]" duplicates of
     * "bt reload" and "bt give". The "bt" root is also registered by BattleTowerCommands with
     * other subcommands.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // "runcooldown" with no argument shows the value, and with a number sets it; integer(0)
        // rejects negative seconds at parse time. The give "amount" is unbounded, so a negative
        // amount removes BP.
        dispatcher.register(class_2170.method_9247("bt")
                .then(class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(2))
                        .executes(BPCommand::reloadConfig))
                .then(class_2170.method_9247("runcooldown")
                        .requires(source -> source.method_9259(2))
                        .executes(context -> showCooldown(context))
                        .then(class_2170.method_9244("seconds", IntegerArgumentType.integer(0))
                                .executes(context -> setCooldown(context, IntegerArgumentType.getInteger(context, "seconds")))))
                .then(class_2170.method_9247("give")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                                .executes(context -> giveBPToSelf(context, IntegerArgumentType.getInteger(context, "amount")))
                                .then(class_2170.method_9244("player", class_2186.method_9308())
                                        .executes(context -> giveBPToPlayers(context, IntegerArgumentType.getInteger(context, "amount")))))));
        dispatcher.register(class_2170.method_9247("bp")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9247("reload")
                        .executes(BPCommand::reloadConfig))
                .then(class_2170.method_9244("amount", IntegerArgumentType.integer())
                        .executes(context -> giveBPToSelf(context, IntegerArgumentType.getInteger(context, "amount")))
                        .then(class_2170.method_9244("player", class_2186.method_9308())
                                .executes(context -> giveBPToPlayers(context, IntegerArgumentType.getInteger(context, "amount"))))));
    }

    /**
     * Loads the four configs in a fixed order from the server given by method_9211. Any exception
     * stops the remaining steps, and configs already loaded before the failure stay in effect; the
     * exception message is sent back as an error.
     */
    private static int reloadConfig(CommandContext<class_2168> context) {
        try {
            BattleTowerConfig.load(context.getSource().method_9211(), true);
            ItemUsageConfig.load(context.getSource().method_9211(), true);
            BPRewardsConfig.load(context.getSource().method_9211(), true);
            ShopConfig.load(context.getSource().method_9211());
            // Runs after ShopConfig.load so that every connected player receives the shop items
            // from the reloaded config.
            for (class_3222 player : context.getSource().method_9211().method_3760().method_14571()) {
                NetworkHelper.sendShopItemsToClient(player);
            }
            context.getSource().method_9226(() -> TranslationHelper.translate("command.reload.success"), true);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(TranslationHelper.translate("command.reload.failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * Reads the live value without changing it; zero is special-cased as disabled. For example,
     * 125 gives minutes 2 and seconds 5, which prints "2 minutes 5 seconds (125 seconds)", while
     * 45 prints "45 seconds".
     */
    private static int showCooldown(CommandContext<class_2168> context) {
        BattleTowerConfig config = BattleTowerConfig.get();
        int currentCooldown = config.runCooldownSeconds;

        if (currentCooldown == 0) {
            context.getSource().method_9226(() -> class_2561.method_43470("Run cooldown is currently disabled (0 seconds)"), false);
        } else {
            int minutes = currentCooldown / 60;
            int seconds = currentCooldown % 60;
            String timeStr = minutes > 0 ? minutes + " minutes " + seconds + " seconds" : seconds + " seconds";
            context.getSource().method_9226(() -> class_2561.method_43470("Run cooldown is currently set to " + timeStr + " (" + currentCooldown + " seconds)"), false);
        }

        return 1;
    }

    /**
     * Writes into the shared instance returned by BattleTowerConfig.get() and then saves it, so
     * later reads of runCooldownSeconds see the new value without a reload. The message uses the
     * same minutes/seconds split as showCooldown.
     */
    private static int setCooldown(CommandContext<class_2168> context, int seconds) {
        BattleTowerConfig config = BattleTowerConfig.get();
        config.runCooldownSeconds = seconds;
        BattleTowerConfig.save(context.getSource().method_9211());

        if (seconds == 0) {
            context.getSource().method_9226(() -> class_2561.method_43470("Run cooldown disabled"), true);
        } else {
            int minutes = seconds / 60;
            int secs = seconds % 60;
            String timeStr = minutes > 0 ? minutes + " minutes " + secs + " seconds" : secs + " seconds";
            context.getSource().method_9226(() -> class_2561.method_43470("Run cooldown set to " + timeStr + " (" + seconds + " seconds)"), true);
        }

        return 1;
    }

    /**
     * Succeeds only when the source entity is a class_3222; a source without one, such as the
     * console, gets an error and 0.
     */
    private static int giveBPToSelf(CommandContext<class_2168> context, int amount) {
        if (context.getSource().method_9228() instanceof class_3222 player) {
            giveBP(player, amount, context.getSource());
            return 1;
        }
        context.getSource().method_9213(TranslationHelper.translate("command.bp.player_only"));
        return 0;
    }

    /**
     * Returns the number of matched players, so a selector matching three players yields 3. An
     * exception from resolving the argument, or from any giveBP call, is reported with its
     * message. Players already processed before that exception keep their change.
     */
    private static int giveBPToPlayers(CommandContext<class_2168> context, int amount) {
        try {
            Collection<class_3222> players = class_2186.method_9312(context, "player");
            for (class_3222 player : players) {
                giveBP(player, amount, context.getSource());
            }
            return players.size();
        } catch (Exception e) {
            context.getSource().method_9213(TranslationHelper.translate("command.bp.failed", e.getMessage()));
            return 0;
        }
    }

    /**
     * Adds a signed amount, reads the resulting balance, saves, then syncs the client before
     * sending messages. A zero amount still saves and syncs but sends no message. The source gets
     * a confirmation only when the target is not its own entity, so a player giving to themselves
     * sees one message. For removal, "removed" receives the negative amount as is, while "took"
     * receives -amount; for example, -50 shows 50.
     */
    private static void giveBP(class_3222 player, int amount, class_2168 source) {
        PlayerTowerData data = TowerDataManager.getPlayerData(player.method_5667());
        data.addBP(amount);
        int newBalance = data.getBpBalance();
        TowerDataManager.savePlayerData(player.method_5667());
        NetworkHelper.sendDataToClient(player);

        if (amount > 0) {
            player.method_43496(TranslationHelper.translate("command.bp.added", amount, newBalance));
            if (!player.equals(source.method_9228())) {
                String playerName = player.method_5477().getString();
                source.method_9226(() -> TranslationHelper.translate("command.bp.gave", amount, playerName), true);
            }
        } else if (amount < 0) {
            player.method_43496(TranslationHelper.translate("command.bp.removed", amount, newBalance));
            if (!player.equals(source.method_9228())) {
                String playerName = player.method_5477().getString();
                source.method_9226(() -> TranslationHelper.translate("command.bp.took", -amount, playerName), true);
            }
        }
    }
}
