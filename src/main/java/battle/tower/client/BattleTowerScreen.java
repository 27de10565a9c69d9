/*
 * Draws one fixed-size panel each frame with a party column, a tower floor ladder with run stats
 * and settings, and a scrollable shop, and turns left clicks and wheel input into network
 * requests. Server data arrives through the update methods, which overwrite fields that the next
 * frame reads. Each frame first clears every hover flag, then the drawing helpers set them again
 * from the mouse position, and the click handler acts only on those flags, so a click is judged by
 * the most recent frame's hit tests. Party models are drawn through a method looked up once by
 * reflection and shared by all instances; when it is absent or throws, a single letter is drawn in
 * its place.
 */
package battle.tower.client;

import battle.tower.BattleTower;
import battle.tower.battle.GimmickRestrictions;
import battle.tower.config.ItemUsageConfig;
import battle.tower.data.ShopConfig;
import battle.tower.data.ShopItem;
import battle.tower.network.BattleTowerNetwork;
import battle.tower.util.TranslationHelper;

import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1109;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7923;

import org.joml.Quaternionf;

/**
 * Hitbox-based battle tower UI with 3D Pokemon rendering.
 * Uses reflection to call Cobblemon's drawProfilePokemon for 3D models.
 */
public class BattleTowerScreen extends class_437 {

    // Color palette
    static final int PANEL_BG = color(15, 18, 28, 255);
    static final int HEADER_BG = color(20, 25, 40, 255);
    static final int SECTION_BG = color(18, 22, 35, 255);
    static final int BORDER_COLOR = color(50, 60, 90, 255);
    static final int BORDER_HIGHLIGHT = color(100, 120, 180, 255);

    /**
     * Packs four 0-255 channels into one ARGB int, with alpha in the top byte, red, green, then
     * blue. Example: color(255, 200, 80, 255) gives 0xFFFFC850. Nothing masks the inputs, so a
     * channel above 255 would spill into the next byte up. Every call in this screen stays inside
     * 0-255, including the computed gradient and header alpha values.
     */
    static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static final int ACCENT_BLUE = color(80, 140, 255, 255);
    private static final int ACCENT_PURPLE = color(140, 80, 255, 255);
    static final int ACCENT_CYAN = color(100, 160, 200, 255);
    static final int ACCENT_GOLD = color(255, 200, 80, 255);
    static final int ACCENT_GREEN = color(80, 220, 120, 255);

    static final int TEXT_PRIMARY = color(240, 245, 255, 255);
    static final int TEXT_SECONDARY = color(180, 190, 220, 255);
    static final int TEXT_DIM = color(120, 130, 160, 255);

    static final int BTN_BG = color(35, 45, 70, 255);
    static final int BTN_HOVER = color(60, 80, 120, 255);
    static final int BTN_ACTIVE = color(70, 110, 90, 255);
    private static final int BTN_DISABLED = color(30, 35, 50, 255);
    private static final int BTN_LOCKED = color(50, 100, 80, 255);

    private static final int TOWER_FLOOR_EMPTY = color(35, 40, 55, 255);
    private static final int TOWER_FLOOR_CLEARED = color(50, 110, 70, 255);
    private static final int TOWER_FLOOR_CURRENT = color(60, 120, 200, 255);

    private static final int SLOT_EMPTY = color(30, 35, 50, 255);
    private static final int SLOT_FILLED = color(40, 50, 75, 255);
    private static final int SLOT_HOVER = color(60, 80, 120, 255);

    // GUI dimensions
    private static final int GUI_WIDTH = 380;
    /**
     * Fixed panel size in pixels. Initialization centers the panel with these values, and every
     * section offset below is measured from guiLeft and guiTop inside this box.
     */
    private static final int GUI_HEIGHT = 260;

    /**
     * Block position the screen was opened for. It is passed on to the leaderboard screen and sent
     * with the start-battle request.
     */
    private final class_2338 blockPos;
    /**
     * Top-left corner of the panel, computed during initialization. Every hit test and draw call
     * adds its offsets to these values.
     */
    private int guiLeft;
    private int guiTop;

    // Data from server
    private int currentFloor = 1;
    /**
     * These hold placeholder defaults until the server's first sync arrives through
     * updatePlayerData.
     */
    private int highestFloor = 1;
    private int currentStreak = 0;
    private int bpBalance = 0;
    private boolean runActive = false;
    /**
     * Used directly as an array index in drawSettingsSection. It is kept in {0,1} by the modulo in
     * the click handler and by the mapping in updateRunState.
     */
    private int selectedLevelMode = 0; // 0=LEVEL_50, 1=LEVEL_100
    private boolean allowLegendaries = false;
    /**
     * Indexes two three-element arrays in drawSettingsSection. It stays in {0,1,2} because both
     * writers map onto those values.
     */
    private int selectedBattleMode = 0; // 0=SINGLES, 1=DOUBLES, 2=COOP_DOUBLES
    /**
     * Index of the first shop row that is visible. The click and wheel handlers move it one step
     * at a time, and only while a row exists in that direction.
     */
    private int shopScrollOffset = 0;
    /**
     * Absolute index into shopItems, not a visible-row number, or -1 when no row is under the
     * mouse. It is reset at the start of each frame and set again in drawShopSection.
     */
    private int hoveredShopIndex = -1;
    private List<ShopItem> shopItems = new ArrayList<>();

    // Button hover states
    private boolean startBattleHovered = false;
    /**
     * Like the flag above it, this is written while drawing and read by the click handler, so a
     * click uses the layout from the last frame that was rendered.
     */
    private boolean lockInHovered = false;
    private boolean forfeitHovered = false;
    private boolean closeHovered = false;
    private boolean shopUpHovered = false;
    private boolean shopDownHovered = false;
    private boolean levelModeHovered = false;
    private boolean legendaryToggleHovered = false;
    private boolean battleModeHovered = false;
    private boolean towerTabHovered = false;
    private boolean leaderboardTabHovered = false;

    // Party state
    private boolean partyLockedIn = false;
    /**
     * Keyed by party slot 0 to 5 and filled in the constructor. The same state object is reused
     * every frame, so a slot keeps its animation state across frames instead of restarting.
     */
    private Map<Integer, FloatingState> pokemonStates = new HashMap<>(); // Per-slot animation state
    /**
     * Static, so the reflective lookup is shared by every instance of this screen. Together with
     * reflectionFailed, it ensures the search runs at most until it either succeeds or fails once.
     */
    private static Method drawProfilePokemonMethod = null;
    /**
     * Set after a failed search so later constructions skip the lookup instead of repeating it.
     */
    private static boolean reflectionFailed = false;

    // Party data from server (source for Pokemon display)
    private List<BattleTowerNetwork.PartyEntry> partyData = new ArrayList<>();

    /**
     * Builds the local shop list, creates the per-slot animation states, and resolves the
     * model-drawing method when no earlier instance has done so. Layout values are not known yet,
     * because guiLeft and guiTop are only set during initialization.
     */
    public BattleTowerScreen(class_2338 pos) {
        super(class_2561.method_43471("screen.cobblemon_battle_tower.title"));
        this.blockPos = pos;

        // Load shop items from ShopConfig
        this.shopItems.clear();
        // Copies items one at a time into this screen's own list, so refreshShopItems can clear
        // the list later without touching whatever ShopConfig returned.
        for (ShopItem item : ShopConfig.getAllShopItems()) {
            shopItems.add(item);
        }

        // Initialize FloatingState for each party slot
        for (int i = 0; i < 6; i++) {
            // Creates entries for exactly six slots, which matches the six iterations of
            // drawPartySection. renderPokemonInSlot expects an entry for every index it receives.
            pokemonStates.put(i, new FloatingState());
        }

        // Try to find drawProfilePokemon via reflection
        if (drawProfilePokemonMethod == null && !reflectionFailed) {
            try {
                // Search for the method in the PokemonGuiUtilsKt class by scanning for the right signature
                Class<?> utilsClass = Class.forName("com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt");
                // Takes the first declared method with the target name whose first parameter is
                // the identifier type. Overloads with a different first parameter are skipped.
                // getDeclaredMethods has no fixed order, so if several overloads match, which one
                // wins is not guaranteed.
                for (Method m : utilsClass.getDeclaredMethods()) {
                    if (m.getName().equals("drawProfilePokemon")) {
                        Class<?>[] params = m.getParameterTypes();
                        // Look for method that takes Identifier as first param
                        if (params.length > 0 && params[0] == class_2960.class) {
                            drawProfilePokemonMethod = m;
                            // Allows invoke to succeed even when the method is not public.
                            drawProfilePokemonMethod.setAccessible(true);
                            break;
                        }
                    }
                }
                // The class loaded but no method matched, so the failure is recorded and slots
                // fall back to the letter drawing.
                if (drawProfilePokemonMethod == null) {
                    BattleTower.LOGGER.warn("Could not find drawProfilePokemon method");
                    reflectionFailed = true;
                }
            } catch (Exception e) {
                // Any exception during the lookup, such as the class not being present, is logged
                // and recorded, so the screen still opens without models.
                BattleTower.LOGGER.warn("Failed to find drawProfilePokemon via reflection: {}", e.getMessage());
                reflectionFailed = true;
            }
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Centers the panel with integer division. Example: a 480 by 300 screen gives guiLeft
        // (480-380)/2 = 50 and guiTop (300-260)/2 = 20. A screen smaller than the panel gives
        // negative offsets. The values are recomputed each time this method runs.
        guiLeft = (field_22789 - GUI_WIDTH) / 2;
        guiTop = (field_22790 - GUI_HEIGHT) / 2;
        // Asks the server for fresh state. The replies come back through updatePlayerData,
        // updateRunState and updatePartyData, so the first frames show the field defaults.
        BattleTowerNetwork.requestDataSync();
    }

    /**
     * Overwrites the four numeric fields directly, with no checks. The next frame shows the new
     * values.
     */
    public void updatePlayerData(int floor, int highest, int streak, int bp) {
        this.currentFloor = floor;
        this.highestFloor = highest;
        this.currentStreak = streak;
        this.bpBalance = bp;
    }

    /**
     * Takes the server's settings only while a team is locked or a run is active. Otherwise the
     * player's unsent choices on this screen are left as they are. In that branch levelMode must
     * be non-null because equals is called on it, and a null battleMode makes the string switch
     * throw. Any unrecognized mode string maps to index 0.
     */
    public void updateRunState(boolean partyLockedIn, boolean runActive, String levelMode, boolean allowLegendaries, String battleMode) {
        this.partyLockedIn = partyLockedIn;
        this.runActive = runActive;
        if (partyLockedIn || runActive) {
            this.selectedLevelMode = levelMode.equals("LEVEL_100") ? 1 : 0;
            this.allowLegendaries = allowLegendaries;
            this.selectedBattleMode = switch (battleMode) {
                case "DOUBLES" -> 1;
                case "COOP_DOUBLES" -> 2;
                default -> 0;
            };
        }
    }

    /**
     * Update the party data from server sync.
     */
    public void updatePartyData(List<BattleTowerNetwork.PartyEntry> entries) {
        // Keeps the given list as it is. getPartySlot searches it by each entry's slot field, not
        // by list position.
        this.partyData = entries;
        BattleTower.LOGGER.debug("Received party data with {} Pokemon", entries.size());
    }

    /**
     * Refresh shop items from ShopConfig.
     */
    public void refreshShopItems() {
        // Rebuilds the list from ShopConfig. shopScrollOffset is left unchanged.
        this.shopItems.clear();
        for (ShopItem item : ShopConfig.getAllShopItems()) {
            shopItems.add(item);
        }
        BattleTower.LOGGER.debug("Refreshed shop with {} items", shopItems.size());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Dim background overlay
        g.method_25294(0, 0, field_22789, field_22790, color(0, 0, 0, 180));

        // Main panel
        drawPanel(g, guiLeft, guiTop, GUI_WIDTH, GUI_HEIGHT);

        // Reset hover states
        startBattleHovered = false;
        // All flags are cleared before any section draws. Without this, a flag from a control that
        // is no longer drawn, such as forfeit after a run ends, would stay true and a click would
        // still act on it.
        lockInHovered = false;
        forfeitHovered = false;
        closeHovered = false;
        shopUpHovered = false;
        shopDownHovered = false;
        hoveredShopIndex = -1;
        levelModeHovered = false;
        legendaryToggleHovered = false;
        battleModeHovered = false;
        towerTabHovered = false;
        leaderboardTabHovered = false;

        // Header with gradient
        drawHeader(g, mouseX, mouseY);

        // Party slots (left side)
        drawPartySection(g, mouseX, mouseY, partialTick);

        // Tower progress (center, larger)
        drawTowerSection(g, mouseX, mouseY);

        // Shop (right side)
        drawShopSection(g, mouseX, mouseY);

        // Close button
        int closeBtnX = guiLeft + GUI_WIDTH - 55;
        // Close button sits 55 px from the right edge and 26 px from the bottom, inside the 2 px
        // border.
        int closeBtnY = guiTop + GUI_HEIGHT - 26;
        closeHovered = drawButton(g, closeBtnX, closeBtnY, 50, 20, TranslationHelper.translate("gui.button.close").getString(), mouseX, mouseY, true);

        // Draw tooltip for start battle if hovering over it while disabled
        if (!partyLockedIn && isMouseOverStartBattleButton(mouseX, mouseY)) {
            g.method_51438(field_22793, TranslationHelper.translate("gui.tooltip.lock_team"), mouseX, mouseY);
        }

        // Called last, so whatever the base class draws lands on top of the custom panel.
        super.method_25394(g, mouseX, mouseY, partialTick);
    }

    /**
     * Repeats the button-row geometry from drawTowerSection and must change with it. Traced: tower
     * center is guiLeft+135, the row is 3*55+2*4 = 173 wide, so it starts at guiLeft+135-86 =
     * guiLeft+49. The start button is therefore at guiLeft+108, with y from guiTop+234 to
     * guiTop+256.
     */
    private boolean isMouseOverStartBattleButton(int mouseX, int mouseY) {
        int sectionX = guiLeft + 55;
        int sectionY = guiTop + 30;
        int sectionW = 160;
        int sectionH = 200;
        int towerCenterX = sectionX + sectionW / 2;
        int btnW = 55;
        int btnSpacing = 4;
        int totalBtnWidth = btnW * 3 + btnSpacing * 2;
        int btnStartX = towerCenterX - totalBtnWidth / 2;
        int btnY = sectionY + sectionH + 4;
        int startBtnX = btnStartX + btnW + btnSpacing;

        return mouseX >= startBtnX && mouseX < startBtnX + btnW && mouseY >= btnY && mouseY < btnY + 22;
    }

    /**
     * Fills the box, then draws a 2 px highlight border inside its bounds. It adds a 1 px
     * translucent shadow along the inner top and left edges and two small diamonds in the top
     * corners.
     */
    private void drawPanel(class_332 g, int x, int y, int w, int h) {
        // Main background
        g.method_25294(x, y, x + w, y + h, PANEL_BG);

        // Border
        g.method_25294(x, y, x + w, y + 2, BORDER_HIGHLIGHT); // Top
        g.method_25294(x, y + h - 2, x + w, y + h, BORDER_HIGHLIGHT); // Bottom
        g.method_25294(x, y, x + 2, y + h, BORDER_HIGHLIGHT); // Left
        g.method_25294(x + w - 2, y, x + w, y + h, BORDER_HIGHLIGHT); // Right

        // Inner shadow
        g.method_25294(x + 2, y + 2, x + w - 2, y + 3, color(0, 0, 0, 100));
        g.method_25294(x + 2, y + 2, x + 3, y + h - 2, color(0, 0, 0, 100));

        // Corner decorations
        drawDiamond(g, x + 8, y + 8, 2, ACCENT_BLUE);
        drawDiamond(g, x + w - 8, y + 8, 2, ACCENT_PURPLE);
    }

    /**
     * Draws a filled diamond row by row. The first loop widens from the top point down to the
     * middle, and the second mirrors it from the bottom point up, so the middle row is drawn
     * twice. Example: size 2 gives rows 1, 3, 5, 3 and 1 px wide spanning cy-2 to cy+2.
     */
    private void drawDiamond(class_332 g, int cx, int cy, int size, int diamondColor) {
        for (int i = 0; i <= size; i++) {
            g.method_25294(cx - i, cy - size + i, cx + i + 1, cy - size + i + 1, diamondColor);
        }
        for (int i = 0; i <= size; i++) {
            g.method_25294(cx - i, cy + size - i, cx + i + 1, cy + size - i + 1, diamondColor);
        }
    }

    /**
     * Header band 24 px tall, just inside the top border. It holds the wave strip, two tabs, the
     * BP box, and a separator with diamonds.
     */
    private void drawHeader(class_332 g, int mouseX, int mouseY) {
        int headerY = guiTop + 2;
        int headerH = 24;
        g.method_25294(guiLeft + 2, headerY, guiLeft + GUI_WIDTH - 2, headerY + headerH, HEADER_BG);

        // One 1 px column per x position. Alpha follows 100 + 55*sin(i*0.05), so it ranges from 45
        // to 155. The period is about 126 px, which gives roughly three waves across the 376 px
        // strip.
        for (int i = 0; i < GUI_WIDTH - 4; i++) {
            int alpha = 100 + (int) (55.0 * Math.sin(i * 0.05));
            int gradientColor = color(100, 120, 180, alpha);
            g.method_25294(guiLeft + 2 + i, headerY, guiLeft + 3 + i, headerY + 2, gradientColor);
        }

        // Tab buttons
        int tabY = headerY + 5;
        int tabH = 14;
        int tabSpacing = 4;

        // Tower tab (active)
        String towerText = TranslationHelper.translate("gui.tab.tower").getString();
        // Tab width is the text width plus 6 px of padding on each side.
        int towerTabW = field_22793.method_1727(towerText) + 12;
        int towerTabX = guiLeft + 8;
        // The hover test is written out here instead of going through drawButton, because tabs are
        // drawn by their own helper.
        towerTabHovered = mouseX >= towerTabX && mouseX < towerTabX + towerTabW &&
                mouseY >= tabY && mouseY < tabY + tabH;
        drawTabButton(g, towerTabX, tabY, towerTabW, tabH, towerText, true, towerTabHovered, true);

        // Leaderboard tab
        String leaderboardText = TranslationHelper.translate("gui.tab.leaderboard").getString();
        int leaderboardTabW = field_22793.method_1727(leaderboardText) + 12;
        int leaderboardTabX = towerTabX + towerTabW + tabSpacing;
        leaderboardTabHovered = mouseX >= leaderboardTabX && mouseX < leaderboardTabX + leaderboardTabW &&
                mouseY >= tabY && mouseY < tabY + tabH;
        drawTabButton(g, leaderboardTabX, tabY, leaderboardTabW, tabH, leaderboardText, false, leaderboardTabHovered, false);

        // BP display on right - more prominent
        String bpText = bpBalance + " BP";
        int bpWidth = field_22793.method_1727(bpText);
        int bpX = guiLeft + GUI_WIDTH - bpWidth - 12;
        int bpY = headerY + 8;

        // Draw BP with background box
        g.method_25294(bpX - 4, bpY - 2, bpX + bpWidth + 4, bpY + 10, color(40, 50, 70, 200));
        g.method_49601(bpX - 4, bpY - 2, bpWidth + 8, 12, ACCENT_GOLD);
        g.method_51433(field_22793, bpText, bpX, bpY, ACCENT_GOLD, false);

        // Separator line
        int sepY = headerY + headerH - 1;
        g.method_25294(guiLeft + 6, sepY, guiLeft + GUI_WIDTH - 6, sepY + 1, BORDER_COLOR);

        // Center decoration
        drawDiamond(g, guiLeft + GUI_WIDTH / 2, sepY, 3, ACCENT_CYAN);
        drawDiamond(g, guiLeft + 30, sepY, 2, ACCENT_BLUE);
        drawDiamond(g, guiLeft + GUI_WIDTH - 30, sepY, 2, ACCENT_PURPLE);
    }

    /**
     * Border priority is active, then hovered, then plain, so the active tab keeps its cyan border
     * even while hovered. isTowerTab only chooses which color ramp the text uses.
     */
    private void drawTabButton(class_332 g, int x, int y, int w, int h, String text, boolean active, boolean hovered, boolean isTowerTab) {
        // Background
        int bgColor = color(25, 30, 45, 255);
        g.method_25294(x, y, x + w, y + h, bgColor);

        // Border - active tabs have blue accent
        int borderColor = active ? ACCENT_CYAN : (hovered ? BORDER_HIGHLIGHT : BORDER_COLOR);
        g.method_49601(x, y, w, h, borderColor);

        // Underline for active tab
        if (active) {
            g.method_25294(x + 1, y + h - 2, x + w - 1, y + h, ACCENT_CYAN);
        }

        // Gradient text - blue-to-purple for tower, cyan-to-orange for leaderboard
        int textY = y + (h - 8) / 2;
        int textWidth = field_22793.method_1727(text);
        int textX = x + (w - textWidth) / 2;

        // Draw gradient text character by character
        drawGradientText(g, text, textX, textY, isTowerTab, active || hovered);
    }

    /**
     * Draws one character at a time so each can have its own color, advancing x by that
     * character's width. Progress runs from 0 at the first character to 1 at the last. Math.max
     * keeps a one-character string at progress 0 instead of dividing by zero. Example: a
     * five-character tower label ends at red 140, green 80. When not bright, every channel is
     * halved.
     */
    private void drawGradientText(class_332 g, String text, int x, int y, boolean isTowerTab, boolean bright) {
        int charX = x;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            float progress = (float) i / Math.max(1, text.length() - 1);

            int r, gr, b;
            if (isTowerTab) {
                // Blue to purple gradient
                r = (int) (80 + 60 * progress);
                gr = (int) (140 - 60 * progress);
                b = 255;
            } else {
                // Cyan to orange gradient
                r = (int) (80 + 175 * progress);
                gr = 200;
                b = (int) (255 - 175 * progress);
            }

            // Dim if not active/hovered
            if (!bright) {
                r = r / 2;
                gr = gr / 2;
                b = b / 2;
            }

            int textColor = color(r, gr, b, 255);
            g.method_51433(field_22793, String.valueOf(c), charX, y, textColor, false);
            charX += field_22793.method_1727(String.valueOf(c));
        }
    }

    /**
     * Six 32 px slots stacked with 4 px gaps, starting 14 px under the label. Slot i has its top
     * at guiTop+44+36*i, so the last slot ends at guiTop+256, just inside the 260 px panel.
     */
    private void drawPartySection(class_332 g, int mouseX, int mouseY, float partialTick) {
        int sectionX = guiLeft + 8;
        int sectionY = guiTop + 30;
        int slotSize = 32;
        int slotSpacing = 4;

        // Section label with lock indicator
        String partyLabel = partyLockedIn ? "§a" + TranslationHelper.translate("gui.button.locked").getString() + " §2✓" : "§l" + TranslationHelper.translate("gui.team").getString();
        g.method_51433(field_22793, partyLabel, sectionX, sectionY, partyLockedIn ? ACCENT_GREEN : TEXT_SECONDARY, false);

        int slotsStartY = sectionY + 14;

        for (int i = 0; i < 6; i++) {
            int slotX = sectionX;
            int slotY = slotsStartY + i * (slotSize + slotSpacing);

            // Get party data from server-synced data
            BattleTowerNetwork.PartyEntry pokemon = getPartySlot(i);
            boolean hasPokemon = pokemon != null;

            boolean hovered = mouseX >= slotX && mouseX < slotX + slotSize && mouseY >= slotY && mouseY < slotY + slotSize;

            // Slot background
            int slotColor = hasPokemon ? (hovered ? SLOT_HOVER : SLOT_FILLED) : SLOT_EMPTY;
            g.method_25294(slotX, slotY, slotX + slotSize, slotY + slotSize, slotColor);
            // All six borders turn green while the team is locked, including empty slots.
            g.method_49601(slotX, slotY, slotSize, slotSize, partyLockedIn ? ACCENT_GREEN : BORDER_COLOR);

            if (hasPokemon) {
                // Try to render 3D Pokemon model
                renderPokemonInSlot(g, pokemon, slotX, slotY, slotSize, i, partialTick);

                // Level indicator
                String lvl = "Lv" + pokemon.level();
                // The level text is drawn under a 0.7 scale, so its coordinates are divided by 0.7
                // to land at the intended screen spot. Example: slotX 58 gives a center of 74,
                // which becomes 105 in scaled space and lands back near 73.5. The push/pop pair
                // keeps the scale off later drawing.
                class_4587 matrices = g.method_51448();
                matrices.method_22903();
                float scale = 0.7f;
                matrices.method_22905(scale, scale, 1.0f);
                int scaledX = (int) ((slotX + slotSize / 2) / scale);
                int scaledY = (int) ((slotY + slotSize - 8) / scale);
                g.method_25300(field_22793, lvl, scaledX, scaledY, TEXT_DIM);
                matrices.method_22909();
            } else {
                // Empty slot
                g.method_25300(field_22793, "-", slotX + slotSize / 2, slotY + slotSize / 2 - 4, TEXT_DIM);
            }
        }
    }

    /**
     * Gets party slot data from the server-synced party list.
     * Returns null if no Pokemon at this slot.
     */
    private BattleTowerNetwork.PartyEntry getPartySlot(int slot) {
        for (BattleTowerNetwork.PartyEntry entry : partyData) {
            if (entry.slot() == slot) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Renders a Pokemon's 3D model in the slot using Cobblemon's drawProfilePokemon via reflection.
     */
    private void renderPokemonInSlot(class_332 g, BattleTowerNetwork.PartyEntry pokemon, int slotX, int slotY, int slotSize, int slotIndex, float partialTick) {
        class_4587 matrices = null;
        try {
            // A malformed species id that makes this parse throw lands in the catch below and gets
            // the letter fallback.
            class_2960 speciesId = class_2960.method_60654(pokemon.speciesId());
            // slotIndex comes from drawPartySection's 0-5 loop, and the constructor filled all six
            // keys.
            FloatingState state = pokemonStates.get(slotIndex);

            // Set aspects for shiny variant (FloatingState expects Set<String> aspects)
            Set<String> aspects = pokemon.shiny() ? Set.of("shiny") : Set.of();
            // Aspects are reset every frame from the shiny flag, so the shared state object always
            // reflects the slot's current entry.
            state.setCurrentAspects(aspects);

            // Create transformation matrices for the Pokemon model
            matrices = g.method_51448();
            // Pushes a matrix stack entry for the translation and scale below. The matching pop
            // after the draw, or in the catch when the draw throws, keeps this transform off the
            // level text and later slots.
            matrices.method_22903();

            // Position in center of slot
            matrices.method_22904(slotX + slotSize / 2.0, slotY + 1.0, 0.0);
            matrices.method_22905(2.5f, 2.5f, 1.0f);

            // Rotation - tilted toward camera
            Quaternionf rotation = new Quaternionf();
            // Tilts the model 13 degrees about X and turns it 35 degrees about Y, with no Z roll.
            rotation.rotationXYZ((float) Math.toRadians(13), (float) Math.toRadians(35), 0);

            if (drawProfilePokemonMethod != null) {
                // Build arguments based on method signature
                int paramCount = drawProfilePokemonMethod.getParameterCount();
                Object[] args;

                if (paramCount == 16) {
                    // Full signature
                    args = new Object[]{
                            speciesId,                      // speciesIdentifier
                            matrices,                       // poseStack
                            rotation,                       // rotationAngle
                            PoseType.PROFILE,               // pose
                            state,                          // state
                            partialTick,                    // partialTicks
                            4.5f,                           // scale
                            true,                           // applyProfileTransformations
                            false,                          // applyProfileRotation
                            false,                          // hasSlotPadding
                            1.0f,                           // red
                            1.0f,                           // green
                            1.0f,                           // blue
                            1.0f,                           // opacity
                            0.0f,                           // shoulderHeightPos
                            0.0f                            // shoulderHeightNeg
                    };
                } else if (paramCount == 13) {
                    // Simplified signature
                    args = new Object[]{
                            speciesId,                      // speciesIdentifier
                            matrices,                       // poseStack
                            rotation,                       // rotationAngle
                            PoseType.PROFILE,               // pose
                            state,                          // state
                            partialTick,                    // partialTicks
                            4.5f,                           // scale
                            true,                           // applyProfileTransformations
                            false,                          // hasSlotPadding
                            1.0f,                           // red
                            1.0f,                           // green
                            1.0f,                           // blue
                            1.0f                            // opacity
                    };
                } else {
                    // Fallback: try to build args dynamically
                    BattleTower.LOGGER.debug("drawProfilePokemon has {} params, trying dynamic call", paramCount);
                    args = buildArgsForParamCount(paramCount, speciesId, matrices, rotation, state, partialTick);
                }

                // Static invocation with a null receiver. A type or arity mismatch, or an
                // exception inside the draw, throws here and is caught below.
                drawProfilePokemonMethod.invoke(null, args);
            } else {
                // Fallback: draw species initial, outside the model's translation and scale
                matrices.method_22909();
                drawFallbackPokemon(g, pokemon, slotX, slotY, slotSize);
                // Returns here because the matrix entry was already popped just above, and falling
                // through would pop a second time.
                return;
            }

            // Pops the entry pushed for this model only after a successful draw.
            matrices.method_22909();

        } catch (Exception e) {
            // matrices is still null only when the failure came before it was assigned, for
            // example a bad id or a missing state. In that case nothing was pushed and nothing may
            // be popped.
            BattleTower.LOGGER.debug("Pokemon render failed: {}", e.getMessage());
            if (matrices != null) {
                matrices.method_22909();
            }
            drawFallbackPokemon(g, pokemon, slotX, slotY, slotSize);
        }
    }

    /**
     * Builds arguments for the drawProfilePokemon method based on its parameter count.
     */
    private Object[] buildArgsForParamCount(int count, class_2960 speciesId, class_4587 matrices, Quaternionf rotation, FloatingState state, float partialTick) {
        // Start with common args
        List<Object> args = new ArrayList<>();
        args.add(speciesId);      // speciesIdentifier
        args.add(matrices);       // poseStack
        args.add(rotation);       // rotationAngle
        args.add(PoseType.PROFILE); // pose
        args.add(state);          // state
        args.add(partialTick);    // partialTicks
        if (count > 6) args.add(4.5f);    // scale
        if (count > 7) args.add(true);    // applyProfileTransformations
        // Fill optional args with defaults
        if (count > 8) args.add(false);   // applyProfileRotation / hasSlotPadding
        if (count > 9) args.add(false);   // hasSlotPadding
        if (count > 10) args.add(1.0f);   // red
        if (count > 11) args.add(1.0f);   // green
        if (count > 12) args.add(1.0f);   // blue
        if (count > 13) args.add(1.0f);   // opacity
        if (count > 14) args.add(0.0f);   // shoulderHeightPos
        if (count > 15) args.add(0.0f);   // shoulderHeightNeg
        return args.toArray();
    }

    /**
     * Fallback rendering when 3D model cannot be used.
     */
    private void drawFallbackPokemon(class_332 g, BattleTowerNetwork.PartyEntry pokemon, int slotX, int slotY, int slotSize) {
        // Draws the uppercased first character of the species name, centered in the slot, or "?"
        // when the name is empty.
        String speciesName = pokemon.speciesName();
        String initial = speciesName.length() > 0 ? speciesName.substring(0, 1).toUpperCase() : "?";
        g.method_25300(field_22793, initial, slotX + slotSize / 2, slotY + slotSize / 2 - 4, TEXT_PRIMARY);
    }

    /**
     * Draws the tower panel: the floor ladder, stats on the left, gimmick flags on the right, the
     * settings rows, and the action button row under the section.
     */
    private void drawTowerSection(class_332 g, int mouseX, int mouseY) {
        int sectionX = guiLeft + 55;
        int sectionY = guiTop + 30;
        int sectionW = 160;
        int sectionH = 200;

        g.method_25294(sectionX, sectionY, sectionX + sectionW, sectionY + sectionH, SECTION_BG);
        g.method_49601(sectionX, sectionY, sectionW, sectionH, BORDER_HIGHLIGHT);

        // Draw trapezoid-shaped tower with progress colors
        int towerCenterX = sectionX + sectionW / 2;
        int towerTopY = sectionY + 10;
        // The ladder spans from sectionY+10 to sectionY+150, a height of 140.
        int towerBottomY = sectionY + sectionH - 50;
        int towerHeight = towerBottomY - towerTopY;

        // Show sliding window of floors - past floor 10 the current floor is the top one
        int floorsToShow = 10; // Show 10 floors at a time
        // Calculate which floors to display
        int bottomDisplayFloor;
        // Floors 1 to 10 share the first window. Beyond that the window slides so the current
        // floor is the top row. Example: currentFloor 14 gives a bottom of 5, so floors 5 to 14
        // are shown.
        if (currentFloor <= floorsToShow) {
            // Floors 1-10 stay on the first page
            bottomDisplayFloor = 1;
        } else {
            // Position so current floor is at the top of the visible window
            bottomDisplayFloor = currentFloor - (floorsToShow - 1);
        }

        // i=0 is the top row, which is narrowest at 40 px and shows the highest floor. i=9 is the
        // bottom row, 140 px wide. Rows are spaced by progress times 128 (140 minus the 12 px row
        // height), about 14.2 px apart. Example: with currentFloor 14, row 0 shows floor 5+9-0 =
        // 14.
        for (int i = 0; i < floorsToShow; i++) {
            // Calculate trapezoid segment
            float visualProgress = (float) i / (floorsToShow - 1);
            int floorWidth = 40 + (int) (visualProgress * 100); // Wider at bottom
            int floorHeight = 12;
            int floorX = towerCenterX - floorWidth / 2;
            int floorY = towerTopY + (int) (visualProgress * (towerHeight - floorHeight));
            // Display floors from low to high (bottom window floor at bottom, current floor higher up)
            int displayFloor = bottomDisplayFloor + (floorsToShow - 1 - i);

            // Floors outside 1 to 100 leave their row blank. Example: currentFloor 105 gives a
            // bottom of 96, so the rows for 101 to 105 stay empty.
            if (displayFloor <= 100 && displayFloor >= 1) {
                // Determine color based on cleared/current status with hue changes by floor tier
                int floorColor, borderColor;
                // Four color tiers (1-5, 6-10, 11-20, 21 and up), each with three states: cleared
                // below the current floor, the current floor, and not yet reached.
                if (displayFloor <= 5) {
                    // Green hue (floors 1-5)
                    if (displayFloor < currentFloor) {
                        floorColor = TOWER_FLOOR_CLEARED;
                        borderColor = ACCENT_GREEN;
                    } else if (displayFloor == currentFloor) {
                        floorColor = color(60, 140, 80, 255);
                        borderColor = color(100, 255, 140, 255);
                    } else {
                        floorColor = color(40, 60, 45, 255);
                        borderColor = color(60, 100, 70, 255);
                    }
                } else if (displayFloor <= 10) {
                    // Yellow hue (floors 6-10)
                    if (displayFloor < currentFloor) {
                        floorColor = color(120, 110, 50, 255);
                        borderColor = color(220, 200, 80, 255);
                    } else if (displayFloor == currentFloor) {
                        floorColor = color(150, 140, 60, 255);
                        borderColor = color(255, 240, 100, 255);
                    } else {
                        floorColor = color(60, 55, 35, 255);
                        borderColor = color(100, 90, 50, 255);
                    }
                } else if (displayFloor <= 20) {
                    // Orange hue (floors 11-20)
                    if (displayFloor < currentFloor) {
                        floorColor = color(140, 90, 50, 255);
                        borderColor = color(255, 160, 80, 255);
                    } else if (displayFloor == currentFloor) {
                        floorColor = color(180, 110, 60, 255);
                        borderColor = color(255, 180, 100, 255);
                    } else {
                        floorColor = color(60, 45, 35, 255);
                        borderColor = color(100, 70, 50, 255);
                    }
                } else {
                    // Red hue (floors 21+)
                    if (displayFloor < currentFloor) {
                        floorColor = color(140, 60, 60, 255);
                        borderColor = color(255, 100, 100, 255);
                    } else if (displayFloor == currentFloor) {
                        floorColor = color(180, 70, 70, 255);
                        borderColor = color(255, 120, 120, 255);
                    } else {
                        floorColor = color(60, 35, 35, 255);
                        borderColor = color(100, 50, 50, 255);
                    }
                }

                // Draw floor segment
                g.method_25294(floorX, floorY, floorX + floorWidth, floorY + floorHeight, floorColor);
                g.method_49601(floorX, floorY, floorWidth, floorHeight, borderColor);

                // Floor number
                String floorNum = String.valueOf(displayFloor);
                // Text color follows the same three states: cyan for current, green for cleared,
                // dim for floors above.
                int textColor = (displayFloor == currentFloor) ? ACCENT_CYAN :
                                (displayFloor < currentFloor) ? ACCENT_GREEN : TEXT_DIM;
                // Only the current floor gets a translucent black copy 1 px lower, drawn first so
                // the real number sits over it.
                if (displayFloor == currentFloor) {
                    // Draw text shadow for readability
                    g.method_25300(field_22793, floorNum, towerCenterX, floorY + 3, color(0, 0, 0, 150));
                }
                g.method_25300(field_22793, floorNum, towerCenterX, floorY + 2, textColor);
            }
        }

        // Stats in the top-left corner
        int statsX = sectionX + 6;
        int statsY = sectionY + 6;

        // Each stat line passes its number as a translation argument and adds a color code in
        // front.
        String floorText = "§b" + TranslationHelper.translate("gui.stats.floor", currentFloor).getString();
        String streakText = "§e" + TranslationHelper.translate("gui.stats.streak", currentStreak).getString();
        String highText = "§a" + TranslationHelper.translate("gui.stats.best", highestFloor).getString();

        g.method_51433(field_22793, floorText, statsX, statsY, TEXT_SECONDARY, false);
        g.method_51433(field_22793, streakText, statsX, statsY + 12, TEXT_SECONDARY, false);
        g.method_51433(field_22793, highText, statsX, statsY + 24, TEXT_SECONDARY, false);

        // Item usage for this floor (from config)
        int maxItems = ItemUsageConfig.get().getMaxItemUsesForFloor(currentFloor);
        String itemText;
        if (maxItems == 0) {
            itemText = "§cItems: §4None";
        } else if (maxItems < 0) {
            itemText = "§aItems: §2∞";
        } else {
            itemText = "§eItems: §6" + maxItems;
        }
        g.method_51433(field_22793, itemText, statsX, statsY + 36, TEXT_SECONDARY, false);

        // Right side stats (Gimmicks indicators)
        int gimmickX = sectionX + sectionW - 6;
        int gimmickY = sectionY + 6;

        // Check gimmick availability for this floor
        boolean aiMega = GimmickRestrictions.isGimmickAllowed(currentFloor, GimmickRestrictions.Gimmick.MEGA);
        boolean aiTera = GimmickRestrictions.isGimmickAllowed(currentFloor, GimmickRestrictions.Gimmick.TERA);
        boolean aiDyna = GimmickRestrictions.isGimmickAllowed(currentFloor, GimmickRestrictions.Gimmick.DYNAMAX);

        // Mega indicator
        String megaText = (aiMega ? "§5✓" : "§8✗") + " §5Mega";
        int megaWidth = field_22793.method_1727(megaText);
        g.method_51433(field_22793, megaText, gimmickX - megaWidth, gimmickY, TEXT_SECONDARY, false);

        // Tera indicator
        String teraText = (aiTera ? "§b✓" : "§8✗") + " §bTera";
        int teraWidth = field_22793.method_1727(teraText);
        g.method_51433(field_22793, teraText, gimmickX - teraWidth, gimmickY + 12, TEXT_SECONDARY, false);

        // Dyna indicator
        String dynaText = (aiDyna ? "§d✓" : "§8✗") + " §dDyna";
        int dynaWidth = field_22793.method_1727(dynaText);
        g.method_51433(field_22793, dynaText, gimmickX - dynaWidth, gimmickY + 24, TEXT_SECONDARY, false);

        // Settings section (level mode, legendary toggle, and battle mode)
        int settingsY = sectionY + sectionH - 42;
        drawSettingsSection(g, sectionX + 10, settingsY, sectionW - 20, mouseX, mouseY);

        // Action buttons
        int btnW = 55;
        int btnSpacing = 4;
        int totalBtnWidth = btnW * 3 + btnSpacing * 2;
        int btnStartX = towerCenterX - totalBtnWidth / 2;
        int btnY = sectionY + sectionH + 4;

        // Lock in button (during planning phase)
        if (!partyLockedIn) {
            lockInHovered = drawButton(g, btnStartX, btnY, btnW, 22, TranslationHelper.translate("gui.button.lock_in").getString(), mouseX, mouseY, hasValidParty());
        } else {
            // Show locked indicator
            drawLockedButton(g, btnStartX, btnY, btnW, 22, TranslationHelper.translate("gui.button.locked").getString(), mouseX, mouseY);
        }

        // Start Battle button (only enabled when party is locked)
        int startBtnX = btnStartX + btnW + btnSpacing;
        // Enabled only while locked. When disabled, drawButton returns false, so a click cannot
        // start a battle. The tooltip path tests the geometry separately.
        startBattleHovered = drawButton(g, startBtnX, btnY, btnW, 22, "§l" + TranslationHelper.translate("gui.button.battle").getString(), mouseX, mouseY, partyLockedIn);

        // Forfeit button (only during active run)
        int forfeitBtnX = startBtnX + btnW + btnSpacing;
        // Drawn only during a run. Otherwise forfeitHovered keeps its reset value of false.
        if (runActive) {
            forfeitHovered = drawButton(g, forfeitBtnX, btnY, btnW, 22, "§c" + TranslationHelper.translate("gui.button.forfeit").getString(), mouseX, mouseY, true);
        }
    }

    /**
     * Any synced entry makes the party count as present. No other check is made.
     */
    private boolean hasValidParty() {
        // Use server-synced party data
        return !partyData.isEmpty();
    }

    /**
     * Draws three setting rows, plus an optional warning row, 11 px apart. The cycle and toggle
     * controls are hidden during a run, so their hover flags stay false and the click handler
     * cannot change settings mid-run.
     */
    private void drawSettingsSection(class_332 g, int x, int y, int w, int mouseX, int mouseY) {
        int settingY = y;
        int settingSpacing = 11;

        // Level mode selector (50 or 100) - colorful
        String[] levelModes = {
            TranslationHelper.translate("gui.settings.level.50").getString(),
            TranslationHelper.translate("gui.settings.level.100").getString()
        };
        String levelLabel = "§e" + TranslationHelper.translate("gui.settings.level.label").getString();
        // selectedLevelMode picks the label from the two-entry array built just above.
        String levelValue = "§6" + levelModes[selectedLevelMode];
        String levelModeText = levelLabel + " " + levelValue;
        g.method_51433(field_22793, levelModeText, x, settingY, TEXT_SECONDARY, false);

        // Level mode cycle button (only if no run is active)
        if (!runActive) {
            int levelBtnX = x + w - 20;
            levelModeHovered = drawSmallButton(g, levelBtnX, settingY - 2, 18, 10, "▼", mouseX, mouseY, true);
        }

        settingY += settingSpacing;

        // Legendary toggle - colorful
        String onOff = allowLegendaries ? TranslationHelper.translate("gui.settings.on").getString() : TranslationHelper.translate("gui.settings.off").getString();
        String legendLabel = "§d" + TranslationHelper.translate("gui.settings.legends.label").getString();
        String legendValue = allowLegendaries ? "§a" + onOff : "§c" + onOff;
        String legendaryText = legendLabel + " " + legendValue;
        g.method_51433(field_22793, legendaryText, x, settingY, TEXT_SECONDARY, false);

        // Legendary toggle button (only if no run is active)
        if (!runActive) {
            // The toggle uses its own 26 by 10 px hit test and draw, rather than drawSmallButton,
            // so it can show a colored On/Off label. The hit area covers the same rows it fills.
            int legendaryBtnX = x + w - 28;
            int legendaryBtnW = 26;

            legendaryToggleHovered = mouseX >= legendaryBtnX && mouseX < legendaryBtnX + legendaryBtnW &&
                    mouseY >= settingY - 2 && mouseY < settingY + 8;

            int toggleBg = legendaryToggleHovered ? BTN_HOVER : BTN_BG;
            g.method_25294(legendaryBtnX, settingY - 2, legendaryBtnX + legendaryBtnW, settingY + 8, toggleBg);
            g.method_49601(legendaryBtnX, settingY - 2, legendaryBtnW, 10, BORDER_COLOR);

            String toggleText = allowLegendaries ? "§a" + TranslationHelper.translate("gui.settings.on").getString() : "§c" + TranslationHelper.translate("gui.settings.off").getString();
            g.method_25300(field_22793, toggleText, legendaryBtnX + legendaryBtnW / 2, settingY - 1,
                    allowLegendaries ? ACCENT_GREEN : color(200, 100, 100, 255));
        }

        settingY += settingSpacing;

        // Battle mode selector (Singles/Doubles/Co-op) - colorful
        String[] battleModes = {
            TranslationHelper.translate("gui.settings.mode.singles").getString(),
            TranslationHelper.translate("gui.settings.mode.doubles").getString(),
            TranslationHelper.translate("gui.settings.mode.coop").getString()
        };
        String[] modeColors = {"§b", "§6", "§d"}; // Cyan, Gold, Purple
        String modeLabel = "§3" + TranslationHelper.translate("gui.settings.mode.label").getString();
        // One index selects both the color code and the label, so both arrays must keep the same
        // order as the mode numbers.
        String battleModeText = modeLabel + " " + modeColors[selectedBattleMode] + battleModes[selectedBattleMode];
        g.method_51433(field_22793, battleModeText, x, settingY, TEXT_SECONDARY, false);

        // Battle mode cycle button (only if no run is active)
        if (!runActive) {
            int battleBtnX = x + w - 20;
            battleModeHovered = drawSmallButton(g, battleBtnX, settingY - 2, 18, 10, "▼", mouseX, mouseY, true);
        }

        // Show BP warning if legendaries enabled
        if (allowLegendaries) {
            settingY += settingSpacing;
            g.method_51433(field_22793, "§7" + TranslationHelper.translate("gui.settings.bp_warning").getString(), x, settingY, TEXT_DIM, false);
        }
    }

    /**
     * Measures the text with the "§a" code and "✓ " stripped, then centers it in the width minus
     * 10 px. Example: w 55 and a 30 px plain width give textX = x+7. The unstripped text is what
     * gets drawn.
     */
    private void drawLockedButton(class_332 g, int x, int y, int w, int h, String text, int mouseX, int mouseY) {
        g.method_25294(x, y, x + w, y + h, BTN_LOCKED);
        g.method_49601(x, y, w, h, ACCENT_GREEN);
        String plainText = text.replace("§a", "").replace("✓ ", "");
        int textX = x + (w - field_22793.method_1727(plainText) - 10) / 2;
        int textY = y + (h - 8) / 2;
        g.method_51433(field_22793, text, textX, textY, ACCENT_GREEN, false);
    }

    /**
     * The shop rows are 18 px tall and start 20 px down, with 9 visible, so the last row ends at
     * sectionY+182. The scroll column is 18 px from the right edge.
     */
    private void drawShopSection(class_332 g, int mouseX, int mouseY) {
        int sectionX = guiLeft + 222;
        int sectionY = guiTop + 30;
        int sectionW = 150;
        int sectionH = 200;

        g.method_25294(sectionX, sectionY, sectionX + sectionW, sectionY + sectionH, SECTION_BG);
        g.method_49601(sectionX, sectionY, sectionW, sectionH, ACCENT_PURPLE);

        // Shop header
        g.method_51433(field_22793, "§l" + TranslationHelper.translate("gui.shop.title").getString(), sectionX + 5, sectionY + 4, ACCENT_GOLD, false);
        g.method_25294(sectionX + 4, sectionY + 16, sectionX + sectionW - 4, sectionY + 17, BORDER_COLOR);

        // Shop items (from ShopConfig)
        int itemY = sectionY + 20;
        int itemHeight = 18;
        int visibleItems = 9;

        // Stops at 9 rows or at the end of the list, whichever comes first, so a short list draws
        // fewer rows.
        for (int i = 0; i < visibleItems && (i + shopScrollOffset) < shopItems.size(); i++) {
            int index = i + shopScrollOffset;
            ShopItem item = shopItems.get(index);

            int itemX = sectionX + 4;
            int currentY = itemY + i * itemHeight;
            // The row width of 126 px leaves room for the scroll buttons at sectionX+132.
            int itemW = sectionW - 24;

            // Hover highlight
            boolean hovered = mouseX >= itemX && mouseX < itemX + itemW &&
                    mouseY >= currentY && mouseY < currentY + itemHeight - 1;
            if (hovered) {
                hoveredShopIndex = index;
                g.method_25294(itemX, currentY, itemX + itemW, currentY + itemHeight - 1, BTN_HOVER);
            }

            // Item name with affordability color
            boolean canAfford = bpBalance >= item.bpCost();
            int nameColor = canAfford ? TEXT_PRIMARY : TEXT_DIM;

            // Get display name (for commands) or item name (for items)
            String itemName = item.displayName();
            // Command entries keep their configured display name. Item entries try the registry so
            // the name comes from an item stack of the configured quantity. On any exception,
            // displayName is kept.
            if (!item.isCommandItem()) {
                // For regular items, also try to get the actual item name
                try {
                    class_1792 minecraftItem = class_7923.field_41178.method_10223(item.itemId());
                    if (minecraftItem != null) {
                        class_1799 stack = new class_1799(minecraftItem, item.quantity());
                        itemName = stack.method_7964().getString();
                    }
                } catch (Exception e) {
                    // Fall back to displayName
                }
            }
            // Non-command items with a quantity above 1 get a gray count suffix, for example "
            // x16".
            if (!item.isCommandItem() && item.quantity() > 1) {
                itemName += " §7x" + item.quantity();
            }

            g.method_51433(field_22793, itemName, itemX + 2, currentY + 5, nameColor, false);

            // Price with color
            String priceText = item.bpCost() + " BP";
            int priceColor = canAfford ? ACCENT_GOLD : color(150, 80, 80, 255);
            // The price is right-aligned 2 px inside the row's right edge, so it can overlap a
            // long name.
            int priceX = itemX + itemW - field_22793.method_1727(priceText) - 2;
            g.method_51433(field_22793, priceText, priceX, currentY + 5, priceColor, false);
        }

        // Scroll buttons
        int scrollBtnX = sectionX + sectionW - 18;
        // Up is enabled only when the offset is above 0. Down is enabled only while rows remain
        // past the window. Example: with 12 items and offset 3, 3+9 is not below 12, so down is
        // disabled.
        shopUpHovered = drawSmallButton(g, scrollBtnX, sectionY + 20, 14, 14, "▲", mouseX, mouseY, shopScrollOffset > 0);
        shopDownHovered = drawSmallButton(g, scrollBtnX, sectionY + sectionH - 18, 14, 14, "▼", mouseX, mouseY, shopScrollOffset + visibleItems < shopItems.size());

        // Shop hint
        if (hoveredShopIndex >= 0) {
            g.method_51433(field_22793, TranslationHelper.translate("gui.shop.hint").getString(), sectionX + 5, sectionY + sectionH - 12, TEXT_DIM, false);
        }
    }

    /**
     * Returns true only when enabled and under the mouse, so a disabled button never sets a hover
     * flag and can never be clicked. The hit box excludes its right and bottom edges.
     */
    private boolean drawButton(class_332 g, int x, int y, int w, int h, String text, int mouseX, int mouseY, boolean enabled) {
        boolean hovered = enabled && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;

        int bgColor = !enabled ? BTN_DISABLED : (hovered ? BTN_HOVER : BTN_BG);
        g.method_25294(x, y, x + w, y + h, bgColor);
        g.method_49601(x, y, w, h, hovered ? BORDER_HIGHLIGHT : BORDER_COLOR);

        int textColor = enabled ? TEXT_PRIMARY : TEXT_DIM;
        int centerX = x + w / 2;
        int textY = y + (h - 8) / 2;
        g.method_25300(field_22793, text, centerX, textY, textColor);

        return hovered;
    }

    /**
     * Same hit-test and enabled rules as drawButton, but without a border and with secondary text
     * color.
     */
    private boolean drawSmallButton(class_332 g, int x, int y, int w, int h, String text, int mouseX, int mouseY, boolean enabled) {
        boolean hovered = enabled && mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;

        int bgColor = !enabled ? BTN_DISABLED : (hovered ? BTN_HOVER : BTN_BG);
        g.method_25294(x, y, x + w, y + h, bgColor);

        int textColor = enabled ? TEXT_SECONDARY : TEXT_DIM;
        g.method_25300(field_22793, text, x + w / 2, y + (h - 8) / 2, textColor);

        return hovered;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Leaderboard tab - always available
            if (leaderboardTabHovered) {
                playClickSound();
                // Opens the leaderboard in place of this screen, passing the block position and
                // the current BP balance.
                class_310.method_1551().method_1507(new LeaderboardScreen(blockPos, bpBalance));
                return true;
            }

            // Lock in team button
            if (lockInHovered && !partyLockedIn && hasValidParty()) {
                playClickSound();
                String levelMode = switch (selectedLevelMode) {
                    case 1 -> "LEVEL_100";
                    default -> "LEVEL_50";
                };
                String battleMode = switch (selectedBattleMode) {
                    case 1 -> "DOUBLES";
                    case 2 -> "COOP_DOUBLES";
                    default -> "SINGLES";
                };
                BattleTowerNetwork.sendLockInTeam(levelMode, allowLegendaries, battleMode);
                return true;
            }

            // Start battle button (only when party locked)
            if (startBattleHovered && partyLockedIn) {
                playClickSound();
                // Sends the current floor and block position, then closes this screen right away.
                BattleTowerNetwork.sendStartBattleRequest(currentFloor, blockPos);
                method_25419();
                return true;
            }

            if (forfeitHovered && runActive) {
                playClickSound();
                BattleTowerNetwork.sendForfeitRun();
                // Clears both flags locally right after sending the forfeit, so the screen unlocks
                // without waiting for a sync.
                runActive = false;
                partyLockedIn = false; // Allow editing again
                return true;
            }

            if (closeHovered) {
                playClickSound();
                method_25419();
                return true;
            }

            // Level mode cycle (only if no run is active)
            if (!runActive && levelModeHovered) {
                // Toggles between 0 and 1. If a team was locked, a forfeit is sent and the lock is
                // cleared, so the new setting has to be locked in again.
                playClickSound();
                selectedLevelMode = (selectedLevelMode + 1) % 2;
                // Unlock party when settings change
                if (partyLockedIn) {
                    BattleTowerNetwork.sendForfeitRun();
                    partyLockedIn = false;
                }
                return true;
            }

            // Legendary toggle (only if no run is active)
            if (!runActive && legendaryToggleHovered) {
                // Same unlock rule as the level change: flipping the toggle while locked sends a
                // forfeit and clears the lock.
                playClickSound();
                allowLegendaries = !allowLegendaries;
                // Unlock party when settings change
                if (partyLockedIn) {
                    BattleTowerNetwork.sendForfeitRun();
                    partyLockedIn = false;
                }
                return true;
            }

            // Battle mode cycle (only if no run is active)
            if (!runActive && battleModeHovered) {
                // Cycles 0, 1, 2, then back to 0, with the same unlock rule as the other settings.
                playClickSound();
                selectedBattleMode = (selectedBattleMode + 1) % 3;
                // Unlock party when settings change
                if (partyLockedIn) {
                    BattleTowerNetwork.sendForfeitRun();
                    partyLockedIn = false;
                }
                return true;
            }

            // Shop scroll
            if (shopUpHovered && shopScrollOffset > 0) {
                // Moves up one row at a time. The guard repeats the enabled condition of the up
                // button.
                playClickSound();
                shopScrollOffset--;
                return true;
            }
            // The 9 here must match visibleItems in drawShopSection, otherwise the scroll bounds
            // and the drawn window would disagree.
            if (shopDownHovered && shopScrollOffset + 9 < shopItems.size()) {
                playClickSound();
                shopScrollOffset++;
                return true;
            }

            // Shop item purchase
            if (hoveredShopIndex >= 0 && hoveredShopIndex < shopItems.size()) {
                ShopItem item = shopItems.get(hoveredShopIndex);
                if (bpBalance >= item.bpCost()) {
                    playClickSound();
                    BattleTowerNetwork.sendPurchaseRequest(item.id());
                }
                return true;
            }
        }

        // Other mouse buttons, and left clicks that hit nothing, go to the base class.
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Shop scroll
        int sectionX = guiLeft + 222;
        int sectionY = guiTop + 30;
        int sectionW = 150;
        int sectionH = 200;

        if (mouseX >= sectionX && mouseX < sectionX + sectionW &&
                mouseY >= sectionY && mouseY < sectionY + sectionH) {
            if (verticalAmount > 0 && shopScrollOffset > 0) {
                shopScrollOffset--;
            } else if (verticalAmount < 0 && shopScrollOffset + 9 < shopItems.size()) {
                shopScrollOffset++;
            }
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Static and package-visible, so it needs no screen instance. Every accepted click branch
     * above calls it before acting.
     */
    static void playClickSound() {
        class_310.method_1551().method_1483().method_4873(
                class_1109.method_47978(
                        class_3417.field_15015,
                        1.0f
                )
        );
    }

    @Override
    public void method_25420(class_332 g, int mouseX, int mouseY, float partialTick) {
        // No background
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
