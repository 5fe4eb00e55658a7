import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Writes the plain placeholder images that stand in for the game's missing art: one solid shape a
 * cell, in the colours that build/placeholders.txt gives, with a word where the line has one.
 *   java build/Placeholders.java              (writes every image the list names into src/main/assets)
 * A line of build/placeholders.txt:  NAME.png WIDTH HEIGHT SHAPE COLOURS [WORD ...]
 *   SHAPE: rect, round (rounded corners), oval, frame (an outline 1/8 of the short side thick), or
 *   clear (fully transparent); COLOURS: #RRGGBB or #AARRGGBB, several joined by ',' split the image
 *   into as many cells across (a sprite strip: one state a cell). The word is drawn on each cell in
 *   black or white, whichever reads on its colour. '#' at the start of a line begins a comment.
 */
public class Placeholders {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        File list = new File(args.length > 0 ? args[0] : "build/placeholders.txt");
        File out = new File(args.length > 1 ? args[1] : "src/main/assets");
        int n = 0;
        for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] w = line.split("\\s+");
            String word = String.join(" ", Arrays.copyOfRange(w, 5, w.length));
            write(new File(out, w[0]), Integer.parseInt(w[1]), Integer.parseInt(w[2]), w[3], Arrays.asList(w[4].split(",")), word);
            n++;
        }
        System.out.println(n + " placeholders written to " + out);
    }

    static void write(File file, int width, int height, String shape, List<String> colours, String word) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int cells = colours.size();
        int cellW = width / cells;
        for (int i = 0; i < cells; i++) {
            Color c = colour(colours.get(i));
            int x = i * cellW;
            g.setColor(c);
            int r = Math.min(cellW, height) / 4;
            switch (shape) {
                case "rect": g.fillRect(x, 0, cellW, height); break;
                case "round": g.fillRoundRect(x, 0, cellW, height, r, r); break;
                case "oval": g.fillOval(x, 0, cellW, height); break;
                case "frame":
                    int t = Math.max(1, Math.min(cellW, height) / 8);
                    g.fillRect(x, 0, cellW, t);
                    g.fillRect(x, height - t, cellW, t);
                    g.fillRect(x, 0, t, height);
                    g.fillRect(x + cellW - t, 0, t, height);
                    break;
                case "clear": break;
                default: throw new IllegalArgumentException("unknown shape " + shape + " in " + file.getName());
            }
            if (!word.isEmpty()) {
                boolean light = (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 > 140 || c.getAlpha() < 128;
                g.setColor(light ? Color.BLACK : Color.WHITE);
                int size = Math.max(6, Math.min(height * 2 / 5, 48));
                FontMetrics fm;
                do {
                    g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
                    fm = g.getFontMetrics();
                } while (fm.stringWidth(word) > cellW * 9 / 10 && --size > 5);
                g.drawString(word, x + (cellW - fm.stringWidth(word)) / 2, (height - fm.getHeight()) / 2 + fm.getAscent());
            }
        }
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    static Color colour(String s) {
        long v = Long.parseLong(s.substring(1), 16);
        return new Color((int) v, s.length() > 7);
    }
}
