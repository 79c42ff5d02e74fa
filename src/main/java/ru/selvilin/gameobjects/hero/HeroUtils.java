/*
 * Maps the hero's tile and a target to direction-specific animation states, and reads equipment to
 * derive combat numbers. The five methods that take two tile positions share one ordered rule and
 * differ only in the states returned and the termination message, while the run mapping uses the
 * path's Direction instead. GetDamage and GetProtection read the equipment screen's static slots.
 */
package ru.selvilin.gameobjects.hero;

import ru.selvilin.gameobjects.ArtInt.strategies.Strategy;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;

public class HeroUtils {

    /**
     * With whole-number tiles, nearX >= curX+1 means nearX > curX. The tests run in order, so the
     * diagonals are matched first. From (5,5): (6,6) gives BACK; (4,4) gives FRONT; (6,5), (5,4)
     * and (6,4) give RIGHT; (4,5), (5,6) and (4,6) give LEFT. Only a target equal to the hero's
     * tile reaches the last branch, which calls Mediator.Terminate and still returns IDLE.
     */
    public static Hero.State GetPicaxeStateFromDirection(int curX, int curY, int nearX, int nearY)
    {
        float rightBorder = curX+1;
        float leftBorder = curX;
        float topBorder = curY+1;
        float bottomBorder = curY;

        if(nearX >= rightBorder && nearY >= topBorder)
        {
            return Hero.State.BACK_PICKAXE;
        }else if(nearX < leftBorder && nearY < bottomBorder)
        {
            return Hero.State.FRONT_PICKAXE;
        }else if(nearX >= rightBorder || nearY < bottomBorder)
        {
            return Hero.State.RIGHT_PICKAXE;
        }else if(nearX < leftBorder || nearY >= topBorder)
        {
            return Hero.State.LEFT_PICKAXE;

        }else {
            Mediator.Terminate("невозможная ситуация при подбирании из соседней клетки");
            return Hero.State.IDLE;} }

    /**
     * Same ordered rule as GetPicaxeStateFromDirection, returning the build states.
     */
    public static Hero.State GetBuildStateFromDirection(int curX, int curY, int nearX, int nearY)
    {
        float rightBorder = curX+1;
        float leftBorder = curX;
        float topBorder = curY+1;
        float bottomBorder = curY;

        if(nearX >= rightBorder && nearY >= topBorder)
        {
            return Hero.State.BACK_BUILD;
        }else if(nearX < leftBorder && nearY < bottomBorder)
        {
            return Hero.State.FRONT_BUILD;
        }else if(nearX >= rightBorder || nearY < bottomBorder)
        {
            return Hero.State.RIGHT_BUILD;
        }else if(nearX < leftBorder || nearY >= topBorder)
        {
            return Hero.State.LEFT_BUILD;

        }else {
            Mediator.Terminate("невозможная ситуация при строительстве из соседней клетки");
            return Hero.State.IDLE;} }

    /**
     * Same ordered rule, returning the water-filling states.
     */
    public static Hero.State GetWaterfillStateFromDirection(int curX, int curY, int nearX, int nearY)
    {
        float rightBorder = curX+1;
        float leftBorder = curX;
        float topBorder = curY+1;
        float bottomBorder = curY;

        if(nearX >= rightBorder && nearY >= topBorder)
        {
            return Hero.State.BACK_WATERFILL;
        }else if(nearX < leftBorder && nearY < bottomBorder)
        {
            return Hero.State.FRONT_WATERFILL;
        }else if(nearX >= rightBorder || nearY < bottomBorder)
        {
            return Hero.State.RIGHT_WATERFILL;
        }else if(nearX < leftBorder || nearY >= topBorder)
        {
            return Hero.State.LEFT_WATERFILL;

        }else {
            Mediator.Terminate("невозможная ситуация при набирании воды из соседней клетки");
            return Hero.State.IDLE;} }

    /**
     * Same ordered rule, returning the chopping states.
     */
    public static Hero.State GetChopStateFromDirection(int curX, int curY, int nearX, int nearY)
    {
        float rightBorder = curX+1;
        float leftBorder = curX;
        float topBorder = curY+1;
        float bottomBorder = curY;

        if(nearX >= rightBorder && nearY >= topBorder)
        {
            return Hero.State.BACK_CHOP;
        }else if(nearX < leftBorder && nearY < bottomBorder)
        {
            return Hero.State.FRONT_CHOP;
        }else if(nearX >= rightBorder || nearY < bottomBorder)
        {
            return Hero.State.RIGHT_CHOP;
        }else if(nearX < leftBorder || nearY >= topBorder)
        {
            return Hero.State.LEFT_CHOP;

        }else {
            Mediator.Terminate("невозможная ситуация при рублении из соседней клетки");
            return Hero.State.IDLE;} }

    /**
     * Same ordered rule, returning the take states; HeroState.EventUpdater also uses it to face an
     * event tile.
     */
    public static Hero.State GetTakeStateFromDirection(int curX, int curY, int nearX, int nearY)
    {
        float rightBorder = curX+1;
        float leftBorder = curX;
        float topBorder = curY+1;
        float bottomBorder = curY;

        if(nearX >= rightBorder && nearY >= topBorder)
        {
            return Hero.State.BACK_TAKE;
        }else if(nearX < leftBorder && nearY < bottomBorder)
        {
            return Hero.State.FRONT_TAKE;
        }else if(nearX >= rightBorder || nearY < bottomBorder)
        {
            return Hero.State.RIGHT_TAKE;
        }else if(nearX < leftBorder || nearY >= topBorder)
        {
            return Hero.State.LEFT_TAKE;

        }else {
            Mediator.Terminate("невозможная ситуация при подбирании из соседней клетки");
            return Hero.State.IDLE;} }


    /**
     * UP maps to the back view and DOWN to the front view; any other direction falls through to
     * IDLE.
     */
    public static Hero.State GetRunStateFromDirection(Strategy.Direction direction) {
        switch (direction) {
            case UP: return Hero.State.BACK_RUN;
            case DOWN: return Hero.State.FRONT_RUN;
            case LEFT: return Hero.State.LEFT_RUN;
            case RIGHT: return Hero.State.RIGHT_RUN;
        }
        return Hero.State.IDLE;
    }



    /**
     * Any equipped weapon gives 30, whatever it is; only an empty slot holding Inventory.I.NOTHING
     * gives 5.
     */
    public static float GetDamage()
    {
        if(EquipmentScreen.weaponSlot.GetItem() == Inventory.I.NOTHING)return 5;
        return 30;
    }

    /**
     * Adds someValue of the torso, head and legs items and divides by 10 in float, so 10 + 20 + 5
     * = 35 gives 3.5.
     */
    public static float GetProtection()
    {
        int armorSum = EquipmentScreen.armorTorsoSlot.GetItem().someValue+EquipmentScreen.armorHeadSlot.GetItem().someValue+EquipmentScreen.armorLegsSlot.GetItem().someValue;
        return armorSum/10f;
    }

}
