/*
 * Loads an image asset, converts it to a premultiplied RGBA buffer padded to power-of-two sizes,
 * and splits it into GlTexture tiles no wider or taller than tileSize. loadImage releases any old
 * tiles, tries each extension in order and passes the decoded bitmap to uploadBitmap, which builds
 * the tiles and only then sets loaded. releaseTiles frees each tile's texture slot, deleting it
 * directly on the GL thread or marking it in the renderer's bit set otherwise. A static linked
 * queue guarded by queueLock holds tiles waiting for upload, and both recycleQueuedTiles and
 * releaseTiles take that lock.
 */
package com.renririo.tripeaks.solitaire;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

public final class ImageAsset {
   /**
    * Order matters: .png is looked up before .jpg.
    */
   public static final String[] imageExtensions = new String[]{".png", ".jpg"};
   /**
    * Must be positive before uploadBitmap runs, since it divides by it.
    */
   public static int tileSize;
   public int height;
   public int tileCount;
   public GlTexture[] tiles;
   public int tilesAcross;
   public int tilesDown;
   public int width;
   public boolean loaded = false;

   /**
    * Head of a singly linked list joined through GlTexture.next.
    */
   public static GlTexture pendingRecycleHead = null;
   public static final Object queueLock = new Object();

   public ImageAsset() {
      this.tiles = null;
      this.tileCount = 0;
   }

   // Drains the pending queue, uploading every tile that still holds pixel data.
   public static void recycleQueuedTiles() {
      while(true) {
         GlTexture tile;
         // Only the pop happens under the lock; the upload runs outside it.
         synchronized(queueLock) {
            tile = pendingRecycleHead;
            if(pendingRecycleHead != null) {
               pendingRecycleHead = pendingRecycleHead.next;
               tile.next = null;
            } else {
               tile = null;
            }
         }

         if(tile == null) {
            return;
         }

         // A tile whose pixels were cleared by releaseTiles is dropped without an upload.
         if(tile.pixels != null) {
            tile.uploadToGpu();
         }
      }
   }

   public static boolean hasImageResource(String image_filename) {
	   // Strips a leading '/' and everything from the last '.', so "/cards/ace.png" is checked as
	   // cards/ace.png and cards/ace.jpg.
	   String link1 = image_filename.substring(image_filename.charAt(0) == 47?1:0, image_filename.lastIndexOf(46));

      for(int i = 0; i < imageExtensions.length; ++i) {
         if(AssetChecker.contains(link1 + imageExtensions[i])) {
            return true;
         }
      }

      return false;
   }

   public final void loadImage(String image_filename) {
      this.releaseTiles();
      // Returns right after starting the object, leaving the asset released with loaded false.
      if(image_filename.startsWith("http://") || image_filename.startsWith("https://")) {
         com.facebook.ads.internal.dynamicloading.a_2 thread = new com.facebook.ads.internal.dynamicloading.a_2(3, this, image_filename);
         thread.start();
         return;
      }

      String link1 = image_filename.substring(image_filename.charAt(0) == 47?1:0, image_filename.lastIndexOf(46));
      byte[] bytes = null;
      int extension_num;
      for(extension_num = 0; extension_num < imageExtensions.length; ++extension_num) {

         bytes = AssetChecker.loadBytes(link1 + imageExtensions[extension_num], false);
         if (bytes != null) {
        	 Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, GS60_Android_Main.applet.getThreadFlag());
        	 if(bitmap != null) {
        		 this.uploadBitmap(bitmap);
        	 }
        	 // Stops at the first file found even if decoding fails, so a .jpg is never tried
        	 // behind a .png that exists.
        	 break;
    	}
      }
   }

   public final void uploadBitmap(Bitmap bmp) {
      int bmpW = bmp.getWidth(), bmpH = bmp.getHeight();
      int imgW = GS60_Android_Main.applet.nextPowerOfTwo(bmpW);
      int imgH = GS60_Android_Main.applet.nextPowerOfTwo(bmpH);
      if(imgW < 8) imgW = 8;
      if(imgH < 8) imgH = 8;
      // Full tiles keep tileSize and only the last partial tile is rounded, e.g. tileSize 256 and
      // width 600 give 2*256 plus nextPowerOfTwo(88).
      if(bmpW > tileSize) imgW = (bmpW-1)/tileSize*tileSize + GS60_Android_Main.applet.nextPowerOfTwo((bmpW-1)%tileSize + 1);
      if(bmpH > tileSize) imgH = (bmpH-1)/tileSize*tileSize + GS60_Android_Main.applet.nextPowerOfTwo((bmpH-1)%tileSize + 1);

      ByteBuffer bb = ByteBuffer.allocateDirect(imgW*imgH*4);
      bb.order(ByteOrder.BIG_ENDIAN);
      IntBuffer ib = bb.asIntBuffer();
      // One row of imgW pixels; entries past bmpW are never written, so each row put is padded
      // with transparent pixels.
      int[] rgbPixels = new int[imgW];
      int i;
      for(i = imgW-1; i >= 0; --i) rgbPixels[i] = 0;

      for(int row = 0; row < bmpH; ++row) {
    	  bmp.getPixels(rgbPixels, 0, bmpW, 0, row, bmpW, 1);
    	  for(i = bmpW-1; i >= 0; --i) {
        	  int c = rgbPixels[i];
        	  int a = c>>24&255;
        	  // premultiply by alpha and repack as RGBA
        	  rgbPixels[i] = ((c&255)*a&65280)|((c&65280)*a&16711680)|((c&16711680)*a&-16777216)|a;
          }
          ib.put(rgbPixels);
      }

      // The scratch row still holds the last image row and must be cleared before padding the
      // bottom rows.
      for(i = 0; i < imgW; ++i) rgbPixels[i] = 0;
      for(i = bmpH; i < imgH; ++i) ib.put(rgbPixels);
      bmp.recycle();

      // Needed because uploadBitmap can be called without loadImage.
      this.releaseTiles();
      this.width = bmpW; this.height = bmpH;
      // Ceiling division: width 600 and tileSize 256 give 3 tiles across.
      this.tilesAcross = (this.width-1)/tileSize + 1;
      this.tilesDown = (this.height-1)/tileSize + 1;
      this.tileCount = this.tilesAcross*this.tilesDown;
      this.tiles = new GlTexture[this.tileCount];
      // A single tile uses the whole padded buffer with no copying.
      if(this.tileCount != 1) {
         byte[] buffer = new byte[tileSize<<2];
         for(int y = 0; y < this.tilesDown; ++y) {
            int vs;
            if(y == this.tilesDown - 1) {
               // The last row of tiles gets the remainder, e.g. height 600 gives 600 % 256 = 88.
               vs = this.height%tileSize;
               if(vs == 0) {
                  vs = tileSize;
               }
            } else {
               vs = tileSize;
            }

            int vy = y*tileSize;

            for(int x = 0; x < this.tilesAcross; ++x) {
               int us;
               if(x == this.tilesAcross - 1) {
                  us = this.width%tileSize;
                  if(us == 0) {
                     us = tileSize;
                  }
               } else {
                  us = tileSize;
               }

               int vx = x*tileSize;
               int us2 = GS60_Android_Main.applet.nextPowerOfTwo(us);
               int vs2 = GS60_Android_Main.applet.nextPowerOfTwo(vs);
               GlTexture tile = new GlTexture();
               this.tiles[x + y*this.tilesAcross] = tile;

               ByteBuffer tibb = ByteBuffer.allocateDirect(us2*vs2*4);
               tibb.order(ByteOrder.BIG_ENDIAN);

               // Reads stay inside bb because imgW was padded with the last tile's power of two:
               // width 600 gives imgW 640, and the last tile reads from 512 to 640.
               for(i = 0; i < vs2; ++i) {
            	   ((Buffer) bb).position(((i+vy)*imgW + vx)<<2);
                   bb.get(buffer, 0, us2<<2);
                   tibb.put(buffer, 0, us2<<2);
               }
               // Passes the padded size, then the tile's origin in the image and its visible size.
               tile.setPixelData(tibb, us2, vs2, vx, vy, us, vs, 0);
            }
         }
      } else {
         this.tiles[0] = new GlTexture();
         this.tiles[0].setPixelData(bb, imgW, imgH, 0, 0, this.width, this.height, 0);
      }

      this.loaded = true;
   }

   public final void releaseTiles() {
		if(this.tiles != null) {
			for(int i = 0; i < this.tileCount; ++i) {
	  			GlTexture tile = this.tiles[i];
	  			if(tile != null) {
	  				// Shares queueLock with recycleQueuedTiles, so a tile is never cleared while
	  				// being dequeued.
	  				synchronized(queueLock) {
	  					if(tile.textureSlot != 0) {
	  						// While images are reloaded after losing the GL context, no texture
	  						// name is freed or marked, but the slot fields are still reset below.
	  						if(!GS60_Android_Main.reloading_images_due_to_loss_of_opengl_context) {
	  							if (Thread.currentThread() == GS60_Android_Main.opengl_thread) {
	  								// on the GL thread the texture name is freed and deleted at once
	  								int slot = tile.textureSlot;
	  								int[] usedBits = GS60_Android_Main.applet.renderer.textureInUse;
	  								// Slot 37 clears word 1, bit 5.
	  								usedBits[slot / 32] = ~(1 << slot % 32) & usedBits[slot / 32];
	  								GS60_Android_Main.applet.renderer.gl.glDeleteTextures(1, GS60_Android_Main.applet.renderer.textureNames, slot);
	  								// Forgets the renderer's cached binding, since the deleted
	  								// name may have been bound.
	  								GS60_Android_Main.applet.renderer.boundTexture = -1;
	  							} else {
	  								// elsewhere the texture name is marked for deletion by the GL thread
	  								int slot = tile.textureSlot;
	  								int[] pendingBits = GS60_Android_Main.applet.renderer.textureFlags;
	  								pendingBits[slot / 32] = 1 << slot % 32 | pendingBits[slot / 32];
	  								// textureCapacity is lowered and textureCursor raised so
	  								// together they bound the range of marked slots.
	  								if (slot < GS60_Android_Main.applet.renderer.textureCapacity) {
	  									GS60_Android_Main.applet.renderer.textureCapacity = slot;
	  								}
	  								if (slot > GS60_Android_Main.applet.renderer.textureCursor) {
	  									GS60_Android_Main.applet.renderer.textureCursor = slot;
	  								}
	  							}
	  						}

	  						// A slot of 0 means the tile holds no texture.
	  						tile.textureSlot = 0;
	  						tile.textureId = 0;
	  					}

	  					// Lets recycleQueuedTiles skip this tile if it is still queued.
	  					tile.pixels = null;
	  				}

	  				this.tiles[i] = null;
				}
	  		}
		}

  		this.tiles = null;
  		this.tileCount = 0;
  		this.loaded = false;
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getWidth() {
      return this.width;
   }

   public final boolean isLoaded() {
      return this.loaded;
   }
}
