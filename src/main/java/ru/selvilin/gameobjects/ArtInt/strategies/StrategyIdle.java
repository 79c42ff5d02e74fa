/*
 * Waits in place on a countdown. It asks to chase once the hero is near and a minimum wait has
 * passed, or to walk once the full wait runs out, and either switch resets the timer.
 */
package ru.selvilin.gameobjects.ArtInt.strategies;

import com.badlogic.gdx.math.Vector2;

import ru.selvilin.gameobjects.hero.Hero;

public class StrategyIdle extends Strategy {
    private final float IDLE_TIME = 3.0f;
    private final float MIN_IDLE_TIME = 1.0f;
    private float idleTime = IDLE_TIME;

    protected StrategyIdle()
    {

    }

    @Override
    public StrategyResult Update(Vector2 posToUpdate, float dT, float velocity) {
        // Chasing is allowed only once idleTime has dropped to 2 (3 - 1), i.e. at least
        // MIN_IDLE_TIME after entering idle.
        if (idleTime <= IDLE_TIME - MIN_IDLE_TIME && Hero.GetSquareDist(posToUpdate) <= RUN_FOR_HERO_DIST)
        {
            idleTime = IDLE_TIME;
            return StrategyResult.W_RUNFORHERO;
        }
        // The hero check runs before this decrement, so it sees the previous frame's timer. For
        // example, with dT 0.5 the timer goes 3, 2.5, 2, so chasing first becomes possible on the
        // third frame.
        idleTime -= dT;
        if (idleTime <= 0)
        {
            idleTime = IDLE_TIME;
            return StrategyResult.W_WALK;
        }
        return StrategyResult.OK;
    }
}
