/*
 * Draws a two-column leaderboard panel for one battle mode and handles its clicks. Opening the
 * screen asks the server for that mode's boards, and updateLeaderboardData stores a payload for
 * the next draw to read. Until a payload arrives, both columns show the empty text and the
 * unranked line. The mode button cycles the mode, clears the stored payload and asks again, while
 * the tower tab reopens BattleTowerScreen at the same block position. Colours come from
 * BattleTowerScreen's statics, and the BP shown is the balance passed in, never refreshed here.
 */
package battle.tower.client;

import static battle.tower.client.BattleTowerScreen.*;

import battle.tower.data.BattleSettings;
import battle.tower.network.BattleTowerNetwork;
import battle.tower.util.TranslationHelper;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Leaderboards of one battle mode, in the tower screen's look: the best floors and the best
 * streaks, with the player's own rank under each.
 */
public class LeaderboardScreen extends class_437 {

    private static final int GUI_WIDTH = 380;
    private static final int GUI_HEIGHT = 260;
    private static final int COLUMN_WIDTH = 178;
    private static final int COLUMN_HEIGHT = 180;
    /**
     * MODES and MODE_KEYS are read with the same index, so their orders must match, and a new mode
     * needs a key here too or its label lookup fails.
     */
    private static final BattleSettings.BattleMode[] MODES = BattleSettings.BattleMode.values();
    private static final String[] MODE_KEYS = {"gui.settings.mode.singles", "gui.settings.mode.doubles", "gui.settings.mode.coop"};

    private final class_2338 blockPos;
    private final int bpBalance;
    private int guiLeft;
    private int guiTop;
    private int modeIndex = 0;
    // Empty until the server answers.
    private BattleTowerNetwork.SyncLeaderboardPayload leaderboard;

    public LeaderboardScreen(class_2338 pos, int bp) {
        super(class_2561.method_43471("screen.cobblemon_battle_tower.title"));
        this.blockPos = pos;
        this.bpBalance = bp;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centres the panel: a 480-wide screen gives guiLeft = (480 - 380) / 2 = 50.
        guiLeft = (field_22789 - GUI_WIDTH) / 2;
        guiTop = (field_22790 - GUI_HEIGHT) / 2;
        // Sends a request for the mode shown each time this runs.
        BattleTowerNetwork.requestLeaderboard(MODES[modeIndex].name());
    }

    public void updateLeaderboardData(BattleTowerNetwork.SyncLeaderboardPayload payload) {
        this.leaderboard = payload;
    }

    // Tab, mode button and close button boxes as {x, y, width, height}.
    private int[] towerTab() {
        // Boxes are rebuilt on each call from guiLeft, guiTop and the translated label widths,
        // with 12 px of padding on the tabs. The leaderboard tab starts 4 px to the right of the
        // tower tab.
        return new int[]{guiLeft + 8, guiTop + 7, field_22793.method_1727(TranslationHelper.translate("gui.tab.tower").getString()) + 12, 14};
    }

    private int[] leaderboardTab() {
        int[] tower = towerTab();
        return new int[]{tower[0] + tower[2] + 4, tower[1], field_22793.method_1727(TranslationHelper.translate("gui.tab.leaderboard").getString()) + 12, 14};
    }

    private int[] modeButton() {
        return new int[]{guiLeft + GUI_WIDTH - 88, guiTop + 31, 80, 14};
    }

    private int[] closeButton() {
        return new int[]{guiLeft + GUI_WIDTH - 55, guiTop + GUI_HEIGHT - 26, 50, 20};
    }

    private static boolean inside(double mouseX, double mouseY, int[] box) {
        // Half-open test: the right and bottom edges fall outside the box.
        return mouseX >= box[0] && mouseX < box[0] + box[2] && mouseY >= box[1] && mouseY < box[1] + box[3];
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Dims the whole screen, then draws the panel, its border and the header strip over it.
        g.method_25294(0, 0, field_22789, field_22790, color(0, 0, 0, 180));
        g.method_25294(guiLeft, guiTop, guiLeft + GUI_WIDTH, guiTop + GUI_HEIGHT, PANEL_BG);
        g.method_49601(guiLeft, guiTop, GUI_WIDTH, GUI_HEIGHT, BORDER_HIGHLIGHT);
        g.method_25294(guiLeft + 2, guiTop + 2, guiLeft + GUI_WIDTH - 2, guiTop + 26, HEADER_BG);

        drawBox(g, towerTab(), TranslationHelper.translate("gui.tab.tower").getString(), false, mouseX, mouseY);
        drawBox(g, leaderboardTab(), TranslationHelper.translate("gui.tab.leaderboard").getString(), true, mouseX, mouseY);
        String bpText = bpBalance + " BP";
        // Right-aligned 12 px in from the panel edge.
        g.method_51433(field_22793, bpText, guiLeft + GUI_WIDTH - field_22793.method_1727(bpText) - 12, guiTop + 10, ACCENT_GOLD, false);

        String modeText = "§3" + TranslationHelper.translate("gui.settings.mode.label").getString() + " §b"
                + TranslationHelper.translate(MODE_KEYS[modeIndex]).getString();
        g.method_51433(field_22793, modeText, guiLeft + 10, guiTop + 34, TEXT_SECONDARY, false);
        drawBox(g, modeButton(), TranslationHelper.translate("gui.leaderboard.switch_mode").getString(), false, mouseX, mouseY);

        // Before an answer arrives, both columns get an empty list and a null own entry.
        drawColumn(g, guiLeft + 8, TranslationHelper.translate("gui.leaderboard.highest_floor").getString(),
                leaderboard != null ? leaderboard.floorEntries() : List.of(), leaderboard != null ? leaderboard.playerFloorRank() : null);
        // The right column's x is guiLeft + 380 - 8 - 178 = guiLeft + 194, leaving an 8 px gap
        // after the left column, which runs 178 px from guiLeft + 8.
        drawColumn(g, guiLeft + GUI_WIDTH - 8 - COLUMN_WIDTH, TranslationHelper.translate("gui.leaderboard.best_streak").getString(),
                leaderboard != null ? leaderboard.streakEntries() : List.of(), leaderboard != null ? leaderboard.playerStreakRank() : null);

        drawBox(g, closeButton(), TranslationHelper.translate("gui.button.close").getString(), false, mouseX, mouseY);
        super.method_25394(g, mouseX, mouseY, partialTick);
    }

    private void drawBox(class_332 g, int[] box, String text, boolean active, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, box);
        g.method_25294(box[0], box[1], box[0] + box[2], box[1] + box[3], hovered ? BTN_HOVER : BTN_BG);
        g.method_49601(box[0], box[1], box[2], box[3], active ? ACCENT_CYAN : hovered ? BORDER_HIGHLIGHT : BORDER_COLOR);
        // Text is centred in the box, and (height - 8) / 2 places it vertically, 3 px down in a 14
        // px box.
        g.method_25300(field_22793, text, box[0] + box[2] / 2, box[1] + (box[3] - 8) / 2, active ? ACCENT_CYAN : TEXT_PRIMARY);
    }

    /**
     * Up to 10 rows of rank, name and value, with a star where legendaries were allowed and the
     * player's own row picked out, then the player's own rank.
     */
    private void drawColumn(class_332 g, int x, String title, List<BattleTowerNetwork.LeaderboardEntryData> entries,
                            BattleTowerNetwork.LeaderboardEntryData own) {
        int y = guiTop + 50;
        g.method_25294(x, y, x + COLUMN_WIDTH, y + COLUMN_HEIGHT, SECTION_BG);
        g.method_49601(x, y, COLUMN_WIDTH, COLUMN_HEIGHT, BORDER_COLOR);
        g.method_51433(field_22793, "§l" + title, x + 5, y + 4, ACCENT_GOLD, false);

        if (entries.isEmpty()) {
            g.method_51433(field_22793, TranslationHelper.translate("gui.leaderboard.empty").getString(), x + 5, y + 20, TEXT_DIM, false);
        }
        // At most ten rows, 14 px apart: the tenth sits at y + 144, above the own-rank line at y +
        // 168.
        for (int i = 0; i < entries.size() && i < 10; i++) {
            BattleTowerNetwork.LeaderboardEntryData entry = entries.get(i);
            int rowY = y + 18 + i * 14;
            if (entry.isCurrentPlayer()) {
                // The highlight band spans rowY - 3 to rowY + 10 across the column, inside a 2 px
                // margin.
                g.method_25294(x + 2, rowY - 3, x + COLUMN_WIDTH - 2, rowY + 10, BTN_ACTIVE);
            }
            g.method_51433(field_22793, "#" + entry.rank() + " " + entry.playerName(), x + 5, rowY,
                    entry.isCurrentPlayer() ? ACCENT_GREEN : TEXT_PRIMARY, false);
            // Values are right-aligned by their drawn width, star included, 5 px from the column
            // edge.
            String value = entry.value() + (entry.usedLegendaries() ? " §d★" : "");
            g.method_51433(field_22793, value, x + COLUMN_WIDTH - 5 - field_22793.method_1727(value), rowY, ACCENT_CYAN, false);
        }

        // A missing own entry or rank 0 shows the unranked text; otherwise the text shows the rank
        // and the value.
        String ownRank = own == null || own.rank() == 0
                ? TranslationHelper.translate("gui.leaderboard.unranked").getString()
                : TranslationHelper.translate("gui.leaderboard.your_rank", own.rank(), own.value()).getString();
        g.method_51433(field_22793, ownRank, x + 5, y + COLUMN_HEIGHT - 12, TEXT_SECONDARY, false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            if (inside(mouseX, mouseY, towerTab())) {
                playClickSound();
                class_310.method_1551().method_1507(new BattleTowerScreen(blockPos));
                return true;
            }
            if (inside(mouseX, mouseY, modeButton())) {
                playClickSound();
                // With the three keyed modes, the index cycles 0, 1, 2, 0. Clearing the payload
                // first keeps the old mode's rows off screen until the new answer arrives.
                modeIndex = (modeIndex + 1) % MODES.length;
                leaderboard = null;
                BattleTowerNetwork.requestLeaderboard(MODES[modeIndex].name());
                return true;
            }
            if (inside(mouseX, mouseY, closeButton())) {
                playClickSound();
                method_25419();
                return true;
            }
        }
        // Other buttons, and clicks outside the boxes, go to the default handling.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
