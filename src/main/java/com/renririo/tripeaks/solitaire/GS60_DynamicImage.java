/*
 * Holds an 8-bit palettized image as a complete in-memory BMP file: a 54-byte header, a 256-entry
 * palette of four bytes each (blue, green, red, zero), then rows padded to a multiple of four and
 * stored bottom-up. Images come from an adaptive run-length bitstream read through InputQueue.
 * LoadFromAdaptiveRleBitstream reads the size, rewinds, allocates through Init, and
 * ReloadFromAdaptiveRleBitstream then fills the palette and pixels. The palette methods recolour
 * entries in place and leave the pixel indices alone. A static helper decodes a single pixel's
 * colour without building a bitmap.
 */
package com.renririo.tripeaks.solitaire;

import com.google.common.collect.gi;

public class GS60_DynamicImage 
{
	public int		w;
	public int		h;
	public int		stride_w;
	public byte[]	bmp=null;
	private boolean	transparent;
	private int		bias_color=0;
	
	/**
	 * Parses the same header as ReloadFromAdaptiveRleBitstream and skips the palette while
	 * remembering where it starts. It walks the runs up to the one covering (x,y), then seeks back
	 * to that palette entry and returns it as 0xRRGGBB.
	 */
	public static int	GetColorAtXYFromRLEBitstream(InputQueue br,int x,int y)
	{
		int j;
		int w,h,pal_bits_per_pixel,dc_precision,no_pal_cols;
		int symbol_count;
		int symbol_size;
		int pal_pos,pal_index,m,r,g,b;
		
		int tag=br.readBits(8);	// rle tag
		
		w=br.readBits(8);	if(w==0){w=br.readBits(16);}
		h=br.readBits(8);	if(h==0){h=br.readBits(16);}
		
		no_pal_cols=br.readBits(8);
		
		if(no_pal_cols==0){no_pal_cols=256;}
		
		// Picks the smallest bit width with 2^bits >= colour count, at least 1; for example 5
		// colours need 3 bits and 256 colours need 8.
		for(pal_bits_per_pixel=1;(1<<pal_bits_per_pixel)<no_pal_cols;pal_bits_per_pixel++){}
		
		dc_precision=br.readBits(4);
		
		// remember where the palette starts, then skip over it
		
		pal_pos=br.getBitPosition();
		
		br.skipBits(no_pal_cols*3*dc_precision);
		
		symbol_size=br.readBits(3);
		symbol_count=br.readBits(3);
		
		// walk the runs until the one covering (x,y) is reached
		
		pal_index=-1;
		
		for(j=0;j<h;j++)
		{
			int px=0;
			
			while(px<w)
			{
				// A set flag marks a repeat run: its length in symbol_size bits, then one index. A
				// clear flag marks a literal run of n indices, with n in symbol_count bits.
				if(br.readBits(1)!=0)
				{
					px+=br.readBits(symbol_size);
					
					if(j==y&&x<px)
					{
						pal_index=br.readBits(pal_bits_per_pixel);
						break;
					}
					
					br.skipBits(pal_bits_per_pixel);
				}
				else
				{
					int n=br.readBits(symbol_count);
					
					px+=n;
					
					if(j==y&&x<px)
					{
						// Skips to x's own index inside the literal run; for example, a run
						// starting at 4 with n=5 gives px=9, so x=6 skips 2 indices.
						br.skipBits((x-(px-n))*pal_bits_per_pixel);
						pal_index=br.readBits(pal_bits_per_pixel);
						break;
					}
					
					br.skipBits(n*pal_bits_per_pixel);
				}
			}
			
			if(pal_index>=0){break;}
		}
		
		// read the palette entry
		
		pal_pos+=pal_index*3*dc_precision;
		
		br.byteOffset=pal_pos>>3;	br.bitOffset=(pal_pos&7);
		
		// Widens each channel to 8 bits by shifting; with precision 5, a stored value of 31
		// becomes 248.
		m=(8-dc_precision);
		
		r=br.readBits(dc_precision)<<m;
		g=br.readBits(dc_precision)<<m;
		b=br.readBits(dc_precision)<<m;
		
		// tag 2 stores the palette offset by 128
		if(tag==2){r=Math.max(r-128,0);g=Math.max(g-128,0);b=Math.max(b-128,0);}
		
		return (r<<16)+(g<<8)+b;
	}
	
	public void	Init(int width_,int height_,boolean transparent_)
	{
		int n;
		
		w=width_;
		// Rounds the row length up to a multiple of 4, so w=5 gives a stride of 8.
		stride_w=(w+3)&(~3);
		h=height_;
		transparent=transparent_;
		
		Release();
		
		bmp=new byte[stride_w*h+54+1024];
		
		n=stride_w*h;	n+=54+1024;	while(--n>=0){bmp[n]=0;}
		
		Resize(w,h);
	}
	
	public void	Resize(int width_,int height_)
	{
		w=width_;
		stride_w=(w+3)&(~3);
		h=height_;
				
		// Rewrites only the header and never reallocates, so stride_w*h+1078 must still fit in the
		// buffer made by Init.
		bmp[ 0]='B';
		bmp[ 1]='M';
		bmp[ 2]=(byte)((stride_w*h+54+1024));
		bmp[ 3]=(byte)((stride_w*h+54+1024)>>8);
		bmp[ 4]=(byte)((stride_w*h+54+1024)>>16);
		bmp[ 5]=(byte)((stride_w*h+54+1024)>>24);
		// The pixel data offset is 54+1024=1078, which is 0x0436 in little-endian order.
		bmp[10]=(byte)54;
		bmp[11]=(byte)4;
		bmp[12]=0;
		bmp[13]=0;
		bmp[14]=(byte)40;
		bmp[15]=0;
		bmp[16]=0;
		bmp[17]=0;
		bmp[18]=(byte)w;
		bmp[19]=(byte)(w>>8);
		bmp[20]=(byte)(w>>16);
		bmp[21]=(byte)(w>>24);
		bmp[22]=(byte)h;
		bmp[23]=(byte)(h>>8);
		bmp[24]=(byte)(h>>16);
		bmp[25]=(byte)(h>>24);
		// Sets one plane and 8 bits per pixel; bytes 46-53 give 256 colours used and 256
		// important.
		bmp[26]=1;
		bmp[27]=0;
		bmp[28]=8;
		bmp[29]=0;
		bmp[46]=0;
		bmp[47]=1;
		bmp[48]=0;
		bmp[49]=0;
		bmp[50]=0;
		bmp[51]=1;
		bmp[52]=0;
		bmp[53]=0;
	}
	
	public void	Release()
	{
		bmp=null;
	}

	/**
	 * Each entry is read as B | G<<8 | R<<16, so old_col and new_col are 0xRRGGBB values; every
	 * matching entry is replaced.
	 */
	public void	ChangePaletteColor(int old_col,int new_col)
	{
		int i,c,p;
		byte[] b=bmp;
		
		p=256;	i=54;
		
		while(--p>=0)
		{
			c=(b[i++]&255);
			c+=(b[i++]&255)<<8;
			c+=(b[i++]&255)<<16;
			i++;
			
			if(c==old_col)
			{
				b[i- 4]=(byte)new_col;
				b[i- 3]=(byte)(new_col>>8);
				b[i- 2]=(byte)(new_col>>16);
				b[i- 1]=(byte)0;
			}
		}
	}

	/**
	 * mul is a weight out of 16384, giving each channel (col*mul + old*(16384-mul))>>14, so mul
	 * 8192 averages the two. Entries equal to orig_cols[j] get new_cols[j] exactly, and mul 0
	 * returns before any change.
	 */
	public void	TintPalette(int col,int mul,int no_cols,int[] orig_cols,int[] new_cols)
	{
		int r,g,b,f;
		int _r=0;
		int _g=0;
		int _b=0;
		int i,p,c;
		byte[] bmp=this.bmp;
		
		if(mul==0){return;}
		
		_r=((col>>16)&255)*mul;
		_g=((col>> 8)&255)*mul;
		_b=((col    )&255)*mul;
		
		f=16384-mul;
				
		p=256;	i=0;	
		
		while(--p>=0)
		{
			c=(bmp[54+0+i]&255);
			c+=(bmp[54+1+i]&255)<<8;
			c+=(bmp[54+2+i]&255)<<16;

			r=(bmp[54+2+i]&255)*f;
			g=(bmp[54+1+i]&255)*f;
			b=(bmp[54+0+i]&255)*f;
			
			r=((int)_r+r)>>14;
			g=((int)_g+g)>>14;
			b=((int)_b+b)>>14;

			for(int j=0;j<no_cols;j++)
			{
				if(c==orig_cols[j])
				{
					r=(new_cols[j]>>16)&255;
					g=(new_cols[j]>>8)&255;
					b=(new_cols[j]   )&255;
					break;
				}
			}
			
			bmp[54+0+i]=(byte)b;
			bmp[54+1+i]=(byte)g;
			bmp[54+2+i]=(byte)r;
			bmp[54+3+i]=(byte)0;
			
			i+=4;
		}	
	}
	
	public void	StencilPalette(int col,int stencil_col)
	{
		int v,c;
		int p,i;
		byte[] iBmp=this.bmp;
		
		i=54;	p=256;
		
		while(--p>=0)
		{
			// the entry's first byte weights every channel
			v=(iBmp[i]&255);
			
			c=(col    )&255;	iBmp[i++]=(byte)gi.x((stencil_col    )&255,c,v,255,c);
			c=(col>> 8)&255;	iBmp[i++]=(byte)gi.x((stencil_col>> 8)&255,c,v,255,c);
			c=(col>>16)&255;	iBmp[i++]=(byte)gi.x((stencil_col>>16)&255,c,v,255,c);
			iBmp[i++]=(byte)0;
		}
	}
	
	/**
	 * Copies the whole buffer, header and palette included, after Init has sized this image to the
	 * source.
	 */
	public void	CreateFromDynamicImage(GS60_DynamicImage iImage)
	{
		int i;
		
		Release();
		
		Init(iImage.w,iImage.h,iImage.transparent);
		
		i=stride_w*h+54+1024;	while(--i>=0){bmp[i]=iImage.bmp[i];}
	}

	public int	GetBMPSize()
	{
		return stride_w*h+54+1024;
	}

	public byte[]	GetBMP()
	{
		return bmp;
	}
	
	public int	GetPixelDataStride()
	{
		// The stride is negative because rows are stored bottom-up. With h=10 and stride 8,
		// GetPixelRow(0) is 1078+72=1150.
		return -stride_w;
	}
	
	public int	GetPixelRow(int nRow)
	{
		return ((h-1-nRow)*stride_w)+54+1024;
	}

	public void	LoadFromAdaptiveRleFile(String iFileName,boolean transparent)
	{
		byte[] data;
		InputQueue br;
		
		data=AssetChecker.loadBytes(iFileName,false);
		br=new InputQueue();
		br.setData(data);

		LoadFromAdaptiveRleBitstream(br,transparent);
	}

	public void	LoadFromAdaptiveRleBitstream(InputQueue br,boolean transparent)
	{
		int w,h;
		int start_pos;
		
		start_pos=br.getBitPosition();
		
		br.readBits(8);	// jump over rle tag
		
		w=br.readBits(8);	if(w==0){w=br.readBits(16);}
		h=br.readBits(8);	if(h==0){h=br.readBits(16);}
		
		br.readBits(8);	// palette size
		
		// Rewinds to the start so that the reload reads the tag and size again.
		br.byteOffset=start_pos>>3;	br.bitOffset=(start_pos&7);
		
		Init(w,h,transparent);
	
		ReloadFromAdaptiveRleBitstream(br);
	}

	public void	ReloadFromAdaptiveRleBitstream(InputQueue br)
	{
		int i,j,k;
		int tag;
		int w,h,pal_bits_per_pixel,dc_precision,no_pal_cols;
		int symbol_count;
		int symbol_size;
		int no_pixels_to_write;
		byte[] dst;
		
		int m,bias_r,bias_g,bias_b;
	
		tag=br.readBits(8);	// rle tag
		
		w=br.readBits(8);	if(w==0){w=br.readBits(16);}
		h=br.readBits(8);	if(h==0){h=br.readBits(16);}
		
		Resize(w,h);
		
		no_pal_cols=br.readBits(8);
			
		if(no_pal_cols==0){no_pal_cols=256;}
			
		for(pal_bits_per_pixel=1;(1<<pal_bits_per_pixel)<no_pal_cols;pal_bits_per_pixel++){}

		dc_precision=br.readBits(4);

		m=(8-dc_precision);
		
		bias_r=(bias_color>>16)&255;
		bias_g=(bias_color>> 8)&255;
		bias_b=(bias_color   )&255;
		
		i=54;	dst=bmp;
		
		for(j=0;j<no_pal_cols;j++)
		{
			int r,g,b;
			
			r=br.readBits(dc_precision)<<m;
			g=br.readBits(dc_precision)<<m;
			b=br.readBits(dc_precision)<<m;

			b=(b+bias_b);
			g=(g+bias_g);
			r=(r+bias_r);
			
			// tag 2 stores the palette offset by 128
			if(tag==2){b-=128;g-=128;r-=128;}
				
			// Clamps each biased channel to 0..255.
			if(r<0){r=0;}
			if(g<0){g=0;}
			if(b<0){b=0;}
			
			if(r>255){r=255;}
			if(g>255){g=255;}
			if(b>255){b=255;}
			
			dst[i++]=(byte)b;
			dst[i++]=(byte)g;
			dst[i++]=(byte)r;
			dst[i++]=(byte)0;
		}
		
		// readin the pixels

		symbol_size=br.readBits(3);
		symbol_count=br.readBits(3);

		i=GetPixelRow(0);
		
		// Starts at the last row in the buffer and steps back one stride per image row, so image
		// row 0 ends up at the top.
		for(j=0;j<h;j++,i+=GetPixelDataStride())
		{
			k=i;
			
			for(int x=0;x<w;)
			{
				int s=br.readBits(1);
				
				if(s!=0)
				{
					no_pixels_to_write=br.readBits(symbol_size);
					int l=br.readBits(pal_bits_per_pixel);

					while(--no_pixels_to_write>=0)
					{
						dst[k++]=(byte)l;	x++;
					}
				}
				else
				{
					s=br.readBits(symbol_count);
					
					while(--s>=0)
					{
						int l=br.readBits(pal_bits_per_pixel);
						
						dst[k++]=(byte)l;	x++;
					}
				}
			}
		}
	}	
}
