/*
 * Shows the equipment screen: a background image with five slots, plus a column of candidate items
 * for the selected slot, and saves what the slots hold. LoadResources builds the slots and
 * restores their items from the save stream. Reset scales all positions to the view, and render
 * draws the background, the column and the slots. Tap sends a touch either to EquipmentSlot, which
 * changes the selection and rebuilds the column, or to the column, which equips the touched item.
 * The slots are static fields and also sit in EquipmentSlot's static registry, so every instance
 * shares them.
 */
package ru.selvilin.screens.equipment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimScreen;

public class EquipmentScreen extends ZimScreen implements Screen {

    private Texture texture;
    private TextureRegion region;
    /**
     * Pixel size of equipment.png, read once in LoadResources; Reset multiplies these by
     * Mediator.buttonScale to get the fields below.
     */
    private int MAIN_TEXTURE_WIDTH;
    private int MAIN_TEXTURE_HEIGHT;
    private int mainTextureWidth;
    private int mainTextureHeight;
    private int mainTextureX;
    private int mainTextureY;
    /**
     * Top anchor of the candidate-item column, just right of the background image; entries stack
     * downward from it.
     */
    private int listPositionX;
    private int listPositionY;
    /**
     * Items that fit the selected slot; it is empty when no slot is selected.
     */
    private Array<Inventory.I> equipmentList;


    /**
     * Static so SetIntoSlot and other code can reach the slots without an instance.
     */
    public static EquipmentSlot toolSlot;
    public static EquipmentSlot weaponSlot;
    public static EquipmentSlot armorTorsoSlot;
    public static EquipmentSlot armorHeadSlot;
    public static EquipmentSlot armorLegsSlot;

    @Override
    public void LoadResources(DataInputStream inputStream) throws IOException {
        // The slots must be built in SlotType value order (TOOL 0 to ARMOR_LEGS 4), because
        // EquipmentSlot finds a slot by using its type value as an index into the registry its
        // constructor appends to. Coordinates are left, right, top and bottom in unscaled image
        // pixels.
        toolSlot = new EquipmentSlot(17,143,187,60, EquipmentSlot.SlotType.TOOL,
                Inventory.T.AXE,Inventory.T.PICKAXE);
        weaponSlot = new EquipmentSlot(16,142,341,214, EquipmentSlot.SlotType.WEAPON,
                Inventory.T.WEAPON);
        armorTorsoSlot = new EquipmentSlot(222,348,314,187,EquipmentSlot.SlotType.ARMOR_TORSO,
                Inventory.T.ARMOR_TORSO);
        armorHeadSlot = new EquipmentSlot(222,348,521,394,EquipmentSlot.SlotType.ARMOR_HEAD,
                Inventory.T.ARMOR_HEAD);
        armorLegsSlot = new EquipmentSlot(222,348,152,25,EquipmentSlot.SlotType.ARMOR_LEGS,
                Inventory.T.ARMOR_LEGS);
        // The texture is loaded here only to read its size and is released at once; show reloads
        // it for drawing.
        texture = new Texture(Gdx.files.internal("equipment.png"));
        MAIN_TEXTURE_WIDTH = texture.getWidth();
        MAIN_TEXTURE_HEIGHT = texture.getHeight();
        texture.dispose();

        equipmentList = new Array<Inventory.I>();

        // A null stream means there is no save data, so every slot keeps NOTHING. Otherwise five
        // ints are read in the same order AppendDataToSaveFile writes them.
        if (inputStream!=null)
        {
            EquipmentSlot.SetItemIntoSlot(EquipmentSlot.SlotType.TOOL, Inventory.I.GetByValue(inputStream.readInt()));
            EquipmentSlot.SetItemIntoSlot(EquipmentSlot.SlotType.WEAPON, Inventory.I.GetByValue(inputStream.readInt()));
            EquipmentSlot.SetItemIntoSlot(EquipmentSlot.SlotType.ARMOR_TORSO, Inventory.I.GetByValue(inputStream.readInt()));
            EquipmentSlot.SetItemIntoSlot(EquipmentSlot.SlotType.ARMOR_HEAD, Inventory.I.GetByValue(inputStream.readInt()));
            EquipmentSlot.SetItemIntoSlot(EquipmentSlot.SlotType.ARMOR_LEGS, Inventory.I.GetByValue(inputStream.readInt()));
        }
    }

    @Override
    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException {
        // Writes each slot's item value in the fixed order tool, weapon, torso, head, legs, which
        // LoadResources reads back.
        outStream.writeInt(toolSlot.GetItem().value);
        outStream.writeInt(weaponSlot.GetItem().value);
        outStream.writeInt(armorTorsoSlot.GetItem().value);
        outStream.writeInt(armorHeadSlot.GetItem().value);
        outStream.writeInt(armorLegsSlot.GetItem().value);
    }



    public void render(float dT)
    {
        Gdx.gl.glClearColor(0, 0.1f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Mediator.batch.begin();

        Mediator.SetStandardCamera();
        Mediator.batch.draw(region,mainTextureX,mainTextureY,mainTextureWidth,mainTextureHeight);

        // Entry i is drawn one icon height below entry i-1, so entry 0 sits directly under
        // listPositionY.
        for (int i = 0; i< equipmentList.size; i++)
        {
            Mediator.batch.draw(equipmentList.get(i).region,
                    listPositionX,listPositionY - Inventory.textureSize * (i+1),
                    Inventory.textureSize, Inventory.textureSize);
        }

        EquipmentSlot.DrawAll();
    }

    @Override
    public void Tap(float x,float y)
    {
        // A slot tap changes the selection, so the column is rebuilt for the newly selected slot,
        // or emptied if none is selected.
        if (EquipmentSlot.TryTapAll(x,y)){
            equipmentList = EquipmentSlot.GenerateEquipmentListFromSelected(equipmentList);
        }
        else {

            int itemNumber = -1;

            if (x>=listPositionX && x<= listPositionX + Inventory.textureSize)
            {
                // Reverses the drawing layout, since listPositionY is viewHeight minus
                // screenButtonWidth. With textureSize 64 and listPositionY 600, a tap at y 550
                // gives 50/64, truncated to entry 0, and a tap at y 500 gives entry 1.
                itemNumber = (int)((Mediator.viewHeight - HUD.screenButtonWidth - y) / Inventory.textureSize);

                // Taps below the last entry count as a miss.
                if (itemNumber >= equipmentList.size)
                {
                    itemNumber = -1;
                }
            }


            // A tap outside both the slots and the column closes the column and drops the
            // selection.
            if (itemNumber == -1)
            {
                equipmentList.clear();
                EquipmentSlot.UnselectSelected();
            }
            else {
                Inventory.I itemToInsert = equipmentList.get(itemNumber);

                EquipmentSlot.SetItemIntoSelectedSlot(itemToInsert);
            }
        }
    }

    @Override
    public void FirstReset()
    {
        Reset();
    }

    @Override
    public void Reset()
    {
        // Layout is recomputed from the view size and scale. The image is placed right of the HUD
        // button strip and centred vertically, and the slots are then placed against its bottom
        // edge.
        mainTextureWidth = (int)(MAIN_TEXTURE_WIDTH * Mediator.buttonScale);
        mainTextureHeight = (int)(MAIN_TEXTURE_HEIGHT * Mediator.buttonScale);

        mainTextureX = HUD.screenButtonWidth;
        mainTextureY = (Mediator.viewHeight - mainTextureHeight)/2;

        listPositionX = mainTextureWidth + HUD.screenButtonWidth;
        listPositionY = Mediator.viewHeight - HUD.screenButtonWidth;

        EquipmentSlot.ResetAll(mainTextureY);
    }

    /**
     * Reloads the texture released by LoadResources or hide, and opens the screen with an empty
     * column.
     */
    public void show() {
        texture = new Texture(Gdx.files.internal("equipment.png"));
        region = new TextureRegion(texture);

        equipmentList.clear();
    }

    public void hide() {
        texture.dispose();
    }

    public void pause() {

    }

    public void resume() {

    }

    public void resize(int width, int height) {

    }

    /**
     * Lets other code equip an item by slot type; EquipmentSlot.SetItemIntoSlot also notifies
     * Hero.
     */
    public static void SetIntoSlot(EquipmentSlot.SlotType type, Inventory.I item) {
        EquipmentSlot.SetItemIntoSlot(type,item);
    }

    @Override
    public void dispose() {
        // Empties the shared slot registry, so a later LoadResources can rebuild it with indices
        // that match SlotType values again.
        EquipmentSlot.Dispose();
    }
}
