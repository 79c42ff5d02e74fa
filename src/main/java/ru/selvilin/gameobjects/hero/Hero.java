/*
 * Runs the player character as a state machine. The constructor loads the tool icons, attaches one
 * updater object to each State constant and one click handler to each Mode constant, then restores
 * position, life and hunger from a save stream or from the spawn point. Each frame, Update runs
 * the current state's updater, advances the animation and drains hunger, which drains life once
 * hunger is low. ClickTo sorts a world click by distance and passes it to the current mode's
 * handler. Most fields are static and are also reached by HeroState and HeroMode, so constructing
 * another Hero overwrites them.
 */
package ru.selvilin.gameobjects.hero;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.gameobjects.ArtInt.strategies.Strategy;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.equipment.EquipmentSlot;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;
import ru.selvilin.utility.ZimMessage;
import ru.selvilin.utility.ZimShader;
import ru.selvilin.utility.zimanimation.FlashObject;

/** Класс героя - главный игровой класс, в нем находятся все возможные действия основного игрока*/
public class Hero {
    static final float VELOCITY = 3;
    /**
     * Hunger drains by this much per second of dT, for example 0.2 * 0.5 = 0.1 in a half-second
     * frame; once hunger is at or below 20, life drains at the same rate.
     */
    private static final float HUNGER_VELOCITY = 0.2f;

    static FlashObject flashObject;
    public static Vector2 position;
    static Strategy.PathMoving pathMoving; //стратегия движения
    public static State state;
    /**
     * Starts with a null state; a value is stored only through SetDoing.
     */
    NextDoingAfterRun nextDoing; //поле, которое содержит следующее действие после пробежки(если есть)
    static ZimMath.Int2 doingCoord; //активная подцель действия
    static ModeParams modeParams;

    private TextureAtlas toolsAtlas;
    private final int MAGIC_SYMBOL = 38;
    private static TextureRegion axeRegion; //рисунок топора
    private static TextureRegion pickRegion;
    private static TextureRegion hammerRegion;
    private static TextureRegion questionRegion;
    private Hunger hunger;

    public static float damage;
    public static float protection;

    public Hero(DataInputStream inputStream) throws IOException {
        // Registered first because NewSlotItem returns early while Mediator.hero is null, and
        // Dispose clears it again.
        Mediator.hero = this;
        damage = HeroUtils.GetDamage();
        protection = HeroUtils.GetProtection();

        flashObject = new FlashObject("hero", Texture.TextureFilter.Linear, 20, FlashObject.ColorDes.FOG_HIDING);
        flashObject.SetFrustumCullingDisps(40, 40, 90, 20);
        toolsAtlas = new TextureAtlas(Gdx.files.internal("atlases/tools.atlas"));
        axeRegion = toolsAtlas.findRegion("Axe");
        pickRegion = toolsAtlas.findRegion("Pick");
        hammerRegion = toolsAtlas.findRegion("hammer");
        questionRegion = toolsAtlas.findRegion("Question");
        flashObject.SetMagicIndex(MAGIC_SYMBOL);
        pathMoving = new Strategy.PathMoving(true);
        position = new Vector2();
        // Must follow the creation of flashObject, since SetState writes to it. IDLE has category
        // -1, so it takes the question icon, and doingCoord is not yet needed because only
        // category 6 reads it.
        SetState(State.IDLE);
        hunger = new Hunger();
        nextDoing = new NextDoingAfterRun();
        doingCoord = new ZimMath.Int2();
        modeParams = new ModeParams();

        //задаем обновляющих "обновлялок"
        State.IDLE.stateUpdater = new HeroState.IdleUpdater();
        // Updaters live on the enum constants themselves, so the four directions of one action
        // share a single updater instance, and each new Hero replaces them. stateUpdater stays
        // null until this point, so Update must not run before the constructor.
        State.FRONT_RUN.stateUpdater = State.BACK_RUN.stateUpdater = State.RIGHT_RUN.stateUpdater = State.LEFT_RUN.stateUpdater = new HeroState.RunUpdater();
        State.FRONT_PICKUP.stateUpdater = new HeroState.PickUpUpdater();
        State.FRONT_TAKE.stateUpdater = State.BACK_TAKE.stateUpdater = State.RIGHT_TAKE.stateUpdater = State.LEFT_TAKE.stateUpdater = new HeroState.TakeUpdater();
        State.FRONT_CHOP.stateUpdater = State.BACK_CHOP.stateUpdater = State.RIGHT_CHOP.stateUpdater = State.LEFT_CHOP.stateUpdater = new HeroState.ChopUpdater();
        State.FRONT_PICKAXE.stateUpdater = State.BACK_PICKAXE.stateUpdater = State.RIGHT_PICKAXE.stateUpdater = State.LEFT_PICKAXE.stateUpdater = new HeroState.PickaxeUpdater();
        State.SEED.stateUpdater = new HeroState.SeedUpdater();
        State.FRONT_BUILD.stateUpdater = State.BACK_BUILD.stateUpdater = State.RIGHT_BUILD.stateUpdater = State.LEFT_BUILD.stateUpdater = new HeroState.BuildUpdater();
        State.FRONT_WATERFILL.stateUpdater = State.BACK_WATERFILL.stateUpdater = State.RIGHT_WATERFILL.stateUpdater = State.LEFT_WATERFILL.stateUpdater = new HeroState.WaterfillUpdater();
        State.WATERPOUR.stateUpdater = new HeroState.WaterPourUpdater();
        State.NPCSPEAK.stateUpdater = new HeroState.NPCSpeakUpdater();
        State.EVENTSTART.stateUpdater = new HeroState.EventUpdater();

        //задаем "кликалок" для режима
        Mode.STANDARD.modeClicker = new HeroMode.StandardClicker();
        Mode.SEEDING.modeClicker = new HeroMode.SeedingClicker();
        Mode.BUILDING.modeClicker = new HeroMode.BuildingClicker();
        Mode.WATERFILLING.modeClicker = new HeroMode.WaterfillingClicker();
        Mode.WATERPOUR.modeClicker = new HeroMode.WaterpourClicker();

        //восстанавливаем данные из файла
        if(inputStream != null) {
            // Reads, in order, x and y as ints, then life and hunger as floats; the stored
            // coordinates have CENTER_X and CENTER_Y added on load.
            position.x = inputStream.readInt() + Mediator.CENTER_X;
            position.y = inputStream.readInt() + Mediator.CENTER_Y;
            HUD.lf.SetLife(inputStream.readFloat());
            HUD.hf.SetLife(inputStream.readFloat());
        }
        else {
            // A null stream means a fresh game, so life and hunger keep whatever HUD already
            // holds.
            position.x = Mediator.SPAWN_X + Mediator.CENTER_X;
            position.y = Mediator.SPAWN_Y + Mediator.CENTER_Y;
        }

        // Called last, once position, modeParams and the enum handlers are in place.
        HeroState.SetStatic(this);
        HeroMode.SetStatic(this);
    }

    public void Update(float dT) {
        // The state's updater runs before the animation update and the hunger drain in the same
        // frame.
        state.stateUpdater.Update(dT); //устраивает восхитительные цикличные последовательности

        flashObject.Update(dT);

        //делается всегда, не зависимо от состояния
        HUD.hf.SubstractLife(HUNGER_VELOCITY * dT);
        // Hunger.Update reports true only while hunger is at or below its threshold. The life
        // drain reports true when life runs out, and then the hero dies of starvation.
        if(hunger.Update(dT, HUD.hf.GetLife())) {
            if(HUD.lf.SubstractLife(HUNGER_VELOCITY * dT))
                Mediator.HeroDie("герой умер от голода");
        }
    }

    public void Draw() {
        // During the death pause nothing is queued, so the fog uniform is also left unchanged.
        if(Mediator.deathPause) //если пауза из-за смерти, ничего не рисуем
            return;

        // The fog uniform follows the hero's position before the sprite is queued for drawing.
        ZimShader.SetWarFogUniform(position.x, position.y);
        Mediator.AddToDraw(flashObject, position.x, position.y);
    }

    public enum ClickStat {
        AT_HERO,
        NEAR,
        FAR
    }

    /** метод, передающий клик по миру обработчику текущего режима*/
    public void ClickTo(int indX, int indY) {
        // Casting truncates the position, so x = 10.9 counts as tile 10.
        int curX = (int) position.x;
        int curY = (int) position.y;
        ClickStat clickStat;
        // A click within one tile in both axes, diagonals included, is NEAR. With the hero at
        // (10,5), a click at (11,6) is NEAR, at (12,5) is FAR, and at (10,5) is AT_HERO.
        if(indX == curX && indY == curY)
            clickStat = ClickStat.AT_HERO;
        else if(Math.abs(indX - curX) <= 1 && Math.abs(indY - curY) <= 1)
            clickStat = ClickStat.NEAR;
        else
            clickStat = ClickStat.FAR;

        // The handler gets both the hero's tile and the clicked tile, so it can path or act on its
        // own.
        modeParams.mode.modeClicker.ClickTo(curX, curY, indX, indY, clickStat);
    }

    /** Метод, отправляющий героя через путь записанный в walkingArray*/
    static void GoFarTile(Array<ZimMath.Int2> walkingArray) {
        // The running direction comes from the path the strategy just built, so SetWalkingArray
        // must run before GetLastDirection.
        pathMoving.SetWalkingArray(walkingArray, position); //инициализируем путь
        Strategy.Direction dir = pathMoving.GetLastDirection();
        SetState(HeroUtils.GetRunStateFromDirection(dir)); //установка состояния
    }

    /** метод, задающий следующий шаг пути*/
    static void GoNextTile(int indX, int indY) {
        // Unlike GoFarTile, this builds a one-step path to a single tile.
        pathMoving.SetWalkingArray(new ZimMath.Int2(indX, indY), position);
        Strategy.Direction dir = pathMoving.GetLastDirection();
        SetState(HeroUtils.GetRunStateFromDirection(dir)); //установка состояния
    }

    /** ключевой метод*/
    static void SetState(State state) {
        if(state.anim != null) {
            switch(state.category) {
                case 3:
                    flashObject.SetMagicSymbol(axeRegion);
                    break;
                case 4:
                    flashObject.SetMagicSymbol(pickRegion);
                    break;
                case 6:
                    // Reads doingCoord and the scheme value in modeParams.param1, which
                    // SetBuildingMode stores, so both must be set before a build state is
                    // requested. If building is refused, the state drops to IDLE and the IDLE
                    // animation plays instead.
                    if(!BuildScreen.getPermisstion(doingCoord.x, doingCoord.y, BuildScreen.Scheme.GetByValue(modeParams.param1))) {
                        ZimMessage.SetMessage("это можно построить только рядом с домом");
                        flashObject.SetMagicSymbol(questionRegion);
                        state = State.IDLE;
                    }
                    else
                        flashObject.SetMagicSymbol(hammerRegion);
                    break;
                default :
                    flashObject.SetMagicSymbol(questionRegion);
            }
            flashObject.SetAnimation(state.anim.value, state.mirrored);
        }
        Hero.state = state;
    }

    /**
     * The static tool regions belong to toolsAtlas, so they must not be drawn after this call.
     */
    public void Dispose() {
        flashObject.Dispose();
        toolsAtlas.dispose();
        Mediator.hero = null;
    }

    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException {
        // Writes the same four values, in the same order, that the constructor reads; positions
        // are truncated to ints.
        outStream.writeInt((int) position.x);
        outStream.writeInt((int) position.y);
        outStream.writeFloat(HUD.lf.GetLife());
        outStream.writeFloat(HUD.hf.GetLife());
    }

    /**
     * Recomputes only the stat tied to the changed slot: damage for a weapon, protection for any
     * armor piece. Other slot types change nothing.
     */
    public static void NewSlotItem(EquipmentSlot.SlotType type) {
        if(Mediator.hero == null)
            return;
        switch(type) {
            case WEAPON:
                damage = HeroUtils.GetDamage();
                break;
            case ARMOR_TORSO:
                protection = HeroUtils.GetProtection();
                break;
            case ARMOR_HEAD:
                protection = HeroUtils.GetProtection();
                break;
            case ARMOR_LEGS:
                protection = HeroUtils.GetProtection();
                break;
        }
    }

    /**
     * Mode parameters follow one convention: param1 is an amount, param2 an item value, and -1
     * marks an unused slot.
     */
    public void SetWaterPourMode(int fullBucketAmount) {
        modeParams.SetParams(Mode.WATERPOUR, fullBucketAmount, -1);
    }
    public int StopWaterPourMode() {
        // Returns whatever amount the mode handlers left in param1 before resetting to STANDARD.
        int result = modeParams.param1;
        modeParams.SetParams(Mode.STANDARD, -1, -1);
        return result;
    }
    public void SetWaterfillMode(int emptyBucketsAmount) {
        modeParams.SetParams(Mode.WATERFILLING, emptyBucketsAmount, -1);
    }
    public int StopWaterfillMode() {
        int result = modeParams.param1;
        modeParams.SetParams(Mode.STANDARD, -1, -1);
        return result;
    }
    public void SetBuildingMode(BuildScreen.Scheme buildObject) {
        modeParams.SetParams(Mode.BUILDING, buildObject.value, -1);
    }
    public void StopBuildMode() {
        modeParams.SetParams(Mode.STANDARD, -1, -1);
    }
    public void SetSeedMode(int seedsAmount, Inventory.I seedsItem) {
        modeParams.SetParams(Mode.SEEDING, seedsAmount, seedsItem.value);
    }
    /** returns seeds item and modifies seedAmount*/
    public Inventory.I StopSeedMode(int[] seedAmount) {
        Inventory.I result = Inventory.I.GetByValue(modeParams.param2);
        seedAmount[0] = modeParams.param1;
        modeParams.SetParams(Mode.STANDARD, -1, -1);
        return result;
    }
    public static Mode GetMode() {
        return modeParams.mode;
    }

    public static Terrain.BiomType GetHeroBiomType() {
        return Terrain.GetBiomType((int) position.x, (int) position.y);
    }

    public static float GetSquareDist(float x, float y) {
        return ZimMath.GeoSquareMean(position.x - x, position.y - y);
    }

    public static float GetSquareDist(Vector2 pos) {
        return ZimMath.GeoSquareMean(position.x - pos.x, position.y - pos.y);
    }

    public boolean SubstractLife(float dHealth) {
        return HUD.lf.SubstractLife(dHealth);
    }

    public void SetMaxLife() {
        HUD.lf.SetMaxLife();
    }

    public void SetMaxHunger() {
        HUD.hf.SetMaxLife();
    }

    /***********************************************************************************************************************/

    public enum State {
        IDLE(Anim.IDLE, -1),
        FRONT_RUN(Anim.FRONT_RUN, 0),
        BACK_RUN(Anim.BACK_RUN, 0),
        RIGHT_RUN(Anim.SIDE_RUN, 0),
        LEFT_RUN(Anim.SIDE_RUN, 0, true),
        FRONT_PICKUP(Anim.FRONT_PICKUP, 1),
        FRONT_TAKE(Anim.FRONT_TAKE, 2),
        BACK_TAKE(Anim.BACK_TAKE, 2),
        RIGHT_TAKE(Anim.SIDE_TAKE, 2),
        LEFT_TAKE(Anim.SIDE_TAKE, 2, true),
        FRONT_CHOP(Anim.FRONT_HIT, 3),
        BACK_CHOP(Anim.BACK_HIT, 3),
        RIGHT_CHOP(Anim.SIDE_HIT, 3),
        LEFT_CHOP(Anim.SIDE_HIT, 3, true),
        FRONT_PICKAXE(Anim.FRONT_HIT, 4),
        BACK_PICKAXE(Anim.BACK_HIT, 4),
        RIGHT_PICKAXE(Anim.SIDE_HIT, 4),
        LEFT_PICKAXE(Anim.SIDE_HIT, 4, true),
        SEED(Anim.FRONT_PICKUP, 5),
        FRONT_BUILD(Anim.FRONT_HIT, 6),
        BACK_BUILD(Anim.BACK_HIT, 6),
        RIGHT_BUILD(Anim.SIDE_HIT, 6),
        LEFT_BUILD(Anim.SIDE_HIT, 6, true),
        FRONT_WATERFILL(Anim.FRONT_TAKE, 7),
        BACK_WATERFILL(Anim.BACK_TAKE, 7),
        RIGHT_WATERFILL(Anim.SIDE_TAKE, 7),
        LEFT_WATERFILL(Anim.SIDE_TAKE, 7, true),
        WATERPOUR(null, 8),
        NPCSPEAK(null, 8),
        EVENTSTART(null, 8)
        ;

        private final Anim anim;
        private final boolean mirrored;
        /**
         * SetState switches on this value to pick the tool icon. The value 8 marks states that
         * have no animation.
         */
        public final int category;
        private HeroState.StateUpdater stateUpdater;

        State(Anim anim, int category) {
            this.category = category;
            this.anim = anim;
            this.mirrored = false;
        }

        State(Anim anim, int category, boolean mirrored) {
            this.category = category;
            this.anim = anim;
            this.mirrored = mirrored;
        }
    }

    public enum Mode {
        STANDARD,
        SEEDING,
        BUILDING,
        WATERFILLING,
        WATERPOUR;

        private HeroMode.ModeClicker modeClicker;
    }

    /**
     * value is the index passed to FlashObject.SetAnimation.
     */
    private enum Anim {
        NONE(-1),
        IDLE(0),
        FRONT_RUN(1),
        FRONT_HIT(2),
        FRONT_PICKUP(3),
        FRONT_TAKE(4),
        SIDE_RUN(5),
        SIDE_TAKE(6),
        SIDE_HIT(7),
        BACK_RUN(8),
        BACK_TAKE(9),
        BACK_HIT(10);

        private final int value;

        Anim(int value) {
            this.value = value;
        }
    }

    /**
     * Holds the action to begin after a run; SetDoing stores it, and only classes in this package
     * can create one.
     */
    static class NextDoingAfterRun {
        State state = null;

        private NextDoingAfterRun() {}

        /** set doing state that will start after running */
        void SetDoing(State state) {
            this.state = state;
        }

    }

    /**
     * Shows the hunger message as soon as hunger drops to 20 or below, then repeats it every 15
     * seconds while hunger stays there. For example, with dT = 1, messages appear at the start and
     * after 15 frames. Recovering above 20 clears the flag, so the next hunger spell messages at
     * once.
     */
    private class Hunger {
        private final float MESSAGE_DELAY = 15;

        private final float HUNGER_LEVEL = 20;
        private float messageDelay;
        private boolean prevHungerState;
        private final String MESSAGE = "есть хочется";
        private Hunger() {
            messageDelay = MESSAGE_DELAY;
            prevHungerState = false;
        }

        /**
         * hungerLevel is the current hunger bar value; the result is true exactly when it is at or
         * below HUNGER_LEVEL.
         */
        private boolean Update(float dT, float hungerLevel) {
            if(hungerLevel <= HUNGER_LEVEL) {
                if(!prevHungerState) {
                    prevHungerState = true;
                    messageDelay = MESSAGE_DELAY;
                    ZimMessage.SetMessage(MESSAGE);
                }
                messageDelay -= dT;
                if(messageDelay <= 0) {
                    messageDelay = MESSAGE_DELAY;
                    ZimMessage.SetMessage(MESSAGE);
                }
                return true;
            }
            else {
                if(prevHungerState) {
                    prevHungerState = false;
                }
            }
            return false;
        }
    }

    /**
     * Holds the current mode and its two integer parameters; it starts in STANDARD with both
     * parameters at -1.
     */
    static class ModeParams {
        private Mode mode;
        int param1;
        int param2;

        private ModeParams() {
            SetParams(Mode.STANDARD, -1, -1);
        }
        private void SetParams(Mode mode, int param1, int param2) {
            this.mode = mode;
            this.param1 = param1;
            this.param2 = param2;
        }
    }
}
