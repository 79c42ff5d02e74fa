/*
 * Shows the book of unlocked building schemes, lets the player select one and, when the inventory
 * holds enough components, starts placing it through Mediator.StartBuilding. Scheme data is read
 * from xml_files/schemes.json into the Scheme enum constants. The list of unlocked schemes and the
 * home position are static and are carried through the save stream, which AppendDataToSaveFile
 * writes in the same order LoadResources reads it. LoadResources must run before Reset, show and
 * render, since it creates the camera, button and arrays they use. Placement is checked twice:
 * each scheme's PlaceToBuild tests the cell, and getPermisstion ties flower beds to the tent
 * recorded by notifySchemeBuilt.
 */
package ru.selvilin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.gameobjects.terrain.ET;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.screens.inventoryscreen.Inventory.I;
import ru.selvilin.screens.inventoryscreen.Inventory.Slot;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimButton;
import ru.selvilin.utility.ZimFont;
import ru.selvilin.utility.ZimMath;
import ru.selvilin.utility.ZimScreen;

public class BuildScreen extends ZimScreen implements Screen {
	/**
	 * Cell test a scheme uses to decide whether it may be placed at the given terrain indices;
	 * each Scheme constant carries one instance.
	 */
	static public interface PlaceToBuild {
		boolean isFitToBuild(int indX, int indY);
	}

	/**
	 * Each constant is filled in at load time by LoadFromFactory from the JSON entry whose name
	 * equals the constant's name; until then region, comps and the other data fields are null or
	 * zero.
	 */
	public static enum Scheme {
		BRIDGE(placeToBuildBridge), TENT(standardPlaceToBuild), BONFIRE(standardPlaceToBuild),
		FLOWER_BED(standardPlaceToBuild);

		public TextureRegion region;
		public String description;
		public int price;
		public OT buildResult;
		public Array<Slot> comps;
		public PlaceToBuild place;

		/**
		 * Cached copy of values() so GetByValue does not build a new array on each call.
		 */
		private static Scheme[] values = Scheme.values();
		/**
		 * Equals the ordinal and is what the save file stores, so reordering or inserting
		 * constants changes which scheme an existing save restores.
		 */
		public final int value;

		private Scheme(PlaceToBuild place) {
			this.place = place;
			value = ordinal();
		}

		/**
		 * Resolves the prototype's strings: the texture region by name from the inventory atlas,
		 * the result through OT.valueOf and each component item through I.valueOf, so a name
		 * matching no constant makes valueOf throw. comps is rebuilt from scratch, so loading
		 * twice does not duplicate components.
		 */
		public void LoadFromFactory(SchemePrototype prototype) {
			region = Inventory.atlas.findRegion(prototype.region);
			description = prototype.description;
			buildResult = OT.valueOf(prototype.result);
			price = prototype.price;

			comps = new Array<Slot>();
			for (SchemePrototype.SlotPrototype c : prototype.slots) {
				comps.add(new Slot(I.valueOf(c.itemName), c.amount));
			}
		}

		/**
		 * Inverse of value; an index outside the constant range throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static Scheme GetByValue(int value) {
			return values[value];
		}
	}

	/**
	 * Класс фабрики схем
	 *
	 */
	static public class SchemeFactory {
		/**
		 * Filled by libGDX Json through reflection from the top-level "schemes" array of the JSON
		 * file, and read only in LoadResources.
		 */
		private Array<SchemePrototype> schemes;
	}

	/**
	 * Класс, который будет в пределах парсера, и который будет хранить описание
	 * объекта из файла.
	 *
	 */
	static public class SchemePrototype {
		/**
		 * Field names must match the JSON keys, because Json maps entries to fields by name.
		 */
		static public class SlotPrototype {
			String itemName;
			int amount;
		}

		public String name;
		public String region;
		public String description;
		public int price;
		public String result;
		public Array<SlotPrototype> slots;
	}

	/**
	 * Shared by every scheme except BRIDGE: the cell needs no object and must not be water.
	 */
	private static StandardPlaceToBuild standardPlaceToBuild = new StandardPlaceToBuild();

	private static class StandardPlaceToBuild implements PlaceToBuild {
		@Override
		public boolean isFitToBuild(int indX, int indY) {
			if (Terrain.IsEmptyObject(indX, indY) && !Terrain.IsWater(indX, indY))
				return true;
			return false;
		}
	}

	/**
	 * Used only by BRIDGE; water is allowed here, but a cell whose earth tile is already ET.BRIDGE
	 * is rejected.
	 */
	private static PlaceToBuildBridge placeToBuildBridge = new PlaceToBuildBridge();

	private static class PlaceToBuildBridge implements PlaceToBuild {
		@Override
		public boolean isFitToBuild(int indX, int indY) {
			// cell must have no object and no bridge on it yet.
			if (Terrain.IsEmptyObject(indX, indY) && !(Terrain.GetEarthTile(indX, indY) == ET.BRIDGE))
				return true;
			return false;
		}
	}

	// Is using to draw the scheme book.
	private OrthographicCamera buildCamera;
	/**
	 * Pixel offsets of the scheme column from the left and top screen edges, set in Reset to the
	 * HUD button width and used by Tap to map touches back to rows.
	 */
	private int camDispX, camDispY;

	// Список всех разблокированных схем.
	private static Array<Scheme> schemes;

	/**
	 * Index into schemes of the selected row, or -1 when nothing is selected; show resets it to
	 * -1.
	 */
	private int curScheme;
	private String curSchemeDesc;
	private int descX, descY, descWidth;
	/**
	 * Per-component amounts shown under the selected scheme, indexed like its comps, so a scheme
	 * may have at most RecipesBook.MAX_COMPS_AMOUNT components.
	 */
	public int actAmount[];

	private ZimButton buildButton;

	/**
	 * Cell indices of the tent, or (-1, -1) until one is built or loaded; saved with the book and
	 * read by getPermisstion.
	 */
	public static ZimMath.Int2 homePosition;

	/**
	 * The flag tells whether the inventory exists; without it the atlas that LoadFromFactory takes
	 * regions from is missing, so construction stops through Mediator.Terminate.
	 */
	public BuildScreen(boolean inventoryCreated) {
		if (!inventoryCreated)
			Mediator.Terminate("экран строительства наследует атлас инветаря");
		Mediator.buildScreen = this;
	}

	@Override
	public void LoadResources(DataInputStream inputStream) throws IOException {
		schemes = new Array<>();

		// Loading camera.
		buildCamera = new OrthographicCamera();

		// Loading array to store actual amount of the items which present in current
		// scheme.
		actAmount = new int[RecipesBook.MAX_COMPS_AMOUNT];

		buildButton = new ZimButton();

		homePosition = new ZimMath.Int2(-1, -1);

		Json json = new Json();

		// Scheme data must be loaded before the saved book is read, since the book stores only
		// ordinals and the enum constants carry the data.
		SchemeFactory schemeFactory = json.fromJson(SchemeFactory.class, Gdx.files.internal("xml_files/schemes.json"));
		for (SchemePrototype i : schemeFactory.schemes) {
			Scheme.valueOf(i.name).LoadFromFactory(i);
		}

		// Save layout, matching AppendDataToSaveFile: a count, one ordinal per unlocked scheme,
		// then home x and y; with BRIDGE and TENT unlocked and home at (3, 4) the ints are 2, 0,
		// 1, 3, 4.
		if (inputStream != null) {
			int schemesAmount = inputStream.readInt();
			for (int i = 0; i < schemesAmount; i++) {
				schemes.add(Scheme.GetByValue(inputStream.readInt()));
			}

			homePosition.Set(inputStream.readInt(), inputStream.readInt());

		} else {
			// A new game starts with an empty book unless Mediator.ALL_SCHEMES unlocks every
			// scheme at once.
			if (Mediator.ALL_SCHEMES) {
				for (Scheme i : Scheme.values()) {
					schemes.add(i);
				}
			}
		}
	}

	@Override
	public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException {
		outStream.writeInt(schemes.size);

		for (Scheme i : schemes)
			outStream.writeInt(i.value);

		outStream.writeInt(homePosition.x);
		outStream.writeInt(homePosition.y);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0.1f, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		Mediator.batch.begin();

		// The icon column runs downward from y = 0 in camera space, with row i at y = -i *
		// textureSize; the translation set in Reset puts row 0 just below the top edge.
		Mediator.batch.setProjectionMatrix(buildCamera.combined);

		if (schemes.size != 0) {
			for (int i = 0; i < schemes.size; i++) {
				Mediator.batch.draw(schemes.get(i).region, 0, -i * Inventory.textureSize, Inventory.textureSize,
						Inventory.textureSize);
			}

			// Marking the current scheme.
			if (curScheme != -1) {
				Mediator.batch.draw(Inventory.cursorRegion, 0, -curScheme * Inventory.textureSize, Inventory.textureSize, Inventory.textureSize);
			}

		} else
			ZimFont.DrawText("СХЕМЫ ОТСУТСТВУЮТ", 0, 0, Color.WHITE);

		// Components and description are placed in screen coordinates, so the standard camera
		// replaces the book camera from here on.
		Mediator.SetStandardCamera();
		if (curScheme != -1) {
			Array<Slot> drawingComps = schemes.get(curScheme).comps;
			for (int i = 0; i < drawingComps.size; i++) {
				// Components sit in a row starting COMP_DISP icon widths to the right of camDispX,
				// one icon width apart.
				float drawX = (i + RecipesBook.COMP_DISP) * Inventory.textureSize + camDispX;
				// Component region.
				Mediator.batch.draw(drawingComps.get(i).item.region, drawX, RecipesBook.compsY,
						Inventory.textureSize, Inventory.textureSize);
				// Draw the amount of the items, which needs by the scheme.
				int recipeAmount = drawingComps.get(i).amount;
				int invAmount = actAmount[i];
				Color invColor;
				// Green when the held amount covers the requirement, red otherwise; the required
				// amount is drawn in white one text line above it.
				if (invAmount >= recipeAmount)
					invColor = Color.GREEN;
				else
					invColor = Color.RED;
				ZimFont.DrawText(Integer.toString(recipeAmount), drawX, RecipesBook.compsY, Color.WHITE);
				ZimFont.DrawText(Integer.toString(invAmount), drawX, RecipesBook.compsY - ZimFont.GetHeight(), invColor);
			}
			// Description.
			ZimFont.DrawWrapText(curSchemeDesc, descX, descY, descWidth, Color.WHITE);
		}
		buildButton.Draw();
	}

	@Override
	public void Tap(float x, float y) {
		if (buildButton.UnderCursor(x, y)) {
			Mediator.StartBuilding(schemes.get(curScheme));
			return;
		}
		float yInv = Mediator.viewHeight - y;
		// Touches outside the column's extent clear the selection and hide the build button.
		if (yInv < camDispY || yInv > schemes.size * Inventory.textureSize + camDispY || x > Inventory.textureSize + camDispX) {
			curScheme = -1;
			buildButton.SetVisible(false);

		} else {
			// Tapping the selected row again deselects it.
			if ((int) (yInv - camDispY) / Inventory.textureSize == curScheme) {
				curScheme = -1;
				buildButton.SetVisible(false);
			} else {
				// Example: with camDispY 48 and textureSize 64, yInv 150 gives 102 / 64 = row 1.
				curScheme = (int) (yInv - camDispY) / Inventory.textureSize;
				curSchemeDesc = schemes.get(curScheme).description;
				// actAmount goes to Inventory.GetAmount together with the scheme, and the boolean
				// result decides whether the build button appears; render then shows actAmount[i]
				// beside each component's requirement.
				boolean buildVisible = Inventory.GetAmount(schemes.get(curScheme),actAmount);
				buildButton.SetVisible(buildVisible);
			}
		}
	}

	@Override
	public void FirstReset() {
		Reset();
	}

	@Override
	public void Reset() {
		descX = Mediator.viewWidth / 2;
		descY = Mediator.viewHeight / 2;
		descWidth = Mediator.viewWidth / 2;

		// Place the camera to the top of scheme book.
		buildCamera.setToOrtho(false, Mediator.viewWidth, Mediator.viewHeight);
		camDispY = HUD.screenButtonWidth;
		camDispX = HUD.screenButtonWidth;
		// setToOrtho centers the camera on the view; shifting x by -camDispX puts x = 0 camDispX
		// from the left, and the y shift puts row 0's top camDispY below the top edge. For
		// viewHeight 720, textureSize 64 and camDispY 48 the top edge lands at y = 112, which is
		// 48 above row 0's top at 64.
		buildCamera.translate(-camDispX, Inventory.textureSize - Mediator.viewHeight + camDispY);
		buildCamera.update();

		// The button sits just right of the icon column, at the bottom edge.
		buildButton.SetPosition(Inventory.textureSize + camDispX, 0);
	}

	@Override
	public void show() {
		buildButton.SetVisible(false);
		// Each visit starts with nothing selected, so the amounts from an earlier selection are
		// not drawn.
		curScheme = -1;

	}

	/**
	 * Remembers the home position when a tent has been built.
	 *
	 * @param s
	 */
	public static void notifySchemeBuilt(int indX, int indY, Scheme s) {
		// Only a tent moves the home; building another tent replaces the earlier position.
		if (s == Scheme.TENT)
			BuildScreen.homePosition.Set(indX, indY);
	}

	/**
	 *
	 * @param indX
	 * @param indY
	 *            Index to the center of building target.
	 * @param s
	 * @return boolean permission of building the target item.
	 */
	public static boolean getPermisstion(int indX, int indY, Scheme s) {
		// flower bed perm.
		if (s == Scheme.FLOWER_BED) {
			// Flower beds need a home: with none recorded they are refused, otherwise
			// GetSquareDist from the home must be at most 100.
			if (BuildScreen.homePosition.x == -1)
				return false;
			else if (ZimMath.GetSquareDist(indX, indY, BuildScreen.homePosition.x, BuildScreen.homePosition.y) <= 100f)
				return true;
			else
				return false;
		}

		// Every other scheme is permitted here; cell suitability is checked separately through its
		// PlaceToBuild.
		return true;
	}

	/**
	 * Appends without checking for duplicates, so the same scheme can appear twice in the book and
	 * in the save.
	 */
	public void AddSchemeToBook(Scheme sch) {
		schemes.add(sch);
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

	@Override
	public void resize(int width, int height) {
	}

}
