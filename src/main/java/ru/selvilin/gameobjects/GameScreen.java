/*
 * Runs the main play screen. The constructor only checks that other systems were created first,
 * and LoadResources builds the world. LoadResources and AppendDataToSaveFile share one stream
 * layout: hero, NPCs, terrain, then timer. Each frame, render advances the game objects unless a
 * dialogue or death pause is on, then draws them. Pan and Zoom drive the terrain camera. Tap
 * either marks a cell and sends the hero there, or passes the tap to NPC dialogues.
 */
package ru.selvilin.gameobjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.gameobjects.ArtInt.ArtInt;
import ru.selvilin.gameobjects.NPChars.NPCarray;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.gameobjects.terrain.TerrainCamera;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;
import ru.selvilin.utility.ZimScreen;
import ru.selvilin.utility.ZimShader;

public class GameScreen extends ZimScreen implements Screen
{
    private Hero hero = null;
    private Terrain terrain;
    private TerrainCamera terrainCamera;
    private Cursor cursor;
    private ArtInt enemy;
    private NPCarray npc = null;

    /**
     * Any false flag calls Mediator.Terminate. No fields are set here, so LoadResources must run
     * before render, Tap, the resets or dispose, which all dereference them.
     */
    public GameScreen(boolean mediatorCreated, boolean equipmentCreated, boolean hudIsCreated) // порядок создания: медиатор, инвентарь, HUD
    {
        if (!mediatorCreated) {
            Mediator.Terminate("нельзя создавать территория до инициализации random в медиаторе");
        }
        if (!equipmentCreated) {
            Mediator.Terminate("нельзя героя создать раньше инвентаря (расчёт параметров защиты и повреждения происходит от экипировки)");
        }
        if (!hudIsCreated) {
            Mediator.Terminate("герой должен быть создан после HUD (чтобы установить значения жизней и голода)");
        }
    }

    /**
     * Reads in the exact order AppendDataToSaveFile writes, so changing one requires changing the
     * other. The camera, cursor and AI read nothing from the stream. Terrain and camera receive
     * flags confirming that the objects they depend on already exist.
     */
    public void LoadResources(DataInputStream inputStream) throws IOException {
        hero = new Hero(inputStream);
        npc = new NPCarray(inputStream);
        terrain = new Terrain(npc!=null, hero!=null, inputStream);
        terrainCamera = new TerrainCamera(hero!=null);
        cursor = new Cursor();
        enemy = new ArtInt();
        Timer.Init(inputStream);
    }

    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException {
        hero.AppendDataToSaveFile(outStream);
        npc.AppendDataToSaveFile(outStream);
        terrain.AppendDataToSaveFile(outStream);
        Timer.AppendDataToSaveFile(outStream);
    }

    /**
     * The cursor is updated even while paused, so its fade still finishes during a dialogue or
     * death pause.
     */
    private void Update(float dT) {
        if (!Mediator.dialoguePause && !Mediator.deathPause) {  // пауза между ударом и смертью / при диалоге не выполняются апдейты игрового объекта
            Timer.Update(dT);
            terrainCamera.Update();
            hero.Update(dT);
            terrain.Update(dT);
            npc.Update(dT);
            enemy.Update(dT);
        }
        cursor.Update(dT);
    }
    @Override
    public void render(float delta)
    {
        // Capping the step at Mediator.MIN_DT keeps one long frame from moving objects too far in
        // a single update.
        Update(Math.min(delta, Mediator.MIN_DT));

        Gdx.gl.glClearColor(0f, 0.1f, 0f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Later draws in a SpriteBatch cover earlier ones. NPCs and the AI go down first, then the
        // hero and terrain under the war-fog shader. The cursor and dialogs come last with the
        // standard shader.
        Mediator.batch.begin();
            terrainCamera.SetCombined();

            npc.Draw();
            enemy.Draw();
            ZimShader.SetWarFogShader();
            hero.Draw();
            terrain.Draw();

            ZimShader.SetStandardShader();
            cursor.Draw();
            npc.DrawDialogs();

   }
    @Override
    public void resize(int width, int height) { }
    @Override
    public void FirstReset()
    {
        // Rescales the camera to the current window size with a zero zoom change, then resets the
        // NPCs; Reset does the same.
        terrainCamera.Rescale(Mediator.winWidth, Mediator.winHeight, 0f);
        npc.AllResets();
    }
    @Override
    public void Reset()
    {
        terrainCamera.Rescale(Mediator.winWidth, Mediator.winHeight, 0f);
        npc.AllResets();
    }
    @Override
    public void show() { }
    @Override
    public void hide() { }
    @Override
    public void pause() { }
    @Override
    public void resume() { }
    @Override
    public void dispose()
    {
        terrain.Dispose();
        hero.Dispose();
        cursor.Dispose();
        enemy.Dispose();
        npc.Dispose();
        Timer.Dispose();
    }

    @Override
    public void Pan(float deltaX, float deltaY) {
        terrainCamera.MoveCamera(-deltaX, deltaY);
    }

    @Override
    public void Zoom(float amount) {
        terrainCamera.Rescale(0, 0, amount);
    }

    @Override
    public void Tap(float screenX, float screenY) {
        // During a dialogue pause, taps go only to the NPCs; a death pause does not block taps.
        if (!Mediator.dialoguePause) {
            // Writes the world point into the shared Mediator.fl buffer, and the cast truncates it
            // to cell indices, e.g. (3.7, 5.2) becomes cell (3, 5). Truncation goes toward zero,
            // so values between -1 and 0 become cell 0. Cells outside 0..FIELD_SIZE-1 are ignored.
            ZimMath.GetWorldFromScreen(screenX, screenY, Mediator.fl);
            int indX = (int) Mediator.fl[0], indY = (int) Mediator.fl[1];
            if (indX<0 || indY<0 || indX>=Mediator.FIELD_SIZE || indY>=Mediator.FIELD_SIZE)
                return;
            cursor.Set(indX, indY);
            hero.ClickTo(indX, indY);
        }
        else npc.Tap();
    }
}
