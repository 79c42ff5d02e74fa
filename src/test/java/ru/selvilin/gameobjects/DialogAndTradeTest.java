package ru.selvilin.gameobjects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.terrain.TerrainGenerator;
import ru.selvilin.screens.QuestsScreen;
import ru.selvilin.screens.TradeScreen;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;

/** Jobs 11, 12 and 13: the wiseman's dialogue, its quest in the journal, and trading a recipe. */
public class DialogAndTradeTest extends GdxTestBase
{
    private static Game game;
    private static int wx, wy;

    @BeforeClass
    public static void NewGame()
    {
        Mediator.ALL_RECIPES = false;
        game = new Game().NewGame();
        wx = TerrainGenerator.RotatePositionX(8);
        wy = TerrainGenerator.RotatePositionY(7);
    }

    private static void Talk()
    {
        Game.PlaceHero(TerrainGenerator.RotatePositionX(9), wy);
        game.ClickTile(wx, wy);
        game.Frames(2);
        assertTrue(Mediator.dialoguePause);
    }

    /** The journal's quests, as their ordinals in the save data: count first. */
    private static byte[] Journal() throws Exception
    {
        return Game.Saved(game.ScreenOf(QuestsScreen.class));
    }

    private static byte[] Quests(QuestsScreen.QUEST... quests)
    {
        byte[] b = new byte[4 + 4 * quests.length];
        b[3] = (byte) quests.length;
        for (int i = 0; i < quests.length; i++) b[7 + 4 * i] = (byte) quests[i].ordinal();
        return b;
    }

    @Test
    public void WisemanGivesQuestTradesClubRecipeAndClosesQuest() throws Exception
    {
        assertFalse(RecipesBook.RecipeInBook(Inventory.I.CLUB));
        Talk();
        game.Tap(640, 360);
        assertTrue(Mediator.dialoguePause);
        game.Tap(640, 360);
        assertFalse("the first dialogue ends after its quest", Mediator.dialoguePause);
        assertArrayEquals(Quests(QuestsScreen.QUEST.CAMMO_FOR_CLUB), Journal());

        // the second dialogue sees two camomiles and opens the trade
        int camomile = Inventory.GetItemAmount(Inventory.I.CAMOMILE);
        Talk();
        game.Tap(640, 360);
        assertTrue(game.Screen() instanceof TradeScreen);
        game.Tap(490, 656);
        game.Tap(128, 40);
        assertTrue(RecipesBook.RecipeInBook(Inventory.I.CLUB));

        // closing the trade pays, and goes back to the dialogue, which closes the quest
        game.Tap(1216, 656);
        assertEquals(camomile - 2, Inventory.GetItemAmount(Inventory.I.CAMOMILE));
        assertTrue(game.Screen() instanceof GameScreen);
        assertTrue(Mediator.dialoguePause);
        assertArrayEquals(Quests(), Journal());
        game.Tap(640, 360);
        assertFalse(Mediator.dialoguePause);

        // the rope quest: with too few camomiles the wiseman does not trade
        Talk();
        game.Tap(640, 360);
        assertArrayEquals(Quests(QuestsScreen.QUEST.CAMMO_FOR_ROPE), Journal());
        Mediator.inventory.SetItemAmount(Inventory.I.CAMOMILE, 2);
        Talk();
        game.Tap(640, 360);
        assertFalse(Mediator.dialoguePause);
        assertTrue(game.Screen() instanceof GameScreen);
        assertArrayEquals(Quests(QuestsScreen.QUEST.CAMMO_FOR_ROPE), Journal());
    }
}
