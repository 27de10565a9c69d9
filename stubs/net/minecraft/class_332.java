// Stand-in for Minecraft's DrawContext: records the fills and texts of a frame, in the matrices'
// coordinates, and writes them as a PNG. No renderer: text is drawn with a plain font.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.joml.Vector3f;

public class class_332 {
    private record Fill(int x1, int y1, int x2, int y2, int color) {}
    private record Text(int x, int y, int color, String text) {}

    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    private final List<Object> drawn = new ArrayList<>();

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private Vector3f transform(int x, int y) {
        return matrices.method_23760().method_23761().transformPosition(new Vector3f(x, y, 0));
    }

    /** getMatrices */
    public class_4587 method_51448() {
        return matrices;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = transform(x1, y1);
        Vector3f b = transform(x2, y2);
        drawn.add(new Fill((int) Math.min(a.x, b.x), (int) Math.min(a.y, b.y), (int) Math.max(a.x, b.x), (int) Math.max(a.y, b.y), color));
    }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) {
        method_25294(x, y, x + width, y + 1, color);
        method_25294(x, y + height - 1, x + width, y + height, color);
        method_25294(x, y + 1, x + 1, y + height - 1, color);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** drawText: returns where the text ends. */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        Vector3f at = transform(x, y);
        // As in the game, a color with no alpha is drawn opaque.
        drawn.add(new Text((int) at.x, (int) at.y, (color & 0xFC000000) == 0 ? color | 0xFF000000 : color, text));
        return x + textRenderer.method_1727(text);
    }

    /** drawCenteredTextWithShadow */
    public void method_25300(class_327 textRenderer, String text, int centerX, int y, int color) {
        method_51433(textRenderer, text, centerX - textRenderer.method_1727(text) / 2, y, color, true);
    }

    /** drawTooltip: a box beside the mouse. */
    public void method_51438(class_327 textRenderer, class_2561 text, int x, int y) {
        int w = textRenderer.method_1727(text.getString());
        method_25294(x + 10, y - 14, x + 16 + w, y - 2, 0xF0100010);
        method_51433(textRenderer, text.getString(), x + 13, y - 12, 0xFFFFFFFF, true);
    }

    /**
     * Stand-in only: each text in draw order as "x,y text", formatting codes removed. A text drawn
     * right after another on the same line joins it, as a word drawn letter by letter does.
     */
    public List<String> getTexts() {
        List<String> lines = new ArrayList<>();
        StringBuilder line = null;
        int lineX = 0;
        int lineY = 0;
        for (Object item : drawn) {
            if (item instanceof Text text) {
                String plain = text.text().replaceAll("§.?", "");
                if (line == null || text.y() != lineY || text.x() != lineX + 6 * line.length()) {
                    if (line != null) {
                        lines.add(lineX + "," + lineY + " " + line);
                    }
                    line = new StringBuilder();
                    lineX = text.x();
                    lineY = text.y();
                }
                line.append(plain);
            }
        }
        if (line != null) {
            lines.add(lineX + "," + lineY + " " + line);
        }
        return lines;
    }

    /** Stand-in only: the frame as a PNG. */
    public void writePng(Path file) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        for (Object item : drawn) {
            if (item instanceof Fill fill) {
                g.setColor(new Color(fill.color(), true));
                g.fillRect(fill.x1(), fill.y1(), fill.x2() - fill.x1(), fill.y2() - fill.y1());
            } else if (item instanceof Text text) {
                g.setColor(new Color(text.color(), true));
                g.drawString(text.text().replaceAll("§.?", ""), text.x(), text.y() + 8);
            }
        }
        g.dispose();
        ImageIO.write(image, "png", file.toFile());
    }
}
