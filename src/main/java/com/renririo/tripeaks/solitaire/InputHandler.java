/*
 * Plays game audio through two outputs: a SoundPool for short clips, which play at once, and one
 * MediaPlayer that streams longer files, including looping music. loadSound fills a sound object
 * with either a pool id (field b) or an asset path (field c). playSound plays pool sounds directly
 * but only queues streamed ones as pendingSound; playPendingSound, run from another thread, takes
 * that queued sound under pendingLock and starts it under playLock. playMusic and stopMusic drive
 * the music through the same queue, and stopAllSounds silences the player and the pool streams
 * recorded since its last call.
 */
package com.renririo.tripeaks.solitaire;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;

public final class InputHandler {
   public boolean paused;
   public com.google.common.net.a_2 pendingSound;
   public boolean soundQueued;
   public com.google.common.net.a_2 musicSound = new com.google.common.net.a_2();
   /**
    * Extensions are tried in this order; the null entry ends the search, so volumes needs one
    * entry fewer and its index always matches.
    */
   public final String[] extensions = new String[]{".ogg", ".amr", ".mp3", ".mid", ".wav", null};
   /**
    * Each value divides the file length in loadSound: a .ogg counts as ten times its size, a .wav
    * as its own size.
    */
   public final float[] volumes = new float[]{0.1F, 0.3F, 0.1F, 0.1F, 1.0F};
   public AssetManager assets = null;
   public boolean musicInterrupted = false;
   public final Object pendingLock = new Object();
   public final Object playLock = new Object();
   public boolean enabled = true;
   public boolean throttled;
   public boolean musicRunning;
   public int lastPlayTime;
   public SoundPool soundPool;
   public final AudioManager audioManager;
   public final MediaPlayer musicPlayer;
   public int lastStreamId;
   /**
    * The highest stream id that stopAllSounds has already stopped.
    */
   public int stoppedUpTo;
   // The pool stream the music loops on (0: none).
   public int musicStreamId;

   public InputHandler() {
      this.musicSound = new com.google.common.net.a_2();
      this.throttled = true;
      this.musicRunning = false;
      this.lastPlayTime = 0;
      // Up to 8 simultaneous streams on audio stream type 3, the music stream.
      this.soundPool = new SoundPool(8,3,0);
      this.audioManager = (AudioManager) GS60_Android_Main.gs60_android_main.getSystemService("audio");
      this.assets = GS60_Android_Main.gs60_android_main.getAssets();
      this.musicPlayer = new MediaPlayer();
      this.lastStreamId = 0;
      this.stoppedUpTo = 0;
   }

   public final void playPendingSound() {
      com.google.common.net.a_2 sound;
      synchronized(this.pendingLock) {
         sound = this.pendingSound;
         if (sound != null) {
            // Marks the sound as in flight, so isIdle reports busy between taking it from the
            // queue and starting it.
            this.soundQueued = true;
            this.pendingSound = null;
         } else {
            sound = null;
         }
      }

      if (sound != null) {
         synchronized(this.playLock) {
            if (this.soundQueued) {
               String path = sound.c;
               if (path != null) {
                  AssetFileDescriptor descriptor = null;
                  try {
                     descriptor = this.assets.openFd(path);
                     if (descriptor != null) {
                        this.musicPlayer.stop();
                        this.musicPlayer.reset();
                        this.musicPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        // Only the music loops; other streamed sounds play once.
                        this.musicPlayer.setLooping(sound == this.musicSound);
                        this.musicPlayer.prepare();
                        this.musicPlayer.start();
                     } else {
                        GS60_Android_Main.applet.soundPlayer.unloadSound(sound);
                     }

                     if (descriptor != null) {
                        descriptor.close();
                     }
                  } catch (Exception e) {
                     // Any failure to open or play is dropped; the descriptor is still closed.
                     try {
                        if (descriptor != null) {
                           descriptor.close();
                        }
                     } catch (Exception closeError) {
                     }
                  }
               }
               // Music loaded into the pool loops there. The pool answers 0 until it has decoded
               // the sound, so the music is queued again for the next pass.
               SoundPool pool = this.soundPool;
               if (sound == this.musicSound && sound.b != 0 && this.musicRunning && pool != null) {
                  this.musicStreamId = pool.play(sound.b, 1.0F, 1.0F, 1, -1, 1.0F);
                  if (this.musicStreamId != 0) {
                     // Stream ids run in order, so stopAllSounds stops it with the others.
                     this.lastStreamId = this.musicStreamId;
                  } else {
                     synchronized(this.pendingLock) {
                        if (this.pendingSound == null) {
                           this.pendingSound = sound;
                        }
                     }
                  }
               }
            }
         }
      }

      this.soundQueued = false;
   }

   public final void setThrottled(boolean throttled) {
      this.throttled = throttled;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final boolean isIdle() {
      if (this.pendingSound != null) {
         return false;
      } else if (this.soundQueued) {
         return false;
      } else {
         return !this.musicPlayer.isPlaying();
      }
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void loadSound(com.google.common.net.a_2 sound, String path) {
      int index = 0;
      // Asset paths are relative, so a leading slash is removed.
      if (path.charAt(0) == '/') {
         path = path.substring(1);
      }

      // Clearing first leaves both b and c empty, so a failed search leaves nothing from an
      // earlier load.
      this.unloadSound(sound);
      sound.b = 0;

      while(true) {
         if (this.extensions[index] == null) {
            return;
         }

         nextExtension: {
            AssetFileDescriptor descriptor;
            try {
               descriptor = this.assets.openFd(path + this.extensions[index]);
               if (descriptor == null) {
                  break nextExtension;
               }

               // small files go into the sound pool, large ones are streamed by the media player
               if ((int)(descriptor.getLength() / this.volumes[index]) < 1000000) {
                  // Example: a 50,000-byte .ogg counts as 500,000 and loads into the pool; a
                  // 200,000-byte .ogg counts as 2,000,000 and is streamed.
                  sound.b = this.soundPool.load(descriptor, 1);

                  try {
                     descriptor.close();
                  } catch (Exception e) {
                  }

                  // A pool id of 0 means loading failed, so the next extension is tried.
                  if (sound.b != 0) {
                     return;
                  }
                  break nextExtension;
               }

               // Streamed sounds keep only the asset path; b stays 0.
               sound.c = path + this.extensions[index];
            } catch (Exception e) {
               break nextExtension;
            }

            try {
               descriptor.close();
               return;
            } catch (Exception e) {
               return;
            }
         }

         ++index;
      }
   }

   public final void playMusic(String musicPath) {
      // The music setting (throttled) is off: no music.
      if (!this.throttled) {
         return;
      }
      // Music starts only when no other music is active on the device, or ours was stopped by
      // stopMusic, and it is not already running.
      if ((!this.audioManager.isMusicActive() || this.musicInterrupted) && !this.musicRunning) {
         this.musicInterrupted = false;
         com.google.common.net.a_2 music = this.musicSound;
         loadSound(music, musicPath);
         if (music.b != 0 || music.c != null) {
            this.musicRunning = true;
            // The sound thread (playPendingSound) starts it.
            synchronized(this.pendingLock) {
               this.pendingSound = music;
            }
         }
      }
   }

   public final void stopMusic() {
      if (this.musicRunning) {
         // This lets the next playMusic start even if the system still reports music as active.
         this.musicInterrupted = true;
         this.musicPlayer.stop();
         // Clearing the path makes a pass that already took the music skip the player.
         this.musicSound.c = null;
         this.musicRunning = false;
         synchronized(this.pendingLock) {
            if (this.pendingSound == this.musicSound) {
               this.pendingSound = null;
            }
         }
         // The sound thread starts the music under playLock, so the stream it starts is stopped.
         synchronized(this.playLock) {
            if (this.soundPool != null && this.musicStreamId != 0) {
               this.soundPool.stop(this.musicStreamId);
               this.musicStreamId = 0;
            }
         }
      }
   }

   public final void playSound(com.google.common.net.a_2 sound, int priority) {
      SoundPool pool = this.soundPool;
      if (pool != null && sound != null) {
         int soundId = sound.b;
         if (soundId != 0) {
            if (this.enabled) {
               // The stream id is kept for stopAllSounds.
               this.lastStreamId = pool.play(soundId, 1.0F, 1.0F, priority, 0, 1.0F);
            }
            return;
         }
      }

      if (sound.c != null) {
         int now = (int)SystemClock.uptimeMillis();
         // Streamed effects share the music's player, so they play only when no music runs or the
         // music setting is off.
         if (this.enabled && (!this.musicRunning || !this.throttled)) {
            int lastTime = this.lastPlayTime;
            // At most one queued effect per millisecond; a lastPlayTime of 0 always passes.
            if (now - lastTime > 0 || lastTime == 0) {
               this.lastPlayTime = now;
               // The effect is dropped unless nothing is queued, in flight or playing.
               if (this.isIdle()) {
                  try {
                     synchronized(this.pendingLock) {
                        this.pendingSound = sound;
                     }
                  } catch (Exception e) {
                  }
               }
            }
         }
      }
   }

   public final void stopAllSounds() {
      this.musicPlayer.stop();

      // Stops each id after stoppedUpTo up to lastStreamId: with 4 and 7 it stops 5, 6 and 7.
      for(int streamId = this.stoppedUpTo + 1; streamId <= this.lastStreamId; ++streamId) {
         this.soundPool.stop(streamId);
      }

      this.stoppedUpTo = this.lastStreamId;
   }

   public final void unloadSound(com.google.common.net.a_2 sound) {
      if (sound != null) {
         int soundId = sound.b;
         if (soundId != 0) {
            this.soundPool.unload(soundId);
            sound.b = 0;
         }

         if (sound.c != null) {
            sound.c = null;
         }
      }
   }
}
