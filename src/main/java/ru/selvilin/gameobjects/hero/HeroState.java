/*
 * Runs the hero's per-frame behaviour for each action state: a StateUpdater is picked for the
 * current state and its Update is called each frame. Action updaters watch the hero's animation
 * clock, fire their world action once at a set point through Mediator, Terrain or Timer, then hand
 * control onward with Hero.SetState. SetStatic must run before any Update, since every updater
 * reads the shared path mover, position, animation, target tile and mode parameters through the
 * private static references it fills in.
 */
package ru.selvilin.gameobjects.hero;

import com.badlogic.gdx.math.Vector2;

import ru.selvilin.gameobjects.ArtInt.strategies.Strategy;
import ru.selvilin.gameobjects.Timer;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;
import ru.selvilin.utility.ZimMessage;
import ru.selvilin.utility.ZimMusic;
import ru.selvilin.utility.zimanimation.FlashObject;

public class HeroState {

    /**
     * Captures the references Hero holds at call time: later reassignment of those Hero fields is
     * not seen here, while changes made inside the same objects are. Calling any Update before
     * this leaves the fields null.
     */
    public static void SetStatic(Hero parent) {
        nextDoing = parent.nextDoing;
        pathMoving = Hero.pathMoving;
        position = Hero.position;

        flashObject = Hero.flashObject;
        doingCoord = Hero.doingCoord;
        modeParams = Hero.modeParams;
    }


    //Стэйты:
    public interface StateUpdater {
        void Update(float dT);
    }
    public static class IdleUpdater implements StateUpdater {
        @Override
        public void Update(float dT) {}
    }
    /**
     * Moves the hero along its path at Hero.VELOCITY; on MEDIATE the run animation is turned to
     * the path's last direction, and results not listed in the switch change nothing.
     */
    public static class RunUpdater implements StateUpdater {
        @Override
        public void Update(float dT) {
            Strategy.PathMovingResult result = pathMoving.Update(position, dT, Hero.VELOCITY);
            switch (result) {
                case END:
                    // The queued state is cleared after it is applied, so a later run that ends
                    // does not repeat it.
                    if (nextDoing.state == null) {
                        Hero.SetState(Hero.State.IDLE);
                    } else {
                        Hero.SetState(nextDoing.state);
                        nextDoing.SetDoing(null);
                    }
                    break;
                case MEDIATE:
                    Strategy.Direction dir = pathMoving.GetLastDirection();
                    Hero.SetState(HeroUtils.GetRunStateFromDirection(dir));
                    break;
            }
        }
    }
    /**
     * Picks up from the hero's own tile. The picked flag makes the pick fire once per animation
     * play: it is set once the animation passes 0.8 and re-armed while it is below 0.8. The pick
     * check runs before the IDLE check, so a frame that jumps straight past 1 still picks before
     * leaving.
     */
    public static class PickUpUpdater implements StateUpdater {
        private boolean picked = false;

        @Override
        public void Update(float dT) {
            if(flashObject.isAnimationEnded(0.8f)) {
                if(!picked) {
                    Mediator.Pick((int)position.x, (int)position.y);
                    picked = true;
                }
            } else {
                picked = false;
            }
            if(flashObject.isAnimationEnded(1f)) {
                Hero.SetState(Hero.State.IDLE);
            }
        }
    }
    /**
     * Same once-per-play pattern as PickUpUpdater, but fires earlier, at 0.55, and picks from
     * doingCoord rather than the hero's own tile.
     */
    public static class TakeUpdater implements StateUpdater {
        private boolean picked = false;

        @Override
        public void Update(float dT) {
            if(flashObject.isAnimationEnded(0.55f)) {
                if(!picked) {
                    Mediator.Pick(doingCoord.x, doingCoord.y);
                    picked = true;
                }
            } else {
                picked = false;
            }
            if(flashObject.isAnimationEnded(1f)) {
                Hero.SetState(Hero.State.IDLE);
            }
        }
    }
    /**
     * Feeds the animation time to the sound helper every frame, chops doingCoord once at 2.55 and
     * returns to IDLE at 3.
     */
    public static class ChopUpdater implements StateUpdater {
        private ZimMusic.ElapsedSFX sfx = new ZimMusic.ElapsedSFX(0.3f, ZimMusic.SFX.CHOP);
        private boolean chopped = false;
        @Override
        public void Update(float dT) {
            sfx.Update(flashObject.GetAnimatinTime());
            if(flashObject.isAnimationEnded(2.55f)) {
                if(!chopped) {
                    Mediator.Chop(doingCoord.x, doingCoord.y);
                    chopped = true;
                }
            } else {
                chopped = false;
            }
            if(flashObject.isAnimationEnded(3f)) {
                Hero.SetState(Hero.State.IDLE);
            }
        }
    }
    /**
     * Same timing as ChopUpdater, action at 2.55 and IDLE at 3, with the pickaxe sound and
     * Mediator.Pickaxe.
     */
    public static class PickaxeUpdater implements StateUpdater {
        private ZimMusic.ElapsedSFX sfx = new ZimMusic.ElapsedSFX(0.3f, ZimMusic.SFX.PICKAXE);
        private boolean pickaxed = false;
        @Override
        public void Update(float dT) {
            sfx.Update(flashObject.GetAnimatinTime());
            if(flashObject.isAnimationEnded(2.55f)) {
                if(!pickaxed) {
                    Mediator.Pickaxe(doingCoord.x, doingCoord.y);
                    pickaxed = true;
                }
            } else {
                pickaxed = false;
            }
            if(flashObject.isAnimationEnded(3f)) {
                Hero.SetState(Hero.State.IDLE);
            }
        }
    }

    /**
     * Plants on the hero's own tile at 0.6; modeParams.param2 selects the seed item and
     * modeParams.param1 counts plantings left.
     */
    public static class SeedUpdater implements StateUpdater {
        private boolean seeded = false;
        @Override
        public void Update(float dT) {
            if(flashObject.isAnimationEnded(0.6f)) {
                if(!seeded) {
                    int curX = (int) position.x;
                    int curY = (int) position.y;

                    // Each seed places its small sprout and schedules its growth event on that
                    // tile, after 2 for cammo and 4 for flax; any other item goes to
                    // Mediator.Terminate.
                    switch (Inventory.I.GetByValue(modeParams.param2)) {
                        case CAMMO_SEED:
                            Mediator.SetObject(OT.CAMMO_SMALLSPRING, curX, curY);
                            Timer.AddMessage(2f, curX, curY, Timer.EVENT.GROW_CAMMO_SPRING);
                            break;
                        case FLAX_SEED:
                            Mediator.SetObject(OT.FLAX_SMALLSPRING, curX, curY);
                            Timer.AddMessage(4f, curX, curY, Timer.EVENT.GROW_FLAX_SPRING);
                            break;
                        default: Mediator.Terminate("попытка посадить несажаемую хрень"); break;
                    }

                    // With param1 at 3 this planting leaves 2 and shows "осталось 2"; once it
                    // reaches 0 or below, seeding is stopped.
                    modeParams.param1--;
                    ZimMessage.SetMessage("осталось " + modeParams.param1);
                    if(modeParams.param1 <= 0) Mediator.StopSeeding();
                    seeded = true;
                }
            } else {
                seeded = false;
            }
            if(flashObject.isAnimationEnded(1f)) {
                Hero.SetState(Hero.State.IDLE);
            }
        }
    }
    /**
     * Builds the scheme chosen by modeParams.param1 on doingCoord once at 1.55, then returns to
     * IDLE at 2.
     */
    public static class BuildUpdater implements StateUpdater {
        private boolean built = false;
        @Override
        public void Update(float dT) {
            if(flashObject.isAnimationEnded(1.55f)) {
                if(!built) {
                    Mediator.BuildObject(doingCoord.x, doingCoord.y, BuildScreen.Scheme.GetByValue(modeParams.param1));
                    built = true;
                }
            } else {
                built = false;
            }
            if(flashObject.isAnimationEnded(2f)) {
                Hero.SetState(Hero.State.IDLE);
            }
        }
    }
    /**
     * Decrements once, in the same step that sets IDLE; unlike the <= 0 checks elsewhere, filling
     * is stopped only when param1 equals 0.
     */
    public static class WaterfillUpdater implements StateUpdater {
        @Override
        public void Update(float dT) {
            if(flashObject.isAnimationEnded(1f)) {
                Hero.SetState(Hero.State.IDLE);
                modeParams.param1--;
                ZimMessage.SetMessage("осталось " + modeParams.param1);
                if(modeParams.param1 == 0) {
                    Mediator.StopBucketFilling();
                }
            }
        }
    }
    /**
     * Acts on the first frame with no animation wait. For example param1 = 1 becomes 0, doingCoord
     * is poured and water pouring stops.
     */
    public static class WaterPourUpdater implements StateUpdater {
        @Override
        public void Update(float dT) {
            Hero.SetState(Hero.State.IDLE);
            modeParams.param1--;
            ZimMessage.SetMessage("осталось " + modeParams.param1);
            Terrain.PourTile(doingCoord.x, doingCoord.y);
            if(modeParams.param1 <= 0) Mediator.StopWaterPouring();
        }
    }
    /**
     * Ends the state at once and starts the dialogue tied to doingCoord.
     */
    public static class NPCSpeakUpdater implements StateUpdater {
        @Override
        public void Update(float dT) {
            Hero.SetState(Hero.State.IDLE);
            Mediator.StartDialogue(doingCoord.x, doingCoord.y);
        }
    }
    /**
     * If Terrain.StartEvent reports true, the hero plays the take animation facing doingCoord;
     * otherwise it returns to IDLE at once.
     */
    public static class EventUpdater implements StateUpdater {
        @Override
        public void Update(float dT) {
            if(Terrain.StartEvent(doingCoord.x, doingCoord.y)) {
                Hero.State takeState = HeroUtils.GetTakeStateFromDirection((int)position.x, (int)position.y, doingCoord.x, doingCoord.y);
                Hero.SetState(takeState);
            } else {
                Hero.SetState(Hero.State.IDLE);
            }
        }
    }


    /**
     * Shared by all updaters and set only by SetStatic, so every instance reads and changes the
     * same objects, such as modeParams.param1 used as a running count.
     */
    private static Hero.NextDoingAfterRun nextDoing;

    private static Strategy.PathMoving pathMoving;
    private static Vector2 position;

    private static FlashObject flashObject;
    private static ZimMath.Int2 doingCoord;
    private static Hero.ModeParams modeParams;
}
