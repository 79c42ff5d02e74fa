/*
 * Works the craft and build screens through taps and then checks the inventory and map: rope from
 * flax, a roasted mushroom only at a bonfire, a tent and a flower bed near it, a tent built from a
 * running hero's tile, and a bridge over water. The tests share one game, and each opens its
 * screen through InventoryAndEquipmentTest.OpenScreen. A recipe row is picked by its y, which is
 * 528 for the first row and 128 less for each row below, and a tap at (380, 40) follows. The tap
 * at (1216, 656) leaves a screen or a building mode.
 */
package ru.selvilin.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.GameScreen;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.ET;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.craftscreen.CraftScreen;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;

/** Crafting by recipe, at hand and at the bonfire, and building by scheme. */
public class CraftAndBuildTest extends GdxTestBase
{
    private static Game game;

    @BeforeClass
    public static void NewGame()
    {
        game = new Game().NewGame();
    }

    @Test
    public void CraftMovesComponentsIntoResultAndBonfireRecipesNeedBonfire()
    {
        InventoryAndEquipmentTest.OpenScreen(game, 448);
        CraftScreen craft = game.ScreenOf(CraftScreen.class);
        assertTrue(game.Screen() == craft);
        int flax = Inventory.GetItemAmount(Inventory.I.FLAX), rope = Inventory.GetItemAmount(Inventory.I.ROPE);
        game.Tap(192, 528);
        game.Tap(380, 40);
        assertEquals(flax - 3, Inventory.GetItemAmount(Inventory.I.FLAX));
        assertEquals(rope + 1, Inventory.GetItemAmount(Inventory.I.ROPE));

        // the roasted mushroom is the twelfth row, out of view: it is shown but cannot be made here
        int mushrooms = Inventory.GetItemAmount(Inventory.I.MUSHROOM);
        int roasted = Inventory.GetItemAmount(Inventory.I.ROASTED_MUSHROOM);
        // Called on the screen directly at y = 528 - 1408 = -880, a point below the visible
        // screen.
        craft.Tap(192, 528 - 11 * 128);
        game.Tap(380, 40);
        // No mushroom is used away from the bonfire.
        assertEquals(mushrooms, Inventory.GetItemAmount(Inventory.I.MUSHROOM));

        // at a bonfire the book shows only its recipes, and the mushroom is roasted
        game.Tap(1216, 656);
        Game.Clear(64, 64, 4);
        Game.PlaceHero(64, 64);
        // A bonfire beside the hero. Clicking it reopens the same craft screen, where the first
        // row now roasts the mushroom.
        Mediator.SetObject(OT.BONFIRE, 65, 64);
        game.ClickTile(65, 64);
        game.Frames(3);
        assertTrue(game.Screen() == craft);
        game.Tap(192, 528);
        game.Tap(380, 40);
        assertEquals(mushrooms - 1, Inventory.GetItemAmount(Inventory.I.MUSHROOM));
        assertEquals(roasted + 1, Inventory.GetItemAmount(Inventory.I.ROASTED_MUSHROOM));
        game.Tap(1216, 656);
    }

    @Test
    public void TentIsBuiltAndFlowerBedOnlyNearIt()
    {
        // Radius 14 keeps both the tent site and (77, 64), 13 tiles east, on grass.
        Game.Clear(64, 64, 14);
        Game.PlaceHero(64, 64);
        InventoryAndEquipmentTest.OpenScreen(game, 576);
        assertTrue(game.Screen() instanceof BuildScreen);
        int sticks = Inventory.GetItemAmount(Inventory.I.STICK);
        game.Tap(192, 400);
        game.Tap(380, 40);
        assertTrue(game.Screen() instanceof GameScreen);
        assertEquals(Hero.Mode.BUILDING, Hero.GetMode());

        game.ClickTile(65, 64);
        game.UntilIdle(600);
        assertEquals(OT.TENT, Terrain.GetObjectTile(65, 64));
        // A tent costs four sticks.
        assertEquals(sticks - 4, Inventory.GetItemAmount(Inventory.I.STICK));
        assertEquals("too few sticks are left for another tent", Hero.Mode.STANDARD, Hero.GetMode());

        InventoryAndEquipmentTest.OpenScreen(game, 576);
        // The fourth row, 528 - 3 * 128 = 144, which is the flower bed.
        game.Tap(192, 144);
        game.Tap(380, 40);
        // Twelve columns from the tent the bed is refused; at (64, 67), three rows and one column
        // from the tent, it is built.
        Game.PlaceHero(76, 64);
        game.ClickTile(77, 64);
        game.UntilIdle(600);
        assertEquals("a flower bed far from the tent is refused", OT.NOTH_EMPTY, Terrain.GetObjectTile(77, 64));
        Game.PlaceHero(64, 66);
        game.ClickTile(64, 67);
        game.UntilIdle(600);
        assertEquals(OT.FLOWER_BED, Terrain.GetObjectTile(64, 67));
        // the close button leaves the building mode
        assertEquals(Hero.Mode.BUILDING, Hero.GetMode());
        game.Tap(1216, 656);
        assertEquals(Hero.Mode.STANDARD, Hero.GetMode());
    }

    @Test
    public void RunningHeroBuildsFromTheTileItIsOn()
    {
        Game.Clear(64, 64, 6);
        Game.PlaceHero(64, 64);
        // Eight sticks are enough for two tents at four sticks each, so building mode is not
        // dropped for lack of sticks.
        Mediator.inventory.SetItemAmount(Inventory.I.STICK, 8);
        InventoryAndEquipmentTest.OpenScreen(game, 576);
        game.Tap(192, 400);
        game.Tap(380, 40);
        // a click on its own tile cancels the far tent queued before
        game.ClickTile(68, 64);
        game.Frames(3);
        // The hero's current column on row 64 is his own tile.
        game.ClickTile((int) Hero.position.x, 64);
        game.UntilIdle(600);
        assertEquals(OT.NOTH_EMPTY, Terrain.GetObjectTile(68, 64));
        // Runs toward (68, 64) and, five frames in, clicks the tile in row 65 beside him. x is the
        // column of that second click.
        int x = game.ClickBesideWhileRunning(68, 64, 65);
        game.Tap(1216, 656);
        // The tent stands at the column where he was clicked, and no tent was placed at 68.
        assertEquals(OT.TENT, Terrain.GetObjectTile(x, 65));
        // the hero finishes its step to the middle of its tile before it builds
        assertEquals(x + 0.5f, Hero.position.x, 0.1f);
        assertEquals(64.5f, Hero.position.y, 0.1f);
    }

    @Test
    public void BridgeIsLaidOverWater()
    {
        Game.Clear(64, 64, 4);
        // Water just east of the hero. The first build row lays the bridge on it.
        Mediator.terrain.SetTile(ET.WATER000, 65, 64);
        Game.PlaceHero(64, 64);
        InventoryAndEquipmentTest.OpenScreen(game, 576);
        game.Tap(192, 528);
        game.Tap(380, 40);
        game.ClickTile(65, 64);
        game.UntilIdle(600);
        game.Tap(1216, 656);
        assertEquals(ET.BRIDGE, Terrain.GetEarthTile(65, 64));
        // The bridge's tile no longer blocks the hero.
        assertTrue(!Terrain.BLOCK_TYPE.HERO.isBlocked(65, 64));
    }
}
