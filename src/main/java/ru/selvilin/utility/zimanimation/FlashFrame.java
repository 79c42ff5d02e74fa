/*
 * Holds one precomputed frame of one animation element: the atlas symbol to draw, its local affine
 * transform and an optional tint, all built once from the exported JSON. Draw combines the
 * caller's transform with this local one and issues a single batch draw. A symbol index of -1
 * marks an empty frame that draws nothing.
 */
package ru.selvilin.utility.zimanimation;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.utils.JsonValue;

import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.zimanimation.FlashObject.ColorDes;

public class FlashFrame 
{
	//ATTRIBUTES
	final private int symbolIndex;
	private Affine2 affine;
	private Color colorDisp;
	
	//CONSTRUCTOR
	public FlashFrame(JsonValue frameTransform, JsonValue colorTransform, JsonValue displayTransform, int symbolIndex, int regHeight, float yDisp)
	{
		this.symbolIndex = symbolIndex;
		// In an empty frame the affine and colour stay null, which causes no problem because Draw
		// returns early for the same index.
		if(symbolIndex == -1)
		{
			return;
		}


		//Заполняем цвет с альфой
		colorDisp = new Color(1,1,0,0);
		if(colorTransform != null)
		{
			colorDisp.r = (colorTransform.getFloat("aM") * 0.01f);
			colorDisp.g = (colorTransform.getFloat("rM") * 0.01f);
			colorDisp.b = (colorTransform.getFloat("rO") / 256f);
		}	

		
		float pivotX1, pivotY1;
		pivotX1 = 	displayTransform.getFloat("pX");
		pivotY1 = 	regHeight - displayTransform.getFloat("pY");
		final float pivotX2, pivotY2;
		pivotX2 =	displayTransform.getFloat("x");
		pivotY2 =	displayTransform.getFloat("y");
		final float skX, skY, x, y, scX, scY, pX, pY;
		//Вообще конечно надо все эти значения напрямую класть в псевдоматрицу, но так нагляднее
		skX =	-frameTransform.getFloat("skX");
		skY = 	-frameTransform.getFloat("skY");
		x = 	frameTransform.getFloat("x");
		// The y offset and both skew angles are negated, which flips the exported axis direction.
		y = 	-frameTransform.getFloat("y");
		scX =	frameTransform.getFloat("scX");
		scY = 	frameTransform.getFloat("scY");
		pX =  	frameTransform.getFloat("pX");
		pY = 	frameTransform.getFloat("pY");

		//Вычисляем аффинное преобразование
		Affine2 T = new Affine2();
		T.setToTranslation(x, y + yDisp);
		Affine2 R = new Affine2();
		float[] values = {
				MathUtils.cosDeg(skY), MathUtils.sinDeg(skY), 0,
				-MathUtils.sinDeg(skX), MathUtils.cosDeg(skX), 0,
				0, 0, 1
		};
		Matrix3 matrix = new Matrix3(values);
		R.set(matrix);
		Affine2 S = new Affine2();
		S.setToScaling(scX, scY);
		Affine2 P = new Affine2();
		P.setToTranslation(-pX - (pivotX1 - pivotX2), -pY - (pivotY1 + pivotY2));
		// Applied to a point, P first moves the pivot to the origin, then S scales, R skews or
		// rotates, and T places the result. mul changes its receiver, but all four matrices are
		// local.
		affine = T.mul(R.mul(S.mul(P)));
		
	}
	
	//Отрисовка кадра с преобразованием
	public void Draw(Affine2 transformation, FlashSkeleton skeleton, ColorDes colorDes)
	{
		if(symbolIndex == -1)
		{
			return;
		}
		// The caller's transform is copied into the shared scratch affine because mul modifies its
		// receiver, and the caller's transform must stay unchanged.
		Mediator.affine.set(transformation);
		FlashSkeleton.Symbol toDraw = skeleton.symbols[symbolIndex];
		// Under FOG_HIDING the frame keeps whatever batch colour the caller set.
		if(colorDes == ColorDes.COLOR_DISP)
		{
			Mediator.batch.setColor(colorDisp);
		}
		
		Mediator.batch.draw(toDraw, toDraw.width, toDraw.height, Mediator.affine.mul(affine));
	}
}
