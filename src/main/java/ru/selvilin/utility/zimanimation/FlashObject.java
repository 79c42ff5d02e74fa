/*
 * Wraps one parsed animation folder. It owns the folder's atlas texture, symbol skeleton and
 * animations, and keeps one current animation that Update advances and Draw renders at a screen
 * position. The position transform is combined with a scale set by Reset and an optional
 * horizontal mirror, then passed down through FlashAnimation and FlashFrame. The ColorDes choice
 * decides whether frames apply their own tint or keep the batch colour set by the caller.
 */
package ru.selvilin.utility.zimanimation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Affine2;

import ru.selvilin.utility.Mediator;

public class FlashObject
{
	private Texture texture;
	public FlashSkeleton skeleton;
	private FlashAnimation animations[];
	
	private FlashAnimation curAnimation;
	private int curAnimNumber;
	
	//Эти доли соответствуют относительным заступам части текстуры при рендеринге за границы экрана.
	public float rightDisp, leftDisp, topDisp, bottomDisp;
	
	private Affine2 scale;
	private Affine2 translate;
	private ColorDes colorDes;
	
	//Отражать анимацию по горизонтали при отрисовке
	private boolean invertAnimation = false;
	
	public static enum ColorDes
	{
		FOG_HIDING, COLOR_DISP
	}
	
	
	public FlashObject(String folderName, Texture.TextureFilter textureFilter, float yDisp, ColorDes colorDes)
	{	
		this.colorDes = colorDes;
		scale = new Affine2();
		translate = new Affine2();
		FlashParser.ParseResult result = FlashParser.Parse(folderName, textureFilter, yDisp);
		texture = result.texture;
		skeleton = result.skeleton;
		animations = result.animations;
		// -1 matches no animation, so the SetAnimation(0) call below always takes effect.
		curAnimNumber = -1;
		SetAnimation(0);
	}
	
	public boolean Update(float dT)
	{
		return curAnimation.Update(dT);
	}
	
	//Отрисовка кадра с преобразованием
	public void Draw(float xPos, float yPos)
	{
		translate.setToTranslation(xPos, yPos);
		if(invertAnimation)
		{
			translate.scale(-1, 1);
		}
		// translate.mul(scale) changes translate itself, which is harmless because translate is
		// rebuilt on each call. scale stays the identity until Reset runs.
		curAnimation.Draw(translate.mul(scale), skeleton, colorDes);	
		
	}

	public void Reset()
	{
		scale.setToScaling(Mediator.buttonScale ,  Mediator.buttonScale );
	}
	
	public void Dispose()
	{
		texture.dispose();
	}
	
	public void SetFrustumCullingDisps(int rightDisp, int leftDisp, int topDisp, int bottomDisp)
	{
		this.rightDisp = rightDisp;
		this.leftDisp = leftDisp;
		this.topDisp = topDisp;
		this.bottomDisp = bottomDisp;
	}
	
	public void SetAnimation(int animNumber)
	{
		SetAnimation(animNumber, false);
	}
	
	public void SetAnimation(int animNumber, boolean invert)
	{
		// Repeating the same request every frame does not restart the animation. A change of
		// mirroring alone does restart it.
		if(animNumber == curAnimNumber && (invertAnimation == invert))
		{
			return;
		}

		invertAnimation = invert;	
		curAnimNumber = animNumber;
		curAnimation = animations[animNumber]; //Set current animation and reset its parameters
		curAnimation.FromStart();
	}
	
	public boolean isAnimationEnded(float endedTime)
	{
		return curAnimation.isEnded(endedTime);
	}
	
	public float GetAnimatinTime()
	{
		return curAnimation.GetAnimationTime();
	}
	
	public void SetMagicSymbol(TextureRegion symbol)
	{
		skeleton.SetMagicSymbol(symbol);
	}
	
	public void SetMagicIndex(int index)
	{
		skeleton.SetMagicIndex(index);
	}
}
