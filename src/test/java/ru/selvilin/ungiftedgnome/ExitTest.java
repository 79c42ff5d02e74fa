/*
 * Clicks the ВЫХОД menu item, then polls the base class's applicationEnded flag every 20 ms for at
 * most 100 rounds, about two seconds.
 */
package ru.selvilin.ungiftedgnome;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;

/** ВЫХОД ends the application. */
public class ExitTest extends GdxTestBase
{
    @Test
    public void ExitButtonEndsApplication() throws Exception
    {
        Game game = new Game();
        game.ClickMenu("ВЫХОД");
        for (int i = 0; i < 100 && !applicationEnded; i++) Thread.sleep(20);
        assertTrue(applicationEnded);
    }
}
