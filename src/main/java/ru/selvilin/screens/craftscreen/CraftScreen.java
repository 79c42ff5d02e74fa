/*
 * Shows the crafting screen: a vertical, scrollable list of known recipes drawn through its own
 * camera, plus a craft button. LoadResources must run first, since it creates the button, the
 * camera and the recipe book, and the book reads saved recipes from the stream. Reset lays
 * everything out for the current view size. show clears the selection and scrolls to the top. Taps
 * either craft the selected recipe or go to the book to select a row. Pan scrolls between two
 * camera limits that depend on how many recipes are active.
 */
package ru.selvilin.screens.craftscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimButton;
import ru.selvilin.utility.ZimMessage;
import ru.selvilin.utility.ZimScreen;

public class CraftScreen extends ZimScreen implements Screen
{
    private OrthographicCamera craftCamera;
    private RecipesBook recipesBook;

    /**
     * Camera centre y bounds: upCamLimit shows the top of the list, and downCamLimit shrinks as
     * the active recipe count grows.
     */
    private float upCamLimit;
    private float downCamLimit;

    private ZimButton craftButton;

    @Override
    public void LoadResources(DataInputStream inputStream) throws IOException
    {
        craftButton = new ZimButton();
        craftCamera = new OrthographicCamera();
        recipesBook = new RecipesBook(inputStream);
    }

    @Override
    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException
    {
        recipesBook.AppendDataToSaveFile(outStream);
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0.0f, 0.1f, 0.0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Mediator.batch.begin();
        Mediator.batch.setProjectionMatrix(craftCamera.combined);

        recipesBook.Draw();

        craftButton.Draw();
    }

    @Override
    public void FirstReset()
    {
        Reset();
    }

    @Override
    public void Reset()
    {
        craftButton.SetPosition(Inventory.textureSize + HUD.screenButtonWidth, 0);
        craftCamera.setToOrtho(false, Mediator.viewWidth, Mediator.viewHeight);
        // setToOrtho centres the camera at viewHeight/2, so after this shift the centre y is
        // textureSize - viewHeight/2 + screenButtonWidth, the same value as upCamLimit.
        craftCamera.translate(0, Inventory.textureSize - Mediator.viewHeight + HUD.screenButtonWidth);
        craftCamera.update();

        upCamLimit = Inventory.textureSize - Mediator.viewHeight / 2 + HUD.screenButtonWidth;
        // Example with viewHeight 480, textureSize 64 and button 64: up = 64 - 240 + 64 = -112.
        // With 10 recipes, down = -112 - 640 + 480 - 64 = -336. With 3 recipes, down = 112, which
        // is above up, so Pan does not scroll.
        downCamLimit = upCamLimit - recipesBook.GetActiveRecipesSize() * Inventory.textureSize + Mediator.viewHeight - HUD.screenButtonWidth;

        recipesBook.Reset();
    }

    @Override
    public void Tap(float screenX, float screenY)
    {
        if (craftButton.UnderCursor(screenX, screenY))
        {
            // Crafts with the owned component counts the book filled in. The result decides
            // whether the button stays visible, and the message appears on every press of the
            // button.
            boolean nextCraftEnable = Mediator.CraftItem(recipesBook.GetSelectedRecipe(), recipesBook.actAmount);
            craftButton.SetVisible(nextCraftEnable);
            ZimMessage.SetMessage("рецепт создан");
            return;
        }

        // The book needs the camera y to turn the tap into a list row; it returns the new button
        // visibility, or the current one when the tap misses the list.
        boolean recipeEnable = recipesBook.Tap(screenX, screenY, craftCamera.position.y, craftButton.GetVisible());
        craftButton.SetVisible(recipeEnable);
    }

    @Override
    public void show()
    {
        recipesBook.onShow();
        craftButton.SetVisible(false);
        // Recomputed because the active list can change between shows through filtering or newly
        // added recipes.
        downCamLimit = upCamLimit - recipesBook.GetActiveRecipesSize() * Inventory.textureSize + Mediator.viewHeight - HUD.screenButtonWidth;
        craftCamera.position.y = upCamLimit;
        craftCamera.update();
    }

    @Override
    public void hide()
    {

    }

    @Override
    public void Pan(float deltaX, float deltaY)
    {
        // When the whole list fits on screen the limits cross and scrolling is skipped.
        if (upCamLimit > downCamLimit)
        {
            float camPos = craftCamera.position.y + deltaY;
            craftCamera.position.y = MathUtils.clamp(camPos, downCamLimit, upCamLimit);
            craftCamera.update();
        }
    }

    @Override
    public void dispose()
    {
        recipesBook.Dispose();
    }

    @Override
    public void resize(int width, int height)
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }
}
