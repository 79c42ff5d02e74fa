/*
 * Loads two GLSL programs and switches the shared sprite batch between them and the default
 * shader. Init must run before any other call, because every setter uses the static programs it
 * fills. SetWarFogCode tints the batch with a mode colour. SetWarFogUniform converts the hero's
 * grid position to isometric coordinates and passes it to the war-fog program.
 */
package ru.selvilin.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class ZimShader 
{
	public enum SHADER_TYPE
	{
		STANDARD(1,1,1,1),
		SHOW_ALL(1,1,0,1),
		SHOW_HALF(0.8f,1,0,1),
		SHOW_NOTHING(1,0,0,1);
		
		private Color colorCode; 
		   
		SHADER_TYPE(float r, float g, float b, float a) 
		{
			// The flag is read once, when the enum class initialises. With the flag set, every
			// mode gets white, and changing the flag later has no effect.
			if(Mediator.HIDE_HALFWARFOG)
			{
				colorCode = new Color(1,1,1,1);
			}
			else
			{
				colorCode = new Color(r,g,b,a);
			}

		} 
	}
	
	private static ShaderProgram warfogProgramm;
	private static ShaderProgram colorTransformProgram;
	public static void Init()
	{
		warfogProgramm = new ShaderProgram(Gdx.files.internal("shaders/warfog_vert.glsl"), Gdx.files.internal("shaders/warfog_frag.glsl"));
		if (!warfogProgramm.isCompiled()) 
		{
			Mediator.Terminate(warfogProgramm.getLog());
		}
		colorTransformProgram = new ShaderProgram(Gdx.files.internal("shaders/color_trans_vert.glsl"), Gdx.files.internal("shaders/color_trans_frag.glsl"));
		if (!colorTransformProgram.isCompiled()) 
		{
			Mediator.Terminate(colorTransformProgram.getLog());
		}
	}
	
	public static void SetColorTransShader()
	{
		Mediator.batch.setShader(colorTransformProgram);
	}
	
	public static void SetWarFogShader()
	{
		Mediator.batch.setShader(warfogProgramm);
	}
	
	public static void SetStandardShader()
	{
		Mediator.batch.setShader(null);
	}
	
	public static void SetWarFogCode(SHADER_TYPE shaderType)
	{
		Mediator.batch.setColor(shaderType.colorCode);
	}
	
	public static void SetWarFogUniform(float heroPosX, float heroPosY)
	{
		float isoX = ZimMath.GetIsoXFromIndexFloat(heroPosX, heroPosY);
		float isoY = ZimMath.GetIsoYFromIndexFloat(heroPosX, heroPosY);
		// Mediator.fl is a shared scratch array, and only its first two slots carry the position.
		Mediator.fl[0] = isoX;
		Mediator.fl[1] = isoY;
		warfogProgramm.setUniform2fv("u_heroPos", Mediator.fl, 0, 2);
	}
	
	public static void Dispose()
	{
		warfogProgramm.dispose();
		colorTransformProgram.dispose();
	}
}
