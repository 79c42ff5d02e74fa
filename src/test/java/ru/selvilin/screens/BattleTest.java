/*
 * Runs battles against a wolf placed at the start of a new game. It checks winning by taps,
 * dodging by a fling, and death by enemy strikes and by hunger. It also checks the way from the
 * dead HUD through the menu to a fresh game. The shared game is made once without content, and
 * each test starts its own new game, so the wolf, the life and hunger bars and the death pause
 * start fresh. Each loop stops at a frame cap or when the screen changes.
 */
package ru.selvilin.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.GameScreen;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.gameobjects.terrain.TerrainGenerator;
import ru.selvilin.screens.battlescreen.BattleScreen;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.equipment.EquipmentSlot;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;

/**
 * Enemies start battles, strikes win one, enemy strikes or hunger kill the
 * hero, and a new game follows from the menu.
 */
public class BattleTest extends GdxTestBase
{
    private static Game game;

    @BeforeClass
    public static void Start()
    {
        game = new Game();
    }

    /** A new game with WOLF_ON_START has a wolf at (4, 5), turned with the map. */
    private static void NewGameWithWolf()
    {
        // The flag is on only while the new game is made, so later games, including the one the
        // menu starts, have no wolf.
        Mediator.WOLF_ON_START = true;
        game.NewGame();
        Mediator.WOLF_ON_START = false;
    }

    /** The hero steps next to the wolf. */
    private static void UntilBattle()
    {
        // One row inward of the wolf's turned tile, in the same column. The battle screen must
        // open within ten frames.
        Game.PlaceHero(TerrainGenerator.RotatePositionX(4), TerrainGenerator.RotatePositionY(5) + Game.Inward(Mediator.SPAWN_Y));
        for (int i = 0; i < 10 && !(game.Screen() instanceof BattleScreen); i++) game.Frames(1);
        assertTrue(game.Screen() instanceof BattleScreen);
    }

    @Test
    public void WolfReachesHeroAndStrikesWinTheSkin()
    {
        NewGameWithWolf();
        // The club goes into the weapon slot and the armour is put on before the fight.
        EquipmentScreen.SetIntoSlot(EquipmentSlot.SlotType.WEAPON, Inventory.I.CLUB);
        Mediator.inventory.ActivateItem(Inventory.I.ARMOR);
        int skins = Inventory.GetItemAmount(Inventory.I.WOLF_SKIN);

        UntilBattle();
        for (int i = 0; i < 3000 && game.Screen() instanceof BattleScreen; i++)
        {
            // Each tap at the centre is a strike. The loop ends when the battle screen closes or
            // after 3000 frames.
            game.Tap(640, 360);
            game.Frames(1);
        }
        assertTrue(game.Screen() instanceof GameScreen);
        assertEquals(skins + 1, Inventory.GetItemAmount(Inventory.I.WOLF_SKIN));
        assertTrue(HUD.lf.GetLife() > 0);

        // the cave entrance starts a battle as well
        int ex = Mediator.SPAWN_X < 64 ? 123 : 4, ey = Mediator.SPAWN_Y < 64 ? 123 : 4;
        // The entrance lies near the corner across from the spawn: on each axis it is at 123 when
        // the spawn is below 64, and at 4 otherwise. Clear leaves entrance tiles in place.
        Game.Clear(ex, ey, 2);
        assertEquals(OT.ENTRANCE, Terrain.GetObjectTile(ex, ey));
        // One tile toward the middle along x, so the hero stands beside the entrance.
        Game.PlaceHero(ex + (ex < 64 ? 1 : -1), ey);
        game.ClickTile(ex, ey);
        game.Frames(4);
        assertTrue(game.Screen() instanceof BattleScreen);
    }

    @Test
    public void FlingDodgesStrikeFromTheOtherSide()
    {
        NewGameWithWolf();
        UntilBattle();
        BattleScreen battle = (BattleScreen) game.Screen();
        // strikes land until the intro is over and the hero stands idle, ready to dodge
        float life = 0;
        // life starts at 0 so the first pass runs. Each pass waits 60 frames, records life, flings
        // right and strikes from the left. The loop stops once a strike leaves life unchanged, or
        // after eight passes.
        for (int i = 0; i < 8 && life != HUD.lf.GetLife(); i++)
        {
            game.Frames(60);
            life = HUD.lf.GetLife();
            game.main.fling(500, 0, 0);
            battle.EnemyMakesStrike(1, BattleScreen.StrikePlace.LEFT);
        }
        assertEquals("a dodge to the right avoids a strike from the left", life, HUD.lf.GetLife(), 0);
        // The same strike from the right lands.
        battle.EnemyMakesStrike(1, BattleScreen.StrikePlace.RIGHT);
        assertTrue(HUD.lf.GetLife() < life);
    }

    @Test
    public void EnemyStrikesKillHeroThenMenuStartsNewGame() throws Exception
    {
        NewGameWithWolf();
        UntilBattle();
        // With only 15 life, the wolf's strikes end the battle with the hero dead.
        HUD.lf.SetLife(15);
        for (int i = 0; i < 3000 && game.Screen() instanceof BattleScreen; i++) game.Frames(1);

        assertTrue(game.Screen() instanceof GameScreen);
        assertTrue(Mediator.deathPause);
        DeadHudLeadsToNewGame();
    }

    @Test
    public void HungerAtZeroDrainsLifeToDeath() throws Exception
    {
        game.NewGame();
        Game.Clear(64, 64, 2);
        Game.PlaceHero(64, 64);
        // Hunger almost empty and life at 0.5. Sixty frames empty the hunger bar, which then
        // drains life.
        HUD.hf.SetLife(0.1f);
        HUD.lf.SetLife(0.5f);
        game.Frames(60);
        assertEquals(0, HUD.hf.GetLife(), 0);
        assertTrue(HUD.lf.GetLife() < 0.5f);
        // Another 300 frames take life to zero and set the death pause.
        game.Frames(300);
        assertTrue(Mediator.deathPause);
        DeadHudLeadsToNewGame();
    }

    /** In the DEAD mode only the options button answers; it opens the menu, whose first button starts anew. */
    private static void DeadHudLeadsToNewGame() throws Exception
    {
        // A tap away from the options button changes nothing in the DEAD mode.
        game.Tap(64, 64);
        assertTrue(game.Screen() instanceof GameScreen);
        game.Tap(1216, 656);
        assertTrue(game.Screen() instanceof MenuScreen);
        game.ClickMenu("НОВАЯ ИГРА");
        game.Frames(2);
        assertTrue(game.Screen() instanceof GameScreen);
        assertTrue(!Mediator.deathPause);
        // The new game restores full life, within 0.5 of 100.
        assertEquals(100, HUD.lf.GetLife(), 0.5f);
    }
}
