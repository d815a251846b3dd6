/*
 * Loads images for layers and caches them per resource key in an LRU cache bounded by bytes.
 * getResourceData decodes a raw resource id or a file path, or takes a Bitmap as is, and stores it
 * with its byte size. The bitmap stays on the entry until a layer uploads it on the GL thread
 * through initTexture, which recycles it. When an entry is evicted or replaced, the cache frees
 * the bitmap if it is still live, otherwise it deletes the GL texture.
 */
package com.teldafen.mobile.meipai.gift.animation.view.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TextureIdManager {

	public static class TextureData
	{
		public  int textureId;
		public  Bitmap bitmap;
		public  float width;
		public  float height;
		public  int size;
	}

	/**
	 * Percent of the maximum heap allowed for cached bitmaps.
	 */
	private static final float MAX_CACHE_PERCENT = 20.0f;

	private TextureLruCache textureMap = new TextureLruCache(getMaxCacheSize()){
		@Override
		protected void entryRemoved(boolean evicted, Object key, TextureData oldValue,
				TextureData newValue) {
			super.entryRemoved(evicted, key, oldValue, newValue);
			if(oldValue != null)
			{
				// A live bitmap means the entry was never uploaded, so only the bitmap is freed;
				// otherwise the texture id is deleted, which needs a current GL context.
				if(oldValue.bitmap != null && !oldValue.bitmap.isRecycled())
				{
					oldValue.bitmap.recycle();
					oldValue.bitmap = null;
				}else {
					GLES20.glDeleteTextures(1, new int[]{oldValue.textureId}, 0);
				}
			}
		}
	};

	private int getMaxCacheSize() {
		final long availableMemory = Runtime.getRuntime().maxMemory();
		// E.g. a 256 MB maximum heap gives about 53.7 million bytes.
		return (int)(availableMemory * (MAX_CACHE_PERCENT / 100));
	}


	public  TextureData getResourceData(Context context, Object resource, int resourceWidth, int resourecHeight){
		// Keys compare by equals, so the same resource id or path hits the cache.
		if(textureMap.get(resource) != null){
			return  textureMap.get(resource);
		}
		TextureData textureData = new TextureData();
		InputStream is = null;
		Bitmap bitmapTmp = null;
		
		try {
			if (resource instanceof  Integer) {
				is = context.getResources().openRawResource(((Integer) resource).intValue());
				bitmapTmp = BitmapFactory.decodeStream(is);
			} else if (resource instanceof  String) {
				is = new FileInputStream((String) resource);
				bitmapTmp = BitmapFactory.decodeStream(is);
			} else if (resource instanceof Bitmap) {
				bitmapTmp = (Bitmap) resource;
			}
		} catch (IOException e) {
		}catch (OutOfMemoryError e){
		}finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		// Decode errors and out-of-memory are swallowed and end here as null, as do keys of any
		// other type.
		if(bitmapTmp == null) return null;
		textureData.bitmap = bitmapTmp;
		textureData.size = getBitmapSize(bitmapTmp);
		textureMap.put(resource, textureData);
		return textureData;
	}

	public int getBitmapSize(Bitmap bitmap) {
		// Byte count used as the cache weight, e.g. a 100x100 ARGB_8888 bitmap has 400-byte rows,
		// giving 40000.
		return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
	}

	public static int initTexture(Bitmap bitmapTmp)
	{
		int[] textures = new int[1];
		// Must run on the GL thread with a current context.
		GLES20.glGenTextures(1, textures, 0);
		int textureId = textures[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		//设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色 
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);	
		//设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);  
		//设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合  
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		//设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合  
		GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		//根据以上指定的参数，生成一个2D纹理  
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapTmp, 0);
		// The bitmap is unusable afterwards, so callers drop their reference, as TextureLayer
		// does.
		bitmapTmp.recycle();
		return textureId;
	}
}
