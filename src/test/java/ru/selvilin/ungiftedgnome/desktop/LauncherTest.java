/*
 * Writes config.xml into the working folder, runs the desktop launcher's main, and checks that
 * each Mediator constant took the value from the file. It does not extend GdxTestBase: the
 * launcher opens a real window, so the assumptions skip the test without a display or on other
 * architectures. The After method removes the file whatever the outcome.
 */
package ru.selvilin.ungiftedgnome.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import ru.selvilin.utility.Mediator;

/** config.xml in the start folder overrides the cheat constants and the spawn point. Needs a display. */
public class LauncherTest
{
    private final File config = new File("config.xml");

    @After
    public void RemoveConfig()
    {
        // delete returns false when the file is absent, so cleanup never fails the test.
        config.delete();
    }

    @Test
    public void ConfigOverridesConstants() throws Exception
    {
        assumeTrue("the launcher opens a window", System.getenv("DISPLAY") != null);
        // matches needs the whole property to fit one of the alternatives; any other architecture
        // skips the test.
        assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64|x86|i386"));
        Files.write(config.toPath(), ("<config><fullinventory>false</fullinventory><spawnpointx>3</spawnpointx>"
                + "<spawnpointy>4</spawnpointy><allrecipes>false</allrecipes><allschemes>false</allschemes>"
                + "<cheatbridge>true</cheatbridge><wolfonstart>true</wolfonstart><warfog>false</warfog>"
                + "<closebattlebutton>true</closebattlebutton></config>").getBytes(StandardCharsets.UTF_8));

        // The assertions run once main returns, so the constants must already be set by then.
        DesktopLauncher.main(new String[0]);

        assertFalse(Mediator.FULL_INVENTORY);
        assertEquals(3, Mediator.SPAWN_X0);
        assertEquals(4, Mediator.SPAWN_Y0);
        assertFalse(Mediator.ALL_RECIPES);
        assertFalse(Mediator.ALL_SCHEMES);
        assertTrue(Mediator.CHIT_BRIDGE);
        assertTrue(Mediator.WOLF_ON_START);
        // warfog false in the file turns both hide flags on, the inverse of the XML value.
        assertTrue(Mediator.HIDE_WARFOG && Mediator.HIDE_HALFWARFOG);
        assertTrue(Mediator.SHOW_BATTLE_CLOSE_BUTTON);
    }
}
