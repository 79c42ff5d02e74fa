/*
 * Draws a row of six menu buttons along the top edge of the view, selects one of them, and
 * animates them rising into place. Each SB constant holds its own sprite and animation state. The
 * atlas, the two tints and the scaled button width are static fields shared by every constant. The
 * constructor must run before Reset, which sets that width, and Reset must run before Update or
 * Tap, since both measure positions in that width. StartErupt hides all buttons and starts a wave
 * that Update moves rightwards, raising each button it has passed. Tap maps a touch x to a button
 * by whole-width slots.
 */
package ru.selvilin.ungiftedgnome.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import ru.selvilin.ungiftedgnome.MainClass;
import ru.selvilin.utility.Mediator;

public class ScreenButtons {
    public enum SB {
        INVENTORY(MainClass.B.INVENTORY), 
        EQUIPMENT(MainClass.B.EQUIPMENT), 
        CRAFT(MainClass.B.CRAFT), 
        BUILDING(MainClass.B.BUILD), 
        QUESTS(MainClass.B.QUESTS),
        MAP(MainClass.B.MAP);
        
        /**
         * Cached copy of values(), so the draw, update and tap loops do not allocate a new array
         * on each call.
         */
        private static final SB[] values = SB.values();

        SB(MainClass.B menuResult) {
            this.menuResult = menuResult;
        }
        
        private final MainClass.B menuResult;
        
        /**
         * Sprite, height fraction and velocity are per constant, so they are shared by every
         * ScreenButtons instance.
         */
        private Sprite sprite;
        /**
         * Fraction of the button shown below the top edge; UpdateHeight clamps it to at most 1,
         * but nothing clamps it from below.
         */
        private float heightPercent;
        private float heightAbs;

        /**
         * Rise speed in height fractions per second.
         */
        private float velocity;
        
        /**
         * Origin is set to the corner so that setScale in Reset scales from the bottom-left corner
         * and x and y stay the corner position.
         */
        private void SetSprite(String textureRegion){
            sprite = new Sprite(atlas.findRegion(textureRegion));

            sprite.setColor(standardTint);
            sprite.setOrigin(0, 0);
        }
        
        /**
         * The offset below the top uses the scaled width as the button height. With width 96 and
         * fraction 0.5 the sprite's y is viewHeight minus 48, and with fraction 0 the sprite sits
         * just above the view.
         */
        private void UpdateHeight(){
            heightPercent = Math.min(1, heightPercent);
            
            heightAbs = screenButtonWidth * heightPercent;
            sprite.setY(Mediator.viewHeight - heightAbs);
        }
    }
    
    private static TextureAtlas atlas;
    
    private SB curButton;
    private static Color standardTint;
    private static Color selectedTint;
    
    private final float SCREEN_BUTTON_WIDTH;
    private static int screenButtonWidth;

    public ScreenButtons(TextureAtlas atlas) {
        standardTint = new Color(0.7f, 0.7f, 0.7f, 1f);
        selectedTint = Color.WHITE;
        curButton = SB.INVENTORY;
        
        ScreenButtons.atlas = atlas;
        
        SB.INVENTORY.SetSprite("ButtonBag");
        SB.INVENTORY.sprite.setColor(selectedTint);
        
        SB.EQUIPMENT.SetSprite("ButtonWeapon");
        SB.CRAFT.SetSprite("ButtonCraft");
        SB.BUILDING.SetSprite("ButtonBuild");
        SB.QUESTS.SetSprite("ButtonBook");
        SB.MAP.SetSprite("ButtonMap");
        
        // Unscaled width of the first sprite, used as the slot size for all six buttons.
        SCREEN_BUTTON_WIDTH = SB.INVENTORY.sprite.getWidth();
    }
    
    public void Draw() {
        for (SB button : SB.values){
            button.sprite.draw(Mediator.batch);
        }
    }
    

    private boolean eruptSB = false;
    
    private float MAX_SB_VELOCITY = 15; 
    private float WAVE_VELOCITY = 30;
    private float wavePosition;
    
    public void Update(float dT){
        if (eruptSB){
            // The wave advances 30 button widths per second, starting from the first slot at x
            // equal to one width.
            wavePosition += dT * WAVE_VELOCITY * screenButtonWidth;
            for (SB button : SB.values){
                if (button.sprite.getX() > wavePosition) continue;
                
                button.heightPercent = button.heightPercent + dT * button.velocity;
                button.UpdateHeight();

                // Velocity is recomputed after each step, so it falls as the button rises. It
                // starts at 15, and after a 0.02 s step the fraction is 0.3 and the velocity drops
                // to 12. Near 1 the velocity is about 1.5, so it never reaches zero before the
                // clamp.
                button.velocity = (1.1f - button.heightPercent) * MAX_SB_VELOCITY;
            }

            // MAP is placed furthest right, so it is the last button the wave reaches; the
            // animation stops once MAP is fully raised.
            if (SB.MAP.heightPercent >= 1){
                eruptSB = false;
            }
        }
    }
    
    /**
     * Resets every button to hidden with full velocity. If forcedButton is given it switches the
     * selection tint to that button. Returns the menu result of the selected button.
     */
    public MainClass.B StartErupt(SB forcedButton) {
        eruptSB = true;
        
        for (SB button : SB.values){
            button.velocity = MAX_SB_VELOCITY;
            button.heightPercent = 0f;
            wavePosition = screenButtonWidth;
            button.UpdateHeight();
        }
        
        if (forcedButton != null){
            curButton.sprite.setColor(standardTint);
            curButton = forcedButton;
            curButton.sprite.setColor(selectedTint);
        }
        
        return curButton.menuResult;
    }

    /**
     * doublePress is an out parameter; slot 0 is set true only when the touched button was already
     * selected. With width 100, x = 250 is not within 200 on the first pass but is within 300 on
     * the second, giving EQUIPMENT. Touches in the empty first slot, below the top strip, or right
     * of 700 return null.
     */
    public MainClass.B Tap(float screenX, float screenY, boolean[] doublePress) {
        doublePress[0] = false;
        
        if (screenY < Mediator.viewHeight - screenButtonWidth) return null;
        
        if (screenX <= screenButtonWidth) return null;
        
        int dispIndex = 2;
        
        for (SB button : SB.values){

            if (screenX <= screenButtonWidth * dispIndex){
                if (curButton == button){
                    doublePress[0] = true;
                    return button.menuResult;
                }

                curButton.sprite.setColor(standardTint);
                curButton = button;
                curButton.sprite.setColor(selectedTint);
                
                return button.menuResult;
            }
            dispIndex++;
        }

        return null;
    }

    /**
     * Truncates the scaled width to int. For example, 128 times 0.75 gives 96. Buttons are placed
     * at x = 96, 192 and so on, leaving the first slot empty. The width is returned to the caller.
     */
    public int Reset(float buttonScale) {
        screenButtonWidth = (int) (SCREEN_BUTTON_WIDTH * buttonScale);
        
        int i = 1;
        for (SB button : SB.values){
            button.sprite.setScale(buttonScale);
            button.sprite.setX(screenButtonWidth * i);
            button.UpdateHeight();
            i++;
        }
        return screenButtonWidth;
    }

}
