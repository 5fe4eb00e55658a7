import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Writes the placeholder data file that the game reads in its own bit-packed font format (bits are
 * read most significant first, see InputQueue), into src/main/assets:
 *   java build/PackedData.java
 * - font.fnt, the font GameApplet.loadFonts loads (Graphics.loadFont, decodeFrame): a 32-pixel
 *   line, characters 32..126, each glyph one solid white shape (tall for capitals and digits,
 *   short for small letters, a small block for the rest) in one embedded PNG.
 * (The win screens' sheets you_win__templatized_7/8.anm come from build/anm, see Placeholders.)
 */
public class PackedData {
    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        File out = new File(args.length > 0 ? args[0] : "src/main/assets");
        out.mkdirs();
        Files.write(new File(out, "font.fnt").toPath(), font());
        System.out.println("font.fnt written to " + out);
    }

    /** Bits, most significant first, as InputQueue reads them. */
    static final class Bits {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int current;
        int used;

        void put(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                current = current << 1 | (value >> i & 1);
                if (++used == 8) {
                    bytes.write(current);
                    current = 0;
                    used = 0;
                }
            }
        }

        void align() {
            if (used != 0) {
                put(0, 8 - used);
            }
        }

        void putBytes(byte[] data) {
            align();
            bytes.write(data, 0, data.length);
        }
    }

    static final int HEIGHT = 32;
    static final int CELL_W = 20;

    static int advance(char c) {
        if (c == ' ') {
            return 10;
        }
        if (".,:;!'|`".indexOf(c) >= 0) {
            return 8;
        }
        return Character.isDigit(c) ? 16 : 18;
    }

    static byte[] font() throws Exception {
        BufferedImage cell = new BufferedImage(16 * CELL_W, 6 * HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = cell.createGraphics();
        g.setColor(Color.WHITE);
        Bits b = new Bits();
        b.put(0, 8);        // no extended block
        b.put(HEIGHT, 8);   // line height
        b.put(24, 8);       // ascent
        b.put(18, 8);       // cap height (no padding needed)
        b.put(1, 8);        // one cell image
        b.put(9, 4);        // bits of glyph x in the cell
        b.put(8, 4);        // of glyph y
        b.put(5, 4);        // of advance
        b.put(5, 4);        // of source width
        b.put(6, 4);        // of source height
        b.put(0, 8);        // first character
        b.put(126, 8);      // last character
        for (int c = 0; c <= 126; c++) {
            if (c < 32) {
                b.put(0, 1);
                continue;
            }
            int index = c - 32;
            int x = index % 16 * CELL_W;
            int y = index / 16 * HEIGHT;
            int adv = advance((char) c);
            int w = c == ' ' ? 0 : adv - 2;
            b.put(1, 1);
            b.put(0, 1);    // cell 0
            b.put(x, 9);
            b.put(y, 8);
            b.put(adv, 5);
            b.put(w, 5);
            b.put(HEIGHT, 6);
            if (w > 0) {
                if (Character.isUpperCase(c) || Character.isDigit(c)) {
                    g.fillRect(x, y + 6, w, 20);
                } else if (Character.isLowerCase(c)) {
                    g.fillRect(x, y + 12, w, 14);
                } else {
                    g.fillRect(x, y + 16, w, 8);
                }
            }
        }
        g.dispose();
        b.putBytes(png(cell));
        return b.bytes.toByteArray();
    }

    static byte[] png(BufferedImage image) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
