package ru.selvilin;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.ET;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.MenuScreen;
import ru.selvilin.ungiftedgnome.MainClass;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimScreen;

/** Drives the game's own MainClass as the desktop launcher does, frame by frame, in a 1280x720 window. */
public class Game
{
    public final MainClass main = new MainClass();

    public Game()
    {
        main.create();
        main.resize(1280, 720);
    }

    /** НОВАЯ ИГРА: the menu loads the content over its next two frames. */
    public Game NewGame()
    {
        main.onStartClicked();
        Frames(2);
        return this;
    }

    public void Frames(int count)
    {
        for (int i = 0; i < count; i++) main.render();
    }

    /** Runs frames until the hero stands still, at most maxFrames. */
    public void UntilIdle(int maxFrames)
    {
        Frames(2);
        for (int i = 0; i < maxFrames && Hero.state != Hero.State.IDLE; i++) main.render();
    }

    /** A click at (x, y) of the viewport, y counted upward as the screens count it. */
    public void Tap(float x, float y)
    {
        main.tap(x, 720 - y, 1, 0);
    }

    /** A click on a map tile, as GameScreen.Tap hands it to the hero. */
    public void ClickTile(int x, int y)
    {
        Mediator.hero.ClickTo(x, y);
    }

    /**
     * Sends the hero toward the far tile (farX, y), and five frames later, while he still runs,
     * clicks the tile beside him in row nearY; then runs frames until he stands still. Returns the
     * column he was in at the second click.
     */
    public int ClickBesideWhileRunning(int farX, int y, int nearY)
    {
        ClickTile(farX, y);
        Frames(5);
        int x = (int) Hero.position.x;
        assertEquals("the hero runs", 0, Hero.state.category);
        ClickTile(x, nearY);
        UntilIdle(600);
        return x;
    }

    public Screen Screen()
    {
        return main.getScreen();
    }

    @SuppressWarnings("unchecked")
    public <T> T ScreenOf(Class<T> type)
    {
        for (ZimScreen s : MainClass.screens) if (type.isInstance(s)) return (T) s;
        return null;
    }

    /** Step from the spawn toward the middle of the map along one axis. */
    public static int Inward(int spawn)
    {
        return spawn < 64 ? 1 : -1;
    }

    /**
     * Lays plain grass with no object on the tiles within r of (x, y), and water around it out to
     * the enemies' spawn radius, so that no wolf walks in; NPCs and the entrance stay.
     */
    public static void Clear(int x, int y, int r)
    {
        for (int i = Math.max(0, x - r - 15); i <= Math.min(127, x + r + 15); i++)
            for (int j = Math.max(0, y - r - 15); j <= Math.min(127, y + r + 15); j++)
            {
                OT o = Terrain.GetObjectTile(i, j);
                if (o == OT.NPC || o == OT.ENTRANCE) continue;
                boolean inside = Math.abs(i - x) <= r && Math.abs(j - y) <= r;
                Mediator.terrain.SetTile(inside ? ET.LIGHTGRASS0 : ET.WATER000, i, j);
                Mediator.terrain.SetObject(OT.NOTH_EMPTY, i, j);
            }
    }

    /** Puts the hero on the centre of tile (x, y). */
    public static void PlaceHero(int x, int y)
    {
        Hero.position.set(x + 0.5f, y + 0.5f);
    }

    /** A click on the menu button with this text, as the menu's stage delivers it. */
    public void ClickMenu(String text) throws Exception
    {
        Field field = MenuScreen.class.getDeclaredField("stage");
        field.setAccessible(true);
        Stage stage = (Stage) field.get(ScreenOf(MenuScreen.class));
        for (Actor table : stage.getActors())
            for (Actor actor : ((Table) table).getChildren())
                if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text))
                    for (EventListener listener : actor.getListeners())
                        if (listener instanceof ClickListener) ((ClickListener) listener).clicked(new InputEvent(), 0, 0);
    }

    /** What the screen writes into the save file. */
    public static byte[] Saved(ZimScreen screen) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        screen.AppendDataToSaveFile(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }
}
