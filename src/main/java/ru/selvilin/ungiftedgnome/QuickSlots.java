/*
 * Shows a radial menu of three item slots that fans out from a corner button, and lets the player
 * pick, assign, remove and trigger the items in it. The static Init must run before any instance
 * is built, because each slot sprite is taken from the atlas it stores. StaticReset must run
 * before Reset or Update, because slot positions come from the button width and scaled radius it
 * sets. Tap toggles the menu and starts the fan-out animation that Update advances each frame, and
 * Draw paints the slots and their assigned items. The assigned items and their enabled flags are
 * static, so every instance sees the same three items.
 */
package ru.selvilin.ungiftedgnome;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;

public class QuickSlots 
{
	private static TextureAtlas atlas;
	
	/**
	 * A slot sprite placed on a circle around the button's corner at a fixed angle. Its hit box is
	 * a square whose side is the button width.
	 */
	private class Slot extends Sprite
	{	 
		private final float ANGLE;
		private Slot(String regionName, float angle)
		{
			super(atlas.findRegion(regionName));
			ANGLE = angle;
			setOrigin(0,0);
		}
		
		/**
		 * Offsets the slot from the button corner by the polar point (radius, ANGLE) and truncates
		 * to whole pixels. At 135 degrees and radius 200 the offset is about (-141, 141), so the
		 * slot sits diagonally away from the button.
		 */
		private void SetPosition(float radius)
		{
			final int posX = (int)(Mediator.viewWidth-buttonWidth + MathUtils.cosDeg(ANGLE)*radius);
			final int posY = (int)(0 + MathUtils.sinDeg(ANGLE)*radius);		
			setPosition(posX, posY);
		}
		
		private boolean UnderCursor(float x, float y)
		{
			if ((x >= getX()) && (x <= getX() + buttonWidth) && (y >= getY()) && (y <= getY() + buttonWidth)) return true;
			return false;
		}	
	}
	
	private static Sprite buttonSprite;
	private Slot slot0, slot1, slot2;
	
	private boolean showSlots = false;
	private boolean eruptSlots = false;
	
	/**
	 * Full radius the slots reach when fully open: SLOT_RADIUS times the button scale, set in
	 * StaticReset.
	 */
	private static float HOMO_SLOT_RADIUS;
	private static final float SLOT_RADIUS = 200;
	private float slotRadiusAbs, slotRadiusPercent;
	
	private float MAX_SLOTS_VELOCITY = 15;
	private float eruptSlotsVelocity;
	
	private static float buttonScale;
	private static int buttonWidth;

	
	public static void Init(TextureAtlas a)
	{
		buttonSprite = new Sprite(a.findRegion("ButtonQuickslots"));
		buttonSprite.setOrigin(0, 0);
		atlas = a;
	}		
	
	
	public QuickSlots()
	{	
		slot0 = new Slot("QuickSlot", 90);
		slot1 = new Slot("QuickSlot", 135);
		slot2 = new Slot("QuickSlot", 180);	
		item0 = Inventory.I.NOTHING;
		item1 = Inventory.I.NOTHING;
		item2 = Inventory.I.NOTHING;
		enable0 = enable1 = enable2 = false;
	}
	
	public void Update(float dt)
	{	 
		if (eruptSlots)
		{
			// The speed drops as the slots open. It starts at 15 and is reset to (1.1 - percent) *
			// 15 after each step, so at 0.24 open it becomes about 12.9 and near the end about
			// 1.5, which eases the motion out. The 0.1 margin keeps the speed above zero, so the
			// fraction reaches 1 and the animation stops.
			slotRadiusPercent += dt*eruptSlotsVelocity;
			if (slotRadiusPercent >= 1.0f)
			{
				slotRadiusPercent = 1.0f;
				eruptSlots = false;
			}
			slotRadiusAbs = HOMO_SLOT_RADIUS*slotRadiusPercent;
			eruptSlotsVelocity = (1.1f-slotRadiusPercent)*MAX_SLOTS_VELOCITY;
			
			// Positions change only while erupting; once fully open, the slots stay put until
			// Reset.
			slot0.SetPosition(slotRadiusAbs);
			slot1.SetPosition(slotRadiusAbs);
			slot2.SetPosition(slotRadiusAbs);
		}	 
	}
	
	private static Inventory.I item0, item1, item2;
	private static boolean enable0, enable1, enable2;
	/**
	 * Offset that centres an item icon inside a slot, set in Reset. With a button width of 100 and
	 * an icon size of 64 it is 18.
	 */
	private static int disp;
	private static final Color unableColor = new Color(0.3f, 0.3f, 0.3f, 1.0f);
	
	public void Draw()
	{	
		if (showSlots)
		{	 
			slot0.draw(Mediator.batch);
			slot1.draw(Mediator.batch); 
			slot2.draw(Mediator.batch);
			// Disabled items are tinted dark grey. The batch colour is set back to white
			// afterwards so later draws are not tinted.
			if (item0!=Inventory.I.NOTHING)
			{
				if (enable0) 
					Mediator.batch.setColor(Color.WHITE);
				else
					Mediator.batch.setColor(unableColor);
				Mediator.batch.draw(item0.region, slot0.getX()+disp, slot0.getY()+disp, Inventory.textureSize, Inventory.textureSize);
			}
			if (item1!=Inventory.I.NOTHING)
			{
				if (enable1) 
					Mediator.batch.setColor(Color.WHITE);
				else
					Mediator.batch.setColor(unableColor);
				Mediator.batch.draw(item1.region, slot1.getX()+disp, slot1.getY()+disp, Inventory.textureSize, Inventory.textureSize);
			}
			if (item2!=Inventory.I.NOTHING)
			{
				if (enable2) 
					Mediator.batch.setColor(Color.WHITE);
				else
					Mediator.batch.setColor(unableColor);
				Mediator.batch.draw(item2.region, slot2.getX()+disp, slot2.getY()+disp, Inventory.textureSize, Inventory.textureSize);
			}
			Mediator.batch.setColor(1.0f, 1.0f ,1.0f ,1.0f);
		}		 
		buttonSprite.draw(Mediator.batch);
	}	
	
	/**
	 * Returns 5 when the corner button is hit, 0 to 2 for the first slot hit while the slots are
	 * shown, and -1 otherwise. The corner button toggles the slots and restarts the fan-out from
	 * zero on opening. Slots are checked in index order, so overlapping hit boxes favour the lower
	 * index.
	 */
	public int Tap(float x, float y)
	{ 
		if ((y <= buttonWidth) && (x >= Mediator.viewWidth-buttonWidth))
		{
			showSlots = !showSlots;
			if (showSlots)
			{
				eruptSlots = true;
				eruptSlotsVelocity = MAX_SLOTS_VELOCITY;
				slotRadiusPercent = 0.0f;
			}
			return 5;
		}		
		if (!showSlots) return -1;	
		if (slot0.UnderCursor(x,y)) return 0;
		if (slot1.UnderCursor(x,y)) return 1;
		if (slot2.UnderCursor(x,y)) return 2;
		return -1;
	}	
	
	 
	/**
	 * Opens the slots with the fan-out animation if they are closed, and does nothing if they are
	 * already shown. This is separate from the static Init that loads the sprites.
	 */
	public void Init() 
	{ 
		if (!showSlots)
		{
			showSlots = true;
			eruptSlots = true;
			eruptSlotsVelocity = MAX_SLOTS_VELOCITY;
			slotRadiusPercent = 0.0f;
		}
	}
	
	public void Deactivate()
	{
		showSlots = false;
	}

	 
	/**
	 * Recomputes slot scale and position from the current open fraction, so a resize during the
	 * animation keeps the slots at the same relative distance.
	 */
	public void Reset()
	{
		disp = buttonWidth/2 - Inventory.textureSize/2;	
		slotRadiusAbs = HOMO_SLOT_RADIUS*slotRadiusPercent;
		
		slot0.setScale(buttonScale);
		slot0.SetPosition(slotRadiusAbs);	
		slot1.setScale(buttonScale);
		slot1.SetPosition(slotRadiusAbs);	
		slot2.setScale(buttonScale);
		slot2.SetPosition(slotRadiusAbs);	
	}

	
	public static void StaticReset(int bWidth, float bScale)
	{
		buttonScale = bScale;
		buttonWidth = bWidth;
		
		buttonSprite.setScale(bScale);
		buttonSprite.setPosition(Mediator.viewWidth-buttonWidth, 0);
		
		HOMO_SLOT_RADIUS = SLOT_RADIUS*bScale;
	}
	

	/**
	 * Updates every slot that holds the item, so an item placed in two slots changes in both.
	 */
	public void ItemEnabled(Inventory.I item, boolean enabled)
	{
		if (item0==item) enable0 = enabled;
		if (item1==item) enable1 = enabled;
		if (item2==item) enable2 = enabled;
	} 
	
	
	/**
	 * Yields NOTHING for a disabled slot or an index outside 0 to 2.
	 */
	public Inventory.I GetSlotItem(int slotNumber)
	{
		if (slotNumber == 0) return (enable0) ? item0 : Inventory.I.NOTHING;
		if (slotNumber == 1) return (enable1) ? item1 : Inventory.I.NOTHING;
		if (slotNumber == 2) return (enable2) ? item2 : Inventory.I.NOTHING;
		return Inventory.I.NOTHING;
	}


	/**
	 * Puts the item in the first slot under the point. The slot is enabled only when the inventory
	 * holds at least one of the item. Nothing happens when no slot is hit.
	 */
	public void SetItem(float x, float y, Inventory.I item)
	{
		if (slot0.UnderCursor(x,y))
		{
			enable0 = Inventory.GetItemAmount(item) > 0;
			item0 = item;
			return;
		}
		if (slot1.UnderCursor(x,y))
		{
			enable1 = Inventory.GetItemAmount(item) > 0;
			item1 = item;
			return;
		}
		if (slot2.UnderCursor(x,y))
		{
			enable2 = Inventory.GetItemAmount(item) > 0;
			item2 = item;
			return;
		}
	}


	
	/**
	 * Returns NOTHING when the slots are hidden or none is hit. The cleared slot's enabled flag is
	 * left unchanged.
	 */
	public Inventory.I RemoveItem(float x, float y)
	{ 
		if (!showSlots) return Inventory.I.NOTHING; 
		Inventory.I result = Inventory.I.NOTHING;
		if (slot0.UnderCursor(x,y))
		{
			result = item0;
			item0 = Inventory.I.NOTHING;
		}
		else
		if (slot1.UnderCursor(x,y))
		{
			result = item1;
			item1 = Inventory.I.NOTHING;
		}
		else
		if (slot2.UnderCursor(x,y))
		{
			result = item2;
			item2 = Inventory.I.NOTHING;
		}
		return result;
	}
	
}
