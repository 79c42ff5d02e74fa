/*
 * Draws the battle backdrop as three parallax layers cut from one texture atlas. Each layer tiles
 * its region across the view from the screen centre. Each layer is shifted by the parallax value
 * times its own depth, so the layers slide at different rates. Draw paints both tree layers first
 * and the earth layer last, so the earth covers them. Reset rebuilds sizes and positions from the
 * current view size and scale, and it must run again after those change; Dispose frees the atlas.
 */
package ru.selvilin.screens.battlescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ru.selvilin.utility.Mediator;

public class Background {
	private TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("battle_screen/battle_background.atlas"));
	/**
	 * Arguments are vertical offset as a fraction of the standard window height, gap between
	 * tiles, and shift per unit of parallax; e.g. earth sits half a standard height below centre,
	 * with no gap, and moves 300 scaled units per unit of parallax.
	 */
	private Layer earthLayer = new Layer(atlas.findRegion("earth"), -0.5f, 0f, 300f);
	private Layer tree1Layer = new Layer(atlas.findRegion("tree1"), -0.2f, 100f, 100f);
	private Layer tree2Layer = new Layer(atlas.findRegion("tree2"), -0.1f, 150f, 200f);
	
	
	private class Layer {
		
		private TextureRegion region = null;
		private float width, height, strongPoint, posY, screenY;
		private final float DIST;
		private float dist;
		private final float PAR_DIST;
		private float parDist;
		
		
		public Layer(TextureRegion region, float posY, float dist, float parDist) {
			PAR_DIST = parDist;
			this.posY = posY;
			DIST = dist;
			this.region = region;
			Reset();
		}
		
		// Tiles the region to the right and then to the left of the strong point, shifted by parallax
		public void Draw(float parallax) {
			// drawPoint is a screen position, already shifted, so the loops stop at the screen edges.
			float drawPoint = strongPoint - (parallax * parDist);
			do {
				Mediator.batch.draw(region, drawPoint, screenY, width, height);
				drawPoint += width + dist;
			} while (drawPoint < Mediator.viewWidth);
			// The left pass starts one tile plus gap left of the first right-pass tile, so the
			// centre tile is not drawn twice.
			drawPoint = strongPoint - (parallax * parDist) - width - dist;
			do {
				Mediator.batch.draw(region, drawPoint, screenY, width, height);
				drawPoint -= width + dist;
			} while (drawPoint + width > 0);
		}
		
		public void Reset() {
			parDist = PAR_DIST * Mediator.buttonScale;
			dist = DIST * Mediator.buttonScale;
			width = region.getRegionWidth() * Mediator.buttonScale;
			height = region.getRegionHeight() * Mediator.buttonScale;
			strongPoint = Mediator.viewWidth * 0.5f;
			// Example: a view height of 480, a scale of 1 and posY -0.5 put the layer at 240 minus
			// half the standard window height.
			screenY = Mediator.viewHeight * 0.5f + Mediator.STANDARD_WIN_HEIGHT * posY * Mediator.buttonScale;
		}
	}
	
	public Background() {
		Reset();
	}
	
	public void Draw(float parallax) {
		tree1Layer.Draw(parallax);
		tree2Layer.Draw(parallax);
		earthLayer.Draw(parallax);
	}
	
	public void Reset() {
		earthLayer.Reset();
		tree1Layer.Reset();
		tree2Layer.Reset();
	}
	
	public void Dispose() {
		atlas.dispose();
	}
}
