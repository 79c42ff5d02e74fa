/*
 * Draws a bonfire from one shared atlas region, whose offsets Init must set before any Draw.
 */
package ru.selvilin.gameobjects.terrain.things;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.io.DataInputStream;

import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.utility.Mediator;

public class BonFire extends Thing {

    private static TextureAtlas.AtlasRegion bonFireRegion;

    /**
     * Reads nothing from the stream and builds the same object as the no-argument constructor.
     */
    public BonFire(DataInputStream inputStream){this();}
    public BonFire(){}

    public static void Init(){
        bonFireRegion = OT.GetRegionFromObjectAtlas("bonfire");
        // Draw subtracts these offsets, so the image lands 35 left of the given point and 18 above
        // it.
        bonFireRegion.offsetX = 35;
        bonFireRegion.offsetY = -18;
    }

    public void Update(){



    }

    @Override
    public void Draw(float X, float Y){
        Update();
        Mediator.batch.draw(bonFireRegion, X - bonFireRegion.offsetX, Y - bonFireRegion.offsetY);
    }
}
