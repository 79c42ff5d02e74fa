/*
 * Displays the inventory through its own camera and adds vertical scrolling on top of it. Input is
 * forwarded to Inventory together with the current scroll offset camDisp. A pan goes to Inventory
 * first and scrolls the camera only if Inventory does not consume it. Loading and saving are
 * passed straight to Inventory.
 */
package ru.selvilin.screens.inventoryscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimScreen;

public class InventoryScreen extends ZimScreen implements Screen {

    private OrthographicCamera inventoryCamera;
    /**
     * Scroll offset that the camera's y is derived from; Pan keeps changes to it between
     * minCamDisp and maxCamDisp.
     */
    private float camDisp;
    private float maxCamDisp;
    private float minCamDisp;

    private Inventory inventory;

    @Override
    public void LoadResources(DataInputStream inputStream) throws IOException {
        inventoryCamera = new OrthographicCamera();
        inventory = new Inventory(inputStream);
    }

    @Override
    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException {
        inventory.AppendDataToSaveFile(outStream);
    }


    public void Update(float dT) {
        inventory.Update(dT);
    }

    public void render(float dT)
    {
        Gdx.gl.glClearColor(0, 0.1f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Mediator.batch.begin();
        Mediator.batch.setProjectionMatrix(inventoryCamera.combined);

        inventory.Draw();
    }

    @Override
    public void FirstReset() {
        Reset();
    }

    @Override
    public void Reset() {
        inventory.Reset();
        // Scrolling starts at the top, with camDisp and maxCamDisp both equal to
        // screenButtonWidth. minCamDisp is viewHeight minus the inventory height: for example, 720
        // minus 1000 gives -280, so camDisp can range from -280 to 80 when screenButtonWidth is
        // 80.
        camDisp = HUD.screenButtonWidth;
        inventoryCamera.setToOrtho(false, Mediator.viewWidth, Mediator.viewHeight);
        // Camera y follows camDisp one to one, offset by half the view and one icon height; Pan
        // uses the same formula.
        inventoryCamera.position.y = -Mediator.viewHeight/2+ Inventory.textureSize+camDisp;
        inventoryCamera.update();
        minCamDisp = Mediator.viewHeight - inventory.GetInventoryHeight();
        maxCamDisp = camDisp;
    }

    @Override
    public void Tap(float x, float y) {

        inventory.Tap(x,y, camDisp);
        // A tap may change what the inventory holds, so the lower scroll limit is recomputed.
        minCamDisp = Mediator.viewHeight - inventory.GetInventoryHeight();
    }

    @Override
    public void longTap(float x, float y) {
        inventory.longTap(x,y,camDisp);
    }

    @Override
    public void touchUp(float x, float y) {
        inventory.touchUp(x,y);
    }

    @Override
    public void touchDown(float x, float y) {
        inventory.touchDown(x,y);
    }

    @Override
    public void Pan(float deltaX, float deltaY) {

        // When Inventory returns true it has consumed the pan, and the camera does not move.
        if (inventory.Pan(deltaX,deltaY)) return;

        // When the inventory fits in the view, minCamDisp exceeds maxCamDisp and no scrolling
        // happens.
        if (maxCamDisp<minCamDisp) return;

        float newCamDisp = camDisp + deltaY;

        if (newCamDisp>maxCamDisp) return;
        // Moving down past minCamDisp is refused, but moving up is still allowed, so an offset
        // left below the limit after the inventory changes can recover.
        if (newCamDisp<camDisp && newCamDisp < minCamDisp) return;

        camDisp = newCamDisp;
        inventoryCamera.position.y = -Mediator.viewHeight/2+Inventory.textureSize + camDisp;
        inventoryCamera.update();

    }

    public void show() {
        inventory.Show();
    }

    public void hide() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void resize(int width, int height) {
    }

    @Override
    public void dispose() {
        inventory.Dispose();
    }
}
