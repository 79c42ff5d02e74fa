/*
 * Runs a battle between the hero and an enemy. LoadData builds the background, hero and enemy from
 * the battle parameters; render then steps a short intro state machine and updates and draws all
 * three each frame; hide disposes them. The intro waits INIT_TIME seconds, then lowers a parallax
 * factor from 1 to 0 at PAR_VEL per second, and only after that can taps and flings reach the
 * hero. canStrike makes turns alternate: a hero strike clears it and an enemy strike sets it
 * again. LoadData must run before render or Reset, because the battle objects are null until then.
 */
package ru.selvilin.screens.battlescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimScreen;
import ru.selvilin.utility.ZimShader;

public class BattleScreen extends ZimScreen implements Screen
{
    private BattleHero battleHero;
    private BattleEnemy battleEnemy;
    private Background background;

    /**
     * True from LoadData until hide, so Reset never touches battle objects that were not built or
     * were already disposed.
     */
    private boolean screenActive;

    /**
     * Factor passed to every Draw call: 1 during the wait, falling to exactly 0 once STANDARD is
     * reached.
     */
    private float parallax;
    private final float PAR_VEL = 1.f;

    private State state;
    private enum State
    {
        INIT_WAIT,
        PARALLAX,
        STANDARD,
    }

    /**
     * Wait in seconds before the parallax phase, copied into initTime on each LoadData.
     */
    private float INIT_TIME = 1.f;
    private float initTime;

    /**
     * Turn flag: cleared by HeroMakesStrike and set again by EnemyMakesStrike, so the hero can
     * strike once per enemy strike.
     */
    private boolean canStrike;

    public BattleScreen()
    {
        screenActive = false;
        // Registers the instance in Mediator so other code can reach the battle screen through it.
        Mediator.battleScreen = this;
    }

    public void LoadData(BattleParams battleParams)
    {
        state = State.INIT_WAIT;
        initTime = INIT_TIME;
        parallax = 1.f;
        screenActive = true;
        canStrike = true;

        background = new Background();
        battleHero = new BattleHero(this);
        battleEnemy = new BattleEnemy(this, battleParams);
    }

    public void Reset()
    {
        if (!screenActive)
        {
            return;
        }
        background.Reset();

        battleEnemy.Reset();
        battleHero.Reset();
    }

    private void Update(float dT)
    {
        switch (state)
        {
            case INIT_WAIT:
            {
                initTime -= dT;

                if (initTime <= 0)
                {
                    state = State.PARALLAX;
                }
            } break;

            case PARALLAX:
            {
                // With PAR_VEL 1 and 0.04 s frames, parallax goes 1, 0.96, 0.92 and so on, and
                // reaches 0 after 25 frames; it is clamped there so Draw never receives a negative
                // value.
                parallax -= dT * PAR_VEL;

                if (parallax <= 0)
                {
                    parallax = 0.f;
                    state = State.STANDARD;
                }
            } break;
        }

        // Hero and enemy update in every state, so their own updates also run during the intro.
        battleHero.Update(dT);
        battleEnemy.Update(dT);
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClearColor(0.75f, 0.75f, 0.75f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Mediator.batch.begin();
        Mediator.SetStandardCamera();
        // frame time is capped at 1/24 s
        Update(Math.min(delta, Mediator.MAX_DT));

        // Shader order: standard shader for the background, colour-transform shader for the two
        // characters, then standard again for the life bars.
        ZimShader.SetStandardShader();

        Mediator.batch.setColor(Color.WHITE);
        background.Draw(parallax);

        ZimShader.SetColorTransShader();

        battleEnemy.Draw(parallax);
        battleHero.Draw(parallax);

        ZimShader.SetStandardShader();

        battleEnemy.DrawLife();
        battleHero.DrawLife();

        if (Mediator.SHOW_BATTLE_CLOSE_BUTTON)
        {
            HUD.buttonClose.draw(Mediator.batch);
        }
    }

    @Override
    public void Tap(float screenX, float screenY)
    {
        if (Mediator.SHOW_BATTLE_CLOSE_BUTTON)
        {
            // The close button is a square of side screenButtonWidth in the corner where both
            // coordinates are largest.
            if (screenX >= Mediator.viewWidth - HUD.screenButtonWidth && screenY >= Mediator.viewHeight - HUD.screenButtonWidth)
            {
                Mediator.EndBattle(false);
            }
        }

        // Strikes are ignored until the intro has finished.
        if (state != State.STANDARD)
        {
            return;
        }

        if (canStrike)
        {
            battleHero.Strike();
        }
    }

    @Override
    public void fling(float velocityX, float velocityY)
    {
        if (state != State.STANDARD)
        {
            return;
        }

        // A fling with zero horizontal velocity makes no dodge.
        if (velocityX > 0)
        {
            battleHero.DodgeRight();
        }
        else if (velocityX < 0)
        {
            battleHero.DodgeLeft();
        }
    }

    @Override
    public void dispose()
    {

    }

    @Override
    public void show()
    {

    }

    @Override
    public void resize(int width, int height)
    {

    }

    @Override
    public void pause()
    {

    }

    @Override
    public void resume()
    {

    }

    /**
     * Frees the battle objects and clears screenActive, so Reset does nothing until LoadData
     * builds a new battle.
     */
    @Override
    public void hide()
    {
        background.Dispose();

        battleHero.Dispose();
        battleEnemy.Dispose();

        screenActive = false;
    }

    /**
     * Atlas region copy that carries four extra scaled placement values, which callers set after
     * construction.
     */
    public static class SuperRegion extends TextureAtlas.AtlasRegion
    {
        public float scaledOffsetX;
        public float scaledOffsetY;
        public float scaledWidth;
        public float scaledHeight;

        public SuperRegion(TextureAtlas.AtlasRegion region)
        {
            super(region);
        }
    }

    public enum StrikePlace
    {
        NONE,
        RIGHT,
        LEFT,
        CENTER,
    }

    public void HeroMakesStrike(float damage)
    {
        canStrike = false;
        battleEnemy.GetStrike(damage);
    }

    public void EnemyMakesStrike(float damage, StrikePlace strikePlace)
    {
        canStrike = true;
        battleHero.GetStrike(damage, strikePlace);
    }

    /**
     * Hands the hero-lost flag straight to Mediator; the close button passes false.
     */
    public void EndBattle(boolean heroLooser)
    {
        Mediator.EndBattle(heroLooser);
    }

    @Override
    public boolean hasInterface()
    {
        return false;
    }
}
