/*
 * Grows a chosen plant through stages once the bed has both water and a seed, and yields a stack
 * of items at harvest. Init loads the water image and fills both grow sets from parsed object
 * data, so it must run before any bed is drawn. InsertItem and Poured start the growth clock once
 * both conditions hold. Draw advances the stage from game time on each frame, and RemoveItem
 * resets the bed and returns the harvest. Saving and loading use the same six fields in the same
 * order.
 */
package ru.selvilin.gameobjects.terrain.things;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.gameobjects.Timer;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

public class FlowerBed extends Thing {
    private static TextureAtlas.AtlasRegion waterRegion;


    private static final float YDISP = 10f;
    private static final float GROW_TIME = 3f;

    /**
     * Game time at which the bed had both water and a seed; the stage index is measured from it.
     */
    private double startGrowTime;

    private GrowSet growSet;

    /**
     * A value of -1 means no plant is drawn.
     */
    private int indexToDraw;
    private boolean watered;
    private boolean seedInserted;
    private boolean ready;

    /**
     * Terminates unless objects are already initialized, because the grow sets read their regions
     * and offsets from them.
     */
    public static void Init(boolean objectsInited){
        if (!objectsInited)
            Mediator.Terminate("объекты должны быть инициализированы раньше объектов-указателей (используются распарсенные данные)");

        waterRegion = OT.GetRegionFromObjectAtlas("bedpool");
        waterRegion.offsetX = 30;
        waterRegion.offsetY = -22;

        GrowSet.CAMMO_SET.InitGrowSet(OT.CAMMO_SMALLSPRING, OT.CAMMO_BIGSPRING, OT.CAMOMILE);
        GrowSet.CAMMO_SET.resultAmount = 5;
        GrowSet.CAMMO_SET.resultType = Inventory.I.CAMOMILE;

        GrowSet.FLAX_SET.InitGrowSet(OT.FLAX_SMALLSPRING, OT.FLAX_BIGSPRING, OT.FLAX);
        GrowSet.FLAX_SET.resultAmount = 5;
        GrowSet.FLAX_SET.resultType = Inventory.I.FLAX;
    }
    public FlowerBed() {
        this.indexToDraw = -1;
        this.watered = false;
        this.seedInserted = false;
        this.ready = false;
        this.growSet = GrowSet.CAMMO_SET;
    }
    /**
     * Field order must match AppendToStream; the grow set is read back by its ordinal.
     */
    public FlowerBed(DataInputStream inputStream) throws IOException {
        this.startGrowTime = inputStream.readDouble();
        this.growSet = GrowSet.GetByValue(inputStream.readInt());
        this.indexToDraw = inputStream.readInt();
        this.watered = inputStream.readBoolean();
        this.seedInserted = inputStream.readBoolean();
        this.ready = inputStream.readBoolean();
    }
    public void AppendToStream(DataOutputStream outStream) throws IOException {
        outStream.writeDouble(startGrowTime);
        outStream.writeInt(growSet.value);
        outStream.writeInt(indexToDraw);
        outStream.writeBoolean(watered);
        outStream.writeBoolean(seedInserted);
        outStream.writeBoolean(ready);
    }

    private void Update(){
        if (watered && seedInserted){
            // Each GROW_TIME units add one stage. With three regions, 4 units gives stage 1. At 6
            // or more the stage is clamped to 2, the bed becomes ready and the water is used up.
            float growTime = (float)(Timer.currentGameTime - startGrowTime);
            int regNumber = (int)(growTime/GROW_TIME);
            if (regNumber >= growSet.regions.length - 1){
                regNumber = growSet.regions.length - 1;
                indexToDraw = regNumber;
                ready = true;
                watered = false;
                return;
            }
            indexToDraw = regNumber;
        }
    }

    @Override
    public void Draw(float X, float Y){
        Update();

        if (watered)
            Mediator.batch.draw(waterRegion, X - waterRegion.offsetX, Y - waterRegion.offsetY);

        if (indexToDraw != -1){
            // Offsets come from the object data, and YDISP raises the plant by 10.
            Mediator.batch.draw(growSet.regions[indexToDraw], X - growSet.disps[indexToDraw].x, Y - growSet.disps[indexToDraw].y + YDISP);
        }
    }

    public void InsertItem(Inventory.I item){
        switch (item){
            case CAMMO_SEED:
                this.growSet = GrowSet.CAMMO_SET;
                break;
            case FLAX_SEED:
                this.growSet = GrowSet.FLAX_SET;
                break;

            default:
                Mediator.Terminate("попытка вставить в клумбу какую-то хрень");
        }
        // Growth starts at once only if the bed is already watered; otherwise Poured starts it.
        seedInserted = true;
        indexToDraw = 0;
        if (watered){
            startGrowTime = Timer.currentGameTime;
        }
    }
    /**
     * Restarts the growth clock whenever a seed is present, so pouring again resets startGrowTime.
     */
    public void Poured(){
        watered = true;
        if (seedInserted){
            startGrowTime = Timer.currentGameTime;
        }
    }

    /**
     * Leaves watered and growSet unchanged. The returned slot holds the set's result type and
     * amount, which Init sets to five for both sets.
     */
    public Inventory.Slot RemoveItem(){
        indexToDraw = -1;
        ready = false;
        seedInserted = false;
        return new Inventory.Slot(growSet.resultType, growSet.resultAmount);
    }


    /**
     * Once a plant becomes ready, watered is false, so this returns the waiting-for-water message.
     */
    public String GetStateMessage(){
        if (!watered)
            return waitingWaterMessage;

        return growMessage;
    }

    /**
     * Returns null when no seed is in; otherwise it tells whether the last stage was reached.
     */
    public Boolean isReady(){
        if (!seedInserted) {
            return null;
        }
        if (ready) {
            return true;
        }
        else {
            return false;
        }
    }


    private static final String growMessage = "там что-то растёт";
    private static final String waitingWaterMessage = "ничего не вырастет, пока не будет полито";

    private enum GrowSet {
        CAMMO_SET, FLAX_SET;

        /**
         * The ordinal doubles as the saved value, so reordering the constants changes how saves
         * load.
         */
        private final int value = this.ordinal();
        private static final GrowSet[] values = GrowSet.values();

        private static GrowSet GetByValue(int value){
            return values[value];
        }

        private TextureRegion[] regions; //установлены в Init()
        private ZimMath.Int2[] disps;
        private int resultAmount;
        private Inventory.I resultType;

        /**
         * Each object's region and x/y offsets go to the same index, so stage order follows
         * argument order.
         */
        private void InitGrowSet(OT... objects){
            this.regions = new TextureRegion[objects.length];
            this.disps = new ZimMath.Int2[objects.length];

            for (int i = 0; i < objects.length; i++) {
                regions[i] = objects[i].region;
                disps[i] = new ZimMath.Int2(objects[i].xDisp, objects[i].yDisp);
            }
        }

    }
}
