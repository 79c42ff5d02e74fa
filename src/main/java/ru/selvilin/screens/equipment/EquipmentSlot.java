/*
 * Models the five equipment slots as instances held in one static registry, and tracks at most one
 * selected slot by its type value. Each slot keeps its rectangle in unscaled image pixels,
 * converts it to screen coordinates on Reset, and draws its item icon plus a cursor when selected.
 * Static methods work over the whole registry: they hit-test taps, toggle the selection, build the
 * candidate list for the selected slot and store items. Every store also calls Hero.NewSlotItem.
 * Lookup by type depends on each slot's registry index matching its SlotType value.
 */
package ru.selvilin.screens.equipment;

import com.badlogic.gdx.utils.Array;

import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;

public class EquipmentSlot {

    public enum SlotType {

        TOOL(0),
        WEAPON(1),
        ARMOR_TORSO(2),
        ARMOR_HEAD(3),
        ARMOR_LEGS(4);
        /**
         * Serves both as the slot's index in childerenSlots and as the value stored in
         * curChildNumber.
         */
        private final int value;
        SlotType(int value) {
            this.value = value;
        }
    }


    /**
     * Slot rectangle in unscaled image pixels, measured from the image's bottom-left corner.
     */
    private final float LEFT;
    private final float RIGHT;
    private final float TOP;
    private final float BOTTOM;

    /**
     * Screen-space rectangle, valid only after Reset has run.
     */
    private float left;
    private float right;
    private float top;
    private float bottom;

    private Inventory.I slotItem;
    private boolean selected;
    private final SlotType childType;

    private static Array<EquipmentSlot> childerenSlots = new Array<EquipmentSlot>();
    /**
     * Type value of the selected slot, or -1 when none is selected.
     */
    private static int curChildNumber = -1;

    /**
     * Item types this slot accepts; they are passed to Inventory.GetToolSlotItems to build the
     * candidate list.
     */
    private Inventory.T[] slotFilter;

    public EquipmentSlot(float LEFT, float RIGHT, float TOP,
                         float BOTTOM, SlotType childType, Inventory.T...slotFilter) {
        this.LEFT = LEFT;
        this.RIGHT = RIGHT;
        this.TOP = TOP;
        this.BOTTOM = BOTTOM;

        slotItem = Inventory.I.NOTHING;
        SetSelected(false);

        this.childType = childType;
        this.slotFilter = slotFilter;

        // Registration order sets the index, so slots must be created in SlotType value order.
        childerenSlots.add(this);
    }

    private void Reset(float mainTextureY)
    {
        // Example: LEFT 17 with scale 2 and screenButtonWidth 100 gives left 134; the vertical
        // edges are offset by the image's y instead.
        left = LEFT * Mediator.buttonScale + HUD.screenButtonWidth;
        right = RIGHT * Mediator.buttonScale + HUD.screenButtonWidth;
        bottom = BOTTOM * Mediator.buttonScale + mainTextureY;
        top = TOP * Mediator.buttonScale + mainTextureY;
    }

    private void Draw(){
        if (slotItem != Inventory.I.NOTHING)
        {
            Mediator.batch.draw(slotItem.region, left, bottom, Inventory.textureSize, Inventory.textureSize);
        }

        if (selected){
            Mediator.batch.draw(Inventory.cursorRegion, left, bottom, Inventory.textureSize, Inventory.textureSize);
        }
    }

    public static void DrawAll(){

        for (EquipmentSlot s : childerenSlots){
            s.Draw();
        }
    }

    private boolean TryTap(float x, float y) {
        if (x>=left && x<=right && y>=bottom && y<=top) {
            return true;
        }
        return false;
    }

    public static boolean TryTapAll(float x, float y){

        for (EquipmentSlot s : childerenSlots){

            if (s.TryTap(x,y)){

                // Tapping the slot that is already selected empties and deselects it; tapping
                // another slot moves the selection there.
                if (s.selected){
                    SetItemIntoSelectedSlot(Inventory.I.NOTHING);
                    s.SetSelected(false);
                }
                else{
                    // This must run before s is selected: SetSelected(false) sets curChildNumber
                    // to -1, so in the opposite order the new selection would be lost.
                    UnselectSelected();
                    s.SetSelected(true);
                }

                return true;
            }
        }
        return false;
    }

    public static void ResetAll(float mainTextureY){

        for (EquipmentSlot s : childerenSlots){
            s.Reset(mainTextureY);
        }
    }

    private void SetSelected(boolean selected) {
        this.selected = selected;
        // Deselecting any slot clears curChildNumber, whichever slot it pointed to.
        curChildNumber = selected ? childType.value : -1;
    }

    public static void Dispose(){
        childerenSlots.clear();
        curChildNumber = -1;
    }

    public static Array<Inventory.I> GenerateEquipmentListFromSelected(Array<Inventory.I> curList){
        if (curChildNumber == -1){
            curList.clear();
            return curList;
        }
        // Returns a new list from Inventory rather than filling curList.
        return Inventory.GetToolSlotItems(childerenSlots.get(curChildNumber).slotFilter);
    }

    public static void UnselectSelected(){
        if (curChildNumber == -1){
            return;
        }
        childerenSlots.get(curChildNumber).SetSelected(false);
    }

    public static void SetItemIntoSelectedSlot(Inventory.I item){
        SetItemIntoSlot(childerenSlots.get(curChildNumber).childType,item);
    }

    public static void SetItemIntoSlot(SlotType type, Inventory.I item) {

        // Uses type.value as an index into the registry.
        EquipmentSlot slot = childerenSlots.get(type.value);
        slot.slotItem = item;
        Hero.NewSlotItem(type);
    }

    public Inventory.I GetItem() {
        return slotItem;
    }
}
