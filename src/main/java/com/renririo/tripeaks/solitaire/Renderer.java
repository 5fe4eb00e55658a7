/*
 * Draws textured quads and wavy strips through OpenGL ES 1.x. It caches enable, blend,
 * texture-environment and matrix-mode state so each draw issues only the GL calls that change
 * something. Positions arrive as integers, some in whole pixels and some in 14-bit fixed point
 * (16384 per pixel), and each draw adds the applet's camera offset first. scale, translate and
 * transformAround change the GL modelview matrix and a software copy of its scale and translation,
 * which setScissor and registerHitArea read to place rectangles in screen space. gl must be set
 * before initBuffers runs, and initBuffers must run before drawing; a 1024-slot bitmap pool hands
 * out indices into pregenerated texture names.
 */
package com.renririo.tripeaks.solitaire;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

// OpenGL ES renderer that caches GL state and mirrors the modelview scale/translation in software
public final class Renderer
{
    /**
     * Set by the owner before initBuffers, because resetGlState issues GL calls through it
     * straight away.
     */
    public GL10 gl;
    /**
     * Direct, native-order buffers shared by every draw; each draw overwrites them from index 0
     * with absolute puts, so their positions never move.
     */
    public FloatBuffer vertexBuffer = null;
    public FloatBuffer texCoordBuffer = null;
    public FloatBuffer colorBuffer = null;
    /**
     * GL name last bound on the primary unit; -1 means unknown and forces the next bindTexture to
     * call GL.
     */
    public int boundTexture;
    /**
     * Cached state uses -1 for unknown. textureEnabled and blendEnabled become 0 once their
     * capability is enabled, colorArrayEnabled becomes 0 once the color array is disabled, and
     * vertexArrayEnabled and texCoordEnabled become 1 once enabled.
     */
    public int textureEnabled;
    public int texCoordEnabled;
    public int colorArrayEnabled;
    public int vertexArrayEnabled;
    public int blendEnabled;
    public int blendSrc;
    public int blendDst;
    public int matrixMode;
    public int clientTexUnit;
    public int texEnvMode;
    /**
     * Global opacity from 0 to 255; any value below 255 switches the draws to modulate mode even
     * with a white tint.
     */
    public int alpha;
    /**
     * Chooses the blend pair: true gives source-alpha and one, false gives one and
     * one-minus-source-alpha.
     */
    public boolean premultiplied;
    /**
     * When loaded, drawClippedQuad also samples tile 0 of this image on texture unit 1 with the
     * same coordinates.
     */
    public ImageAsset secondTexture;
    /**
     * Software copy of the modelview top, one entry per push depth: a point p maps to scale*p +
     * translate, in pixels. With 32 entries, pushes may nest at most 31 deep.
     */
    public final float[] scaleXStack = new float[32];
    public final float[] scaleYStack = new float[32];
    public final float[] translateXStack = new float[32];
    public final float[] translateYStack = new float[32];
    /**
     * Index of the current top in the four stacks; at 0 drawTiledRegion uses nearest filtering.
     */
    public int matrixDepth;
    public boolean scissorEnabled;
    /**
     * Screen-space scissor box, camera included and before the y flip, read back by
     * registerHitArea.
     */
    public int clipX;
    public int clipY;
    public int clipWidth;
    public int clipHeight;
    /**
     * Raw arguments of the last setScissor call, before any transform or camera offset.
     */
    public int drawX;
    public int drawY;
    public int drawWidth;
    public int drawHeight;
    /**
     * textureInUse is a 32 by 32-bit occupancy map with one bit for each entry of textureNames.
     * textureFlags marks the slots queued for deletion off the GL thread, and textureCapacity and
     * textureCursor hold the lowest and highest queued slot (1024 and 0 when nothing is queued).
     */
    public final int[] textureNames = new int[1024];
    public final int[] textureInUse = new int[32];
    public final int[] textureFlags = new int[32];
    public boolean texturesReady = false;
    public int textureCapacity;
    public int textureCursor;

    // Initialize buffers
    public final void initBuffers()
    {
        // Buffers are allocated once and reused on later calls; only the cached state below is
        // reset each time.
        if ( this.vertexBuffer == null )
        {
            // 2048 bytes hold 512 floats, room for 256 two-component vertices; drawRotatedRegion's
            // 38-vertex strip uses 76 of them.
            ByteBuffer bb_vertices = ByteBuffer.allocateDirect( 2048 );
            bb_vertices.order( ByteOrder.nativeOrder() );
            this.vertexBuffer = bb_vertices.asFloatBuffer();
        }

        if ( this.texCoordBuffer == null )
        {
            ByteBuffer bb_texCoords = ByteBuffer.allocateDirect( 2048 );
            bb_texCoords.order( ByteOrder.nativeOrder() );
            this.texCoordBuffer = bb_texCoords.asFloatBuffer();
        }

        if ( this.colorBuffer == null )
        {
            // 4096 bytes give 1024 floats, 256 RGBA colors, matching the vertex capacity.
            ByteBuffer bb_colors = ByteBuffer.allocateDirect( 4096 );
            bb_colors.order( ByteOrder.nativeOrder() );
            this.colorBuffer = bb_colors.asFloatBuffer();
        }

        this.boundTexture = -1;
        this.alpha = 255;
        this.premultiplied = false;
        // Depth 0 holds the identity: scale 1, translation 0.
        this.matrixDepth = 0;
        this.scaleXStack[ 0 ] = 1.0F;
        this.scaleYStack[ 0 ] = 1.0F;
        this.translateXStack[ 0 ] = 0.0F;
        this.translateYStack[ 0 ] = 0.0F;
        // Runs last so the GL array pointers refer to the buffers just created.
        this.resetGlState();
    }

    // Reset GL state
    public final void resetGlState()
    {
        // Every cache field goes to -1 so the next draw reissues each enable, blend and
        // texture-environment call instead of trusting state the context may no longer hold.
        this.boundTexture = -1;
        this.textureEnabled = -1;
        this.texCoordEnabled = -1;
        this.colorArrayEnabled = -1;
        this.vertexArrayEnabled = -1;
        this.blendEnabled = -1;
        this.blendSrc = -1;
        this.blendDst = -1;
        this.matrixMode = -1;
        this.clientTexUnit = -1;
        this.texEnvMode = -1;
        // glTexCoordPointer belongs to the client texture unit, so the pointers are set for unit 0
        // here and again after switching to unit 1 (33985), letting the second texture read the
        // same coordinates.
        this.gl.glVertexPointer( 2, gl.GL_FLOAT, 0, this.vertexBuffer );
        this.gl.glTexCoordPointer( 2, gl.GL_FLOAT, 0, this.texCoordBuffer );
        this.gl.glColorPointer( 4, gl.GL_FLOAT, 0, this.colorBuffer );
        this.gl.glActiveTexture( 33985 );
        this.gl.glClientActiveTexture( 33985 );
        this.gl.glVertexPointer( 2, gl.GL_FLOAT, 0, this.vertexBuffer );
        this.gl.glTexCoordPointer( 2, gl.GL_FLOAT, 0, this.texCoordBuffer );
        this.gl.glColorPointer( 4, gl.GL_FLOAT, 0, this.colorBuffer );
        // The texture coordinate enable here applies to client unit 1, which drawClippedQuad's
        // second texture needs.
        this.gl.glEnableClientState( gl.GL_VERTEX_ARRAY );
        this.gl.glEnableClientState( gl.GL_TEXTURE_COORD_ARRAY );
        // Ends on unit 0 (33984) so bindTexture and the texture parameter calls in the draws act
        // on the primary unit.
        this.gl.glActiveTexture( 33984 );
        this.gl.glClientActiveTexture( 33984 );
    }

    // Bind a cached texture handle, skipping redundant GL calls.
    public final void bindTexture( int textureHandle )
    {
        // Only the primary unit is tracked; the unit 1 bind in drawClippedQuad goes straight to
        // GL.
        if ( this.boundTexture != textureHandle )
        {
            this.gl.glBindTexture( gl.GL_TEXTURE_2D, textureHandle );
            this.boundTexture = textureHandle;
        }
    }

    // Draw a whole image at (x, y)
    public final void drawImage( ImageAsset imageAsset, int x, int y, int tint )
    {
        // The image's own position serves as the tile origin and w, h are the image size, so the
        // whole image is drawn with no cropping.
        this.drawTiledRegion( imageAsset, x, y, imageAsset.width, imageAsset.height, x, y, tint );
    }

    // Draw a quad only if its source rectangle overlaps the single tile.
    public final void drawClippedQuad( ImageAsset imageAsset, int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3, int u, int v, int w, int h, int tint )
    {
        // Unloaded images draw nothing.
        if ( !imageAsset.loaded )
        {
            return;
        }

        GameApplet applet = GS60_Android_Main.applet;
        // All eight corner coordinates are 14-bit fixed point, so the camera offset in pixels is
        // shifted left 14 before being added.
        int ox = applet.cameraX << 14;
        x0 += ox;
        x1 += ox;
        x2 += ox;
        x3 += ox;
        int oy = applet.cameraY << 14;
        y0 += oy;
        y1 += oy;
        y2 += oy;
        y3 += oy;
        // Only single-tile images are drawn.
        if ( imageAsset.tileCount != 1 )
        {
            return;
        }

        boolean nonWhiteTint = false;
        // Pure white (0xFFFFFF) at full alpha can use replace mode; anything else needs modulate
        // with a vertex color.
        if ( tint != 16777215 || this.alpha != 255 )
        {
            nonWhiteTint = true;
        }

        // Same state sequence as drawTiledRegion but with raw enums: 3042 is blending, 3553 2D
        // texturing, and 770, 1, 771 the source-alpha, one and one-minus-source-alpha factors.
        if ( this.blendEnabled != 0 )
        {
            this.blendEnabled = 0;
            this.gl.glEnable( 3042 );
        }

        if ( this.premultiplied )
        {
            if ( this.blendSrc != 770 || this.blendDst != 1 )
            {
                this.blendSrc = 770;
                this.blendDst = 1;
                this.gl.glBlendFunc( this.blendSrc, this.blendDst );
            }
        } else if ( this.blendSrc != 1 || this.blendDst != 771 )
        {
            this.blendSrc = 1;
            this.blendDst = 771;
            this.gl.glBlendFunc( this.blendSrc, this.blendDst );
        }

        if ( this.textureEnabled != 0 )
        {
            this.textureEnabled = 0;
            this.gl.glEnable( 3553 );
        }

        if ( nonWhiteTint )
        {
            if ( this.texEnvMode != 8448 )
            {
                this.texEnvMode = 8448;
                this.gl.glTexEnvf( 8960, 8704, 8448.0F );
            }

            // The color is premultiplied by alpha: each channel is value*alpha/255/255. For tint
            // 0xFF8000 and alpha 128, r = 255*128/65025 ≈ 0.502, g ≈ 0.252, b = 0 and a ≈ 0.502.
            float tintScale = (float) this.alpha / 255.0F;
            tintScale /= 255.0F;
            float r = (float) ( tint >> 16 & 255 ) * tintScale;
            float g = (float) ( tint >> 8 & 255 ) * tintScale;
            float b = (float) ( tint & 255 ) * tintScale;
            this.gl.glColor4f( r, g, b, (float) this.alpha / 255.0F );
        } else if ( this.texEnvMode != 7681 )
        {
            this.texEnvMode = 7681;
            this.gl.glTexEnvf( 8960, 8704, 7681.0F );
        }

        // 32886, 32884 and 32888 are the color, vertex and texture coordinate arrays; with no
        // color array, glColor4f above applies to all four vertices.
        if ( this.colorArrayEnabled != 0 )
        {
            this.colorArrayEnabled = 0;
            this.gl.glDisableClientState( 32886 );
        }

        if ( this.vertexArrayEnabled != 1 )
        {
            this.vertexArrayEnabled = 1;
            this.gl.glEnableClientState( 32884 );
        }

        if ( this.texCoordEnabled != 1 )
        {
            this.texCoordEnabled = 1;
            this.gl.glEnableClientState( 32888 );
        }

        // Fixed point to pixels at 16384 per pixel, so 32768 becomes 2.0.
        float px0 = (float) x0 / 16384.0F;
        float px1 = (float) x1 / 16384.0F;
        float px2 = (float) x2 / 16384.0F;
        float px3 = (float) x3 / 16384.0F;
        float py0 = (float) y0 / 16384.0F;
        float py1 = (float) y1 / 16384.0F;
        float py2 = (float) y2 / 16384.0F;
        float py3 = (float) y3 / 16384.0F;
        boolean clampEdges = true;
        // If the source rectangle (u, v, w, h, all fixed point) reaches outside the image, the
        // wrap mode below becomes repeat instead of clamp, so the texture tiles across the quad.
        if ( u < 0 || v < 0 || u + w > imageAsset.width << 14 || v + h > imageAsset.height << 14 )
        {
            clampEdges = false;
        }

        // Compute source UVs within the single tile
        GlTexture tex = imageAsset.tiles[ 0 ];
        // The tile's imageType and filter fields act as its x and y offset inside the image, and
        // cropX and cropY as its size; a source rectangle wholly left of, above, right of or below
        // that area draws nothing.
        if ( tex.imageType * 16384 >= u + w || tex.filter * 16384 >= v + h || ( tex.imageType + tex.cropX ) * 16384 < u || ( tex.filter + tex.cropY ) * 16384 < v )
            return;

        float fwv = (float) tex.floatWidth;
        float fhv = (float) tex.floatHeight;
        // UVs are the fixed-point source values divided by the tile's float texture size times
        // 16384, counted from texture origin 0.
        float xa = (float) u / ( fwv * 16384.0F );
        float ya = (float) v / ( fhv * 16384.0F );
        float xb = xa + (float) w / ( fwv * 16384.0F );
        float yb = ya + (float) h / ( fhv * 16384.0F );
        float uvXs = xb;
        float uvYs = yb;
        float uvXm = xa;
        float uvYm = ya;
        // Strip order is bottom-left, bottom-right, top-left, top-right: texture points (xa,yb),
        // (xb,yb), (xa,ya), (xb,ya) pair with corners 2, 3, 0 and 1, so x0,y0 takes the source's
        // top-left and x3,y3 its bottom-right.
        this.texCoordBuffer.put( 0, uvXm );
        this.texCoordBuffer.put( 1, uvYs );
        this.texCoordBuffer.put( 2, uvXs );
        this.texCoordBuffer.put( 3, uvYs );
        this.texCoordBuffer.put( 4, uvXm );
        this.texCoordBuffer.put( 5, uvYm );
        this.texCoordBuffer.put( 6, uvXs );
        this.texCoordBuffer.put( 7, uvYm );
        this.vertexBuffer.put( 0, px2 );
        this.vertexBuffer.put( 1, py2 );
        this.vertexBuffer.put( 2, px3 );
        this.vertexBuffer.put( 3, py3 );
        this.vertexBuffer.put( 4, px0 );
        this.vertexBuffer.put( 5, py0 );
        this.vertexBuffer.put( 6, px1 );
        this.vertexBuffer.put( 7, py1 );
        // Filter and wrap settings belong to the texture object, so they are set after the bind to
        // reach this tile's texture.
        this.bindTexture( tex.uploadToGpu() );
        this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
        this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
        if ( clampEdges )
        {
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
        } else
        {
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT );
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT );

        }
        // The second texture is enabled on unit 1 for this one draw and disabled right after, and
        // both times the active units go back to 0 so later binds and parameter calls hit the
        // primary unit.
        if ( this.secondTexture != null && this.secondTexture.loaded )
        {
            this.gl.glActiveTexture( GL10.GL_TEXTURE1 );
            this.gl.glClientActiveTexture( GL10.GL_TEXTURE1 );
            this.gl.glEnable( GL10.GL_TEXTURE_2D );
            this.gl.glBindTexture( GL10.GL_TEXTURE_2D, this.secondTexture.tiles[ 0 ].uploadToGpu() );
            this.gl.glActiveTexture( GL10.GL_TEXTURE0 );
            this.gl.glClientActiveTexture( GL10.GL_TEXTURE0 );

        }
        // Four vertices as a triangle strip form the quad.
        this.gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
        if ( this.secondTexture != null && this.secondTexture.loaded )
        {
            this.gl.glActiveTexture( GL10.GL_TEXTURE1 );
            this.gl.glClientActiveTexture( GL10.GL_TEXTURE1 );
            this.gl.glDisable( GL10.GL_TEXTURE_2D );
            this.gl.glActiveTexture( GL10.GL_TEXTURE0 );
            this.gl.glClientActiveTexture( GL10.GL_TEXTURE0 );
        }
    }

    // Draw a screen-space region of a tiled image, clipped against each tile
    public final void drawTiledRegion( ImageAsset imageAsset, int x, int y, int w, int h, int ox, int oy, int tint )
    {
        if ( !imageAsset.loaded )
        {
            return;
        }

        GameApplet applet = GS60_Android_Main.applet;
        // Here coordinates are whole pixels, so the camera offset is added unshifted to both the
        // target rectangle and the tile origin.
        x += applet.cameraX;
        y += applet.cameraY;
        ox += applet.cameraX;
        oy += applet.cameraY;
        // These wrap settings are issued before any tile is bound in this call.
        this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
        this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
        // Set after the first visible tile has applied blend, texture and array state, so later
        // tiles skip those checks; tiles clipped away earlier leave it false.
        boolean needState = false;

        // Each tile is cut to the overlap of the requested rectangle and the tile's own area.
        // Example: x = ox = 100, w = 512, tile imageType 256 and cropX 256 give tileX 356, sx 356
        // and sw 256, so the tile covers pixels 356 to 611.
        for ( int i = 0; i < imageAsset.tileCount; ++i )
        {
            GlTexture tex = imageAsset.tiles[ i ];
            int tileX = ox + tex.imageType;
            int tileY = oy + tex.filter;
            int sx = x;
            int sy = y;
            int sw = w;
            int sh = h;
            if ( tileX > x )
            {
                sx = x + ( tileX - x );
                sw = w - ( tileX - x );
            }

            if ( tileY > y )
            {
                sy = y + ( tileY - y );
                sh = h - ( tileY - y );
            }

            if ( sx + sw > tileX + tex.cropX )
            {
                sw -= sx + sw - tileX - tex.cropX;
            }

            if ( sy + sh > tileY + tex.cropY )
            {
                sh -= sy + sh - tileY - tex.cropY;
            }

            // Tiles that miss the rectangle are skipped.
            if ( sw <= 0 || sh <= 0 )
            {
                continue;
            }

            // UVs scale pixel offsets from the tile's top-left by the reciprocal of its float
            // texture size, so a 256-pixel span in a 256 texture gives 0 to 1.
            float vxs = 1.0F / (float) tex.floatWidth;
            float vys = 1.0F / (float) tex.floatHeight;
            float uv0x = vxs * (float) ( sx - tileX );
            float uv0y = vys * (float) ( sy - tileY );
            float uv1x = uv0x + vxs * (float) sw;
            float uv1y = uv0y + vys * (float) sh;
            this.texCoordBuffer.put( 0, uv0x );
            this.texCoordBuffer.put( 1, uv1y );
            this.texCoordBuffer.put( 2, uv1x );
            this.texCoordBuffer.put( 3, uv1y );
            this.texCoordBuffer.put( 4, uv0x );
            this.texCoordBuffer.put( 5, uv0y );
            this.texCoordBuffer.put( 6, uv1x );
            this.texCoordBuffer.put( 7, uv0y );
            // Vertices follow the UV order: bottom-left, bottom-right, top-left, top-right.
            float x0f = sx;
            float y0f = sy;
            float x1f = x0f + sw;
            float y1f = y0f + sh;
            this.vertexBuffer.put( 0, x0f );
            this.vertexBuffer.put( 1, y1f );
            this.vertexBuffer.put( 2, x1f );
            this.vertexBuffer.put( 3, y1f );
            this.vertexBuffer.put( 4, x0f );
            this.vertexBuffer.put( 5, y0f );
            this.vertexBuffer.put( 6, x1f );
            this.vertexBuffer.put( 7, y0f );
            this.bindTexture( tex.uploadToGpu() );
            // Nearest filtering at stack depth 0 and linear once anything is pushed, set per tile
            // because filters belong to the bound texture.
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, this.matrixDepth == 0 ? GL10.GL_NEAREST : GL10.GL_LINEAR );
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, this.matrixDepth == 0 ? GL10.GL_NEAREST : GL10.GL_LINEAR );
            // State setup runs once per call, after the first bind, in the same order as
            // drawClippedQuad.
            if ( !needState )
            {
                boolean nonWhiteTint = false;
                if ( tint != 16777215 || this.alpha != 255 )
                {
                    nonWhiteTint = true;
                }
                if ( this.colorArrayEnabled != 0 )
                {
                    this.colorArrayEnabled = 0;
                    this.gl.glDisableClientState( GL10.GL_COLOR_ARRAY );
                }
                if ( this.blendEnabled != 0 )
                {
                    this.blendEnabled = 0;
                    this.gl.glEnable( 3042 );
                }
                if ( this.premultiplied )
                {
                    if ( this.blendSrc != GL10.GL_SRC_ALPHA || this.blendDst != GL10.GL_ONE )
                    {
                        this.blendSrc = GL10.GL_SRC_ALPHA;
                        this.blendDst = GL10.GL_ONE;
                        this.gl.glBlendFunc( this.blendSrc, this.blendDst );
                    }
                } else if ( this.blendSrc != GL10.GL_ONE || this.blendDst != GL10.GL_ONE_MINUS_SRC_ALPHA )
                {
                    this.blendSrc = GL10.GL_ONE;
                    this.blendDst = GL10.GL_ONE_MINUS_SRC_ALPHA;
                    this.gl.glBlendFunc( this.blendSrc, this.blendDst );
                }
                if ( this.textureEnabled != 0 )
                {
                    this.textureEnabled = 0;
                    this.gl.glEnable( GL10.GL_TEXTURE_2D );
                }
                if ( nonWhiteTint )
                {
                    if ( this.texEnvMode != GL10.GL_MODULATE )
                    {
                        this.texEnvMode = GL10.GL_MODULATE;
                        this.gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, (float) GL10.GL_MODULATE );
                    }
                    // Same premultiplied color formula as drawClippedQuad.
                    float alphaN = (float) this.alpha / 255.0F;
                    float pm = alphaN / 255.0F;
                    float r = (float) ( tint >> 16 & 255 ) * pm;
                    float g = (float) ( tint >> 8 & 255 ) * pm;
                    float b = (float) ( tint & 255 ) * pm;
                    this.gl.glColor4f( r, g, b, alphaN );
                } else if ( this.texEnvMode != GL10.GL_REPLACE )
                {
                    this.texEnvMode = GL10.GL_REPLACE;
                    this.gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, (float) GL10.GL_REPLACE );
                }
                if ( this.vertexArrayEnabled != 1 )
                {
                    this.vertexArrayEnabled = 1;
                    this.gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
                }
                if ( this.texCoordEnabled != 1 )
                {
                    this.texCoordEnabled = 1;
                    this.gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
                }

                needState = true;
            }

            // One strip per tile that survived clipping.
            this.gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, 4 );
        }
    }

    // Textured region drawn as a strip of vertical slivers displaced by a sine wave
    public final void drawRotatedRegion( ImageAsset imageAsset, int x, int y, int w, int h, int u, int v, int tint, int scale, int zoom )
    {
        if ( !imageAsset.loaded )
        {
            return;
        }

        GameApplet applet = GS60_Android_Main.applet;
        // x, y, w and h are 14-bit fixed point here.
        x += applet.cameraX << 14;
        y += applet.cameraY << 14;
        // Single-tile images only.
        if ( imageAsset.tileCount != 1 )
        {
            return;
        }

        boolean nonWhiteTint = false;
        if ( tint != 16777215 || this.alpha != 255 )
        {
            nonWhiteTint = true;
        }
        if ( this.blendEnabled != 0 )
        {
            this.blendEnabled = 0;
            this.gl.glEnable( 3042 );
        }
        if ( this.premultiplied )
        {
            if ( this.blendSrc != 770 || this.blendDst != 1 )
            {
                this.blendSrc = 770;
                this.blendDst = 1;
                this.gl.glBlendFunc( this.blendSrc, this.blendDst );
            }

        } else if ( this.blendSrc != 1 || this.blendDst != 771 )
        {
            this.blendSrc = 1;
            this.blendDst = 771;
            this.gl.glBlendFunc( this.blendSrc, this.blendDst );
        }
        if ( this.textureEnabled != 0 )
        {
            this.textureEnabled = 0;
            this.gl.glEnable( 3553 );
        }

        if ( nonWhiteTint )
        {
            if ( this.texEnvMode != 8448 )
            {
                this.texEnvMode = 8448;
                this.gl.glTexEnvf( 8960, 8704, 8448.0F );
            }
            float alphaN = (float) this.alpha / 255.0F;
            float pm = alphaN / 255.0F;
            float r = (float) ( tint >> 16 & 255 ) * pm;
            float g = (float) ( tint >> 8 & 255 ) * pm;
            float b = (float) ( tint & 255 ) * pm;
            this.gl.glColor4f( r, g, b, alphaN );
        } else if ( this.texEnvMode != 7681 )
        {
            this.texEnvMode = 7681;
            this.gl.glTexEnvf( 8960, 8704, 7681.0F );
        }

        if ( this.colorArrayEnabled != 0 )
        {
            this.colorArrayEnabled = 0;
            this.gl.glDisableClientState( 32886 );
        }
        if ( this.vertexArrayEnabled != 1 )
        {
            this.vertexArrayEnabled = 1;
            this.gl.glEnableClientState( 32884 );
        }
        if ( this.texCoordEnabled != 1 )
        {
            this.texCoordEnabled = 1;
            this.gl.glEnableClientState( 32888 );
        }
        // The target in pixels, split into 18 equal columns of width xd.
        float xa = (float) x / 16384.0F;
        float ya = (float) y / 16384.0F;
        float xb = (float) ( x + w ) / 16384.0F;
        float yb = (float) ( y + h ) / 16384.0F;
        float xd = ( xb - xa ) / (float) 18;
        boolean clampEdges = true;
        // Repeat wrapping when the source extents u or v exceed the image size in fixed point.
        if ( u + 0 > imageAsset.width << 14 || v + 0 > imageAsset.height << 14 )
        {
            clampEdges = false;
        }
        // The source always starts at texture origin 0; u and v act as the source width and height
        // in fixed point, spread as stepX per column and maxY for the bottom edge.
        float start = 0;
        GlTexture tex = imageAsset.tiles[ 0 ];
        float floatW = tex.floatWidth * 16384.0F;
        float floatH = tex.floatHeight * 16384.0F;
        float minY = start / floatH;
        float maxY = (float) v / floatH + minY;
        float stepX = (float) u / floatW / (float) 18;
        // Phase uses 16384 per full turn, so zoom 4096 gives π/2; each column lowers it by the
        // same angleStep.
        float angle = (float) ( Math.PI * (double) zoom / 8192.0 );
        float angleStep = -(float) ( Math.PI * (double) '\u3333' / 8192.0 / (double) 18 );
        // scale is the wave amplitude in fixed point: 65536 gives 4 pixels.
        float sc = (float) scale / 16384.0F;
        // The first column's offset is added here and subtracted again in the loop, so column 0
        // sits exactly at ya and every other column moves by sc*(sin(first) - sin(current)).
        float wave = (float) ( Math.sin( angle ) * sc );
        float ya2 = ya + wave;
        float yb2 = yb + wave;
        float minX = start / floatW;
        // 19 column edges give 38 vertices, each pair a top then a bottom at the same x, forming
        // one triangle strip of 18 quads.
        for ( int i = 0; i < 18 + 1; ++i )
        {
            float dy = (float) ( Math.sin( angle ) * sc );
            this.texCoordBuffer.put( ( i * 2 + 0 ) * 2, minX );
            this.texCoordBuffer.put( ( i * 2 + 0 ) * 2 + 1, minY );
            this.texCoordBuffer.put( ( i * 2 + 1 ) * 2, minX );
            this.texCoordBuffer.put( ( i * 2 + 1 ) * 2 + 1, maxY );
            this.vertexBuffer.put( ( i * 2 + 0 ) * 2, xa );
            this.vertexBuffer.put( ( i * 2 + 0 ) * 2 + 1, ya2 - dy );
            this.vertexBuffer.put( ( i * 2 + 1 ) * 2, xa );
            this.vertexBuffer.put( ( i * 2 + 1 ) * 2 + 1, yb2 - dy );
            angle += angleStep;
            xa += xd;
            ya2 += 0.0F;
            minX += stepX;
            minY += 0.0F;
        }
        // Bound after the buffers are filled; the parameters follow so they reach this texture.
        this.bindTexture( tex.uploadToGpu() );
        this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR );
        this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR );
        if ( clampEdges )
        {
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE );
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE );
        } else
        {
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT );
            this.gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT );
        }

        this.gl.glDrawArrays( GL10.GL_TRIANGLE_STRIP, 0, ( 18 + 1 ) * 2 );
    }

    // Record a hit rectangle in screen space and report whether the tracked pointer lies inside it
    public final boolean registerHitArea( int x, int y, int w, int h, int kind, int flags )
    {
        // Flag 0x100 maps the rectangle through the software scale and translation at the current
        // depth. Example: scale 2, translate 10, x 5, camX 0 and w 8 give x 20 and w 16. Rotation
        // is not part of the stacks.
        if ( ( flags & 0x100 ) != 0 )
        {
            GameApplet applet = GS60_Android_Main.applet;
            int camX = applet.cameraX;
            int camY = applet.cameraY;
            float sx = this.scaleXStack[ this.matrixDepth ];
            w = (int) ( (float) w * sx );
            float sy = this.scaleYStack[ this.matrixDepth ];
            h = (int) ( (float) h * sy );
            // The mapping works on camera-inclusive coordinates, then the camera is removed again
            // so the code below sees the caller's space.
            sx = sx * (float) ( x + camX ) + this.translateXStack[ this.matrixDepth ];
            sy = sy * (float) ( y + camY ) + this.translateYStack[ this.matrixDepth ];
            x = (int) sx - camX;
            y = (int) sy - camY;
        }
        // Flag 0x200 trims to the active scissor box; clipX and clipY include the camera, so it is
        // subtracted to match x and y.
        if ( this.scissorEnabled && ( flags & 0x200 ) != 0 )
        {
            int clipLeft = this.clipX;
            int clipTop = this.clipY;
            GameApplet applet = GS60_Android_Main.applet;
            int intersectLeft = clipLeft - applet.cameraX;
            int intersectTop = clipTop - applet.cameraY;
            int intersectWidth = this.clipWidth;
            int intersectHeight = this.clipHeight;
            // Each side is trimmed separately; a rectangle wholly outside ends with w or h at or
            // below 0 and is not recorded.
            if ( x < intersectLeft )
            {
                w -= intersectLeft - x;
                x += intersectLeft - x;
            }

            if ( y < intersectTop )
            {
                h -= intersectTop - y;
                y += intersectTop - y;
            }

            if ( x + w > intersectLeft + intersectWidth )
            {
                w -= x + w - ( intersectLeft + intersectWidth );
            }

            if ( y + h > intersectTop + intersectHeight )
            {
                h -= y + h - ( intersectTop + intersectHeight );
            }
        }

        boolean hit = false;
        // Empty rectangles are neither recorded nor hit.
        if ( w > 0 && h > 0 )
        {
            GameApplet applet = GS60_Android_Main.applet;
            // hintCount is the next free index in the applet's parallel hit arrays and grows by
            // one per recorded area.
            int index = applet.hintCount;
            int screenX = x + applet.cameraX;
            applet.hitX[ index ] = screenX;
            int screenY = y + applet.cameraY;
            applet.hitY[ index ] = screenY;
            applet.hitWidth[ index ] = w;
            applet.hitHeight[ index ] = h;
            applet.hitKind[ index ] = kind;
            applet.hitFlags[ index ] = flags;
            applet.hintCount = index + 1;
            // Testing only happens while applet.dirty is set; the pointer is mouseX plus
            // comboCount2 across and killSwitchId plus cellCount down, checked against a half-open
            // box whose left and top edges count as inside and right and bottom edges do not.
            if ( applet.dirty )
            {
                int pointerX = applet.mouseX + applet.comboCount2;
                if ( pointerX >= screenX )
                {
                    int pointerY = applet.killSwitchId + applet.cellCount;
                    if ( pointerY >= screenY && pointerX < screenX + w && pointerY < screenY + h )
                    {
                        hit = true;
                    }
                }
            }
        }
        return hit;
    }

    // GL_MODELVIEW stack helpers, mirrored by the software scale/translate stacks
    public final void pushMatrix()
    {
        // 5888 is the modelview mode; the cached matrixMode skips glMatrixMode when it is already
        // current.
        if ( this.matrixMode != 5888 )
        {
            this.matrixMode = 5888;
            this.gl.glMatrixMode( 5888 );
        }
        this.gl.glPushMatrix();
        // The new top starts as a copy of the old, as glPushMatrix does for the GL matrix, keeping
        // both in step.
        this.scaleXStack[ this.matrixDepth + 1 ] = this.scaleXStack[ this.matrixDepth ];
        this.scaleYStack[ this.matrixDepth + 1 ] = this.scaleYStack[ this.matrixDepth ];
        this.translateXStack[ this.matrixDepth + 1 ] = this.translateXStack[ this.matrixDepth ];
        this.translateYStack[ this.matrixDepth + 1 ] = this.translateYStack[ this.matrixDepth ];
        ++this.matrixDepth;
    }

    /**
     * Only the depth drops; abandoned entries are overwritten by the next push. Every push,
     * including the one inside transformAround, needs one matching pop.
     */
    public final void popMatrix()
    {
        if ( this.matrixMode != 5888 )
        {
            this.matrixMode = 5888;
            this.gl.glMatrixMode( 5888 );
        }
        this.gl.glPopMatrix();
        --this.matrixDepth;
    }

    /**
     * Arguments are fixed point; the offset is multiplied by the current scale before being added,
     * because GL applies it in local units. Example: scale 2 and translate(49152, 0) add 6 pixels.
     */
    public final void translate( int x, int y )
    {
        if ( this.matrixMode != 5888 )
        {
            this.matrixMode = 5888;
            this.gl.glMatrixMode( 5888 );
        }

        float tx = (float) x / 16384.0F;
        float ty = (float) y / 16384.0F;
        this.gl.glTranslatef( tx, ty, 0.0F );
        this.translateXStack[ this.matrixDepth ] = tx * this.scaleXStack[ this.matrixDepth ] + this.translateXStack[ this.matrixDepth ];
        this.translateYStack[ this.matrixDepth ] = ty * this.scaleYStack[ this.matrixDepth ] + this.translateYStack[ this.matrixDepth ];
    }

    /**
     * Fixed-point factors: 8192 halves and 32768 doubles. The translation stays, since a later
     * scale does not move the origin already placed.
     */
    public final void scale( int x, int y )
    {
        if ( this.matrixMode != 5888 )
        {
            this.matrixMode = 5888;
            this.gl.glMatrixMode( 5888 );
        }

        float sx = (float) x / 16384.0F;
        float sy = (float) y / 16384.0F;
        this.gl.glScalef( sx, sy, 1.0F );
        this.scaleXStack[ this.matrixDepth ] *= sx;
        this.scaleYStack[ this.matrixDepth ] *= sy;
    }

    /**
     * 16384 is a full turn, so 4096 rotates 90 degrees about z; the software stacks are left
     * unchanged.
     */
    public final void rotate( int angle )
    {
        if ( this.matrixMode != 5888 )
        {
            this.matrixMode = 5888;
            this.gl.glMatrixMode( 5888 );
        }

        float degrees = (float) angle * 360.0F / 16384.0F;
        this.gl.glRotatef( degrees, 0.0F, 0.0F, 1.0F );
    }

    /**
     * Pushes a new level and rotates and scales about the pivot (cx, cy), given in fixed point
     * plus camera; the caller must pop it. The stacks follow T += x*s, s *= sx, T -= x*s. Example:
     * s 1, T 0, pivot 100 and scale 2 give T = -100, so 100 still maps to 100.
     */
    public final void transformAround( int scaleX, int scaleY, int cx, int cy, int angle )
    {
        this.pushMatrix();
        float x = (float) ( cx + ( GS60_Android_Main.applet.cameraX << 14 ) ) / 16384.0F;
        float y = (float) ( cy + ( GS60_Android_Main.applet.cameraY << 14 ) ) / 16384.0F;
        float sx = (float) scaleX / 16384.0F;
        float sy = (float) scaleY / 16384.0F;
        this.gl.glTranslatef( x, y, 0.0F );
        this.gl.glRotatef( (float) angle * 360.0F / 16384.0F, 0.0F, 0.0F, 1.0F );
        this.gl.glScalef( sx, sy, 1.0F );
        this.gl.glTranslatef( -x, -y, 0.0F );
        this.translateXStack[ this.matrixDepth ] = this.translateXStack[ this.matrixDepth ] + x * this.scaleXStack[ this.matrixDepth ];
        this.translateYStack[ this.matrixDepth ] = this.translateYStack[ this.matrixDepth ] + y * this.scaleYStack[ this.matrixDepth ];
        this.scaleXStack[ this.matrixDepth ] *= sx;
        this.scaleYStack[ this.matrixDepth ] *= sy;
        this.translateXStack[ this.matrixDepth ] = this.translateXStack[ this.matrixDepth ] - x * this.scaleXStack[ this.matrixDepth ];
        this.translateYStack[ this.matrixDepth ] = this.translateYStack[ this.matrixDepth ] - y * this.scaleYStack[ this.matrixDepth ];
    }

    // Turn off scissor clipping
    public final void disableScissor()
    {
        // 3089 is the scissor test.
        this.gl.glDisable( 3089 );
        this.scissorEnabled = false;
    }

    public final void setScissor( int x, int y, int w, int h, int flags )
    {
        this.drawX = x;
        this.drawY = y;
        this.drawWidth = w;
        this.drawHeight = h;
        int sx;
        int sy;
        // Flag 1 maps the box through the software stacks, like flag 0x100 in registerHitArea, and
        // the result already includes the camera.
        if ( ( flags & 1 ) != 0 )
        {
            GameApplet applet = GS60_Android_Main.applet;
            int camX = applet.cameraX;
            int camY = applet.cameraY;
            float scaledX = this.scaleXStack[ this.matrixDepth ];
            w = (int) ( (float) w * scaledX );
            float scaledY = this.scaleYStack[ this.matrixDepth ];
            h = (int) ( (float) h * scaledY );
            scaledX = scaledX * (float) ( x + camX ) + this.translateXStack[ this.matrixDepth ];
            scaledY = scaledY * (float) ( y + camY ) + this.translateYStack[ this.matrixDepth ];
            sx = (int) scaledX;
            sy = (int) scaledY;
        } else
        {
            GameApplet applet = GS60_Android_Main.applet;
            // While animating5 is set the box is shifted by pendingDeals and offsetY and its size
            // scaled by viewScale in 14-bit fixed point, which works out to w*viewScale/16384:
            // viewScale 8192 with w 200 gives 100.
            if ( applet.animating5 )
            {
                x += applet.pendingDeals;
                y += applet.offsetY;
                int viewScale = applet.viewScale;
                h = (int) ( (long) ( h << 14 ) * viewScale >> 14 ) >> 14;
                w = (int) ( (long) ( w << 14 ) * viewScale >> 14 ) >> 14;
            }
            sx = x + applet.cameraX;
            sy = y + applet.cameraY;
        }
        this.scissorEnabled = true;
        this.clipX = sx;
        this.clipY = sy;
        this.clipWidth = w;
        this.clipHeight = h;
        // glScissor counts y from the bottom, so the top edge is flipped: screen height 480, sy
        // 100 and h 50 give 330.
        this.gl.glScissor( sx, GS60_Android_Main.gs60_android_main.true_screen_h - ( sy + h ), w, h );
        this.gl.glEnable( 3089 );
    }

    // Take a free slot in the texture name pool; the GL names are generated on first use
    public final int nextTextureName()
    {
        int slot;
        // The pool is built on the first call, so gl must be ready by then.
        if ( !this.texturesReady )
        {
            this.texturesReady = true;

            int i;
            for ( i = 0; i < 1024; ++i )
            {
                this.textureNames[ i ] = 0;
            }

            for ( i = 0; i < 32; ++i )
            {
                this.textureInUse[ i ] = 0;
                this.textureFlags[ i ] = 0;
            }

            this.textureCapacity = 1024;
            this.textureCursor = 0;
            // Names are generated into slots 1 to 1023 only; slot 0 keeps name 0 and the loop
            // below marks it taken, so a returned 0 never names a usable slot.
            this.gl.glGenTextures( 1024 - 1, this.textureNames, 1 );

            // Slots without a generated name are marked as taken
            for ( i = 0; i < 1024; ++i )
            {
                if ( this.textureNames[ i ] == 0 )
                {
                    slot = i / 32;
                    this.textureInUse[ slot ] |= 1 << i % 32;
                }
            }
        }

        // Slot i lives at bit i%32 of word i/32, and a word equal to -1 has all 32 bits set and is
        // skipped. Example: slot 37 is word 1, bit 5.
        for ( int word = 0; word < 32; ++word )
        {
            if ( this.textureInUse[ word ] != -1 )
            {
                for ( slot = 0; slot < 32; ++slot )
                {
                    if ( ( this.textureInUse[ word ] & 1 << slot ) == 0 )
                    {
                        this.textureInUse[ word ] |= 1 << slot;
                        // Returns the slot index, not the GL name; the name is textureNames at
                        // that index.
                        return word * 32 + slot;
                    }
                }
            }
        }

        // Reached when every slot is taken.
        return 0;
    }
}
