/*
 * Wraps a flash object with its screen position, so the shared sorted list can draw it later
 * through the object's own Draw.
 */
package ru.selvilin.gameobjects.terrain.drawings;

import ru.selvilin.utility.zimanimation.FlashObject;

public class DrawingFlash extends Drawing {
    private FlashObject flashObject;


    protected DrawingFlash(FlashObject flashObject, float screenX, float screenY) {
        this.flashObject = flashObject;
        this.screenPosX = screenX;
        this.screenPosY = screenY;
    }

    @Override
    public void Draw() {
       flashObject.Draw(screenPosX, screenPosY);
    }
}
