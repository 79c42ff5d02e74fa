/*
 * Shows a marker on a tapped field cell for a short time. Set restarts a 0.3 s lifetime at full
 * opacity, Update counts it down and fades the sprite over the last 0.1 s, and Draw places the
 * sprite at the cell's isometric position until the lifetime reaches zero.
 */
package ru.selvilin.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

public class Cursor {
    private Texture texture;
    private Sprite sprite;
    private int posX, posY;
    private final int DISP_X;
    private float lifetime = 0f;
    private final float LIFE_TIME = 0.3f;
    private final float LIFE_TIME_ALPHA = 0.1f;

    public Cursor()
    {
        posX = 0;
        posY = 0;
        texture = new Texture(Gdx.files.internal("cursor.png"));
        texture.setFilter(Mediator.textureFilter, Mediator.textureFilter);
        sprite = new Sprite(texture);
        // Shifts the sprite left by half its width so it is centred horizontally on the isometric
        // point.
        DISP_X = (int) (-sprite.getWidth() / 2);
    }

    public void Update(float dT)
    {
        lifetime -= dT;
        // Clamping to exactly 0 is what makes Draw hide the cursor; a newly built cursor also
        // starts hidden.
        if (lifetime < 0f) {   // истекло время жизни курсора
            lifetime = 0f;
        }
        else if (lifetime < LIFE_TIME_ALPHA)    // уменьшаем прозрачность
            sprite.setAlpha(lifetime / LIFE_TIME_ALPHA);
    }

    public void Draw()
    {
        if (lifetime == 0f) return;
        float isoX = ZimMath.GetIsoXFromWorld(posX, posY);
        float isoY = ZimMath.GetIsoYFromWorld(posX, posY);
        sprite.setPosition(isoX + DISP_X, isoY);
        sprite.draw(Mediator.batch);
    }

    public void Set(int posX, int posY)
    {
        lifetime = LIFE_TIME;
        sprite.setAlpha(1f);
        this.posX = posX;
        this.posY = posY;
    }

    public void Dispose()
    {
        texture.dispose();
    }

}
