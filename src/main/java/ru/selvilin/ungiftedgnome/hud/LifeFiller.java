/*
 * Draws a life or hunger gauge as a frame picture plus a filler bar whose width is scaled by the
 * current value out of 100, and tracks that value. Reset places both sprites from fractional view
 * coordinates and HUD.buttonScale. Every change to the value recomputes the bar's horizontal
 * scale.
 */
package ru.selvilin.ungiftedgnome.hud;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import ru.selvilin.utility.Mediator;

public class LifeFiller 
{
	private float life;
	private final float MAX_LIFE = 100;
	private Sprite lifePic, lifeFiller;
	private float posX, posY, scaledRatio;
	private static final int FILLER_IN_LIFE_DISP = 30; 
	
	public LifeFiller(TextureAtlas atlas, float posX, float posY, boolean isHunger)
	{ 
		life = MAX_LIFE; 
		this.posX = posX;
		this.posY = posY;
		
		lifePic = new Sprite(atlas.findRegion(isHunger ? "hunger" : "life"));
		// Both origins land on the picture's top-left corner. The filler sits 30 above the picture
		// and its origin is 30 below the picture height, so both scale around the same point and
		// stay aligned.
		lifePic.setOrigin(0, lifePic.getHeight());
		
		lifeFiller = new Sprite(atlas.findRegion(isHunger ? "hungerfiller" : "lifefiller"));
		lifeFiller.setOrigin(0, lifePic.getHeight()-FILLER_IN_LIFE_DISP);	
	}

	public void Draw()
	{
		lifePic.draw(Mediator.batch);
		lifeFiller.setScale(scaledRatio, HUD.buttonScale);
		lifeFiller.draw(Mediator.batch);
	}

	public void Reset() 
	{
		// Life 40 with a button scale of 0.5 gives a horizontal scale of 0.2.
		scaledRatio = (life/MAX_LIFE)*HUD.buttonScale;
		
		lifePic.setScale(HUD.buttonScale); 
		lifePic.setPosition(posX*Mediator.viewWidth, posY*Mediator.viewHeight-lifePic.getHeight());
		 
		lifeFiller.setPosition(posX*Mediator.viewWidth, lifePic.getY()+FILLER_IN_LIFE_DISP);
	}  
	 
	/**
	 * The value is taken as given, with no clamping to 0 to 100.
	 */
	public void SetLife(float condition)
	{
		life = condition;
		scaledRatio = (life/MAX_LIFE)*HUD.buttonScale;
	}
	
	public float GetLife()
	{
		return life;
	}

	public void SetMaxLife()
	{
		life = MAX_LIFE;
		scaledRatio = (life/MAX_LIFE)*HUD.buttonScale; 
	}

	/**
	 * Returns true once life reaches zero or below; life is then clamped to zero and the bar
	 * emptied.
	 */
	public boolean SubstractLife(float val)
	{
		life-=val;
		scaledRatio = (life/MAX_LIFE)*HUD.buttonScale;
		if (life<=0) 
		{
			life = 0; 
			scaledRatio = 0; 
			return true;
		}
		return false;
	}
}
