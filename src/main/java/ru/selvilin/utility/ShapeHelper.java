/*
 * Holds a ShapeRenderer that callers assign and releases it in Dispose; Draw is empty.
 */
package ru.selvilin.utility;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ShapeHelper {
    public ShapeRenderer shapeRenderer;
    float[] vertices;
    
    public ShapeHelper() {
        
    }
    
    public void Draw(){
        
    }
        
    
    /**
     * The renderer must be assigned before this call.
     */
    public void Dispose(){
        shapeRenderer.dispose();
    }
}
