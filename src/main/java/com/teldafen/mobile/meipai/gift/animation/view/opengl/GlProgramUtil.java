package com.teldafen.mobile.meipai.gift.animation.view.opengl;

/**
 * Holds the alpha texture shader source and the id of the program built from it. The id is static
 * and stays -1 until createAlphaShaderProgram runs on the GL thread. onSurfaceCreated rebuilds it
 * for each new surface.
 */
public class GlProgramUtil {
	
	public static final String VERTEX_TEXTURE = ""//顶点着色器代码
			+"attribute vec3 aPosition;\n"  //顶点位置  
			+"attribute vec2 aTexCoor;\n"  //顶点纹理  
			+"varying vec2 vTextureCoord;\n"  
			+"void main()\n"
			+"{\n" 
			+"gl_Position = vec4(aPosition,1);\n"  //顶点位置
			+"vTextureCoord = aTexCoor;\n"
			+"}\n";

	public static final String FRAG_TEXTURE=""//片元着色器
			+"precision mediump float;\n"
			+"varying vec2 vTextureCoord;\n"
			+"uniform sampler2D sTexture;\n"
			+"uniform float alpha;\n"
			+"void main()\n"
			+"{\n" 
			+"vec4 textureColor = texture2D(sTexture, vTextureCoord);\n"
		    +"textureColor.a = textureColor.a*alpha;\n"
		    +"textureColor.r = textureColor.r*alpha;\n"
			+"textureColor.g = textureColor.g*alpha;\n"
			+"textureColor.b = textureColor.b*alpha;\n"
			+"gl_FragColor = textureColor;\n"
			+"}\n";
	

	private static int sAlphaShaderProgram = -1;
	/**
	 * 需要在onSurfaceCreated中调用
	 */
	public static void createAlphaShaderProgram(){
		sAlphaShaderProgram = ShaderUtil.createProgram(VERTEX_TEXTURE, FRAG_TEXTURE);
	}

	public static int getAlphaShaderProgram(){
		return sAlphaShaderProgram;
	}

}
