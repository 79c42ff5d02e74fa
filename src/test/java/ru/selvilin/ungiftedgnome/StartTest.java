/*
 * Checks start-up and world generation. A bare Game registers 11 screens and shows the menu;
 * NewGame switches to GameScreen with the hero centred on the spawn tile. It then scans every tile
 * of the 128 by 128 map, collecting biomes and counting river water, NPC objects and entrances,
 * and checks objects at fixed positions passed through the TerrainGenerator rotation.
 */
package ru.selvilin.ungiftedgnome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;

import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.GameScreen;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.gameobjects.terrain.TerrainGenerator;
import ru.selvilin.screens.MenuScreen;
import ru.selvilin.utility.Mediator;

/** The start shows the menu; НОВАЯ ИГРА generates the world. */
public class StartTest extends GdxTestBase
{
    @Test
    public void CreateShowsMenuThenNewGameGeneratesWorld()
    {
        Game game = new Game();
        assertEquals(11, MainClass.screens.size);
        assertTrue(game.Screen() instanceof MenuScreen);

        game.NewGame();
        assertTrue(game.Screen() instanceof GameScreen);
        // The half-tile offset puts the hero in the middle of the spawn tile; delta 0 demands the
        // exact value.
        assertEquals(Mediator.SPAWN_X + 0.5f, Hero.position.x, 0);
        assertEquals(Mediator.SPAWN_Y + 0.5f, Hero.position.y, 0);
        // The spawn column equals rotated column 0, so the spawn point goes through the same
        // rotation as the other fixed positions.
        assertEquals(TerrainGenerator.RotatePositionX(0), Mediator.SPAWN_X);

        EnumSet<Terrain.BiomType> bioms = EnumSet.noneOf(Terrain.BiomType.class);
        int water = 0, npcs = 0, entrances = 0;
        for (int i = 0; i < 128; i++)
            for (int j = 0; j < 128; j++)
            {
                assertNotNull(Terrain.GetEarthTile(i, j));
                bioms.add(Terrain.GetBiomType(i, j));
                // Swamp tiles are left out so only water outside swamps counts toward the river.
                if (Terrain.IsWater(i, j) && Terrain.GetBiomType(i, j) != Terrain.BiomType.SWAMP) water++;
                if (Terrain.GetObjectTile(i, j) == OT.NPC) npcs++;
                if (Terrain.GetObjectTile(i, j) == OT.ENTRANCE) entrances++;
            }
        assertTrue(bioms.containsAll(EnumSet.of(Terrain.BiomType.FIELD, Terrain.BiomType.FOREST, Terrain.BiomType.SWAMP)));
        // The bound is the map's side length, 128 tiles.
        assertTrue("a river crosses the map", water > 128);
        assertEquals(3, npcs);
        assertEquals(1, entrances);
        // The single NPC checked by position sits at rotated (8, 7), the same spot MapTest uses.
        assertEquals(OT.NPC, Terrain.GetObjectTile(TerrainGenerator.RotatePositionX(8), TerrainGenerator.RotatePositionY(7)));
        assertEquals(OT.ENTRANCE, Terrain.GetObjectTile(TerrainGenerator.RotatePositionX(123), TerrainGenerator.RotatePositionY(123)));
        // The spawn tile itself must hold no object.
        assertEquals(OT.NOTH_EMPTY, Terrain.GetObjectTile(Mediator.SPAWN_X, Mediator.SPAWN_Y));
    }
}
