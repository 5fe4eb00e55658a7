import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
 *   into as many cells across (a sprite strip: one state a cell), and '/' starts a new row of cells
 *   (a sheet read by rows and columns). The word is drawn on each cell in
 *   black or white, whichever reads on its colour; words joined by '|' go one to a cell (a strip of
 *   digits). '#' at the start of a line begins a comment.
 * Each build/anm/NAME.txt becomes the animation sheet NAME.anm (the format AnimationPlayer.loadSheet
 * reads: a short header, the bit-packed piece table, the PNGs, then the JSON of the objects):
 *   image WIDTH HEIGHT SHAPE COLOURS X Y [WORD ...]   one piece, a placeholder drawn as above, with its
 *                                                       top-left corner at (X, Y) from the anchor
 *   { ... }                                             from the first '{' on: the JSON, as the game reads it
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
        File[] sheets = new File(list.getParentFile(), "anm").listFiles((dir, name) -> name.endsWith(".txt"));
        if (sheets != null) {
            Arrays.sort(sheets);
            for (File sheet : sheets) {
                writeSheet(sheet, new File(out, sheet.getName().replace(".txt", ".anm")));
            }
            System.out.println(sheets.length + " animation sheets written to " + out);
        }
    }

    static void writeSheet(File source, File file) throws Exception {
        List<String> lines = Files.readAllLines(source.toPath(), StandardCharsets.UTF_8);
        ByteArrayOutputStream pngs = new ByteArrayOutputStream();
        List<int[]> pieces = new java.util.ArrayList<>();
        StringBuilder json = new StringBuilder();
        for (String line : lines) {
            String t = line.trim();
            if (json.length() > 0 || t.startsWith("{")) {
                json.append(t);
            } else if (t.startsWith("image ")) {
                String[] w = t.split("\\s+");
                int width = Integer.parseInt(w[1]);
                int height = Integer.parseInt(w[2]);
                ImageIO.write(draw(source.getName(), width, height, w[3], Arrays.asList(w[4].split(",")), String.join(" ", Arrays.copyOfRange(w, 7, w.length))), "png", pngs);
                pieces.add(new int[]{pieces.size(), width, height, Integer.parseInt(w[5]), Integer.parseInt(w[6])});
            }
        }
        // Bit widths of the piece fields: image index, trim x and y (always 0), width, height,
        // offset x and y (signed), next piece (never chained).
        int[] bits = {1, 1, 1, 1, 1, 2, 2, 1};
        for (int[] p : pieces) {
            bits[0] = Math.max(bits[0], 32 - Integer.numberOfLeadingZeros(p[0]));
            bits[3] = Math.max(bits[3], 32 - Integer.numberOfLeadingZeros(p[1]));
            bits[4] = Math.max(bits[4], 32 - Integer.numberOfLeadingZeros(p[2]));
            bits[5] = Math.max(bits[5], 33 - Integer.numberOfLeadingZeros(Math.abs(p[3])));
            bits[6] = Math.max(bits[6], 33 - Integer.numberOfLeadingZeros(Math.abs(p[4])));
        }
        Bits out = new Bits();
        out.put(0, 8);
        out.put(2, 8);
        out.put(0, 16);
        out.put(pieces.size(), 16);
        out.put(pieces.size(), 16);
        for (int b : bits) {
            out.put(b, 4);
        }
        for (int[] p : pieces) {
            int[] fields = {p[0], 0, 0, p[1], p[2], p[3], p[4]};
            for (int i = 0; i < fields.length; i++) {
                out.put(fields[i] & ((1 << bits[i]) - 1), bits[i]);
            }
            out.put(0, 1);
        }
        if (out.count > 0) {
            out.bytes.write(out.current << (8 - out.count) & 255);
        }
        out.bytes.write(pngs.toByteArray());
        out.bytes.write(json.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(file.toPath(), out.bytes.toByteArray());
    }

    /** Writes values most significant bit first, as the game's InputQueue reads them. */
    static final class Bits {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int current;
        int count;

        void put(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++count == 8) {
                    bytes.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }
    }

    static void write(File file, int width, int height, String shape, List<String> colours, String word) throws Exception {
        BufferedImage image = draw(file.getName(), width, height, shape, colours, word);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    static BufferedImage draw(String name, int width, int height, String shape, List<String> colours, String word) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Colours joined by '/' start a new row of cells: a sprite sheet read by rows and columns.
        String[] rows = String.join(",", colours).split("/");
        String[] words = word.split("\\|");
        int cell = 0;
        for (int row = 0; row < rows.length; row++) {
            String[] cells = rows[row].split(",");
            int cellW = width / cells.length;
            int cellH = height / rows.length;
            int y = row * cellH;
            for (int i = 0; i < cells.length; i++, cell++) {
                Color c = colour(cells[i]);
                int x = i * cellW;
                g.setColor(c);
                int r = Math.min(cellW, cellH) / 4;
                switch (shape) {
                    case "rect": g.fillRect(x, y, cellW, cellH); break;
                    case "round": g.fillRoundRect(x, y, cellW, cellH, r, r); break;
                    case "oval": g.fillOval(x, y, cellW, cellH); break;
                    case "frame":
                        int t = Math.max(1, Math.min(cellW, cellH) / 8);
                        g.fillRect(x, y, cellW, t);
                        g.fillRect(x, y + cellH - t, cellW, t);
                        g.fillRect(x, y, t, cellH);
                        g.fillRect(x + cellW - t, y, t, cellH);
                        break;
                    case "clear": break;
                    default: throw new IllegalArgumentException("unknown shape " + shape + " in " + name);
                }
                String cellWord = words.length > 1 ? (cell < words.length ? words[cell] : "") : word;
                if (!cellWord.isEmpty()) {
                    boolean light = (c.getRed() * 299 + c.getGreen() * 587 + c.getBlue() * 114) / 1000 > 140 || c.getAlpha() < 128;
                    g.setColor(light ? Color.BLACK : Color.WHITE);
                    int size = Math.max(6, Math.min(cellH * 2 / 5, 48));
                    FontMetrics fm;
                    do {
                        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
                        fm = g.getFontMetrics();
                    } while (fm.stringWidth(cellWord) > cellW * 9 / 10 && --size > 5);
                    g.drawString(cellWord, x + (cellW - fm.stringWidth(cellWord)) / 2, y + (cellH - fm.getHeight()) / 2 + fm.getAscent());
                }
            }
        }
        g.dispose();
        return image;
    }

    static Color colour(String s) {
        long v = Long.parseLong(s.substring(1), 16);
        return new Color((int) v, s.length() > 7);
    }
}
