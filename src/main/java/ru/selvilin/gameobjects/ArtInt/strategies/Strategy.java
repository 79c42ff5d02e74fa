/*
 * Defines the shared contract for the AI movement strategies and a factory that builds one per
 * StrategyType, plus PathMoving, a grid-path follower used by the walking and chasing strategies.
 * A strategy's Update moves the given position in place and returns OK to keep going, or a W_
 * value that asks to switch to walking, chasing the hero or idling. PathMoving pops path cells
 * from the end of the array one at a time and steps toward each cell's centre until none remain.
 */
package ru.selvilin.gameobjects.ArtInt.strategies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

public abstract class Strategy {
    /**
     * Every strategy compares Hero.GetSquareDist against this value to decide when to chase or to
     * stop chasing.
     */
    protected static final float RUN_FOR_HERO_DIST = 15.0f;

    public enum StrategyResult {
        OK,
        W_WALK,
        W_RUNFORHERO,
        W_IDLE
    }

    public abstract StrategyResult Update(Vector2 posToUpdate, float dT, float velocity);

    /**
     * Builds a new instance on each call, so a strategy's timer or path does not carry over from
     * an earlier instance.
     */
    public static Strategy CreateStrategy(StrategyType strategyType)
    {
        switch (strategyType)
        {
            case IDLE: return new StrategyIdle();
            case RUNFORHERO: return new StrategyRunForHero();
            case WALK: return new StrategyWalk();
        }
        return null;
    }

    public enum StrategyType
    {
        IDLE,
        RUNFORHERO,
        WALK
    }

    public enum Direction {
        UP,
        DOWN,
        LEFT,
        RIGHT
    }

    public enum PathMovingResult
    {
        OK,
        END,
        MEDIATE
    }

    public static class PathMoving
    {
        /**
         * The remaining path. The next target is always taken from the end, so the caller's array
         * is consumed back to front and changed in place.
         */
        private Array<ZimMath.Int2> walkingArray;
        private float targetX;
        private float targetY;
        private boolean isRunningFlag = false;
        private Direction dir;

        private boolean calcDirection;

        public PathMoving()
        {
            calcDirection = false;
        }

        public PathMoving(boolean calculateDirection)
        {
            calcDirection = calculateDirection;
        }

        /**
         * The array must not be empty, because its last cell becomes the target at once. Both
         * strategies check the size before calling.
         */
        public void SetWalkingArray(Array<ZimMath.Int2> walkingArray)
        {
            this.walkingArray = walkingArray;
            isRunningFlag = true;
            RemoveLastLockNext();
        }

        public void SetWalkingArray(Array<ZimMath.Int2> walkingArray, Vector2 curPosition)
        {
            // The last element is the first cell the object will head for. The direction is
            // computed before SetWalkingArray removes that cell.
            ZimMath.Int2 lastPoint = walkingArray.get(walkingArray.size - 1);
            dir = CalculateDirection((int) curPosition.x, (int) curPosition.y, lastPoint.x, lastPoint.y, curPosition);
            SetWalkingArray(walkingArray);
        }

        public void SetWalkingArray(ZimMath.Int2 point, Vector2 curPosition)
        {
            Array<ZimMath.Int2> walkingArray = new Array<ZimMath.Int2>(1);
            walkingArray.add(point);
            SetWalkingArray(walkingArray, curPosition);
        }

        /**
         * Returns OK while heading to the current target. It returns MEDIATE on the frame a
         * waypoint is reached and the next cell is locked in, and END when the final cell is
         * reached.
         */
        public PathMovingResult Update(Vector2 posToUpdate, float dT, float velocity)
        {
            if (!this.isRunningFlag)
            {
                Mediator.ShowMessage("ERROR: running while standing");
                return PathMovingResult.END;
            }

            PathMovingResult result = PathMovingResult.OK;

            // The step length is dT * velocity. The arrival flag is read from Mediator.bo[0]
            // straight after the call.
            Vector2 direction = ZimMath.GetDirection(posToUpdate, targetX, targetY, dT * velocity, Mediator.bo);
            boolean onPlace = Mediator.bo[0];
            if (onPlace)
            {
                if (walkingArray == null || walkingArray.size == 0)
                {
                    result = PathMovingResult.END;
                    isRunningFlag = false;
                }
                else
                {
                    RemoveLastLockNext();
                    if (calcDirection) { dir = CalculateDirection((int)posToUpdate.x, (int)posToUpdate.y, (int)targetX, (int)targetY, posToUpdate); }
                    result = PathMovingResult.MEDIATE;
                }
            }
            // This runs after the arrival handling, so the step computed toward the old target is
            // still taken on a MEDIATE or END frame.
            posToUpdate.add(direction);
            return result;
        }

        // Takes the last point off the path and aims at the centre of its cell
        private void RemoveLastLockNext()
        {
            int curIndex = walkingArray.size - 1;
            targetX = walkingArray.get(curIndex).x + Mediator.CENTER_X;
            targetY = walkingArray.get(curIndex).y + Mediator.CENTER_Y;
            walkingArray.removeIndex(curIndex);
        }

        /**
         * Compares the target with the unit cell [prevX, prevX+1) x [prevY, prevY+1). An up-right
         * diagonal gives UP and a down-left one gives DOWN; otherwise anything to the right or
         * below gives RIGHT, and anything to the left or above gives LEFT. For example, with prev
         * (3,3): (4,4) gives UP, (4,2) gives RIGHT and (3,4) gives LEFT. Only a target in the same
         * cell falls back to the position's offset from the cell centre.
         */
        private Direction CalculateDirection(int prevX, int prevY, int nextX, int nextY, Vector2 position)
        {
            float rightBorder = prevX + 1;
            float leftBorder = prevX;
            float topBorder = prevY + 1;
            float bottomBorder = prevY;
            Direction result;
            if (nextX >= rightBorder && nextY >= topBorder) { result = Direction.UP; }
            else if (nextX < leftBorder && nextY < bottomBorder) { result = Direction.DOWN; }
            else if (nextX >= rightBorder || nextY < bottomBorder) { result = Direction.RIGHT; }
            else if (nextX < leftBorder || nextY >= topBorder) { result = Direction.LEFT; }
            else
            {
                float dX = position.x - prevX;
                float dY = position.y - prevY;
                if (dX <= Mediator.CENTER_X && dY >= Mediator.CENTER_Y) { result = Direction.RIGHT; }
                else if (dY > Mediator.CENTER_Y) { result = Direction.DOWN; }
                else if (dX >= Mediator.CENTER_X) { result = Direction.LEFT; }
                else { result = Direction.UP; }
            }
            return result;
        }

        public Direction GetLastDirection()
        {
            return dir;
        }
    }
}
