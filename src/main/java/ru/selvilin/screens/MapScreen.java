/*
 * Shows a zoomable, pannable overview map of the terrain. On each show the terrain is drawn into a
 * 2048 by 1024 offscreen frame buffer through a bird's-eye camera, and render stretches a
 * sub-rectangle of that texture over the whole view. Reset chooses the starting rectangle, Pan
 * shifts it and Zoom resizes it, each then reapplying the vertical flip the frame buffer texture
 * needs. LoadResources must run before Reset, which uses the region, and dispose frees the buffer
 * so that LoadResources can create a new one.
 */
package ru.selvilin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.DataInputStream;

import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimScreen;

public class MapScreen extends ZimScreen implements Screen {
	private FrameBuffer frameBuffer = null;
	private TextureRegion mapRegion;
	private OrthographicCamera birdeyeCamera;
	private Viewport viewport;

	private float mapScale;
	private float maxMapScale;
	private final int FB_WIDTH=2048;
	private final int FB_HEIGHT=1024;
	private int mapWidth, mapHeight, mapY, mapX;
	private float mapRatio;
	private int regionWidth, regionHeight, regionX, regionY;

	public MapScreen(boolean terrain, boolean batch) {
		if (!terrain)
			Mediator.Terminate("нельзя создать карту до создания территории");
	}

	@Override
	public void LoadResources(DataInputStream inputStream) {
		birdeyeCamera = new OrthographicCamera();

		birdeyeCamera.position.x = -64f;
		birdeyeCamera.position.y = 4096f;
		birdeyeCamera.update();

		// A world area of 16384 by 8192 units is fitted into a 1984 by 1024 screen area before the
		// terrain is rendered.
		viewport = new FitViewport((64f * 256f), 64f * 256f / 2f, birdeyeCamera);

		viewport.update(1984,1024);

		// The buffer is created once; a second load before dispose stops through
		// Mediator.Terminate.
		if (frameBuffer != null)
			Mediator.Terminate("создание нового буфера карты без удаления старого");

		frameBuffer = new FrameBuffer(Pixmap.Format.RGB888, FB_WIDTH, FB_HEIGHT, false);
		mapRegion = new TextureRegion(frameBuffer.getColorBufferTexture());
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0.1f, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Mediator.batch.begin();

		Mediator.SetStandardCamera();

		Mediator.batch.draw(mapRegion, mapX, mapY, mapWidth, mapHeight);
	}

	@Override
	public void FirstReset() {
		Reset();
	}

	@Override
	public void Reset() {
		mapScale = 1f;
		// Initializing variables and positioning map region with zoom.
		mapWidth = Mediator.viewWidth;
		mapHeight = Mediator.viewHeight;

		mapRatio = (float) mapHeight / mapWidth;

		mapX = 0;
		mapY = 0;

		regionWidth = FB_WIDTH;
		// The region keeps the view's aspect ratio; for a 1280 by 720 view it is 2048 by 1152, and
		// regionY = -(1152 - 1024) / 2 = -64 centers the 1024-high image vertically.
		regionHeight = (int) (FB_WIDTH * mapRatio);
		regionX = 0;
		regionY = -(int) (regionHeight - regionWidth * 0.5f) / 2;

		// Calculate max value of zoom of the map.
		maxMapScale = mapWidth * mapScale / 3000f;

		// First reset.
		mapRegion.setRegion(regionX, regionY, regionWidth, regionHeight);
		// Frame buffer textures are stored upside down relative to the region's coordinates, so
		// every setRegion is followed by this flip.
		mapRegion.flip(false, true);
	}

	@Override
	public void show() {
		// Begin renering terrain.
		viewport.apply();
		Terrain.RenderMap(frameBuffer, birdeyeCamera);
	}

	@Override
	public void dispose() {
		// Nulling the field lets the next LoadResources pass its check.
		frameBuffer.dispose();
		frameBuffer = null;
	}

	@Override
	public void Pan(float xDelta, float yDelta) {
		// Screen pixels per frame buffer pixel at the current scale.
		float scale = (float) mapWidth / FB_WIDTH / mapScale;
		regionX = (int) (regionX - xDelta / scale);
		regionY = (int) (regionY + yDelta / scale);
		mapRegion.setRegion(regionX, regionY, regionWidth, regionHeight);
		mapRegion.flip(false, true);
	}

	@Override
	public void Zoom(float amount) {
		mapScale += amount;
		// mapScale is kept no smaller than maxMapScale, which Reset sets to mapWidth / 3000 (about
		// 0.43 for a 1280 wide view); a smaller scale means a smaller region, so the map appears
		// larger.
		mapScale = Math.max(maxMapScale, mapScale);

		int oldWidth = regionWidth;
		int oldHeight = regionHeight;

		regionWidth = (int) (FB_WIDTH * mapScale);
		regionHeight = (int) (FB_WIDTH * mapRatio * mapScale);

		// Shifting by half the size change keeps the region's center fixed; shrinking the width
		// from 2048 to 1024 adds 512 to regionX.
		regionX += (oldWidth - regionWidth) / 2;
		regionY += (oldHeight - regionHeight) / 2;

		mapRegion.setRegion(regionX, regionY, regionWidth, regionHeight);
		mapRegion.flip(false, true);

	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void resize(int width, int height) {
	}

}
