/*
 * Builds a game state with extra logs, a flower bed, a quest, a club in the weapon slot and a sown
 * flax seed, saves through the menu and snapshots each screen's bytes with Game.Saved. It then
 * changes logs, an object and the hero's position, loads, and requires the restored state and
 * byte-identical snapshots. A second test loads a six-byte file and expects an exception with
 * resources left unloaded. The After method deletes the saves folder so neither test sees the
 * other's file.
 */
package ru.selvilin.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;

import org.junit.After;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.GameScreen;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.equipment.EquipmentSlot;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.MainClass;

/** СОХРАНИТЬ writes saves/save.zim and ЗАГРУЗИТЬ restores every screen from it. */
public class SaveLoadTest extends GdxTestBase
{
    @After
    public void RemoveSave()
    {
        // deleteDirectory removes the folder with its contents, including the save written by the
        // test.
        Gdx.files.local("saves").deleteDirectory();
    }

    @Test
    public void SavedGameLoadsBackEqual() throws Exception
    {
        Game game = new Game().NewGame();
        Game.Clear(64, 64, 3);
        Game.PlaceHero(64, 64);
        Mediator.inventory.AddItem(Inventory.I.LOG, 7);
        Mediator.SetObject(OT.FLOWER_BED, 65, 65);
        Mediator.AddQuest(ru.selvilin.screens.QuestsScreen.QUEST.GNOME_SKIN_PRESENT);
        EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.WEAPON, Inventory.I.CLUB);
        // a sown seed leaves a message waiting in the timer
        Mediator.ActivateItem(Inventory.I.FLAX_SEED);
        game.ClickTile(65, 64);
        game.UntilIdle(600);
        game.Tap(1216, 656);
        game.Frames(5);
        // The log count is read after sowing, so it is the value the load must give back.
        int logs = Inventory.GetItemAmount(Inventory.I.LOG);

        game.Tap(1216, 656);
        game.ClickMenu("СОХРАНИТЬ");
        assertTrue(ZimFiles.saveFileExists());
        // One snapshot per registered screen, index-aligned with MainClass.screens.
        byte[][] saved = new byte[MainClass.screens.size][];
        for (int i = 0; i < saved.length; i++) saved[i] = Game.Saved(MainClass.screens.get(i));

        // the game goes on and changes, then the save is loaded
        Mediator.inventory.AddItem(Inventory.I.LOG, 3);
        // Replacing the flower bed with a tent gives the load a visible change to undo.
        Mediator.SetObject(OT.TENT, 65, 65);
        game.ClickTile(60, 60);
        game.Frames(20);
        game.ClickMenu("ЗАГРУЗИТЬ");
        game.Frames(2);

        assertTrue(game.Screen() instanceof GameScreen);
        assertEquals(logs, Inventory.GetItemAmount(Inventory.I.LOG));
        assertEquals(OT.FLOWER_BED, Terrain.GetObjectTile(65, 65));
        assertEquals(OT.FLAX_SMALLSPRING, Terrain.GetObjectTile(65, 64));
        // The restored x is 65, not the 64 the hero was placed at, so the position comes from the
        // save.
        assertEquals(65, (int) Hero.position.x);
        assertEquals(Inventory.I.CLUB, EquipmentScreen.weaponSlot.GetItem());
        for (int i = 0; i < saved.length; i++)
            assertArrayEquals(MainClass.screens.get(i).getClass().getSimpleName(), saved[i], Game.Saved(MainClass.screens.get(i)));
        // the sown flax still grows after the load
        game.Frames(600);
        // After 600 more frames the sprout has become FLAX, so the seed's timer survives the load.
        assertEquals(OT.FLAX, Terrain.GetObjectTile(65, 64));
    }

    @Test
    public void TruncatedSaveStopsTheLoadWithNoScreensLeftLoaded() throws Exception
    {
        // Only six bytes, too few for a whole save, written before the game starts.
        Gdx.files.local("saves/save.zim").writeBytes(new byte[] {0, 0, 0, 8, 0, 0}, false);
        Game game = new Game().NewGame();
        game.Tap(1216, 656);
        game.ClickMenu("ЗАГРУЗИТЬ");
        try
        {
            // The load runs during the frames, so the exception surfaces from Frames, not from
            // ClickMenu.
            game.Frames(2);
            fail("a truncated save cannot load");
        }
        catch (RuntimeException e)
        {
            // The exact message text is compared.
            assertEquals("не удалось загрузить файл сохранения", e.getMessage());
        }
        // After the failed load no screen's resources count as loaded.
        assertFalse(MainClass.isResourcesLoaded());
    }
}
