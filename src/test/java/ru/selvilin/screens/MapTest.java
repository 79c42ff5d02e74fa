/*
 * Starts a new game, puts the hero at rotated position (10, 7) near the NPC at rotated (8, 7), and
 * lets two frames run. It then swaps a Mockito spy in for Mediator.batch only around the tap that
 * opens the map screen, so the draw calls of that single map render are recorded. Red marks must
 * be drawn at the isometric coordinates of the hero's tile and the NPC's tile, and none in the
 * mirrored far corner.
 */
package ru.selvilin.screens;

import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;

import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.TerrainGenerator;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

/** The bird's-eye map marks the hero and the NPCs he has seen. */
public class MapTest extends GdxTestBase
{
    @Test
    public void MapMarksHeroAndSeenWiseman()
    {
        Game game = new Game().NewGame();
        int wx = TerrainGenerator.RotatePositionX(8), wy = TerrainGenerator.RotatePositionY(7);
        Game.PlaceHero(TerrainGenerator.RotatePositionX(10), wy);
        game.Frames(2);
        // The casts truncate the float position to tile indices, read after the frames so the mark
        // is checked at the tile the hero actually occupies.
        int hx = (int) Hero.position.x, hy = (int) Hero.position.y;
        game.Tap(64, 64);
        game.Frames(30);
        // the map is drawn once, when its screen button is pressed
        Batch original = Mediator.batch;
        // A spy forwards every call to the real batch, so the map still renders while the calls
        // are recorded.
        Batch batch = spy(original);
        Mediator.batch = batch;
        game.Tap(832, 656);
        // Restoring at once keeps later frames from drawing through the spy and adding calls to
        // the verification.
        Mediator.batch = original;

        assertTrue(game.Screen() instanceof MapScreen);
        // eq on floats demands exactly the coordinates ZimMath computes for the same tile indices.
        verify(batch).draw(same(OT.redMark), eq(ZimMath.GetIsoXFromIndex(hx, hy)), eq(ZimMath.GetIsoYFromIndex(hx, hy)));
        verify(batch).draw(same(OT.redMark), eq(ZimMath.GetIsoXFromIndex(wx, wy)), eq(ZimMath.GetIsoYFromIndex(wx, wy)));
        // the far corner is under fog: no mark there
        verify(batch, never()).draw(same(OT.redMark), eq(ZimMath.GetIsoXFromIndex(127 - hx, 127 - hy)), anyFloat());
    }
}
