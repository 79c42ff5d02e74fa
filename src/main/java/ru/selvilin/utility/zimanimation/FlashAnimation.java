/*
 * Plays one timeline by tracking time as a fraction of the animation's length and drawing, for
 * each element, the frame at that fraction. SetDuration must run before Update. Update advances
 * time and reports when one full pass is done, while drawing keeps looping.
 */
package ru.selvilin.utility.zimanimation;

import com.badlogic.gdx.math.Affine2;

import ru.selvilin.utility.zimanimation.FlashObject.ColorDes;

public class FlashAnimation 
{
	//ATTRIBUTES
	private float FRAME_TIME = 1.0f/24.0f;
	
	private int duration;
	
	public FlashElement[] elements;
	
	private float elapsedTimeHomo;
	private float elapsedTimeHomoTotal;
	private float ANIMATION_TIME;
	
	//CONSTRUCTOR
	public FlashAnimation()
	{
		FromStart();
	}
	
	public boolean Update(float dT)
	{
		// Time is normalised. For example, 48 frames at 24 fps last 2 s, so a 0.5 s step adds
		// 0.25. The total never wraps, so once it reaches 1 this keeps returning true.
		elapsedTimeHomoTotal += dT / ANIMATION_TIME;
		elapsedTimeHomo = elapsedTimeHomoTotal % 1.0f;
		if(elapsedTimeHomoTotal >= 1)
		{
			return true;
		}
		return false;
	}
	
	public void Draw(Affine2 transformation, FlashSkeleton skeleton, ColorDes colorDes)
	{
		for(FlashElement el : elements)
		{
			// The wrapped fraction stays below 1, so indices run from 0 to duration-1. For
			// example, 0.5 of 48 gives frame 24.
			el.Draw((int)(elapsedTimeHomo*duration), transformation, skeleton, colorDes);
		}
	}
	
	public void SetDuration(int duration)
	{
		this.duration = duration;
		ANIMATION_TIME = duration * FRAME_TIME;
	}
	
	public void FromStart() 
	{
		elapsedTimeHomoTotal = 0;
		elapsedTimeHomo = 0;
	}
	
	public float GetAnimationTime()
	{
		return elapsedTimeHomo;
	}
	
	public boolean isEnded(float endedTime)
	{
		if(elapsedTimeHomoTotal >= endedTime)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	//SUBCLASSES
	public static class FlashElement
	{
		public FlashFrame[] frames;
		
		public void Draw(int curFrame, Affine2 transformation, FlashSkeleton skeleton, ColorDes colorDes)
		{
			frames[curFrame].Draw(transformation, skeleton, colorDes);
		}
	}
}
