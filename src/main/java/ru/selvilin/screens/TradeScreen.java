/*
 * Trade screen where the player spends a stack of one item on recipes and building schemes.
 * SetInputData() hands in the currency item, its amount and the two offer arrays, which render()
 * draws as one list, recipes first and then schemes, each with its price. Tap() selects a row,
 * shows its description and shows a trade button if the amount covers the price. A tap on that
 * button makes the purchase, and the top-right close corner ends trading. LoadResources() must run
 * before SetInputData(), since it creates the holder that SetInputData() fills.
 */
package ru.selvilin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;

import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimButton;
import ru.selvilin.utility.ZimFont;
import ru.selvilin.utility.ZimMessage;
import ru.selvilin.utility.ZimScreen;

public class TradeScreen extends ZimScreen implements Screen {
    private InputData inputData;
    private int tradeItemX, tradeItemY;
    private int recipesX;
    private TextureRegion cursor;
    /**
     * Index into the combined list, recipes then schemes; -1 means nothing is selected.
     */
    private int curItem;
    private int curPosX, curPosY;
    private String description;
    private int descX, descY, descYdisp;
    private int descWidth;
    private ZimButton tradeButton;

    /**
     * The arrays are kept by reference, so each purchase also removes the entry from the caller's
     * array.
     */
    private class InputData {
        public Inventory.I tradeItem;
        public int tradeItemAmount;
        public Array<RecipesBook.Recipe> recipes;
        public Array<BuildScreen.Scheme> schemes;
    }

    public TradeScreen() {
        Mediator.tradeScreen = this;
    }

    @Override
    public void LoadResources(DataInputStream inputStream) {
        tradeButton = new ZimButton();
        inputData = new InputData();
        cursor = Inventory.cursorRegion;
        curItem = -1;
    }

    @Override
    public void render(float delta) {
        Mediator.SetStandardCamera();
        Gdx.gl.glClearColor(0, 0.1f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Mediator.batch.begin();
        Mediator.batch.draw(inputData.tradeItem.region, tradeItemX, tradeItemY, Inventory.textureSize, Inventory.textureSize);
        ZimFont.DrawText(Integer.toString(inputData.tradeItemAmount), tradeItemX, tradeItemY, Color.WHITE);
        int pricePosX = recipesX + Inventory.textureSize;
        // Row i is recipe i while i is below the recipe count, otherwise scheme i minus that
        // count: with 2 recipes and 1 scheme, row 2 is scheme 0.
        for (int i = 0; i < inputData.recipes.size + inputData.schemes.size; i++){
            int schemeIndex = i - inputData.recipes.size;
            // Rows stack down from the top, one icon height each.
            int posY = tradeItemY - i * Inventory.textureSize;
            TextureRegion region =  schemeIndex >= 0 ? inputData.schemes.get(schemeIndex).region :inputData.recipes.get(i).result.region;
            Mediator.batch.draw(region, recipesX, posY, Inventory.textureSize, Inventory.textureSize);
            Mediator.batch.draw(inputData.tradeItem.region, pricePosX, posY, Inventory.textureSize, Inventory.textureSize);
            int price = schemeIndex >= 0 ? inputData.schemes.get(schemeIndex).price : inputData.recipes.get(i).price;
            ZimFont.DrawText(Integer.toString(price), pricePosX, posY, Color.WHITE);
        }
        if (inputData.recipes.size == 0 && inputData.schemes.size == 0)
            ZimFont.DrawText("(ПУСТО)", recipesX, tradeItemY, Color.WHITE);
        if (curItem >= 0){
            Mediator.batch.draw(cursor, curPosX, curPosY, Inventory.textureSize, Inventory.textureSize);
            ZimFont.DrawWrapText(description, descX, descY, descWidth, Color.WHITE);
        }
        tradeButton.Draw();
        HUD.buttonClose.draw(Mediator.batch);
    }

    @Override
    public void show() {
        // Each opening starts with nothing selected.
        curItem = -1;
        tradeButton.SetVisible(false);
    }

    @Override
    public void Tap(float screenX, float screenY) {
        // The close corner is the top-right square of side screenButtonWidth; the remaining amount
        // is passed to EndTrading.
        if (screenX >= Mediator.viewWidth - HUD.screenButtonWidth
                && screenY >= Mediator.viewHeight - HUD.screenButtonWidth){
            Mediator.EndTrading(inputData.tradeItem, inputData.tradeItemAmount);
            return;
        }
        // Buys the row chosen by the previous tap: the price comes off the local amount, the offer
        // goes to the book and leaves the list, and the selection clears.
        if (tradeButton.UnderCursor(screenX, screenY)){
            tradeButton.SetVisible(false);

            if (curItem < inputData.recipes.size) { //рецепт
                inputData.tradeItemAmount -= inputData.recipes.get(curItem).price;
                Mediator.AddRecipeToBook(inputData.recipes.get(curItem));
                inputData.recipes.removeIndex(curItem);
                ZimMessage.SetMessage("рецепт приобретён");
            }
            else{ //схема
                int schemeIndex = curItem - inputData.recipes.size;
                inputData.tradeItemAmount -= inputData.schemes.get(schemeIndex).price;
                Mediator.AddSchemeToBook(inputData.schemes.get(schemeIndex));
                inputData.schemes.removeIndex(schemeIndex);
                ZimMessage.SetMessage("схема приоретена");
            }
            curItem = -1;
            return;
        }

        if (screenX < recipesX) return;
        else if (screenX > recipesX + Inventory.textureSize) return;

        // Rows are counted down from the top edge: with viewHeight 720 and 64-pixel icons, screenY
        // 600 gives (720 - 600) / 64 = 1, the second row, drawn from 592 to 656.
        int row = (int) ((Mediator.viewHeight - screenY) / Inventory.textureSize);
        if (row >= inputData.recipes.size + inputData.schemes.size) return;
        if (curItem == row){ //повторное нажатие на выбранную строку убирает курсор и описание
            curItem = -1;
            tradeButton.SetVisible(false);
        }
        else {
            curItem = row;
            int schemeIndex = curItem - inputData.recipes.size;
            curPosX = recipesX;
            curPosY = Mediator.viewHeight - (row + 1) * Inventory.textureSize;
            description = schemeIndex >= 0 ? inputData.schemes.get(schemeIndex).description : inputData.recipes.get(curItem).result.description;
            descWidth = Mediator.viewWidth - descX;
            // The description is raised by its own wrapped height above descYdisp.
            descY = ZimFont.GetWrappedHeight(description, descWidth) + descYdisp;
            int price = schemeIndex >= 0 ? inputData.schemes.get(schemeIndex).price : inputData.recipes.get(curItem).price;
            // The trade button appears only when the current amount covers the price.
            tradeButton.SetVisible(inputData.tradeItemAmount >= price);
        }
    }

    @Override
    public void FirstReset() {
        Reset();
    }

    @Override
    public void Reset() {
        tradeButton.SetPosition(0, 0);
        tradeItemX = 0;
        tradeItemY = Mediator.viewHeight - Inventory.textureSize;
        // With viewWidth 960 and 64-pixel icons, the list sits at x 320 and the description at
        // 448, two icons further right past the price column, leaving it 512 wide.
        recipesX = Mediator.viewWidth / 3;
        descX = recipesX + Inventory.textureSize * 2;
        descYdisp = (int) (64 * Mediator.buttonScale);
        // A selection that survives a resize keeps its cursor and description in step with the new
        // layout.
        if (curItem >= 0) {
            curPosX = recipesX;
            curPosY = Mediator.viewHeight - (curItem + 1) * Inventory.textureSize;
            descWidth = Mediator.viewWidth - descX;
            descY = ZimFont.GetWrappedHeight(description, descWidth) + descYdisp;
        }
    }

    @Override
    public boolean hasInterface() {
        return false;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }

    /**
     * Replaces the whole offer; it must be called before the screen renders, since render() reads
     * all four fields.
     */
    public void SetInputData(Inventory.I tradeItem, int tradeItemAmount, Array<RecipesBook.Recipe> recipes, Array<BuildScreen.Scheme> schemes){
        inputData.tradeItem = tradeItem;
        inputData.tradeItemAmount = tradeItemAmount;
        inputData.recipes = recipes;
        inputData.schemes = schemes;
    }
}
