/*
 * Holds one image's pixel buffer and size until they become an OpenGL texture, and afterwards the
 * texture name the renderer handed out. setPixelData records the size and can grey the pixels in
 * place. On the OpenGL thread it uploads at once through uploadToGpu; on any other thread it
 * pushes itself onto ImageAsset.pendingRecycleHead through next and sleeps briefly.
 * ImageAsset.queueLock guards pixels and that list on both paths.
 */
package com.renririo.tripeaks.solitaire;

import java.nio.Buffer;
import java.nio.ByteBuffer;

// OpenGL texture wrapper used by ImageAsset.
// Holds GL texture name, dimensions, and a linked list for the GPU upload queue.
public final class GlTexture {
    /**
     * Index into renderer.textureNames taken from nextTextureName; textureId is the name stored at
     * that index, and it stays 0 until an upload succeeds.
     */
    public int textureSlot = 0;
    public int textureId = 0;

    public int imageType = 0;
    public int filter = 0;
    public int width;
    public int height;
    public float floatWidth;
    public float floatHeight;
    public ByteBuffer pixels;
    public int cropX;
    public int cropY;
    public GlTexture next;

    public final int uploadToGpu() {
        // Checked again inside the lock so two callers cannot both upload the same buffer; once
        // pixels is null, calls just return the stored textureId.
        if (this.pixels != null) {
            synchronized (ImageAsset.queueLock) {
                if (this.pixels != null) {
                    try {
                        this.textureSlot = GS60_Android_Main.applet.renderer.nextTextureName();
                        Renderer renderer = GS60_Android_Main.applet.renderer;
                        this.textureId = renderer.textureNames[this.textureSlot];
                        renderer.boundTexture = -1;
                        renderer.bindTexture(this.textureId);
                        GS60_Android_Main.applet.renderer.boundTexture = -1;
                        int i2 = 0;
                        ((Buffer) this.pixels).position(0);
                        int i3 = this.width;
                        int i4 = this.height;
                        ByteBuffer byteBuffer = this.pixels;
                        Renderer renderer2 = GS60_Android_Main.applet.renderer;
                        renderer2.gl.glTexImage2D(3553, i2, 6408, i3, i4, 0, 6408, 5121, byteBuffer);
                        renderer2.gl.glTexParameterx(3553, 10241, 9729);
                        renderer2.gl.glTexParameterx(3553, 10240, 9729);
                        // Cleared only after glTexImage2D and both glTexParameterx calls succeed;
                        // if anything throws, pixels stays set and a later call retries the
                        // upload.
                        this.pixels = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return this.textureId;
    }

    public final void setPixelData(ByteBuffer buf, int width, int height, int imgType, int filter, int cropX, int cropY, int canvasMode) {
        this.width = width;
        this.height = height;
        this.floatWidth = width;
        this.floatHeight = height;
        this.imageType = imgType;
        this.filter = filter;
        this.cropX = cropX;
        this.cropY = cropY;
        // With the 4 bit of canvasMode set, each pixel is greyed row by row inside the caller's
        // buffer, before the buffer is stored.
        if ((canvasMode & 4) != 0) {
            // Pixels are 4 bytes each and a whole row is copied into tmp, so width must not exceed
            // ImageAsset.tileSize or the row copy overruns tmp.
            byte[] tmp = new byte[ImageAsset.tileSize * 4];
            int row_offset = width * 4;
            int y = 0;
            while (y < this.height) {
                int offset = y * row_offset;
                ((Buffer) buf).position(offset);
                buf.get(tmp, 0, row_offset);
                int x = (this.width - 1) * 4;
                while (x >= 0) {
                    if (tmp[x + 3] != 0) {
                        // Convert to grayscale: R/4 + 5G/8 + B/8
                        int greyscale_p = (((tmp[x + 1] & 0xFF) / 2)
                                                + ((tmp[x + 1] & 0xFF) / 8)
                                                + ((tmp[x + 0] & 0xFF) / 4)
                                                + ((tmp[x + 2] & 0xFF) / 8));
                        // Each term is truncated on its own: bytes 200, 100, 40 give 50 + 12 + 50
                        // + 5 = 117. The sum never exceeds 252, so the byte cast does not wrap.
                        tmp[x + 0] = (byte) greyscale_p;
                        tmp[x + 1] = (byte) greyscale_p;
                        tmp[x + 2] = (byte) greyscale_p;
                    }
                    x -= 4;
                }
                ((Buffer) buf).position(offset);
                buf.put(tmp, 0, row_offset);
                y += 1;
            }
        }

        if (Thread.currentThread() == GS60_Android_Main.opengl_thread) {
            synchronized (ImageAsset.queueLock) {
                this.pixels = buf;
            }
            uploadToGpu();
        } else {
            synchronized (ImageAsset.queueLock) {
                this.pixels = buf;
                this.next = ImageAsset.pendingRecycleHead;
                ImageAsset.pendingRecycleHead = this;
            }
            try {
                // The caller waits 18 ms below 262144 pixels and 36 ms from there on, so a 512 x
                // 512 image (exactly 262144 pixels) waits 36 ms.
                if (this.width * this.height < 262144) {
                    Thread.sleep(18L);
                } else {
                    Thread.sleep(36L);
                }
            } catch (Exception unused) {
            }
        }
    }
}
