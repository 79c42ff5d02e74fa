/*
 * Plays the wiseman's and the gnome's dialogues in one shared game, and checks three things: the
 * quest journal, read back from the QuestsScreen's save bytes; the trade screen a dialogue may
 * open; and the text height of a dialogue line. The game is made once for the class, so the
 * inventory, recipe book and journal that one test leaves behind are what the next test finds. The
 * long-dialogue test builds its own Dialog from a file it writes. Talk puts the hero beside an NPC
 * and clicks it, and taps at the screen's centre then move the dialogue on.
 */
package ru.selvilin.gameobjects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.NPChars.Dialog;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.gameobjects.terrain.TerrainGenerator;
import ru.selvilin.screens.QuestsScreen;
import ru.selvilin.screens.TradeScreen;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimFont;

/** The wiseman's dialogue, its quest in the journal, and trading a recipe. */
public class DialogAndTradeTest extends GdxTestBase
{
    private static Game game;
    private static int wx, wy;

    @BeforeClass
    public static void NewGame()
    {
        // Cleared before the game is made, because the first test expects the club recipe to be
        // missing from the book at the start.
        Mediator.ALL_RECIPES = false;
        game = new Game().NewGame();
        // The wiseman's tile (8, 7) after the generator has turned it with the map.
        wx = TerrainGenerator.RotatePositionX(8);
        wy = TerrainGenerator.RotatePositionY(7);
    }

    private static void Talk()
    {
        Talk(wx, wy);
    }

    private static void Talk(int x, int y)
    {
        // The hero stands one tile from the NPC toward the map's middle, so the NPC's tile is next
        // to him. For example, an NPC at column 8 puts him at column 9. Two frames after the
        // click, the dialogue pause must be on.
        Game.PlaceHero(x + Game.Inward(x), y);
        game.ClickTile(x, y);
        game.Frames(2);
        assertTrue(Mediator.dialoguePause);
    }

    /** The journal's quests, as their ordinals in the save data: count first. */
    private static byte[] Journal() throws Exception
    {
        return Game.Saved(game.ScreenOf(QuestsScreen.class));
    }

    private static boolean HasQuest(QuestsScreen.QUEST quest) throws Exception
    {
        byte[] journal = Journal();
        // Reads the quest count from byte 3 and the i-th ordinal from byte 7 + 4i, which is the
        // same layout Quests builds.
        for (int i = 0; i < journal[3]; i++) if (journal[7 + 4 * i] == quest.ordinal()) return true;
        return false;
    }

    private static byte[] Quests(QuestsScreen.QUEST... quests)
    {
        // Mirrors what Journal reads: a four-byte count whose low byte is b[3], then four bytes
        // per quest with the ordinal in the last. Quests(CAMMO_FOR_CLUB) is 8 bytes with b[3] = 1
        // and b[7] holding its ordinal, and Quests() is four zero bytes. Only the low bytes are
        // set.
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
        // the journal lays out a quest added in play as its layout reset does
        int added = IntField(QuestsScreen.QUEST.CAMMO_FOR_CLUB, "height");
        game.main.resize(1280, 720);
        assertEquals(IntField(QuestsScreen.QUEST.CAMMO_FOR_CLUB, "height"), added);

        // the second dialogue sees two camomiles and opens the trade
        int camomile = Inventory.GetItemAmount(Inventory.I.CAMOMILE);
        Talk();
        game.Tap(640, 360);
        assertTrue(game.Screen() instanceof TradeScreen);
        // Two taps on the trade screen take the club recipe, which is in the book before the trade
        // closes and before anything is paid.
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
        // Two camomiles, the number the club trade took, now leave the rope quest open and the
        // trade screen shut.
        Mediator.inventory.SetItemAmount(Inventory.I.CAMOMILE, 2);
        Talk();
        game.Tap(640, 360);
        assertFalse(Mediator.dialoguePause);
        assertTrue(game.Screen() instanceof GameScreen);
        assertArrayEquals(Quests(QuestsScreen.QUEST.CAMMO_FOR_ROPE), Journal());
    }

    /** A private int of the object, or a static one of the class given. */
    private static int IntField(Object owner, String name) throws Exception
    {
        // A Class argument reads a static field. Field.getInt ignores its object argument for a
        // static field, so passing the Class itself works.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }

    @Test
    public void DialogueLaysOutEachLineByItsOwnHeight() throws Exception
    {
        // Forty copies of one short sentence make a line long enough to wrap over several rows.
        String longLine = new String(new char[40]).replace("\0", "Долгая речь. ");
        FileHandle file = Gdx.files.local("target/long_dialog.xml");
        // The false argument means no append, so the file is overwritten on each run.
        file.writeString("<dialogs><dialog><line>Привет.</line><line>" + longLine + "</line></dialog></dialogs>", false, "UTF-8");
        Dialog dialog = new Dialog("wiseman_dialogue", file, 0);
        dialog.Activate();
        // The one-word greeting is laid out at exactly the head sprite's height.
        assertEquals(IntField(Dialog.class, "headSpriteSize"), IntField(Dialog.class, "textHeight"));
        dialog.Tap();
        // After a tap, the long line takes its own wrapped height at the background width rather
        // than the first line's height.
        assertEquals(ZimFont.GetWrappedHeight(longLine, IntField(Dialog.class, "backgroundWidth")), IntField(Dialog.class, "textHeight"));
        dialog.Tap();
    }

    @Test
    public void GnomeTakesTwoSkinsThenTrades() throws Exception
    {
        // the gnome stands in the forest band, the elf by the river and the wiseman at (8, 7)
        int gx = -1, gy = -1;
        // Keeps the last NPC tile, in column-major order, whose turned coordinates sum to more
        // than 70. If no tile matches, gx and gy stay at -1.
        for (int i = 0; i < 128; i++)
            for (int j = 0; j < 128; j++)
                if (Terrain.GetObjectTile(i, j) == OT.NPC
                        && TerrainGenerator.RotatePositionX(i) + TerrainGenerator.RotatePositionY(j) > 70)
                {
                    gx = i;
                    gy = j;
                }
        Mediator.inventory.SetItemAmount(Inventory.I.WOLF_SKIN, 5);
        // Five skins are set so that the gnome can take two and the test can see three remain.
        Talk(gx, gy);
        game.Tap(640, 360);
        assertFalse(Mediator.dialoguePause);
        assertTrue(HasQuest(QuestsScreen.QUEST.GNOME_SKIN_PRESENT));

        Talk(gx, gy);
        // The gnome took its two skins while the second dialogue opened, before any tap.
        assertEquals(3, Inventory.GetItemAmount(Inventory.I.WOLF_SKIN));
        game.Tap(640, 360);
        assertTrue(game.Screen() instanceof TradeScreen);
        // Closing the trade also ends the dialogue and removes the gnome's quest from the journal.
        game.Tap(1216, 656);
        assertFalse(Mediator.dialoguePause);
        assertFalse(HasQuest(QuestsScreen.QUEST.GNOME_SKIN_PRESENT));
    }
}
