/*
 * Reads bit fields of any width up to an int, most significant bit first, from a byte array
 * through a cursor made of a whole-byte offset plus a bit offset of 0 to 7 within that byte.
 * setData installs the array and rewinds the cursor; the read, skip and align methods all advance
 * that shared cursor, and getBitPosition reports it as a bit count.
 */
package com.renririo.tripeaks.solitaire;

public final class InputQueue
{
    public byte[] data;
    public int bitOffset;
    public int byteOffset;
    
    public InputQueue() {
        this.data = null;
        this.bitOffset = 0;
        this.byteOffset = 0;
    }
    
    public final int getBitPosition() {
        return this.byteOffset * 8 + this.bitOffset;
    }
    
    public final void setData(final byte[] data) {
        this.data = data;
        this.bitOffset = 0;
        this.byteOffset = 0;
    }
    
    // Reads n bits, most significant bit first
    public final int readBits(final int n) {
        int n2 = 0;
        int n3 = 0;
        // With no data this returns 0 without moving the cursor.
        if (this.data == null) {
            return 0;
        }
        // Fast path: the whole field lies inside the current byte, so one shift and mask extract
        // it.
        if (8 - this.bitOffset >= n) {
            n2 = (this.data[this.byteOffset] >> 8 - this.bitOffset - n & (1 << n) - 1);
            this.bitOffset += n;
            if (this.bitOffset == 8) {
                ++this.byteOffset;
                this.bitOffset = 0;
            }
        }
        else {
            // Example: with bitOffset 5 and n 6, this takes the low 3 bits of the current byte, n4
            // becomes 3, the top 3 bits of the next byte are appended, and bitOffset ends at 3.
            n2 = (this.data[this.byteOffset] & (1 << 8 - this.bitOffset) - 1);
            int n4 = n - (8 - this.bitOffset);
            ++this.byteOffset;
            while (n4 > 7) {
                n2 = (n2 << 8) + (this.data[this.byteOffset] & 0xFF);
                n4 -= 8;
                ++this.byteOffset;
            }
            if (n4 > 0) {
                n3 = (1 << n4) - 1;
                n2 = (n2 << n4) + (this.data[this.byteOffset] >> 8 - n4 & n3);
            }
            this.bitOffset = n4;
        }
        return n2;
    }
    
    public final int readSignedBits(final int n) {
        final int bits = this.readBits(n);
        // Sign-extends when the top bit of the n-bit field is set: n 4 and bits 1010 give 10 | -16
        // = -6.
        if ((1 << n - 1 & bits) != 0x0) {
            return bits | -1 << n;
        }
        return bits;
    }
    
    public final void skipBits(final int n) {
        // Example: bitOffset 6 plus 5 gives 11, so the cursor moves one byte forward and bitOffset
        // becomes 3.
        final int n2 = this.bitOffset + n;
        this.byteOffset += n2 >> 3;
        this.bitOffset = (n2 & 0x7);
    }
    
    public final void alignToByte() {
        if (this.bitOffset != 0) {
            ++this.byteOffset;
            this.bitOffset = 0;
        }
    }
}
