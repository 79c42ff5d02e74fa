package ru.selvilin.ungiftedgnome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.GameScreen;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.screens.MenuScreen;
import ru.selvilin.utility.Mediator;

public class StartTest extends GdxTestBase
{
    @Test
    public void CreateShowsMenuThenNewGameShowsMap()
    {
        Game game = new Game();
        assertEquals(11, MainClass.screens.size);
        assertTrue(game.Screen() instanceof MenuScreen);

        game.NewGame();
        assertTrue(game.Screen() instanceof GameScreen);
        assertEquals(Mediator.SPAWN_X + 0.5f, Hero.position.x, 0);
        assertEquals(Mediator.SPAWN_Y + 0.5f, Hero.position.y, 0);
        assertSame(game.ScreenOf(GameScreen.class), game.Screen());
    }
}
