/*
 * Global static hub that holds debug flags, screen metrics, references to the game subsystems, and
 * shared scratch objects. Most methods forward a request to one or more of these references, often
 * also switching the HUD mode or the active screen through mainClass, so every reference must be
 * assigned before those methods are called. Init must run before Reset and SetStandardCamera,
 * because it creates the orthographic camera. RecalculateScreenConstans should run before Reset so
 * that the camera gets the current view size. dialoguePause and deathPause are global flags set
 * and cleared here.
 */
package ru.selvilin.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import ru.selvilin.gameobjects.ArtInt.ArtInt;
import ru.selvilin.gameobjects.NPChars.NPCarray;
import ru.selvilin.gameobjects.Timer;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.ET;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.gameobjects.terrain.TerrainCamera;
import ru.selvilin.gameobjects.terrain.TerrainGenerator;
import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.QuestsScreen;
import ru.selvilin.screens.TradeScreen;
import ru.selvilin.screens.battlescreen.BattleParams;
import ru.selvilin.screens.battlescreen.BattleScreen;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.MainClass;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.zimanimation.FlashObject;

public class Mediator {
    
    /**
     * Supplies the initial value of FULL_INVENTORY, ALL_RECIPES and ALL_SCHEMES, which are read
     * once at class initialisation.
     */
    private static final boolean ALL_MIGHTY = true;
    public static final int VERSION_NUMBER = 8;
    

    public static boolean SHOW_FPS = false;

    private static final boolean MIN_WIN = false;

    private static final boolean STOP_MESSAGES = false;
    
    public static final boolean OFF_MUSIC = false;
    
    public static final boolean EMPTY_MAP = false;

    //------------------------------------------------------------------------------
    public static boolean FULL_INVENTORY = ALL_MIGHTY;
    public static boolean ALL_RECIPES = ALL_MIGHTY;
    public static boolean ALL_SCHEMES = ALL_MIGHTY;

    public static boolean CHIT_BRIDGE = false;
    
    public static boolean HIDE_WARFOR_COMPLETLY = false;
    /**
     * Copied once at class initialisation; changing HIDE_WARFOR_COMPLETLY later does not update
     * these two flags.
     */
    public static boolean HIDE_WARFOG = HIDE_WARFOR_COMPLETLY;
    public static boolean HIDE_HALFWARFOG = HIDE_WARFOR_COMPLETLY;

    public static boolean WOLF_ON_START = false;
    public static boolean SHOW_BATTLE_CLOSE_BUTTON = false;
    
    /**
     * Unrotated spawn cell; notifyGameStartedOrLoaded passes it through TerrainGenerator's
     * rotation to get SPAWN_X and SPAWN_Y.
     */
    public static int SPAWN_X0 = 0, SPAWN_Y0 = 0;
    
    public static boolean V_SYNC_ON = false;
    
//END OF CHITS--------------------------------------------------------------------------------------------
   
    public static final float MAX_VISIBLE_WIDHT = 2000, MAX_VISIBLE_HEIGHT = 1100;
    private static final int MIN_WIN_WIDTH = 320, MIN_WIN_HEIGHT = 240;
    public static final int STANDARD_WIN_WIDTH = 1280, STANDARD_WIN_HEIGHT = 720;
    
    public static final float ZOOM_SPEED = 0.003f;
    public static final float SCROLL_SPEED = 0.05f;
    public static final float MIN_SCALE = 0.5f;
    public static float MAX_SCALE = 0;

    public static int borderSpace = 0;
    
    public static int winWidth = STANDARD_WIN_WIDTH, winHeight = STANDARD_WIN_HEIGHT;
    /**
     * Start at the standard window size until RecalculateScreenConstans replaces them.
     */
    public static int viewWidth = winWidth, viewHeight = winHeight; 
    
    /**
     * Cell counts that cover the view, set by RecalculateGameScreenConstants.
     */
    public static int screenHomoIsoWidth, screenHomoIsoHeight;
    
    public final static int TILE_WIDTH = 128, TILE_HEIGHT = 64, TILE_HALF_WIDTH = 64, TILE_HALF_HEIGHT = 32, FIELD_SIZE = 128;
    
    public static TerrainCamera camera;
    public static Terrain terrain;
    public static Inventory inventory;
    public static Batch batch = null;
    public static MainClass mainClass;
    public static Hero hero;
    public static HUD hud;
    public static TradeScreen tradeScreen;
    public static QuestsScreen questScreen;
    public static BuildScreen buildScreen;
    public static BattleScreen battleScreen;
    public static NPCarray NPCarray;
    public static RecipesBook recipesBook;
    public static Timer timer;

    public final static int VISIBLE_DIST = 10;
    private final static String TAG = "ZIM";

    public static int SPAWN_X, SPAWN_Y;
    public static final float MIN_DT = 0.033f;
    public static final int PATH_FINDING_LIMIT = 100;
    public static final float CENTER_X = 0.5f;
    public static final float CENTER_Y = 0.5f;

    public static float buttonScale; //масштабирование кнопок
    public static final Texture.TextureFilter textureFilter = Texture.TextureFilter.Nearest;
    public static Random random; 
    
    public static final float CLASH_SQUARE_DIST = 1;
    /**
     * Set by SetStandardCamera, which then does nothing while the flag stays true.
     */
    public static boolean orthoCameraOn; //false when iso projection on
    public static boolean dialoguePause;
    public static boolean deathPause;
    /**
     * Equals 1/24 of a second.
     */
    public static final float MAX_DT = 0.041666668f;
    
    public static void AddQuest(QuestsScreen.QUEST quest){
        questScreen.AddNewQuest(quest);
    }
    public static void RemoveQuest(QuestsScreen.QUEST quest){
        questScreen.RemoveQuest(quest);
    }
    
    /**
     * Pauses the game before NPCarray opens the dialogue at the given cell; EndDialogue clears the
     * pause.
     */
    public static void StartDialogue(int posX, int posY){
        dialoguePause = true;
        NPCarray.StartDialogue(posX, posY);
    }

    public static void EndDialogue(){
        dialoguePause = false;
    }

    /**
     * Reads the current amount of the trade item, passes it to the trade screen along with the
     * offered recipes and schemes, then switches to trading.
     */
    public static void StartTrading(Inventory.I tradeItem, Array<RecipesBook.Recipe> recipes, Array<BuildScreen.Scheme> schemes) {
        int tradeItemAmount = Inventory.GetItemAmount(tradeItem);
        tradeScreen.SetInputData(tradeItem, tradeItemAmount, recipes, schemes);
        
        mainClass.StartTrading();
    }

    /**
     * Overwrites, rather than adds to, the item amount with what is left after trading, then
     * returns to the game screen.
     */
    public static void EndTrading(Inventory.I tradeItem, int remains) {
        inventory.SetItemAmount(tradeItem, remains);
        
        NPCarray.TradingEnded();
        
        mainClass.SetGameScreen();
    }
    
    //--------------- GameOfjects -------------------------------
    public static void AddToDraw(TextureAtlas.AtlasRegion region, float worldPosX, float worldPosY, int height){
        terrain.AddToDraw(region, worldPosX, worldPosY, height);
    }
    public static void AddToDraw(TextureAtlas.AtlasRegion region, Vector2 worldPos, int height){
        terrain.AddToDraw(region, worldPos.x, worldPos.y, height);
    }
    public static void AddToDraw(FlashObject flashObject, float worldPosX, float worldPosY){
        terrain.AddToDraw(flashObject, worldPosX, worldPosY);
    }

    public static void Chop(int indX, int indY){
        terrain.TryChop(indX, indY);
    }
    
    public static void Pickaxe(int indX, int indY){
        terrain.TryPickaxe(indX, indY);
    }
    
    public static void SetObject(OT type, int indX, int indY){
        terrain.SetObject(type, indX, indY);
    }
    
    /**
     * Returns to the game screen with the HUD closed while the hero carries the seeds; StopSeeding
     * puts the remaining amount back.
     */
    public static void StartSeeding(Inventory.I seedItem, int seedAmount){
        ZimMessage.SetMessage("режим засеивания");
        mainClass.SetGameScreen();
        hud.SetMode(HUD.MODE.CLOSE);
        hero.SetSeedMode(seedAmount, seedItem);
    }
    public static void StopSeeding(){
        // StopSeedMode writes the remaining seed amount into slot 0 of the shared array in, so it
        // is read right away, before other code can reuse that array.
        Inventory.I result = hero.StopSeedMode(in);
        int seedAmount = in[0];
        inventory.SetItemAmount(result, seedAmount);
        hud.SetMode(HUD.MODE.STANDARD);
    }

    public static void StartBuilding(BuildScreen.Scheme scheme){
        ZimMessage.SetMessage("режим строительства");
        mainClass.SetGameScreen();
        hud.SetMode(HUD.MODE.CLOSE);
        hero.SetBuildingMode(scheme);
    }
    public static void StopBuilding(){
        hero.StopBuildMode();
        hud.SetMode(HUD.MODE.STANDARD);
    }
    
    /**
     * Checks the territory object first and adds one item whose index is the object's data1.
     * Otherwise it takes whatever slot the object at that cell holds, if there is one.
     */
    public static void Pick(int indX, int indY){
        OT result = terrain.TryPickFromTerritory(indX, indY);
        if (result.property == OT.OP.PICKABLE)
            inventory.AddItem(Inventory.I.GetByValue(result.data1), 1);
        else {
            Inventory.Slot s = terrain.TryPickFromThing(indX, indY);
            if (s != null){
                inventory.AddItem(s.item, s.amount);
            }
        }
    }
    
    /**
     * Notifies BuildScreen, then places the scheme's object or, for a bridge with no object
     * result, a bridge tile. Resources are subtracted afterwards, and build mode ends when
     * SubstractByBuilding returns false.
     */
    public static void BuildObject(int indX, int indY, BuildScreen.Scheme scheme){
        BuildScreen.notifySchemeBuilt(indX, indY, scheme);

        if (scheme.buildResult != OT.NOTH_EMPTY)
            terrain.SetObject(scheme.buildResult, indX, indY);
        else
        if (scheme == BuildScreen.Scheme.BRIDGE)
            terrain.SetTile(ET.BRIDGE, indX, indY);
        
        boolean canBuild = inventory.SubstractByBuilding(scheme);
        if (!canBuild){
            ZimMessage.SetMessage("ресурсы закончились");
            StopBuilding();
        }
    }
    
    public static void StartBucketFilling(int emptyBucketAmount){
        ZimMessage.SetMessage("режим набирания воды");
        mainClass.SetGameScreen();
        hero.SetWaterfillMode(emptyBucketAmount);
        hud.SetMode(HUD.MODE.CLOSE);
    }
    public static void StartBucketPouring(int fullBucketAmount){
        ZimMessage.SetMessage("режим поливания");
        mainClass.SetGameScreen();
        hero.SetWaterPourMode(fullBucketAmount);
        hud.SetMode(HUD.MODE.CLOSE);
    }
    
    /**
     * Converts the returned count from BUCKET to BUCKET_FULL; StopWaterPouring does the reverse
     * with its own count.
     */
    public static void StopBucketFilling(){
        int emptyBucketAmount = hero.StopWaterfillMode();
        hud.SetMode(HUD.MODE.STANDARD);
        inventory.ConvertItems(Inventory.I.BUCKET, Inventory.I.BUCKET_FULL, emptyBucketAmount);
    }
    public static void StopWaterPouring(){
        int fullBucketAmount = hero.StopWaterPourMode();
        hud.SetMode(HUD.MODE.STANDARD);
        inventory.ConvertItems(Inventory.I.BUCKET_FULL, Inventory.I.BUCKET, fullBucketAmount);
    }

    /**
     * Puts the item type into the object at the cell, then sets the inventory amount to the value
     * given by the caller, rather than subtracting.
     */
    public static void EmbedItems(int indX, int indY, Inventory.I type, int amount){
        terrain.InsertIntoThing(indX, indY, type);
        inventory.SetItemAmount(type, amount);
        ZimMessage.SetMessage("установлено");
        mainClass.SetGameScreen();
    }
    
    //--------------INVENTORY----------------------------------------
    
    public static void AddRecipeToBook(RecipesBook.Recipe recipe){
        recipesBook.AddNewRecipe(recipe);
    }
    
    public static void AddSchemeToBook(BuildScreen.Scheme scheme){
        buildScreen.AddSchemeToBook(scheme);
    }
    
    public static boolean CraftItem(RecipesBook.Recipe recipe, int[] remainAmounts){
        return inventory.CraftItem(recipe, remainAmounts);
    }
    
    public static void ActivateItem(Inventory.I item){
        inventory.ActivateItem(item);
    }

    //--------------OTHER----------------------------------------
    public static void StartBattle(BattleParams battleParams){
        mainClass.BattleBegin(battleParams);
    }
    
    /**
     * The AI is notified before the screen switch. A loss triggers HeroDie, and a win adds one
     * wolf skin.
     */
    public static void EndBattle(boolean heroLooser){
        ArtInt.notifyBattleEnded(heroLooser);
        
        mainClass.SetGameScreen();
        if (heroLooser){
            HeroDie("герой пал в неравном бою");
        } else {
            inventory.AddItem(Inventory.I.WOLF_SKIN, 1);
            ZimMessage.SetMessage("враг повержен");
        }
    }
    
    public static void SetHeroMaxLife(){
        hero.SetMaxLife();
    }
    
    public static void SetHeroMaxHunger(){
        hero.SetMaxHunger();
    }
    
    
    /**
     * deathPause stays set until Init or notifyGameStartedOrLoaded clears it.
     */
    public static void HeroDie(String dieMessage){
        deathPause = true;
        ZimMessage.SetMessage(dieMessage);
        hud.SetMode(HUD.MODE.DEAD);
    }
    
    public static void StartGameClicked(){
        mainClass.onStartClicked();
    }
    
    public static void ContinueClicked(){
        mainClass.onContinueClicked();
    }
    
    public static void SaveGameClicked(){
        ZimFiles.SaveGame();
    }
    
    //--------------------------------------------------
    public static void ShowMessage(Object message){
        if (message == null) Gdx.app.log(TAG, "null");
        else Gdx.app.log(TAG, message.toString());
    }
    
    /**
     * Shared scratch objects that any code may overwrite, so results placed in them must be read
     * before the next call that uses them.
     */
    public static Affine2 affine = new Affine2();
    public static Vector3 vector3 = new Vector3();
    public static float[] fl= new float[4];
    public static int[] in = new int[4];
    public static boolean[] bo = new boolean[4];
    private static OrthographicCamera orthoCamera;
    //----------------------------------------------
    private static final int WIDTH_DISP = 4;
    private static final int HEIGHT_DISP = 5;
    
    public static final int Y_START_POINT = 2;
    public static final int OBJ_DISP = 3;
    
    /**
     * Caps the view's aspect ratio: height is at most width / 1.3 and width at most height times
     * 1.8. For 2400x1080 the view is 1944x1080 with button scale 1. For 800x480 it stays 800x480
     * with button scale 480/720, about 0.67. The button scale is never above 1.
     */
    public static void RecalculateScreenConstans(int screenWidth, int screenHeight){
        winHeight = screenHeight;
        winWidth = screenWidth;

        viewHeight =  (int) Math.min(screenHeight, screenWidth / 1.3f);
        viewWidth = (int) Math.min(screenWidth, screenHeight * 1.8f);

        buttonScale = Math.min(viewHeight / (float)STANDARD_WIN_HEIGHT, 1);
    }
    
    /**
     * Height is divided by half a tile, so it counts half-tile rows. With a 1280x720 scaled view
     * and borderSpace 0 the grid is 10 + 4 = 14 cells wide and 22 + 5 = 27 rows high.
     */
    public static void RecalculateGameScreenConstants() {
        // extra cells beyond the visible area so the edges are covered
        screenHomoIsoWidth = (int) (camera.GetViewScaleWidth() / TILE_WIDTH) + WIDTH_DISP - borderSpace;
        screenHomoIsoHeight = (int) (camera.GetViewScaleHeight() / TILE_HALF_HEIGHT) + HEIGHT_DISP - (borderSpace * 2);
    }
    
    /**
     * Switches the batch to the orthographic camera set up in Init and Reset; it is skipped if
     * orthoCameraOn is already true.
     */
    public static void SetStandardCamera(){
        if (orthoCameraOn) return;
        
        batch.setProjectionMatrix(orthoCamera.combined);
        
        orthoCameraOn = true;
    }

    /**
     * Clears both pauses, seeds Random with the current time and creates the orthographic camera;
     * it always returns true.
     */
    public static boolean Init() {
        
        dialoguePause = false;
        deathPause = false;

        random = new Random();
        random.setSeed(System.currentTimeMillis());
        
        orthoCamera = new OrthographicCamera();
        
        return true;
        
    }
    /**
     * Sizes the orthographic camera to the current view, with y pointing up.
     */
    public static void Reset() {
        orthoCamera.setToOrtho(false, viewWidth, viewHeight);
    }
    
    /**
     * Always throws, so it never returns to the caller.
     */
    public static void Terminate(String crashMessage){
        throw new RuntimeException(crashMessage);
    }
    
    /**
     * Spawn is recomputed only for a new game when TerrainGenerator.notifyGameStarted returns true.
     * Otherwise SPAWN_X and SPAWN_Y keep their values. deathPause is cleared either way.
     */
    public static void notifyGameStartedOrLoaded(boolean newGame){
        // Because of the short-circuit, TerrainGenerator.notifyGameStarted is not called at all
        // when a game is loaded.
        if (newGame && TerrainGenerator.notifyGameStarted()){
            SPAWN_X = TerrainGenerator.RotatePositionX(SPAWN_X0);
            SPAWN_Y = TerrainGenerator.RotatePositionY(SPAWN_Y0);
        }
        hud.notifyGameStartedOrLoaded(newGame);
        deathPause = false;
    }
}
