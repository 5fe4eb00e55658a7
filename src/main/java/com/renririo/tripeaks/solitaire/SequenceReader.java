/*
 * Walks a looping script of int codes stored in values. Code 99 marks where the loop restarts and
 * is stepped over. Code -1 ends a pass and sends reading back to the slot after the first 99, or
 * to slot 0 if a -1 comes before any 99. peek reads the current code without moving; advance moves
 * index by the same rules.
 */
package com.renririo.tripeaks.solitaire;

public final class SequenceReader {
    public String name;
    public boolean enabled;
    public int count;
    public int delay;
    public String tag;
    public int index;
    public final int[] values = new int[65];

    /**
     * Example: values {5,99,7,8,-1} with index 4. The scan finds 99 at slot 1, so restartIndex is
     * 2 and peek returns 7. The % 64 wraps a 99 found at slot 63 back to slot 0.
     */
    public final int peek() {
        int position = this.index;
        int[] data = this.values;
        int value = data[position];
        if (value == 99) {
            position++;
            value = data[position];
        }
        if (value == -1) {
            int restartIndex = 0;
            int i = 0;
            while (i != 64) {
                int code = data[i];
                if (code == 99) {
                    restartIndex = (i + 1) % 64;
                    break;
                }
                if (code == -1) {
                    break;
                }
                i++;
            }
            value = data[restartIndex];
        }
        return value;
    }

    /**
     * Standing on a 99 moves index past it and then one more. For example, index 1 in {5,99,7,...}
     * ends at 3. On -1, index lands on the restart slot itself rather than one past it.
     */
    public final void advance() {
        int position = this.index;
        int[] data = this.values;
        int value = data[position];
        if (value == 99) {
            position++;
            this.index = position;
            value = data[position];
        }
        if (value == -1) {
            int restartIndex = 0;
            int i = 0;
            while (i != 64) {
                int code = data[i];
                if (code == 99) {
                    restartIndex = (i + 1) % 64;
                    break;
                }
                if (code == -1) {
                    break;
                }
                i++;
            }
            this.index = restartIndex;
            value = data[restartIndex];
        } else {
            this.index++;
        }
    }
}
