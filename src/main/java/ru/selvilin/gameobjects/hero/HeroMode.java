/*
 * Turns a click on a map tile into hero movement plus an action that runs either after the walk or
 * at once, with one ModeClicker strategy per mode: standard interaction, seeding, building, water
 * filling and watering. SetStatic copies references to the Hero's shared next-action holder,
 * target-tile holder, position and mode parameters into static fields, so it must run before any
 * clicker's ClickTo. Each clicker branches on ClickStat: AT_HERO and NEAR give a one-tile step or
 * act right away, while FAR asks ZimMath.FindPath for a route from the hero's position and hands
 * it to Hero.GoFarTile. Actions deferred until the walk ends go into nextDoing, and their tile
 * into doingCoord.
 */
package ru.selvilin.gameobjects.hero;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.ZimMath;
import ru.selvilin.utility.ZimMessage;

public class HeroMode {
    /**
     * Holder for the action to start once the hero's current walk ends; a null passed to SetDoing
     * clears it, and every clicker except SeedingClicker does that on entry.
     */
    private static Hero.NextDoingAfterRun nextDoing;
    /**
     * Tile the queued or started action applies to; it is changed through Set on the shared object
     * rather than reassigned, so the Hero reads the same values.
     */
    private static ZimMath.Int2 doingCoord;
    /**
     * Same Vector2 instance as Hero.position; FAR clicks cast its x and y to int to get the
     * route's start tile.
     */
    private static Vector2 position;
    /**
     * Mode settings; only BuildingClicker reads it, using param1 to look up the build scheme.
     */
    private static Hero.ModeParams modeParams;

    /**
     * Copies the references once; if Hero later replaces any of these objects instead of changing
     * them in place, these fields keep the old ones, so SetStatic has to run again after such a
     * change.
     */
    public static void SetStatic(Hero parent) {
        nextDoing = parent.nextDoing;
        position = Hero.position;
        doingCoord = Hero.doingCoord;
        modeParams = Hero.modeParams;
    }

    /**
     * One interaction mode. indX/indY is the clicked tile, and curX/curY is the tile the hero is
     * sent to with GoNextTile when it should act from where it is; actions then face from
     * curX/curY towards indX/indY.
     */
    public static interface ModeClicker {
        void ClickTo(int curX, int curY,
                     int indX, int indY,
                     Hero.ClickStat clickStat);
    }

    /**
     * Default mode: the clicked tile's object property and the item in the equipment tool slot
     * decide between picking up, chopping, mining, talking to an NPC and starting an event.
     */
    public static class StandardClicker implements ModeClicker {
        @Override
        public void ClickTo(int curX, int curY,
                            int indX, int indY,
                            Hero.ClickStat clickStat) {
            // Dropping the old queued action means only this click's branches decide what happens
            // after the walk.
            nextDoing.SetDoing(null);
            OT.OP objectProperty = Terrain.GetObjectProperty(indX, indY);
            Inventory.I toolSlotItem = EquipmentScreen.toolSlot.GetItem();
            // Chopping and mining need both the matching tool and the matching property; with the
            // wrong tool such an object falls through to a plain step or walk with nothing queued.
            boolean letsChopIt = toolSlotItem == Inventory.I.AXE && objectProperty == OT.OP.CHOPABLE;
            boolean letsPickaxeIt = toolSlotItem == Inventory.I.PICKAXE && objectProperty == OT.OP.PICKAXABLE;

            switch (clickStat) {
                // Click on the hero's own tile: a pickable object there is picked up facing front.
                case AT_HERO:
                    // Only in category 0 is a step issued and the pickup queued for afterwards; in
                    // any other category the state is set at once and the hero is not moved.
                    if (Hero.state.category == 0) {
                        Hero.GoNextTile(indX, indY);
                        if (objectProperty == OT.OP.PICKABLE)
                            nextDoing.SetDoing(Hero.State.FRONT_PICKUP);
                    } else {
                        if (objectProperty == OT.OP.PICKABLE)
                            Hero.SetState(Hero.State.FRONT_PICKUP);
                    }
                break;
                case NEAR:
                    // A blocked neighbour cannot be entered, so the hero stays on curX/curY and
                    // acts towards the clicked tile, with HeroUtils choosing the state from the
                    // offset between the two tiles.
                    if (Terrain.BLOCK_TYPE.HERO.isBlocked(indX, indY)) {
                        if (Hero.state.category == 0) {
                            if (objectProperty == OT.OP.PICKABLE) {
                                // E.g. hero tile (4,4) and clicked tile (5,4): the take state is
                                // the one HeroUtils returns for that one-tile offset, and
                                // doingCoord records (5,4) as the tile to take from.
                                nextDoing.SetDoing(HeroUtils.GetTakeStateFromDirection(curX, curY, indX, indY));
                                doingCoord.Set(indX, indY);
                                Hero.GoNextTile(curX, curY);
                            } else if (letsChopIt) {
                                nextDoing.SetDoing(HeroUtils.GetChopStateFromDirection(curX, curY, indX, indY));
                                doingCoord.Set(indX, indY);
                                Hero.GoNextTile(curX, curY);
                            } else if (letsPickaxeIt) {
                                nextDoing.SetDoing(HeroUtils.GetPicaxeStateFromDirection(curX, curY, indX, indY));
                                doingCoord.Set(indX, indY);
                                Hero.GoNextTile(curX, curY);
                            } else if (objectProperty == OT.OP.NPCABLE) {
                                nextDoing.SetDoing(Hero.State.NPCSPEAK);
                                Hero.GoNextTile(curX, curY);
                                doingCoord.Set(indX, indY);
                            } else if (objectProperty == OT.OP.EVENTABLE) {
                                nextDoing.SetDoing(Hero.State.EVENTSTART);
                                Hero.GoNextTile(curX, curY);
                                doingCoord.Set(indX, indY);
                                Hero.GoNextTile(curX, curY);
                            } else {
                                // Nothing to do on this blocked tile, so the hero just settles on
                                // its own tile.
                                Hero.GoNextTile(curX, curY);
                            }
                        } else {
                            // With a non-zero state category the action replaces the current state
                            // at once; a blocked target with no matching property leaves the hero
                            // as it is.
                            if (objectProperty == OT.OP.PICKABLE) {
                                Hero.SetState(HeroUtils.GetTakeStateFromDirection(curX, curY, indX, indY));
                                doingCoord.Set(indX, indY);
                            } else if (letsChopIt) {
                                Hero.SetState(HeroUtils.GetChopStateFromDirection(curX, curY, indX, indY));
                                doingCoord.Set(indX, indY);
                            } else if (letsPickaxeIt) {
                                Hero.SetState(HeroUtils.GetPicaxeStateFromDirection(curX, curY, indX, indY));
                                doingCoord.Set(indX, indY);
                            } else if (objectProperty == OT.OP.NPCABLE) {
                                Hero.SetState(Hero.State.NPCSPEAK);
                                doingCoord.Set(indX, indY);
                            } else if (objectProperty == OT.OP.EVENTABLE) {
                                Hero.SetState(Hero.State.EVENTSTART);
                                doingCoord.Set(indX, indY);
                            }
                        }
                    } else {
                        // A free neighbouring tile is walked onto; a pickable item there is picked
                        // up facing front on arrival, without doingCoord since the hero will stand
                        // on it.
                        Hero.GoNextTile(indX, indY);
                        if (objectProperty == OT.OP.PICKABLE)
                            nextDoing.SetDoing(Hero.State.FRONT_PICKUP);
                    }
                break;
                case FAR:
                    // The route starts at the hero's position truncated to whole tiles and uses
                    // the hero's block type for blocked cells.
                    Array<ZimMath.Int2> newWalkingArray = ZimMath.FindPath((int) position.x, (int) position.y, indX, indY, false, Terrain.BLOCK_TYPE.HERO);
                    // No route: an idle hero ignores the click, while a hero in category 0 is
                    // given a step to curX/curY instead.
                    if (newWalkingArray == null || newWalkingArray.size == 0) {
                        if (Hero.state == Hero.State.IDLE)
                            break;
                        if (Hero.state.category == 0)
                            Hero.GoNextTile(curX, curY);
                        break;
                    }

                    // Element 0 is treated as the tile the hero ends on, so each queued action's
                    // facing is worked out from it towards the clicked tile.
                    ZimMath.Int2 lastPoint = newWalkingArray.get(0);
                    Hero.GoFarTile(newWalkingArray);

                    if (objectProperty == OT.OP.PICKABLE) {
                        // A blocked pickable tile is taken from the tile the route ends on; an
                        // unblocked one is walked onto and picked up facing front.
                        if (Terrain.BLOCK_TYPE.HERO.isBlocked(indX, indY)) {
                            nextDoing.SetDoing(HeroUtils.GetTakeStateFromDirection(lastPoint.x, lastPoint.y, indX, indY));
                            doingCoord.Set(indX, indY);
                        }
                        else
                            nextDoing.SetDoing(Hero.State.FRONT_PICKUP);
                    }
                    else if (letsChopIt) {
                        nextDoing.SetDoing(HeroUtils.GetChopStateFromDirection(lastPoint.x, lastPoint.y, indX, indY));
                        doingCoord.Set(indX, indY);
                    }
                    else if (letsPickaxeIt) {
                        nextDoing.SetDoing(HeroUtils.GetPicaxeStateFromDirection(lastPoint.x, lastPoint.y, indX, indY));
                        doingCoord.Set(indX, indY);
                    }
                    else if (objectProperty == OT.OP.NPCABLE) {
                        nextDoing.SetDoing(Hero.State.NPCSPEAK);
                        doingCoord.Set(indX, indY);
                    }
                    else if (objectProperty == OT.OP.EVENTABLE) {
                        nextDoing.SetDoing(Hero.State.EVENTSTART);
                        doingCoord.Set(indX, indY);
                    }
                break;
            }
        }
    }

    /**
     * Seeding mode: a tile qualifies only if it holds no object and the hero can walk on it, and
     * the hero walks onto that tile before SEED starts, so doingCoord is never written here.
     */
    public static class SeedingClicker implements ModeClicker {
        @Override
        public void ClickTo(int curX, int curY,
                            int indX, int indY,
                            Hero.ClickStat clickStat) {
            boolean walkableCell = !Terrain.BLOCK_TYPE.HERO.isBlocked(indX, indY);
            boolean seedableCell = Terrain.IsEmptyObject(indX, indY) && walkableCell;

            switch (clickStat) {
                case AT_HERO:
                    if (Hero.state.category == 0) {
                        Hero.GoNextTile(indX, indY);
                        if (seedableCell) nextDoing.SetDoing(Hero.State.SEED);
                    } else if (seedableCell)
                        Hero.SetState(Hero.State.SEED);
                break;
                case NEAR:
                    // A near click on an unseedable tile does nothing at all, while the other
                    // modes still step towards such a tile or onto the hero's own tile.
                    if (seedableCell) {
                        Hero.GoNextTile(indX, indY);
                        if (seedableCell) nextDoing.SetDoing(Hero.State.SEED);
                    }
                break;
                case FAR:
                    Array<ZimMath.Int2> newWalkingArray = ZimMath.FindPath((int) position.x, (int) position.y, indX, indY, false, Terrain.BLOCK_TYPE.HERO);
                    if (newWalkingArray == null || newWalkingArray.size == 0) {
                        if (Hero.state == Hero.State.IDLE)
                            break;
                        if (Hero.state.category == 0)
                            Hero.GoNextTile(curX, curY);
                        break;
                    }

                    Hero.GoFarTile(newWalkingArray);
                    // The walk happens even to an unseedable tile; SEED is queued only when the
                    // tile qualifies.
                    if (seedableCell) nextDoing.SetDoing(Hero.State.SEED);
                break;
            }
        }
    }

    /**
     * Building mode: the structure comes from BuildScreen.Scheme looked up by modeParams.param1,
     * and its place rule decides whether the clicked tile can take it.
     */
    public static class BuildingClicker implements ModeClicker {
        @Override
        public void ClickTo(int curX, int curY,
                            int indX, int indY,
                            Hero.ClickStat clickStat) {
            // As in StandardClicker, an action queued by an earlier click is dropped first.
            nextDoing.SetDoing(null);
            // Evaluated once per click for the clicked tile, even for AT_HERO, where the result is
            // not used.
            boolean rightCell = BuildScreen.Scheme.GetByValue(modeParams.param1).place.isFitToBuild(indX, indY);

            switch (clickStat) {
                case AT_HERO:
                    // The hero's own tile is never a build site: a category-0 hero only settles on
                    // it, and a message is shown in every category.
                    if (Hero.state.category == 0) Hero.GoNextTile(indX, indY);
                    ZimMessage.SetMessage("нельзя строить под собой");
                break;
                case NEAR:
                    // Building always happens from the neighbouring tile: category 0 queues it
                    // after a step to curX/curY, otherwise the state is set right away.
                    if (rightCell) {
                        if (Hero.state.category == 0) {
                            nextDoing.SetDoing(HeroUtils.GetBuildStateFromDirection(curX, curY, indX, indY));
                            doingCoord.Set(indX, indY);
                            Hero.GoNextTile(curX, curY);
                        } else {
                            doingCoord.Set(indX, indY);
                            Hero.SetState(HeroUtils.GetBuildStateFromDirection(curX, curY, indX, indY));
                        }
                    } else if (Terrain.BLOCK_TYPE.HERO.isBlocked(indX, indY)) {
                        // An unfit, blocked tile cannot be entered, so a category-0 hero only
                        // settles on curX/curY.
                        if (Hero.state.category == 0)
                            Hero.GoNextTile(curX, curY);
                    } else {
                        // An unfit free tile is just walked onto, with no build queued.
                        Hero.GoNextTile(indX, indY);
                    }
                break;
                case FAR:
                    // Passes true as the fifth FindPath argument, where the other clickers pass
                    // false.
                    Array<ZimMath.Int2> newWalkingArray = ZimMath.FindPath((int) position.x, (int) position.y, indX, indY, true, Terrain.BLOCK_TYPE.HERO);

                    if (newWalkingArray == null || newWalkingArray.size == 0) {
                        if (Hero.state == Hero.State.IDLE)
                            break;
                        if (Hero.state.category == 0)
                            Hero.GoNextTile(curX, curY);
                        break;
                    }

                    if (rightCell) {
                        // The build direction runs from element 0 of the route towards the target,
                        // and the build is queued before GoFarTile starts the walk.
                        ZimMath.Int2 lastPoint = newWalkingArray.get(0);
                        nextDoing.SetDoing(HeroUtils.GetBuildStateFromDirection(lastPoint.x, lastPoint.y, indX, indY));
                        Hero.GoFarTile(newWalkingArray);
                        doingCoord.Set(indX, indY);
                    } else {
                        Hero.GoFarTile(newWalkingArray);
                    }
                break;
            }
        }
    }

    /**
     * Water-filling mode: the clicked tile must be water, and the fill state faces from the hero's
     * end tile towards it.
     */
    public static class WaterfillingClicker implements ModeClicker {
        @Override
        public void ClickTo(int curX, int curY,
                            int indX, int indY,
                            Hero.ClickStat clickStat) {
            // As in StandardClicker, an action queued by an earlier click is dropped first.
            nextDoing.SetDoing(null);
            boolean rightCell = Terrain.IsWater(indX, indY);

            switch (clickStat) {
                case AT_HERO:
                    // Clicking the own tile never fills; a category-0 hero only settles on it.
                    if (Hero.state.category == 0) Hero.GoNextTile(indX, indY);
                break;
                case NEAR:
                    // This mode never writes doingCoord; the fill state is given only the facing
                    // direction chosen by HeroUtils.
                    if (rightCell) {
                        if (Hero.state.category == 0) {
                            nextDoing.SetDoing(HeroUtils.GetWaterfillStateFromDirection(curX, curY, indX, indY));
                            Hero.GoNextTile(curX, curY);
                        }
                        else Hero.SetState(HeroUtils.GetWaterfillStateFromDirection(curX, curY, indX, indY));
                    }
                    else if (Terrain.BLOCK_TYPE.HERO.isBlocked(indX, indY)) {
                        if (Hero.state.category == 0)
                            Hero.GoNextTile(curX, curY);
                    } else {
                        Hero.GoNextTile(indX, indY);
                    }
                break;
                case FAR:
                    Array<ZimMath.Int2> newWalkingArray = ZimMath.FindPath((int) position.x, (int) position.y, indX, indY, false, Terrain.BLOCK_TYPE.HERO);

                    if (newWalkingArray == null || newWalkingArray.size == 0) {
                        if (Hero.state == Hero.State.IDLE)
                            break;
                        if (Hero.state.category == 0)
                            Hero.GoNextTile(curX, curY);
                        break;
                    }

                    ZimMath.Int2 lastPoint = newWalkingArray.get(0);
                    Hero.GoFarTile(newWalkingArray);
                    // The hero walks even when the target is not water; the fill is queued, facing
                    // from element 0's tile, only when it is.
                    if (rightCell)
                        nextDoing.SetDoing(HeroUtils.GetWaterfillStateFromDirection(lastPoint.x, lastPoint.y, indX, indY));
                break;
            }
        }
    }

    /**
     * Watering mode: only a tile whose object is OT.FLOWER_BED is a target, WATERPOUR is used
     * whatever the direction, and the bed's tile is kept in doingCoord.
     */
    public static class WaterpourClicker implements ModeClicker {
        @Override
        public void ClickTo(int curX, int curY,
                            int indX, int indY,
                            Hero.ClickStat clickStat) {
            // As in StandardClicker, an action queued by an earlier click is dropped first.
            nextDoing.SetDoing(null);
            boolean rightCell = Terrain.GetObjectTile(indX, indY) == OT.FLOWER_BED;

            switch (clickStat) {
                case AT_HERO:
                    if (Hero.state.category == 0) Hero.GoNextTile(indX, indY);
                    // Shown for every click on the hero's own tile, which is never watered.
                    ZimMessage.SetMessage("нельзя поливать себя");
                break;
                case NEAR:
                    // A near flower bed is watered from curX/curY: after a step in category 0,
                    // otherwise at once.
                    if (rightCell) {
                        if (Hero.state.category == 0) {
                            nextDoing.SetDoing(Hero.State.WATERPOUR);
                            doingCoord.Set(indX, indY);
                            Hero.GoNextTile(curX, curY);
                        } else {
                            Hero.SetState(Hero.State.WATERPOUR);
                            doingCoord.Set(indX, indY);
                        }
                    } else if (Terrain.BLOCK_TYPE.HERO.isBlocked(indX, indY)) {
                        // A blocked tile that is not a flower bed is not entered; a category-0
                        // hero only settles on curX/curY.
                        if (Hero.state.category == 0)
                            Hero.GoNextTile(curX, curY);
                    } else {
                        Hero.GoNextTile(indX, indY);
                    }
                break;
                case FAR:
                    Array<ZimMath.Int2> newWalkingArray = ZimMath.FindPath((int) position.x, (int) position.y, indX, indY, false, Terrain.BLOCK_TYPE.HERO);

                    if (newWalkingArray == null || newWalkingArray.size == 0) {
                        if (Hero.state == Hero.State.IDLE)
                            break;
                        if (Hero.state.category == 0)
                            Hero.GoNextTile(curX, curY);
                        break;
                    }

                    Hero.GoFarTile(newWalkingArray);
                    // A route to a flower bed queues the pour with its tile; any other reachable
                    // tile is only walked to.
                    if (rightCell) {
                        nextDoing.SetDoing(Hero.State.WATERPOUR);
                        doingCoord.Set(indX, indY);
                    }
                break;
            }
        }
    }

}
