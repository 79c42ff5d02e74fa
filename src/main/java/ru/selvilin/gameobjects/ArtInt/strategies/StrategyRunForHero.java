/*
 * Chases the hero along grid paths. It asks to go idle when the hero is out of range or no path
 * can be found.
 */
package ru.selvilin.gameobjects.ArtInt.strategies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.utility.ZimMath;

public class StrategyRunForHero extends Strategy {

    private boolean iHaveWay = false;
    private PathMoving pathMoving = new PathMoving();

    protected StrategyRunForHero()
    {

    }

    @Override
    public StrategyResult Update(Vector2 posToUpdate, float dT, float velocity) {
        // A path is planned whenever none is held. Because MEDIATE also clears iHaveWay, the route
        // is rebuilt from each reached waypoint toward the hero's current cell, and the range is
        // checked again each time.
        if (!iHaveWay) {
            if (Hero.GetSquareDist(posToUpdate) > RUN_FOR_HERO_DIST)
            {
                return  StrategyResult.W_IDLE;
            }
            Array<ZimMath.Int2> walkingArray = GenerateRunWay(posToUpdate);
            if (walkingArray == null || walkingArray.size == 0)
            {
                return  StrategyResult.W_IDLE;
            }
            pathMoving.SetWalkingArray(walkingArray);
            iHaveWay = true;
        }
        PathMovingResult res = pathMoving.Update(posToUpdate, dT, velocity);
        switch (res)
        {
            case END:
            case MEDIATE:
                iHaveWay = false;
                break;
        }
        // Returns OK while moving; this strategy asks to switch only from the replanning branch
        // above.
        return StrategyResult.OK;
    }

    private Array<ZimMath.Int2> GenerateRunWay(Vector2 position)
    {
        return ZimMath.FindPath((int)position.x, (int)position.y, (int)Hero.position.x, (int)Hero.position.y, false, Terrain.BLOCK_TYPE.ENEMY);
    }
}
