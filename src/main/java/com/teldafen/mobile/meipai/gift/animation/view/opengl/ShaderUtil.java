/*
 * createProgram compiles the vertex and fragment sources through loadShader and links them into
 * one program. Every failure is logged with the GL info log and turned into a returned 0, so
 * callers must test for 0 rather than catch an exception.
 */
package com.teldafen.mobile.meipai.gift.animation.view.opengl;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles and links GLSL programs. Must run on the GL thread.
 */
public class ShaderUtil
{
	private static final String TAG = "ShaderUtil";

	/**
	 * Returns 0 when a shader fails to compile or the program fails to link.
	 */
	public static int loadShader(int shaderType, String source)
	{
		// glCreateShader yields 0 when it cannot make a shader; the source is then never set and
		// that 0 is returned as is.
		int shader = GLES20.glCreateShader(shaderType);
		if (shader != 0)
		{
			GLES20.glShaderSource(shader, source);
			GLES20.glCompileShader(shader);
			int[] compiled = new int[1];
			GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
			// glGetShaderiv writes the compile status into compiled[0]; 0 means failure, so the
			// shader object is deleted before 0 is returned.
			if (compiled[0] == 0)
			{
				Log.e(TAG, "Could not compile shader " + shaderType + ": " + GLES20.glGetShaderInfoLog(shader));
				GLES20.glDeleteShader(shader);
				shader = 0;
			}
		}
		return shader;
	}

	public static int createProgram(String vertexSource, String fragmentSource)
	{
		int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		if (vertexShader == 0)
		{
			return 0;
		}
		int pixelShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		if (pixelShader == 0)
		{
			return 0;
		}
		int program = GLES20.glCreateProgram();
		if (program != 0)
		{
			GLES20.glAttachShader(program, vertexShader);
			GLES20.glAttachShader(program, pixelShader);
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			// The link status is compared with GL_TRUE; on failure the program object is deleted
			// and 0 is returned.
			if (linkStatus[0] != GLES20.GL_TRUE)
			{
				Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		return program;
	}
}
