/*
 * Wanders along short random paths. It switches to chasing whenever the hero comes within range,
 * and to idle when a path ends or cannot be found.
 */
package ru.selvilin.gameobjects.ArtInt.strategies;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

public class StrategyWalk extends Strategy {

    private boolean iHaveWay = false;
    private PathMoving pathMoving = new PathMoving();

    protected StrategyWalk()
    {

    }

    @Override
    public StrategyResult Update(Vector2 posToUpdate, float dT, float velocity) {
        // This runs every frame before any movement, so the hero can interrupt a wander at any
        // point. Clearing iHaveWay makes a later Update on this instance plan a fresh path.
        if (Hero.GetSquareDist(posToUpdate) <= RUN_FOR_HERO_DIST)
        {
            iHaveWay = false;
            return  StrategyResult.W_RUNFORHERO;
        }
        if (!iHaveWay) {
            Array<ZimMath.Int2> walkingArray = GenerateWanderWay(posToUpdate);
            if (walkingArray == null || walkingArray.size == 0)
            {
                return  StrategyResult.W_IDLE;
            }
            pathMoving.SetWalkingArray(walkingArray);
            iHaveWay = true;
        }
        PathMovingResult res = pathMoving.Update(posToUpdate, dT, velocity);
        switch (res) {
            // On MEDIATE the strategy keeps following the same path; only the path's end sends the
            // object to idle.
            case END:
                iHaveWay = false;
                return StrategyResult.W_IDLE;
            default: return StrategyResult.OK;
        }
    }

    private Array<ZimMath.Int2> GenerateWanderWay(Vector2 position)
    {
        // Picks a point five cells away in a random direction. For example, angle 90 gives sin 1
        // and cos 0, so the target is (x + 5, y). The int casts truncate, so diagonal offsets
        // shrink: angle 45 gives 3 on each axis.
        float angle = Mediator.random.nextFloat()*360.0f;
        int wayLength = 5;
        int newPointX = (int)position.x + (int)(MathUtils.sinDeg(angle)*wayLength);
        int newPointY = (int)position.y + (int)(MathUtils.cosDeg(angle)*wayLength);
        return ZimMath.FindPath((int)position.x, (int)position.y, newPointX, newPointY, false, Terrain.BLOCK_TYPE.ENEMY);
    }
}
