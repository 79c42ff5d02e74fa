/*
 * Drives the hero by tile clicks over cleared ground and checks where he ends up and that fog
 * lifts. It also checks that a bush blocks its tile, that sticks and berries go into the
 * inventory, and that the axe and pickaxe work on a tree and a stone. One test pans, zooms and
 * recentres the camera. The tests share one game, and each clears the ground it uses and places
 * the hero on it first.
 */
package ru.selvilin.gameobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.equipment.EquipmentSlot;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

/** Walking by clicks, and gathering, chopping and breaking stone. */
public class WalkAndGatherTest extends GdxTestBase
{
    private static Game game;

    @BeforeClass
    public static void NewGame()
    {
        game = new Game().NewGame();
    }

    @Test
    public void ClickOnFarTileWalksThereAndLiftsFog()
    {
        int sx = Mediator.SPAWN_X, sy = Mediator.SPAWN_Y;
        // Each step is +1 or -1 per axis, pointing toward the map's middle, so the walk stays on
        // the map.
        int dx = Game.Inward(sx), dy = Game.Inward(sy);
        // The cleared square is centred 7 tiles inward with radius 8. It covers both the spawn and
        // the target 13 tiles inward, since 13 - 7 = 6.
        Game.Clear(sx + 7 * dx, sy + 7 * dy, 8);
        Game.PlaceHero(sx, sy);
        int tx = sx + 13 * dx, ty = sy + 13 * dy;
        // The target must start under fog and a hero path to it must exist; otherwise the later
        // checks would prove nothing.
        assertTrue(Terrain.IsUnderFog(tx, ty));
        assertNotNull(ZimMath.FindPath(sx, sy, tx, ty, false, Terrain.BLOCK_TYPE.HERO));

        game.ClickTile(tx, ty);
        assertTrue(Hero.state != Hero.State.IDLE);
        game.UntilIdle(3000);

        assertEquals(tx, (int) Hero.position.x);
        assertEquals(ty, (int) Hero.position.y);
        assertFalse(Terrain.IsUnderFog(tx, ty));
        // Fog also lifts around the path, here five columns back from the target.
        assertFalse(Terrain.IsUnderFog(tx - 5 * dx, ty));
    }

    @Test
    public void DragPansWheelZoomsAndCameraButtonRecentres()
    {
        // The world point under the screen's centre before the drag, stored in Mediator.fl.
        ZimMath.GetWorldFromScreen(640, 360, Mediator.fl);
        float x0 = Mediator.fl[0], y0 = Mediator.fl[1];
        game.main.pan(640, 360, 400, 0);
        game.Frames(1);
        ZimMath.GetWorldFromScreen(640, 360, Mediator.fl);
        // A 400-pixel drag must move the centre by more than 2 world units, summed over both axes.
        assertTrue(Math.abs(Mediator.fl[0] - x0) + Math.abs(Mediator.fl[1] - y0) > 2);

        float width = Mediator.camera.GetViewScaleWidth();
        game.main.scrolled(-3);
        assertTrue(Mediator.camera.GetViewScaleWidth() != width);

        // The camera button brings the hero back under the screen's centre, to within one tile.
        game.Tap(688, 672);
        game.Frames(1);
        ZimMath.GetWorldFromScreen(640, 360, Mediator.fl);
        assertEquals(Hero.position.x, Mediator.fl[0], 1);
        assertEquals(Hero.position.y, Mediator.fl[1], 1);
    }

    @Test
    public void BlockedTileIsNotEntered()
    {
        Game.Clear(64, 64, 4);
        Game.PlaceHero(64, 64);
        // A bush two tiles east. The hero may walk toward it but must never stand on its tile.
        Mediator.terrain.SetObject(OT.BUSH, 66, 64);
        game.ClickTile(66, 64);
        game.UntilIdle(1000);
        assertTrue((int) Hero.position.x != 66 || (int) Hero.position.y != 64);
    }

    @Test
    public void StickIsPickedIntoInventory()
    {
        ClickPickableBesideHero(OT.STICK, 65, 64, Inventory.I.STICK, OT.NOTH_EMPTY);
    }

    @Test
    public void BerriesLeaveAnEmptyBush()
    {
        ClickPickableBesideHero(OT.FULL_BERRY_BUSH, 64, 65, Inventory.I.BERRIES, OT.EMPTY_BERRY_BUSH);
    }

    /** The stick's tile is walked onto; the bush blocks its tile, so it is taken from beside it. */
    private void ClickPickableBesideHero(OT object, int x, int y, Inventory.I item, OT leftBehind)
    {
        Game.Clear(64, 64, 4);
        Game.PlaceHero(64, 64);
        Mediator.terrain.SetObject(object, x, y);
        int amount = Inventory.GetItemAmount(item);

        game.ClickTile(x, y);
        game.UntilIdle(1000);

        assertEquals(amount + 1, Inventory.GetItemAmount(item));
        assertEquals(leftBehind, Terrain.GetObjectTile(x, y));
    }

    @Test
    public void AxeChopsTreeAndPickaxeBreaksStone()
    {
        Game.Clear(64, 64, 4);
        Game.PlaceHero(64, 64);
        // A tree to the west and a stone to the south, both next to the hero.
        Mediator.terrain.SetObject(OT.TREE, 63, 64);
        Mediator.terrain.SetObject(OT.STONE, 64, 63);

        EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.TOOL, Inventory.I.PICKAXE);
        game.ClickTile(63, 64);
        game.UntilIdle(1000);
        assertEquals("a tree is not chopped without the axe", OT.TREE, Terrain.GetObjectTile(63, 64));

        EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.TOOL, Inventory.I.AXE);
        game.ClickTile(63, 64);
        game.UntilIdle(1000);
        assertEquals(OT.LOG, Terrain.GetObjectTile(63, 64));

        // The pickaxe goes back into the slot for the stone, which breaks into pieces.
        EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.TOOL, Inventory.I.PICKAXE);
        game.ClickTile(64, 63);
        game.UntilIdle(1000);
        assertEquals(OT.STONE_PICES, Terrain.GetObjectTile(64, 63));
    }
}
