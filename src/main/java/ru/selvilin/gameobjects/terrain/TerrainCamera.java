/*
 * Wraps a libGDX orthographic camera over the isometric map, either panned freely by the player or
 * locked onto the hero. The mode is a static field shared by all instances: MoveCamera switches it
 * to FREE and onCameraCenterClicked to HERO_FOLLOW, and Update then recentres on the hero each
 * frame and recomputes the inset border rectangle. Rescale sets the zoom factor used by both the
 * viewport size and pan distances, so it must run before the view size and borders mean anything.
 */
package ru.selvilin.gameobjects.terrain;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

public class TerrainCamera {
    private OrthographicCamera camera;
    private int viewScaleWidth, viewScaleHeight;
    private float scale, maxScale;
    public float leftBorder, rightBorder, topBorder, bottomBorder;

    private enum State {
        FREE, HERO_FOLLOW
    }

    private static State state;

    public TerrainCamera(boolean heroIsCreated) {
        if (!heroIsCreated) {
            Mediator.Terminate("камера территории должна создаваться после героя, чтобы центрироваться на нём при старте");
        }
        int heroPosX = (int) Hero.position.x;
        int heroPosY = (int) Hero.position.y;

        // Starts at the largest float so the first Rescale clamps it: with amount 0 the scale
        // stays huge and is cut to maxScale.
        scale = Float.MAX_VALUE;

        camera = new OrthographicCamera();
        camera.position.x = ZimMath.GetIsoXFromIndex(heroPosX, heroPosY);
        camera.position.y = ZimMath.GetIsoYFromIndex(heroPosX, heroPosY);
        state = State.FREE;

        HUD.SetCameraButtonEnable(true);
        Mediator.camera = this;
    }

    public void MoveCamera(float dX, float dY) {
        if (state == State.HERO_FOLLOW){
            HUD.SetCameraButtonEnable(true);
            state = State.FREE;
        }
        float xDisp = dX * scale; // multiply to factor because dX, dy are scaled
        float yDisp = dY * scale;
        camera.position.x += xDisp;
        camera.position.y += yDisp;
        camera.update();
    }

    /** camera follow to hero if state's equal HERO_FOLLOW */
    public void Update() {
        if(state == State.HERO_FOLLOW) {
            camera.position.x = ZimMath.GetIsoXFromIndexFloat(Hero.position.x, Hero.position.y);
            camera.position.y = ZimMath.GetIsoYFromIndexFloat(Hero.position.x, Hero.position.y);
            camera.update();
        }
        // Borders are the visible rectangle shrunk by borderSpace half-tiles on each side;
        // viewScaleWidth / 2 is integer division, so with width 801 and x 500 the left edge before
        // the inset is 100.
        leftBorder = camera.position.x - viewScaleWidth / 2 + Mediator.borderSpace*Mediator.TILE_HALF_WIDTH;
        rightBorder = camera.position.x + viewScaleWidth / 2 - Mediator.borderSpace*Mediator.TILE_HALF_WIDTH;
        topBorder = camera.position.y + viewScaleHeight / 2 - Mediator.borderSpace*Mediator.TILE_HALF_HEIGHT;
        bottomBorder = camera.position.y - viewScaleHeight / 2 + Mediator.borderSpace*Mediator.TILE_HALF_HEIGHT;
    }

    public void SetCombined() {
        Mediator.batch.setProjectionMatrix(camera.combined);
    }

    public void Rescale(int screenWidth, int screenHeight, float amount) {
        if (screenWidth != 0 && screenHeight != 0) {
            if (Mediator.MAX_SCALE != 0) {
                maxScale = Mediator.MAX_SCALE;
            } else {
                // With no fixed MAX_SCALE, a ratio r of standard window height to view height
                // gives max((r + 2) / 3, 1), so r = 4 gives 2; it is then lowered if that zoom
                // would show more than the maximum visible width or height.
                maxScale = Math.max((Mediator.STANDARD_WIN_HEIGHT/(float)Mediator.viewHeight + 2)/3,1);
                if (maxScale*Mediator.viewHeight > Mediator.MAX_VISIBLE_HEIGHT || maxScale*Mediator.viewWidth > Mediator.MAX_VISIBLE_WIDHT) {
                    maxScale = Math.min(Mediator.MAX_VISIBLE_HEIGHT/Mediator.viewHeight, Mediator.MAX_VISIBLE_WIDHT/Mediator.viewWidth);
                }
            }
        }

        // Zoom is multiplicative: amount 0.1 at scale 2 gives 2.2, before clamping into MIN_SCALE
        // to maxScale.
        scale += amount*scale;
        if(scale > maxScale) { scale = maxScale;}
        if(scale < Mediator.MIN_SCALE) {scale = Mediator.MIN_SCALE;}

        // setToOrtho moves the camera to the centre of the new viewport, so the position is saved
        // and restored around it.
        float xPos = camera.position.x;
        float yPos = camera.position.y;
        viewScaleWidth = (int)(Mediator.viewWidth * scale);
        viewScaleHeight = (int)(Mediator.viewHeight * scale);
        camera.setToOrtho(false, viewScaleWidth, viewScaleHeight);
        camera.position.x = xPos;
        camera.position.y = yPos;
        camera.update();

        Mediator.RecalculateGameScreenConstants();
    }

    public static void onCameraCenterClicked() {
        state = State.HERO_FOLLOW;
    }

    public Vector3 Unproject(Vector3 screenCoords) {
        return camera.unproject(screenCoords);
    }

    public float GetViewScaleWidth() {
        return viewScaleWidth;
    }

    public float GetViewScaleHeight() {
        return viewScaleHeight;
    }

}
