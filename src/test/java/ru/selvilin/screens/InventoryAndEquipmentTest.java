package ru.selvilin.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.GameScreen;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.equipment.EquipmentSlot;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.screens.inventoryscreen.InventoryScreen;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;

/** The inventory, its quick slots, and the equipment slots. */
public class InventoryAndEquipmentTest extends GdxTestBase
{
    private static Game game;

    @BeforeClass
    public static void NewGame()
    {
        game = new Game().NewGame();
    }

    /**
     * The bag button opens the last chosen screen, then the screen button at x among the six at
     * the top; pressing the button of the screen already shown goes back to the map.
     */
    static void OpenScreen(Game game, float x)
    {
        if (!(game.Screen() instanceof GameScreen)) game.Tap(1216, 656);
        game.Tap(64, 64);
        game.Frames(30);
        game.Tap(x, 656);
        if (game.Screen() instanceof GameScreen)
        {
            game.Tap(64, 64);
            game.Frames(30);
        }
    }

    @Test
    public void AppleIsEatenFromInventoryAndFromQuickSlot()
    {
        OpenScreen(game, 192);
        assertTrue(game.Screen() instanceof InventoryScreen);
        // the apple is the first cell; select it and press use
        HUD.hf.SetLife(30);
        int apples = Inventory.GetItemAmount(Inventory.I.APPLE);
        game.Tap(192, 528);
        game.Frames(1);
        game.Tap(700, 320);
        assertEquals(100, HUD.hf.GetLife(), 0.01f);
        assertEquals(apples - 1, Inventory.GetItemAmount(Inventory.I.APPLE));

        // long tap drags the apple; dropping it on the first quick slot puts it there
        game.main.longPress(192, 720 - 528);
        game.Frames(30);
        game.main.touchUp(1216, 720 - 264, 0, 0);

        game.Tap(1216, 656);
        assertTrue(game.Screen() instanceof GameScreen);
        HUD.hf.SetLife(40);
        game.Tap(1216, 64);
        game.Frames(30);
        game.Tap(1216, 264);
        assertEquals(100, HUD.hf.GetLife(), 0.01f);
        assertEquals(apples - 2, Inventory.GetItemAmount(Inventory.I.APPLE));
    }

    @Test
    public void EquippingClubAndArmourRaisesDamageAndProtection()
    {
        EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.WEAPON, Inventory.I.NOTHING);
        float bare = Hero.damage;
        OpenScreen(game, 320);
        assertTrue(game.Screen() instanceof EquipmentScreen);
        // the weapon slot, then the first item of its list: the club
        game.Tap(128 + 79, Slot(278));
        game.Tap(704, 528);
        assertEquals(Inventory.I.CLUB, EquipmentScreen.weaponSlot.GetItem());
        assertTrue(Hero.damage > bare);

        float before = Hero.protection;
        Mediator.inventory.ActivateItem(Inventory.I.ARMOR);
        assertEquals(Inventory.I.ARMOR, EquipmentScreen.armorTorsoSlot.GetItem());
        assertTrue(Hero.protection > before);

        // tapping the selected slot again empties it
        game.Tap(128 + 79, Slot(278));
        game.Tap(128 + 79, Slot(278));
        assertEquals(Inventory.I.NOTHING, EquipmentScreen.weaponSlot.GetItem());
        assertEquals(bare, Hero.damage, 0);
    }

    /** Screen y of a slot whose middle is at y in the equipment texture. */
    private static float Slot(float y)
    {
        return (720 - 600) / 2f + y;
    }
}
