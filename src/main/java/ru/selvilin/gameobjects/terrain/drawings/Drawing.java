/*
 * Collects draw requests for flash objects and texture regions in one static list and draws it in
 * slices, so other rendering can happen between rows. Callers clear the list, add instances, call
 * SortArray, then call DrawUnder with lines that go downward. A shared cursor lets each DrawUnder
 * call continue from where the previous call stopped.
 */
package ru.selvilin.gameobjects.terrain.drawings;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

import ru.selvilin.utility.zimanimation.FlashObject;

/**
 * The class to draw pointer-objects like Flash and TextureRegion
 * Objects are sorted by the position along the Y axis (highest first) and drawn in that order
 * while their Y is above the given line
 */

public abstract class Drawing {

    private static int nextIndex = 0;

    private static Array<Drawing> drawingList = new Array<>();

    /**
     * Orders by screenPosY descending, so a higher Y sorts first and is drawn earlier.
     */
    private static Comparator<Drawing> comp =
            new Comparator<Drawing>() {
                public int compare(Drawing drawing1, Drawing drawing2) {
                    if (drawing1.screenPosY < drawing2.screenPosY)
                        return 1;
                    else if (drawing1.screenPosY > drawing2.screenPosY)
                        return -1;
                    else return 0;
                }
            };

    protected float screenPosY;
    protected float screenPosX;

    protected abstract void Draw();

    /**
     * Draws from the cursor while Y stays above upLine. With Ys 300, 200 and 100, DrawUnder(250)
     * draws 300 and stops at 200, then DrawUnder(150) draws 200.
     */
    public static void DrawUnder(float upLine){
        for (;nextIndex < drawingList.size; nextIndex++){
            Drawing drawing = drawingList.get(nextIndex);
            if (drawing.screenPosY > upLine)
                drawing.Draw();
            else break;
        }
    }

    /**
     * Resetting the cursor here is what lets the next frame's DrawUnder calls start from the top
     * again.
     */
    public static void Clear() {
        drawingList.clear();
        nextIndex = 0;
    }

    public static void SortArray(){
        drawingList.sort(comp);
    }

    public static void AddInstance(FlashObject flashObject, float screenX, float screenY){
        drawingList.add(new DrawingFlash(flashObject, screenX, screenY));
    }

    public static void AddInstance(TextureRegion region, float screenX, float screenY, int dispY){
        drawingList.add(new DrawingRegion(region, screenX, screenY, dispY));
    }
}
