package ru.selvilin.screens.inventoryscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.equipment.EquipmentSlot;
import ru.selvilin.ungiftedgnome.QuickSlots;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimButton;
import ru.selvilin.utility.ZimFont;
import ru.selvilin.utility.ZimMessage;

public class Inventory {

	/**
	 * Item categories: ActivateItem switches on them first, and GetEmbedable and GetToolSlotItems
	 * filter by them.
	 */
	public enum T {
		ORD, WEAPON, PICKAXE, AXE, ARMOR_TORSO, ARMOR_HEAD, ARMOR_LEGS, EDIBLE, EMBEDABLE
	}
	
	/**
	 * The ordinal is what save files store, so reordering or inserting constants changes what
	 * existing saves load as.
	 */
	public enum I {
		NOTHING,                             // идекс = 0
	
		APPLE, BERRIES, STICK, WOLF_SKIN,    // идексы: 1, 2, 3, 4
		FLAX, ROPE, CLUB, CAMOMILE,          // идексы: 5, 6, 7, 8
		ROCK, PICKAXE, AXE, CAMMO_SEED,      // идексы: 9, 10, 11, 12
		FLAX_SEED, CURE, LOG, BUCKET,        // идексы: 13, 14, 15, 16
		BUCKET_FULL, ARMOR, HELMET, BOOTS,  // идексы: 17, 18, 19, 20
		SILICON, MUSHROOM, ROASTED_MUSHROOM;     // идексы: 21, 22, 23
		
	// в тех местах, где осуществляется чтение/запись в файл, используется value
	
		public int value = ordinal();
		
		/**
		 * Cached once so GetByValue does not allocate an array per call.
		 */
		private static I[] values = values();
		public TextureRegion region;
		public T type;
		public String description;
		/**
		 * Holds the armor attribute for the three armor types only and stays 0 for all other
		 * items.
		 */
		public int someValue;
		public boolean mayActivated;
		
		/**
		 * Reads the listNumber-th XML child and fills this constant's fields; the child's name
		 * must match the constant name or the game terminates, so the XML must list items in enum
		 * order.
		 */
		public void SetData(int listNumber, XmlReader.Element root) {
			XmlReader.Element item = root.getChild(listNumber);
			XmlReader.Element name = item.getChildByName("name");
			if( !name.getText().equals(name()) )
				Mediator.Terminate( "косяк с именами предметов инвентаря "+name()+" "+name.getText() );
			// Boolean.valueOf yields true only for the text "true" in any letter case, so a
			// missing or other value leaves the item not activatable.
			mayActivated = Boolean.valueOf( name.getAttribute("active", "false") );
			XmlReader.Element reg = item.getChildByName("region");
			if(reg != null)
				region = atlas.findRegion(reg.getText());
			XmlReader.Element type = item.getChildByName("type");
			if(type != null)
				this.type = T.valueOf(type.getText());
			else
				this.type = T.ORD;
			// An armor type can only come from a present type element, because the fallback is
			// ORD, so type is never null here; the armor attribute is required for these types.
			if(this.type == T.ARMOR_LEGS || this.type == T.ARMOR_HEAD || this.type == T.ARMOR_TORSO) {
				someValue = type.getIntAttribute("armor");
			}
			XmlReader.Element description = item.getChildByName("description");
			if(description != null)
				this.description = description.getText();
		}

		public int Get() {
			return value;
		}
		
		/**
		 * A saved value outside 0..values.length-1 throws ArrayIndexOutOfBoundsException.
		 */
		public static I GetByValue(int value) {
			return values[value];
		}
	}
	

	/**
	 * Pairs an item kind with a count; recipe and scheme components also use it for required
	 * amounts.
	 */
	public static class Slot {
		public I item;
		public int amount;
		
		public Slot(I item, int amount) {
			this.item = item;
			this.amount = amount;
		}
	}
	
	/**
	 * Static so the static query methods can read it; it stays null until an Inventory is
	 * constructed.
	 */
	private static Array<Slot> inventory;
	
	public static TextureRegion cursorRegion;
	
	public static TextureAtlas atlas;
	
	private final int TEXTURE_SIZE = 128;
	/**
	 * TEXTURE_SIZE scaled by Mediator.buttonScale; recomputed in Reset.
	 */
	public static int textureSize;
	/**
	 * NOTHING means no drag is in progress; Tap is ignored while it is anything else.
	 */
	private I flyingItem = I.NOTHING;
	private float flyingRegX, flyingRegY;
	
	private final float BORDER = 0.4f;
	private int itemWidthAmount;
	
	/**
	 * Index into inventory of the selected cell, or -1 when nothing is selected.
	 */
	private int activeItem;
	private String activeItemDesc;
	private int descX, descY, descWidth;
	private int curPositionX, curPositionY;
	private ZimButton useButton = new ZimButton();
	private QuickSlots quickSlots;
	
	private int disp;                  // экранный сдвиг вправо, вычисляется в Reset()
	
	public Inventory(DataInputStream is) throws IOException {
		atlas = new TextureAtlas(Gdx.files.internal("atlases/inventory.atlas"));
		cursorRegion = atlas.findRegion("cursor");
		
		XmlReader reader = new XmlReader();
		XmlReader.Element root = null;
		try {
			root = reader.parse( Gdx.files.internal("xml_files/items.xml") );
		} catch (IOException e) {
			e.printStackTrace();
		}
		// index equals each constant's ordinal, which pairs constant k with XML child k.
		int index = 0;
		for(I i: I.values()) {
			i.SetData(index, root);
			index++;
		}
		quickSlots = new QuickSlots();
		activeItem = -1;
		inventory = new Array<>();
		// здесь читаем предметы из файла
		if(is != null) {                                                       // если грузимся, то
			// Layout matches AppendDataToSaveFile: a slot count, then value and amount pairs;
			// AddItem merges any repeated kinds.
			int invSize = is.readInt();
			for(int i = 0; i < invSize; i++) {
				int intValue = is.readInt();
				AddItem(I.GetByValue(intValue), is.readInt());
			}
		}
		else if(Mediator.FULL_INVENTORY) {                               // заполнение по умолчанию
			AddItem(I.APPLE, 32);
			AddItem(I.BERRIES, 16);
			AddItem(I.STICK, 6);
			AddItem(I.FLAX, 10);
			AddItem(I.ROPE, 25);
			AddItem(I.CLUB, 3);
			AddItem(I.CAMOMILE, 100);
			AddItem(I.ROCK, 20);
			AddItem(I.PICKAXE, 2);
			AddItem(I.AXE, 1);
			AddItem(I.CAMMO_SEED, 10);
			AddItem(I.FLAX_SEED, 15);
			AddItem(I.CURE, 10);
			AddItem(I.LOG, 13);
			AddItem(I.BUCKET, 5);
			AddItem(I.BUCKET_FULL, 3);
			AddItem(I.WOLF_SKIN, 5);
			AddItem(I.ARMOR, 2);
			AddItem(I.HELMET, 1);
			AddItem(I.BOOTS, 2);
			AddItem(I.SILICON, 30);
			AddItem(I.MUSHROOM, 15);
			AddItem(I.ROASTED_MUSHROOM, 5);
		}
		Mediator.inventory = this;
	}

	/**
	 * A kind already present only gains amount, without notifying quick slots; a new kind gets a
	 * slot at the end and is enabled in the quick slots.
	 */
	public void AddItem(Inventory.I itemType, int amount) {
		for(int i = 0; i < inventory.size; i++) {
			if(inventory.get(i).item == itemType) {                           // если такой предмет уже существует
				inventory.get(i).amount += amount;                               // то увеличиваем его общее количество
				return;
			}
		}
		inventory.add( new Slot(itemType, amount) );           // иначе создаём слот под такой предмет
		PostItemAdded(itemType);
	}
	
	public void Update(float dT) {
		quickSlots.Update(dT);
	}

	/**
	 * Cells are laid out row by row; with 3 columns, textureSize 128 and disp 100, item 4 goes to
	 * x = 1*128+100 = 228 and y = -128, one row below the first.
	 */
	public void Draw() {
		int invSize = inventory.size;
		for(int i = 0; i < invSize; i++) {
			int x = i % itemWidthAmount * textureSize + disp;
			int y = -i / itemWidthAmount * textureSize;
			Mediator.batch.draw(inventory.get(i).item.region, x, y, textureSize, textureSize);
			ZimFont.DrawText( Integer.toString(inventory.get(i).amount), x, y, Color.WHITE );
		}
		if(invSize == 0)
			ZimFont.DrawText("(ПУСТО)", disp, 0, Color.WHITE);

		if(activeItem >= 0)
			Mediator.batch.draw(cursorRegion, curPositionX, curPositionY, textureSize, textureSize);
		
		// The grid and cursor use the camera active on entry; the description, button, quick slots
		// and dragged item use the standard camera from here on.
		Mediator.SetStandardCamera();
		if(activeItem >= 0)
			ZimFont.DrawWrapText(activeItemDesc, descX, descY, descWidth, Color.WHITE);
		useButton.Draw();
		quickSlots.Draw();
		
		if(flyingItem != I.NOTHING)
			Mediator.batch.draw( flyingItem.region, flyingRegX-textureSize/2, flyingRegY-textureSize/2, textureSize, textureSize );
	}
	
	/**
	 * The use button is checked before the grid, because it lies outside the grid's columns and
	 * must keep the current selection.
	 */
	public void Tap(float x, float y, float down) {
		
		if(flyingItem != I.NOTHING)
			return;
		
		if(useButton.UnderCursor(x, y) == true) {
			ActivateItem(activeItem);
			return;
		}
		
		// Converts screen coordinates to a cell; with screenButtonWidth 100 and textureSize 128, x
		// = 360 gives column (260)/128 = 2.
		int xInvent = (int) (x - HUD.screenButtonWidth) / textureSize;
		int yInvent = (int) (Mediator.viewHeight - y - down) / textureSize;
		
		activeItem = yInvent * itemWidthAmount + xInvent;
		// Taps past the last item or right of the grid clear the selection and go to the quick
		// slots instead.
		if(activeItem >= inventory.size  ||  xInvent >= itemWidthAmount) {    // если тап за пределами предметов инвентаря
			activeItem = -1;                                                // то сбрасываем выделение
			useButton.SetVisible(false);
			quickSlots.Tap( x,  y);
			return;
		}
		
		quickSlots.Deactivate();
		curPositionX = xInvent * textureSize + HUD.screenButtonWidth;
		curPositionY = -yInvent * textureSize;
		activeItemDesc = inventory.get(activeItem).item.description;
		// Places the wrapped description above the middle of the view, where Reset puts the use
		// button just below.
		descY = ZimFont.GetWrappedHeight(activeItemDesc, descWidth) + Mediator.viewHeight/2;
		useButton.SetVisible( inventory.get(activeItem).item.mayActivated );
	}
	
	/**
	 * Uses the same hit test as Tap, but only starts a drag; the item stays in the inventory and
	 * only its kind is carried to the quick slots.
	 */
	public void longTap(float x, float y, float down) {
		
		int xInvent = (int) (x - HUD.screenButtonWidth) / textureSize;
		int yInvent = (int) (Mediator.viewHeight - y - down) / textureSize;
		
		int localActiveItem = yInvent * itemWidthAmount + xInvent;
		if(localActiveItem >= inventory.size  ||  xInvent >= itemWidthAmount) {    // если тап за пределами предметов инвентаря
			return;
		}
		
		flyingRegX = x;
		flyingRegY = y;
		flyingItem = inventory.get(localActiveItem).item;
		
		activeItem = -1;  useButton.SetVisible(false);
		quickSlots.Init();
	}
	
	/**
	 * The drag ends on any release, whether or not the quick slots accept the item at that point.
	 */
	public void touchUp(float x, float y) {
		if(flyingItem != I.NOTHING) {
			quickSlots.SetItem(x, y, flyingItem);
			flyingItem = I.NOTHING;
		}
	}
	
	/**
	 * Pulling an item out of a quick slot starts the same drag that longTap starts.
	 */
	public void touchDown(float x, float y) {	
		I result = quickSlots.RemoveItem(x, y);
		if( result != I.NOTHING) {
			flyingRegX = x;
			flyingRegY = y;
			flyingItem = result;
		}
	}
	
	/**
	 * y is subtracted because pan deltas grow downward while drawing y grows upward; returns true
	 * only while a drag consumes the pan.
	 */
	public boolean Pan(float x, float y) {
		
		if(flyingItem == I.NOTHING)
			return false;
		
		flyingRegX += x;
		flyingRegY -= y;
		
		return true;
	}

	/**
	 * With viewWidth 1280 and buttonScale 1: textureSize 128, columns (int)512/128 = 4, and descX
	 * 512 plus the button width; an existing selection gets its cursor and description moved to
	 * the new layout.
	 */
	public void Reset() {
		disp = HUD.screenButtonWidth;
		textureSize = (int) (TEXTURE_SIZE * Mediator.buttonScale);
		itemWidthAmount = (int) (Mediator.viewWidth * BORDER)/ textureSize;
		descX = itemWidthAmount * textureSize + HUD.screenButtonWidth;
		descWidth = Mediator.viewWidth - descX;
		useButton.SetPosition(descX, Mediator.viewHeight/2 - useButton.GetHeight());
		if(activeItem >= 0) {
			int activeItemX = activeItem % itemWidthAmount;
			int activeItemY = activeItem / itemWidthAmount;
			curPositionX = activeItemX * textureSize + HUD.screenButtonWidth;    // так же, как в Tap()
			curPositionY = -activeItemY * textureSize;
			descY = ZimFont.GetWrappedHeight(activeItemDesc, descWidth) + Mediator.viewHeight/2;
		}
		quickSlots.Reset();
	}

	public void Show() {
		activeItem = -1;
		useButton.SetVisible(false);
	}
	
	/**
	 * remainAmounts is indexed like r.comps; the returned flag is computed before the result is
	 * added.
	 */
	public boolean CraftItem(RecipesBook.Recipe r, int[] remainAmounts) {
		boolean craftResult = SubstractResources(r.comps, remainAmounts);
		AddItem(r.result, r.resultAmount);                          // добавляем созданный предмет
		return craftResult;
	}

	public boolean SubstractByBuilding(BuildScreen.Scheme s) {                  // в отличии от вышеописанной
		return SubstractResources( s.comps, null);                          // остатки не нужны
	}
	
	// использует предмет из слота localActiveItem, если предмет можно активировать
	public void ActivateItem(int localActiveItem) {
		// Types are handled first: tools, weapons and armor are equipped without leaving the
		// inventory, and edibles use up one unit; the second switch handles specific items.
		Slot activeSlot = inventory.get(localActiveItem);
		
		if(activeSlot.item.mayActivated == false)
			return;
		
		switch(activeSlot.item.type) {
		case PICKAXE:
		case AXE:
			EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.TOOL, activeSlot.item);
			ZimMessage.SetMessage("установлено");
			useButton.SetVisible(false);
			return;
			
		case WEAPON:
			EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.WEAPON, activeSlot.item);
			ZimMessage.SetMessage("установлено");
			useButton.SetVisible(false);
			return;
			
		case ARMOR_TORSO:
			EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.ARMOR_TORSO, activeSlot.item);
			ZimMessage.SetMessage("установлено");
			useButton.SetVisible(false);
			return;
			
		case ARMOR_HEAD:
			EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.ARMOR_HEAD, activeSlot.item);
			ZimMessage.SetMessage("установлено");
			useButton.SetVisible(false);
			return;
			
		case ARMOR_LEGS:
			EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.ARMOR_LEGS, activeSlot.item);
			ZimMessage.SetMessage("установлено");
			useButton.SetVisible(false);
			return;
			
		case EDIBLE:
			ZimMessage.SetMessage("съедено");
			Mediator.SetHeroMaxHunger();
			// Removing the emptied slot shifts later indices, so the selection is cleared rather
			// than left on another item.
			activeSlot.amount--;
			if(activeSlot.amount == 0) {
				PostItemDeleted(activeSlot.item);
				inventory.removeIndex(localActiveItem);
				activeItem = -1;
				useButton.SetVisible(false);
			}
			return;
		}
		
		// Reached only for ORD and EMBEDABLE items; seeds and buckets pass the whole stack count
		// to Mediator, which decides how many are used.
		switch(activeSlot.item) {
		case CAMMO_SEED:
			Mediator.StartSeeding(I.CAMMO_SEED, activeSlot.amount);
			return;
			
		case FLAX_SEED:
			Mediator.StartSeeding(I.FLAX_SEED, activeSlot.amount);
			return;

		case CURE:
			ZimMessage.SetMessage("здоровье восстановлено");
			Mediator.SetHeroMaxLife();
			activeSlot.amount--;
			if(activeSlot.amount == 0) {
				PostItemDeleted(activeSlot.item);
				inventory.removeIndex(localActiveItem);
				activeItem = -1;
				useButton.SetVisible(false);
			}
			return;
			
		case BUCKET:
			Mediator.StartBucketFilling(activeSlot.amount);
			return;
			
		case BUCKET_FULL:
			Mediator.StartBucketPouring(activeSlot.amount);
			return;
		}
		// Reached when an activatable item has no handler in either switch.
		Mediator.Terminate( "ошибка использования предмета" );
	}

	public void Dispose() {
		atlas.dispose();
	}

	private void PostItemDeleted(I item) {
		quickSlots.ItemEnabled(item, false);
	}
	
	private void PostItemAdded(I item) {
		quickSlots.ItemEnabled(item, true);
	}

	/**
	 * Returns the inventory's own Slot objects, so changing an amount through the result changes
	 * the inventory.
	 */
	public Array<Inventory.Slot> GetEmbedable() {
		Array<Inventory.Slot> result = new Array<>();
		for(Slot s: inventory) {
			if(s.item.type == T.EMBEDABLE)
				result.add(s);
		}
		return result;
	}
	
	/**
	 * Writes the count-then-pairs layout that the constructor reads.
	 */
	public void AppendDataToSaveFile(DataOutputStream os) throws IOException {
		os.writeInt(inventory.size);
		for(Slot s: inventory) {
			os.writeInt( s.item.value );
			os.writeInt(s.amount);
		}
	}

	/**
	 * Activates the first slot holding the item; does nothing if the item is absent.
	 */
	public void ActivateItem(I item) {
		for(int i = 0; i < inventory.size; i++) {
			if(inventory.get(i).item == item) {
				ActivateItem(i);
				return;
			}
		}
	}
	
	/**
	 * Rows round up: 10 items in 4 columns give 2*128 plus one partial row, 384.
	 */
	public int GetInventoryHeight() {
		int result = inventory.size / itemWidthAmount * textureSize;
		if(inventory.size % itemWidthAmount != 0)   result += textureSize;
		return result;
	}
	
	// вычитает из инвентаря ресурсы рецепта; возвращает, хватит ли их на повторение
	// remainAmounts[out] остатки компонентов в инвентаре, может быть null
	private boolean SubstractResources(Array<Slot> comps, int[] remainAmounts ) {
		
		// Each component takes from the first slot of its kind; components the player lacks are
		// skipped and leave remainAmounts[i] untouched.
		boolean result = true;
		
		for(int i = 0; i < comps.size; i++) {                                        // по компонентам крафта
			Inventory.Slot recItem = comps.get(i);
			for(int j = 0; j < inventory.size; j++) {                               // по предметам в инвентаре
				Inventory.Slot invItem = inventory.get(j);
				if(recItem.item == invItem.item) {
					invItem.amount -= recItem.amount;
					if(remainAmounts != null)                           // на случай вызова из строения, а не крафта
						remainAmounts[i] = invItem.amount;
					// Asks whether the rest covers one more batch: 5 sticks minus 2 leaves 3 ≥ 2,
					// true; 3 sticks leave 1, false.
					if(invItem.amount < recItem.amount)
						result = false;
					break;
				}
			}
		}
		
		// удаляем опустевшие слоты отдельным циклом
		for(int i = inventory.size - 1; i >= 0; i--) {
			// Walking backwards lets removeIndex shift only slots already checked; only amounts of
			// exactly zero are removed.
			if(inventory.get(i).amount == 0) {
				PostItemDeleted(inventory.get(i).item);
				inventory.removeIndex(i);
			}
		}
		return result;
	}

	// tip	amounts - массив, который должен быть уже созданным
	private static boolean GetAmount(Array<Slot> slotArray, int[] amounts) {
		
		// amounts must hold at least slotArray.size entries; each gets the current count, or 0 if
		// absent, and nothing is subtracted.
		boolean result = true;
		for(int i = 0; i < slotArray.size; i++) {
			Inventory.Slot item = slotArray.get(i);
			amounts[i] = 0;
			for(int j = 0; j < inventory.size; j++) {
				if(item.item == inventory.get(j).item) {
					amounts[i] = inventory.get(j).amount;
					break;
				}
			}
			if(amounts[i] < item.amount)
				result = false;
		}
		return result;
	}
	
	public static boolean GetAmount(BuildScreen.Scheme s, int[] amounts) {
		return GetAmount(s.comps, amounts);
	}
	
	public static boolean GetAmount(RecipesBook.Recipe r, int[] amounts) {
		return GetAmount(r.comps, amounts);
	}
	
	/**
	 * Keeps inventory order and adds each slot at most once, even if filter repeats a type.
	 */
	public static Array<I> GetToolSlotItems(Inventory.T[] filter) {
		Array<I> result = new Array<>();
		for(int i = 0; i < inventory.size; i++) {
			T testedType = inventory.get(i).item.type;
			for(T filterType: filter) {
				if(testedType == filterType) {
					result.add( inventory.get(i).item );
					break;
				}
			}
		}	
		return result;
	}
	
	/**
	 * Only the first slot of the kind decides the answer.
	 */
	public static boolean ItemInInventory(I i, int needed) {
		for(Slot s: inventory) {
			if(s.item == i) {
				if(s.amount >= needed)
					return true;
				return false;
			}
		}
		return false;
	}

	/**
	 * Overwrites the count; zero removes an existing slot, and an absent kind gets a new slot only
	 * for a nonzero amount.
	 */
	public void SetItemAmount(Inventory.I item, int amount) {
		for(int i = 0; i < inventory.size; i++) {
			if(inventory.get(i).item == item) {
				inventory.get(i).amount = amount;
				if(amount == 0) {
					PostItemDeleted(item);
					inventory.removeIndex(i);
				}
				return;
			}
		}
		if(amount != 0) {
			inventory.add( new Slot(item, amount) );
			PostItemAdded(item);
		}
	}

	// возвращает количество предмета item в инвентаре
	public static int GetItemAmount(I item) {
		// Returns 0 when the item has no slot.
		for(Slot s: inventory) {
			if(s.item == item)
				return s.amount;
		}
		return 0;
	}
	
	// переводит часть предметов itemFrom в itemTo, оставляя itemFromNewAmount; создаёт слот под itemTo,
	// если его ещё нет; удаляет слот itemFrom, если остаток нулевой
	public void ConvertItems(I itemFrom, I itemTo, int itemFromNewAmount) {
		
		// Example: 10 BUCKET converted to BUCKET_FULL with 7 left moves 3 into the BUCKET_FULL
		// slot, or into a new one.
		int itemFromIndex, itemToIndex;
		itemFromIndex = itemToIndex = -1;
		int i;
		for(i = 0; i < inventory.size; i++) {
			if(inventory.get(i).item == itemFrom) {
				// An unchanged source amount means nothing to move, so the method returns early.
				if(inventory.get(i).amount == itemFromNewAmount)
					return;
				itemFromIndex = i;
			}
			if(inventory.get(i).item == itemTo)
				itemToIndex = i;
			if(itemFromIndex != -1 && itemToIndex != -1)
				break;
		}
		
		int itemToNewAccumulation = inventory.get(itemFromIndex).amount - itemFromNewAmount;
		
		if(itemToIndex == -1) {
			// Appending does not shift earlier indices, so itemFromIndex is still valid for the
			// removal below.
			inventory.add( new Slot(itemTo, itemToNewAccumulation) );
			PostItemAdded(itemTo);
		}
		else
			inventory.get(itemToIndex).amount += itemToNewAccumulation;
		
		if(itemFromNewAmount == 0) {
			PostItemDeleted( inventory.get(itemFromIndex).item );
			inventory.removeIndex(itemFromIndex);
		}
		else
			inventory.get(itemFromIndex).amount = itemFromNewAmount;
	}
	
}
