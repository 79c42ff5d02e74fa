/*
 * Sows camomile seeds on cleared grass and follows them through two sprout stages to a flower. It
 * then fills a bucket, waters a flower bed, seeds the bed through the embed screen and harvests
 * it. Both tests share one game, reset the same 9x9 grass square around (64, 64) and put the hero
 * on its centre. The growth checks depend on fixed frame counts.
 */
package ru.selvilin.gameobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.ET;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.EmbedScreen;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;

/** Sowing seeds on the ground, and watering, seeding and harvesting a flower bed. */
public class SowAndFlowerBedTest extends GdxTestBase
{
    private static Game game;

    @BeforeClass
    public static void NewGame()
    {
        game = new Game().NewGame();
    }

    @Test
    public void SeedsGrowIntoCamomile()
    {
        // Grass within 4 tiles of the centre and water beyond it, so the seeded tile (65, 64) is
        // plain and free.
        Game.Clear(64, 64, 4);
        Game.PlaceHero(64, 64);
        int seeds = Inventory.GetItemAmount(Inventory.I.CAMMO_SEED);
        Mediator.ActivateItem(Inventory.I.CAMMO_SEED);
        assertEquals(Hero.Mode.SEEDING, Hero.GetMode());

        game.ClickTile(65, 64);
        game.UntilIdle(600);
        assertEquals(OT.CAMMO_SMALLSPRING, Terrain.GetObjectTile(65, 64));
        // Growth is counted in frames: 150 frames reach the big sprout, and 200 more reach the
        // flower.
        game.Frames(150);
        assertEquals(OT.CAMMO_BIGSPRING, Terrain.GetObjectTile(65, 64));
        game.Frames(200);
        assertEquals(OT.CAMOMILE, Terrain.GetObjectTile(65, 64));

        // an occupied tile takes no seed
        game.ClickTile(65, 64);
        game.UntilIdle(600);
        // The close button leaves seeding mode. Only one seed was spent, because the flower's tile
        // refused the second.
        game.Tap(1216, 656);
        assertEquals(Hero.Mode.STANDARD, Hero.GetMode());
        assertEquals(seeds - 1, Inventory.GetItemAmount(Inventory.I.CAMMO_SEED));
    }

    @Test
    public void FlowerBedIsWateredSeededGrownAndHarvested()
    {
        Game.Clear(64, 64, 4);
        Game.PlaceHero(64, 64);
        // the camera button makes the view follow the hero, so the bed is on screen and grows
        game.Tap(688, 672);
        // Water one tile west of the hero and the bed one tile east of him.
        Mediator.terrain.SetTile(ET.WATER000, 63, 64);
        Mediator.SetObject(OT.FLOWER_BED, 65, 64);
        int full = Inventory.GetItemAmount(Inventory.I.BUCKET_FULL);

        Mediator.ActivateItem(Inventory.I.BUCKET);
        // Clicking the water with the empty bucket adds one full bucket. The close button is
        // tapped before the next item is activated.
        game.ClickTile(63, 64);
        game.UntilIdle(600);
        game.Tap(1216, 656);
        assertEquals(full + 1, Inventory.GetItemAmount(Inventory.I.BUCKET_FULL));

        Mediator.ActivateItem(Inventory.I.BUCKET_FULL);
        // Watering the bed uses up the full bucket, which brings the count back to where it
        // started.
        game.ClickTile(65, 64);
        game.UntilIdle(600);
        game.Tap(1216, 656);
        assertEquals(full, Inventory.GetItemAmount(Inventory.I.BUCKET_FULL));

        // a running hero fills the bucket from the tile it is on, not from the water
        for (int i = 60; i <= 68; i++) Mediator.terrain.SetTile(ET.WATER000, i, 61);
        // The hero starts on row 62, just above water row 61, and will run west toward column 60.
        Game.PlaceHero(64, 62);
        Mediator.ActivateItem(Inventory.I.BUCKET);
        game.ClickBesideWhileRunning(60, 62, 61);
        game.Tap(1216, 656);
        assertEquals(full + 1, Inventory.GetItemAmount(Inventory.I.BUCKET_FULL));
        // He stayed on his own row, so he never stepped onto the water.
        assertEquals(62, (int) Hero.position.y);
        Game.PlaceHero(64, 64);

        // a click on the empty bed opens the embed screen; five camomile seeds go in
        int seeds = Inventory.GetItemAmount(Inventory.I.CAMMO_SEED);
        game.ClickTile(65, 64);
        game.Frames(3);
        assertTrue(game.Screen() instanceof EmbedScreen);
        // Two taps on the embed screen put five seeds in and return to the map.
        game.Tap(490, 656);
        game.Tap(128, 40);
        assertEquals(seeds - 5, Inventory.GetItemAmount(Inventory.I.CAMMO_SEED));
        assertTrue(game.Screen() instanceof GameScreen);

        // After 420 frames the bed has grown. The click then harvests five camomiles and leaves
        // the bed in place.
        game.Frames(420);
        int camomile = Inventory.GetItemAmount(Inventory.I.CAMOMILE);
        game.ClickTile(65, 64);
        game.UntilIdle(600);
        assertEquals(camomile + 5, Inventory.GetItemAmount(Inventory.I.CAMOMILE));
        assertEquals(OT.FLOWER_BED, Terrain.GetObjectTile(65, 64));
    }
}
