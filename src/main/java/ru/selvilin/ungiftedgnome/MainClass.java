/*
 * Root libGDX game: it builds every screen and the shared helpers in create, then draws the
 * current screen each frame with the HUD and messages over it, closing the shared batch itself.
 * Touches and gestures are moved into viewport coordinates and passed to the HUD or to the current
 * screen. Start, load and battle go through menuScreen.StartLoading with one of three loader
 * objects, whose LoadStart fills all screens and whose LoadEnd picks the screen to show. Resize
 * resets the static helpers first and the screens after them, in a fixed order.
 */
package ru.selvilin.ungiftedgnome;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.DataInputStream;
import java.io.IOException;

import ru.selvilin.gameobjects.GameScreen;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.TerrainCamera;
import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.EmbedScreen;
import ru.selvilin.screens.MapScreen;
import ru.selvilin.screens.MenuScreen;
import ru.selvilin.screens.QuestsScreen;
import ru.selvilin.screens.TradeScreen;
import ru.selvilin.screens.battlescreen.BattleParams;
import ru.selvilin.screens.battlescreen.BattleScreen;
import ru.selvilin.screens.craftscreen.CraftScreen;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.inventoryscreen.InventoryScreen;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.FPSTimer;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.NoiseGenerator;
import ru.selvilin.utility.ShapeHelper;
import ru.selvilin.utility.ZimButton;
import ru.selvilin.utility.ZimFiles;
import ru.selvilin.utility.ZimFont;
import ru.selvilin.utility.ZimMath;
import ru.selvilin.utility.ZimMessage;
import ru.selvilin.utility.ZimMusic;
import ru.selvilin.utility.ZimScreen;
import ru.selvilin.utility.ZimShader;

public class MainClass extends Game implements GestureDetector.GestureListener, InputProcessor
{
    /**
     * Result of hud.Tap; the values given a screen in create are handled by the default branch of
     * tap, and the rest have their own cases.
     */
    public enum B // кнопки хада; часть из них переключает на свой экран
    {
        NONE, NONE_NOACTION, INVENTORY, CRAFT, BUILD, EQUIPMENT, CLOSE, QUESTS, MAP, SETTINGS, CAMERA_CENTER;

        /**
         * Stays null for any value not bound in create.
         */
        private ZimScreen screen = null; // скрин куда переключить

        private void SetScreen(ZimScreen screen) {
            this.screen = screen;
        }
    }

    /**
     * Holds the gesture detector first and this class second; every handler here returns false, so
     * each event also reaches the next processor.
     */
    public InputMultiplexer im = new InputMultiplexer();

    private SpriteBatch batch;
    private GameScreen gameScreen = null;
    private InventoryScreen inventoryScreen = null;
    private CraftScreen craftScreen = null;
    private EquipmentScreen equipmentScreen = null;
    private BattleScreen battleScreen = null;
    private TradeScreen tradeScreen = null;
    private QuestsScreen questsScreen = null;
    private BuildScreen buildScreen = null;
    private MapScreen mapScreen = null;
    private MenuScreen menuScreen = null;
    private EmbedScreen embedScreen = null;
    /**
     * Static so the loaders, resize and dispose can walk all screens; the list order is also the
     * order in which screens load from a save stream.
     */
    public static Array<ZimScreen> screens; // скрины вынесены так как нужно перебирать для их сброса
    private FPSTimer timerFPS;
    private HUD hud = null;
    private ZimMessage message;
    private ShapeHelper shapeHelper;
    /**
     * Sized to Mediator.viewWidth by viewHeight, and applied each frame for every screen except
     * the menu.
     */
    public static Viewport viewport;

    /**
     * Set again by every gesture touchDown, so the first zoom call of a pinch takes its own
     * distance as the previous one and zooms by 0.
     */
    private boolean first; // служит для того чтобы не делать масштабирование при первом касании
    private float prevDistance;
    /**
     * Half the gap between window and view size, set in resize; it is subtracted from raw touch
     * coordinates before any bounds check.
     */
    private float xDisp, yDisp; // смещение вьюпорта внутри окна

    /**
     * Becomes true only after all screens have loaded and had FirstReset; until then inventory
     * updates, screen resets and screen disposal are skipped.
     */
    private static boolean resourcesLoaded;


    /**
     * Each loader is handed to menuScreen.StartLoading; they share the screens list and
     * resourcesLoaded with this class.
     */
    private InitGameContent initGameContent = new InitGameContent();
    private LoadSavedGameContent loadSavedGameContent = new LoadSavedGameContent();
    private LoadBattleContent loadBattleContent = new LoadBattleContent();


    @Override
    public void create ()
    {
        Mediator.mainClass = this;
        first = true;

        // Must run before the viewport is built, since the viewport takes Mediator.viewWidth and
        // viewHeight.
        Mediator.RecalculateScreenConstans(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        viewport = new FitViewport(Mediator.viewWidth, Mediator.viewHeight);
        resourcesLoaded = false;

        // Lets keyDown get the Android BACK key, which is turned into a HUD tap.
        Gdx.input.setCatchBackKey(true);

        // статические классы инициализируются до создания экранов

        ZimFont.Init();
        ZimButton.Init();
        NoiseGenerator.Init();
        ZimMath.Init();
        ZimShader.Init();
        ZimMusic.Init();
        // Its result goes to the GameScreen constructor, and the null checks passed to GameScreen,
        // MapScreen and BuildScreen are true only because those objects were built earlier, so
        // these lines must keep their order.
        boolean mediatorCreated = Mediator.Init();
        // Left null, so render and dispose skip it.
        shapeHelper = null;
        Mediator.batch = batch = new SpriteBatch();
        timerFPS = new FPSTimer();
        hud = new HUD();
        message = new ZimMessage();
        screens = new Array<ZimScreen>();

        // The order of the adds sets the order of LoadResources and FirstReset, and with it which
        // part of a save stream each screen reads.
        screens.add(menuScreen = new MenuScreen());
        screens.add(equipmentScreen = new EquipmentScreen());
        screens.add(gameScreen = new GameScreen(mediatorCreated, equipmentScreen != null, hud != null));
        screens.add(inventoryScreen = new InventoryScreen());
        screens.add(craftScreen = new CraftScreen());
        screens.add(battleScreen = new BattleScreen());
        screens.add(tradeScreen = new TradeScreen());
        screens.add(questsScreen = new QuestsScreen());
        screens.add(mapScreen = new MapScreen(gameScreen != null, Mediator.batch != null));
        screens.add(buildScreen = new BuildScreen(tradeScreen != null));
        screens.add(embedScreen = new EmbedScreen());


        // The menu is the only screen that runs before any content is loaded; the loaders never
        // dispose it.
        setScreen(menuScreen);

        // Binds the HUD buttons to screens; CLOSE, SETTINGS, CAMERA_CENTER and the NONE values
        // keep a null screen.
        B.INVENTORY.SetScreen(inventoryScreen);
        B.CRAFT.SetScreen(craftScreen);
        B.BUILD.SetScreen(buildScreen);
        B.EQUIPMENT.SetScreen(equipmentScreen);
        B.QUESTS.SetScreen(questsScreen);
        B.MAP.SetScreen(mapScreen);

        // In libGDX order these are the half tap square size of 20 pixels, 0.4 s between taps, a
        // 1.1 s long press and a 0.15 s fling delay.
        GestureDetector gd = new GestureDetector(
                20, 0.4f, 1.1f, 0.15f, this);
        im.addProcessor(gd);
        im.addProcessor(this); // этот процессор нужен для android back, он добавляется последним
    }

    @Override
    public void render ()
    {
        // Cleared at the start of every frame.
        Mediator.orthoCameraOn = false;
        float dT = Gdx.graphics.getDeltaTime();
        timerFPS.Update(dT);
        message.Update(dT);
        hud.Update(dT);
        // The inventory updates every frame, whatever screen is shown, but only once content has
        // loaded.
        if (resourcesLoaded) inventoryScreen.Update(dT);

        ZimScreen screenToDraw = (ZimScreen)getScreen();
        if (screenToDraw != menuScreen) viewport.apply();
        // The current screen must leave the batch begun, because HUD and message draw into it and
        // batch.end below closes it.
        super.render(); // главный ренер частей экрана
        // Same test as in tap, so the HUD takes taps only when it is drawn.
        if (screenToDraw.hasInterface() && !Mediator.dialoguePause) hud.Draw();
        message.Draw();
        batch.end();

        // Drawn after batch.end, outside the sprite batch.
        if (shapeHelper != null) shapeHelper.Draw();

    }

    @Override
    public void resize (int width, int height)
    {
        Mediator.RecalculateScreenConstans(width, height);
        // For example a window 1280 wide with a view 1200 wide gives xDisp 40, so a touch at raw x
        // 40 becomes view x 0.
        xDisp = (Mediator.winWidth - Mediator.viewWidth) / 2;
        yDisp = (Mediator.winHeight - Mediator.viewHeight) / 2;
        viewport.setWorldSize(Mediator.viewWidth, Mediator.viewHeight);
        viewport.update(Mediator.winWidth, Mediator.winHeight);

        // все кнопки сбрасываются раньше чем все экраны
        boolean buttonReseted = ZimButton.Reset();
        ZimFont.Reset();
        ZimMath.Reset();
        Mediator.Reset();
        boolean hudReseted = hud.Reset();
        // Mediator.Terminate is called if buttons or HUD report a failed reset; otherwise the game
        // screen is reset first, then the menu, then the others.
        if (buttonReseted)
        {
            ZimMessage.Resize();
            if (resourcesLoaded) gameScreen.Reset();
            if (hudReseted)
            {
                menuScreen.Reset();
                // The loop skips the two screens already reset above; with nothing loaded only the
                // menu is reset.
                if (resourcesLoaded) for (ZimScreen s: screens) {if (s != gameScreen && s != menuScreen) s.Reset();}
            }
            else Mediator.Terminate("экраны надо сбросить до интерфейса");
        }
        else Mediator.Terminate("кнопка должна быть сброшена до экранов");
    }

    /**
     * The params must be stored before StartLoading, since LoadBattleContent.LoadStart reads them.
     */
    public void BattleBegin(BattleParams battleParams)
    {
        loadBattleContent.SetParams(battleParams);
        menuScreen.StartLoading(loadBattleContent);
    }

    public void StartTrading()
    {
        setScreen(tradeScreen);
    }

    public void SetGameScreen()
    {
        // libGDX setScreen calls hide and show even for the same screen, so the check avoids
        // restarting the game screen.
        if (getScreen() != gameScreen) setScreen(gameScreen);
    }

    @Override
    public void dispose()
    {
        // In libGDX, Game.dispose hides the current screen but does not dispose it, so the screens
        // are disposed below.
        super.dispose();
        menuScreen.dispose();
        // Other screens hold resources only after loading, so they are disposed only then; the
        // menu always is.
        if (resourcesLoaded) for (ZimScreen s: screens) {if (s != menuScreen) ((Screen)s).dispose();}
        batch.dispose();
        hud.Dispose();
        message.Dispose();
        if (shapeHelper != null) shapeHelper.Dispose();
        ZimFont.Dispose();
        ZimButton.Dispose();
        ZimShader.Dispose();
        ZimMusic.Dispose();
    }

    ////////////// LOAD ////////////////////////////////////////////////////////////////////////////////////////////////////
    public void onStartClicked()
    {
        // True marks a new game; onLoadClicked passes false.
        Mediator.notifyGameStartedOrLoaded(true);
        menuScreen.StartLoading(initGameContent);
    }

    public void onContinueClicked()
    {
        // Switches back to the loaded game screen without loading anything.
        setScreen(gameScreen);
    }

    public boolean onLoadClicked() // возвращает, началась ли загрузка сохранения
    {
        Mediator.notifyGameStartedOrLoaded(false);

        try
        {
            DataInputStream inputStream = ZimFiles.CreateInputStreamFromSaveFile();
            // A null stream means there is no save to read; nothing is loaded and false is
            // returned.
            if (inputStream == null) return false;

            loadSavedGameContent.SetByteBuffer(inputStream);
            // From here the loader owns the stream and closes it in its finally block.
            inputStream = null;
            menuScreen.StartLoading(loadSavedGameContent);
            return true;
        }
        catch (IOException e)
        {
            // If Terminate returns, control falls through to return false.
            Mediator.Terminate("не удалось загрузить ресурсы из файла");
        }

        return false;
    }

    public static boolean isResourcesLoaded()
    {
        return resourcesLoaded;
    }


    private class InitGameContent implements MenuScreen.LoadedContent
    {
        @Override
        public void LoadStart()
        {
            // A second start disposes the screens from the last load, all but the menu, before
            // loading them again.
            if (resourcesLoaded)
            {
                for (ZimScreen s: screens) { if (s != menuScreen) ((Screen)s).dispose(); }
                resourcesLoaded = false;
                System.gc();
            }

            try
            {
                // A null stream makes each screen load its starting content instead of saved data.
                for (ZimScreen s: screens) s.LoadResources(null);
            }
            catch (IOException e)
            {
                Mediator.ShowMessage("сюда невозможно попасть");
            }

            // первый сброс после загрузки ресурсов
            for (ZimScreen s: screens) s.FirstReset();
            resourcesLoaded = true;
        }

        public void LoadEnd()
        {
            // Called after LoadStart, so gameScreen has content by the time it is shown.
            setScreen(gameScreen);
        }
    }

    private class LoadSavedGameContent implements MenuScreen.LoadedContent
    {
        private DataInputStream inputStream;

        public void SetByteBuffer(DataInputStream inputStream){ // нельзя класть поток поверх ещё не прочитанного
            // The field is set to null in LoadStart's finally, so one save can be set per load.
            if (this.inputStream != null) Mediator.Terminate("поток не может быть установлен поверх другого потока");
            this.inputStream = inputStream;
        }

        public void LoadStart()
        {
            boolean nullPointerException = false;
            // Same reload step as in InitGameContent.LoadStart.
            if (resourcesLoaded)
            {
                for (ZimScreen s: screens) { if (s != menuScreen) ((Screen)s).dispose(); }
                resourcesLoaded = false;
                System.gc();
            }

            try
            {
                // All screens read from one stream in list order, so each reads the bytes after
                // the previous one's.
                for (ZimScreen s: screens) s.LoadResources(inputStream);
            }
            catch (IOException e)
            {
                Mediator.Terminate("не удалось загрузить файл сохранения");
                // Returning skips FirstReset and leaves resourcesLoaded false. The finally
                // below still runs.
                return;
            }
            catch (NullPointerException e)
            {
                // Only flagged here; the error is reported in finally, next to the stream cleanup.
                nullPointerException = true;
                return;
            }
            finally
            {
                if (nullPointerException) Mediator.Terminate("manual nullpointer exception");
                else
                {
                    try
                    {
                        // read returning -1 means every byte was used; any byte left means the
                        // screens read less than the file holds.
                        if (inputStream.read() != -1) Mediator.Terminate("файл был загружен не полностью");
                    } catch (IOException e)
                    {
                        Mediator.Terminate("исключение при проверке качества загрузки файла");
                    }
                }

                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    // скорее всего уже закрыт
                }
                // Clearing the field lets SetByteBuffer accept the next save.
                inputStream = null;
            }

            // первый сброс после загрузки ресурсов
            for (ZimScreen s: screens) s.FirstReset();
            resourcesLoaded = true;
        }

        public void LoadEnd()
        {
            setScreen(gameScreen);
        }
    }
    ////////////// END LOAD ////////////////////////////////////////////////////////////////////////////////////////////////////

    private class LoadBattleContent implements MenuScreen.LoadedContent
    {
        private BattleParams battleParams;

        private void SetParams(BattleParams battleParams)
        {
            this.battleParams = battleParams;
        }

        @Override
        public void LoadStart()
        {
            // flashFolderName must be set before the battle screen loads the params.
            if (battleParams.flashFolderName == null) Mediator.Terminate("враг не был загружен");
            battleScreen.LoadData(battleParams);
        }

        @Override
        public void LoadEnd()
        {
            // The battle screen is shown only after LoadData has run in LoadStart.
            setScreen(battleScreen);
        }
    }


    @Override
    public boolean scrolled(int amount) {
        ((ZimScreen)getScreen()).Zoom(amount * Mediator.SCROLL_SPEED);
        return false;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        // Seeds a new pinch; see first.
        first = true;
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        // Window y grows downward and view y upward, so y is flipped: with viewHeight 720 and
        // yDisp 0 a raw y of 100 becomes 620.
        x = x - xDisp;
        y = Mediator.viewHeight - (y - yDisp);
        if (x < 0 || x > Mediator.viewWidth || y < 0 || y > Mediator.viewHeight) return false; // касание вне области вьюпорта

        ZimScreen curScreen = (ZimScreen)getScreen();
        if (curScreen.hasInterface() && !Mediator.dialoguePause)
        {
            B result = hud.Tap(x, y);

            // NONE falls through so the screen gets the tap; every other result takes the tap and
            // returns.
            switch (result)
            {
                case NONE:
                    break;
                case NONE_NOACTION:
                    return false;
                case CLOSE:
                    if (curScreen != gameScreen) setScreen(gameScreen);
                    else // на главном экране закрытие выключает текущий режим героя
                    {
                        // On the game screen CLOSE ends the hero's current mode; any other mode
                        // ends in Terminate.
                        switch (Hero.GetMode())
                        {
                            case SEEDING: Mediator.StopSeeding(); break;
                            case BUILDING: Mediator.StopBuilding(); break;
                            case WATERFILLING: Mediator.StopBucketFilling(); break;
                            case WATERPOUR: Mediator.StopWaterPouring(); break;
                            default: Mediator.Terminate("ошибка кнопки закрытия");
                        }
                    }
                    return false;
                case SETTINGS:
                    menuScreen.OpenMenu();
                    return false;
                case CAMERA_CENTER:
                    TerrainCamera.onCameraCenterClicked();
                    return false;
                default: // кнопки инвента, крафта, билда и тп
                    // Pressing the button of the screen already open goes back to the game screen;
                    // otherwise it opens that button's screen.
                    if (curScreen == result.screen) setScreen(gameScreen);
                    else setScreen((Screen)result.screen);
                    return false;
            }
        }
        curScreen.Tap(x, y);

        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        x = x - xDisp;
        y = Mediator.viewHeight - (y - yDisp);
        if (x < 0 || x > Mediator.viewWidth || y < 0 || y > Mediator.viewHeight) return false; // касание вне области вьюпорта

        ((ZimScreen)getScreen()).longTap(x, y);
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        ((ZimScreen)getScreen()).fling(velocityX, velocityY);
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        ((ZimScreen)getScreen()).Pan(deltaX, deltaY);
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        // With prevDistance 300 and distance 320 the amount is -20 times ZOOM_SPEED, so fingers
        // moving apart give a negative zoom amount.
        if (first) prevDistance = distance;
        first = false;

        float amount = prevDistance - distance;
        ((ZimScreen)getScreen()).Zoom(amount * Mediator.ZOOM_SPEED);

        prevDistance = distance;
        return false;
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Same window-to-view mapping and bounds check as tap.
        float x = screenX - xDisp;
        float y = Mediator.viewHeight - (screenY - yDisp);
        if (x < 0 || x > Mediator.viewWidth || y < 0 || y > Mediator.viewHeight) return false; // касание вне области вьюпорта
        ((ZimScreen)getScreen()).touchUp(x, y);
        return false;
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        float x = screenX - xDisp;
        float y = Mediator.viewHeight - (screenY - yDisp);
        if (x < 0 || x > Mediator.viewWidth || y < 0 || y > Mediator.viewHeight) return false; // касание вне области вьюпорта
        ((ZimScreen)getScreen()).touchDown(x, y);
        return false;
    }

    @Override
    public boolean keyDown(int keycode){

        if (keycode == Input.Keys.BACK)
        {
            // After tap's mapping this point is view x viewWidth - 1 and y viewHeight - 1, so BACK
            // acts like a press on the HUD button there.
            tap(Mediator.viewWidth + xDisp - 1f, yDisp + 1f, 0,0); // верхний правый угол вьюпорта
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    public void SetCraftScreen()
    {
        // The recipe filter and the HUD are set before the craft screen is shown.
        Mediator.recipesBook.SetFilter(true);
        hud.EruptCraft();
        setScreen(craftScreen);
    }

    public void SetEmbedScreen(int indX, int indY)
    {
        // The cell indices must be set before the screen is shown.
        embedScreen.SetData(indX, indY);
        setScreen(embedScreen);
    }
}
