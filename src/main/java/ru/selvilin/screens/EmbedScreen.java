/*
 * Lists the inventory items returned by GetEmbedable, shows each one's held amount against the
 * fixed cost AMOUNT_TO_EMBED, and lets the player pick one and embed it into the terrain cell
 * given earlier through SetData. show refreshes the list and clears the selection. Tap handles
 * closing, row selection and the embed button, and Reset lays out the column and description area
 * from the view size. LoadResources must run before show, since it creates the button.
 */
package ru.selvilin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.IOException;

import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.screens.inventoryscreen.Inventory.Slot;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimButton;
import ru.selvilin.utility.ZimFont;
import ru.selvilin.utility.ZimScreen;

public class EmbedScreen extends ZimScreen implements Screen {
	private Array<Slot> itemsToEmbed;
	private int itemsDrawX, itemsDrawY;
	private ZimButton embedButton;

	private int curItem;
	private int curPosX, curPosY;
	private TextureRegion cursor;
	private String description;
	private int descX, descY;
	private int descWidth;

	/**
	 * Target cell set by SetData; reset to -1 after each embed, so SetData must be called again
	 * before the next one.
	 */
	private int indX = -1, indY = -1;

	/**
	 * Seeds spent per embed; the button appears only when the selected stack holds at least this
	 * many.
	 */
	private static final int AMOUNT_TO_EMBED = 5;
	private static final String emptyText="Необходимые для производства семена в инвентаре отсутствуют.";

	@Override
	public void LoadResources(DataInputStream inStream) throws IOException {
		embedButton = new ZimButton();
		cursor = Inventory.cursorRegion;
		curItem = -1;
	}

	@Override
	public void show() {
		curItem = -1;
		// Re-read on every show so the amounts match the current inventory.
		itemsToEmbed = Mediator.inventory.GetEmbedable();

		embedButton.SetVisible(false);
	}

	@Override
	public void render(float delta) {
		Mediator.SetStandardCamera();
		Gdx.gl.glClearColor(0, 0.1f, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Mediator.batch.begin();

		// Drawing buttons.
		HUD.buttonClose.draw(Mediator.batch);

		// Rows run downward from the top edge, one icon height apart, in list order.
		int height = Mediator.viewHeight - Inventory.textureSize;

		if (itemsToEmbed.size == 0)
			ZimFont.DrawWrapText(emptyText, descX, descY, descWidth, Color.WHITE);

		for (Slot i : itemsToEmbed) {
			Mediator.batch.draw(i.item.region, itemsDrawX, height, Inventory.textureSize, Inventory.textureSize);
			// Held amount at the icon's base, with the required amount one text line above it,
			// green when affordable and red otherwise.
			ZimFont.DrawText(Integer.toString(i.amount), itemsDrawX, height, Color.WHITE);

			ZimFont.DrawText(Integer.toString(AMOUNT_TO_EMBED), itemsDrawX, height + ZimFont.GetHeight(),
					i.amount >= AMOUNT_TO_EMBED?Color.GREEN:Color.RED);
			height -= Inventory.textureSize;
		}

		// Drawing the cursor
		if (curItem >= 0) {
			Mediator.batch.draw(cursor, curPosX, curPosY, Inventory.textureSize, Inventory.textureSize);

			// Draw description
			ZimFont.DrawWrapText(description, descX, descY, descWidth, Color.WHITE);
		}

		embedButton.Draw();
	}

	@Override
	public void Tap(float x, float y) {
		// The top-right square of HUD button width acts as the close button and returns to the
		// game screen before any other handling.
		if (x >= Mediator.viewWidth - HUD.screenButtonWidth && y >= Mediator.viewHeight - HUD.screenButtonWidth) {
			Mediator.mainClass.SetGameScreen();
			return;
		}

		if (x>=itemsDrawX&&x<=itemsDrawX+Inventory.textureSize){
			// Example: with viewHeight 720 and textureSize 64, y = 600 gives 120 / 64 = row 1;
			// rows past the end of the list are ignored.
			int row=(int) ((Mediator.viewHeight-y)/Inventory.textureSize);
			if (row>=itemsToEmbed.size)
				return;

			// Tapping the selected row again clears the selection.
			if (curItem==row){
				curItem=-1;
				embedButton.SetVisible(false);
			}
			else{
				curItem=row;
				curPosX=itemsDrawX;
				curPosY=itemsDrawY-Inventory.textureSize*curItem;

				embedButton.SetVisible(itemsToEmbed.get(curItem).amount>=AMOUNT_TO_EMBED);
				description=itemsToEmbed.get(curItem).item.description;
			}

		}
		if (embedButton.UnderCursor(x,y)){
			// Passes the stack's amount minus the cost, i.e. what remains after embedding; with 7
			// seeds it passes 2.
			Mediator.EmbedItems(indX,indY,itemsToEmbed.get(curItem).item
					,itemsToEmbed.get(curItem).amount-AMOUNT_TO_EMBED);
			indY=-1;
			indX=-1;
		}
	}

	@Override
	public void FirstReset() {
		Reset();
	}

	@Override
	public void Reset() {
		itemsDrawX = Mediator.viewWidth / 3;
		itemsDrawY = Mediator.viewHeight - Inventory.textureSize;
		descX = itemsDrawX + Inventory.textureSize;
		descY = Mediator.viewHeight / 2;
		descWidth = Mediator.viewWidth - descX;

		// Keeps the cursor on the selected row when the view size changes.
		if (curItem >= 0) {
			curPosX = itemsDrawX;
			curPosY = itemsDrawY - Inventory.textureSize * curItem;
		}
	}

	@Override
	public boolean hasInterface() {
		return false;
	}

	public void SetData(int indx,int indy){
		indX=indx;
		indY=indy;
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
}
