/*
 * Places a non-player character on a map tile and draws its looping animation with a question
 * marker above it. Taps go to the NPC's Dialog. When a dialog line asks for trade, trading starts
 * with the type's item, recipes and schemes, and TradingEnded later advances the dialog. NPCType
 * holds the data each kind shares: animation, dialog file, portrait region, trade item and a link
 * to the newest NPC of that kind. InitStatics must run before Draw because it builds the
 * animations. AppendDataToSaveFile and Spawn(DataInputStream) write and read the same sequence of
 * ints.
 */
package ru.selvilin.gameobjects.NPChars;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

public class NPC
{
    public enum NPCType
    {
        WISEMAN (0.8f, -15, Inventory.I.CAMOMILE, "xml_files/wiseman_dialog.xml", "wiseman_dialogue"),
        GNOME (2.0f, -10, Inventory.I.ROASTED_MUSHROOM, "xml_files/gnome_dialog.xml", "gnome_dialogue"),
        ELF (2.0f, -10, Inventory.I.FLAX, "xml_files/elf_dialog.xml", "elf_dialogue");

        private final float animationSpeed;
        /**
         * Vertical draw offset that Draw passes to Mediator.AddToDraw for the body frame.
         */
        private final int DISP_Y;
        private Animation animation;
        private final Inventory.I tradingItem;
        private final String dialogRegionName;
        private final FileHandle dialogFile;
        /**
         * Each NPC constructor overwrites this, so it points to the most recently created NPC of
         * this type; AddRecipes relies on it.
         */
        public NPC childPointer;
        /**
         * Equals the ordinal and is written to save files, so the constants' order fixes what
         * saved numbers mean.
         */
        public final int value;

        /**
         * Cached once so Get does not copy the values() array on every call.
         */
        private static final NPCType values[] = values();

        NPCType(float animationSpeed, int YDisp, Inventory.I tradingItem, String dialogFile, String dialogRegionName)
        {
            this.animationSpeed = animationSpeed;
            this.tradingItem = tradingItem;
            this.dialogRegionName = dialogRegionName;
            this.dialogFile = Gdx.files.internal(dialogFile);
            DISP_Y = YDisp;
            value = ordinal();
        }

        private void SetData(TextureAtlas.AtlasRegion[] regions)
        {
            // Shifts each frame left by half its original width so the frame is centred on the
            // draw X; a 128-wide frame loses 64. Each call shifts the shared regions again.
            for (TextureAtlas.AtlasRegion reg : regions) reg.offsetX -= reg.originalWidth / 2;
            animation = new Animation(animationSpeed, regions);
        }

        public static NPCType Get(int value)
        {
            // A value outside 0..2 throws ArrayIndexOutOfBoundsException.
            return values[value];
        }

        public void AddRecipes(RecipesBook.Recipe... recipe)
        {
            childPointer.recipes.addAll(recipe);
        }
    }
    private float POSITION_X, POSITION_Y;
    private int TILE_X, TILE_Y;
    /**
     * Static, so it is shared by all NPCs; Tap sets it when a dialog line starts trading, and
     * TradingEnded reads it.
     */
    private static boolean tradingInDialog;

    protected interface ConditionalExpression
    {
        boolean Condition();
    }

    protected ConditionalExpression CurrentCondition;

    private static Animation questionAnimation;
    private static final float QUESTION_ANIMATION_SPEED = 0.5f;
    private static final int QUESTION_HEIGHT = 128;

    protected final NPCType type;

    private static TextureAtlas atlas;

    protected Array<RecipesBook.Recipe> recipes;
    protected Array<BuildScreen.Scheme> schemes;
    private Dialog dialog;

    /**
     * Loads the NPC atlas and builds the two-frame animations for each type and for the question
     * marker.
     */
    public static void InitStatics()
    {
        atlas = new TextureAtlas(Gdx.files.internal("atlases/NPC.atlas"));

        final TextureAtlas.AtlasRegion[] wisemanRegions = new TextureAtlas.AtlasRegion[2];
        final TextureAtlas.AtlasRegion[] elfRegions = new TextureAtlas.AtlasRegion[2];
        final TextureAtlas.AtlasRegion[] gnomeRegions = new TextureAtlas.AtlasRegion[2];

        wisemanRegions[0] = atlas.findRegion("wiseman00");
        wisemanRegions[1] = atlas.findRegion("wiseman01");
        elfRegions[0] = atlas.findRegion("elf00");
        elfRegions[1] = atlas.findRegion("elf01");
        gnomeRegions[0] = atlas.findRegion("gnome00");
        gnomeRegions[1] = atlas.findRegion("gnome01");

        NPCType.WISEMAN.SetData(wisemanRegions);
        NPCType.ELF.SetData(elfRegions);
        NPCType.GNOME.SetData(gnomeRegions);

        final TextureAtlas.AtlasRegion[] questionRegs = new TextureAtlas.AtlasRegion[2];
        questionRegs[0] = atlas.findRegion("question00");
        questionRegs[1] = atlas.findRegion("question01");

        questionRegs[0].offsetX -= questionRegs[0].originalWidth / 2;
        questionRegs[1].offsetX -= questionRegs[1].originalWidth / 2;

        questionAnimation = new Animation(QUESTION_ANIMATION_SPEED, questionRegs);
    }

    private NPC(final NPCType type, int indX, int indY, int dialogNumber,
                Array<RecipesBook.Recipe> recipes, Array<BuildScreen.Scheme> schemes)
    {
        // Registers this NPC on its type so that dialog conditions can add recipes to it.
        type.childPointer = this;
        this.type = type;
        this.recipes = recipes;
        this.schemes = schemes;
        SetPosition(indX, indY);
        dialog = new Dialog(type.dialogRegionName, type.dialogFile, dialogNumber);
    }

    /**
     * Order: type, dialog number, tile X, tile Y, recipe count and values, scheme count and
     * values. Example: a WISEMAN at (3,4) on dialog 1 with no recipes or schemes writes
     * 0,1,3,4,0,0.
     */
    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException
    {
        outStream.writeInt(type.value);
        outStream.writeInt(dialog.GetDialogNumber());
        outStream.writeInt(TILE_X);
        outStream.writeInt(TILE_Y);
        outStream.writeInt(recipes.size);
        for (RecipesBook.Recipe r : recipes) outStream.writeInt(r.value);
        outStream.writeInt(schemes.size);
        for (BuildScreen.Scheme s : schemes) outStream.writeInt(s.value);
    }

    /**
     * Reads the fields in exactly the order AppendDataToSaveFile writes them.
     */
    public static NPC Spawn(DataInputStream inputStream) throws IOException
    {
        NPCType type = NPCType.Get(inputStream.readInt());
        int dialogNumber = inputStream.readInt();
        int indX = inputStream.readInt();
        int indY = inputStream.readInt();
        Array<RecipesBook.Recipe> recipeArray = new Array<RecipesBook.Recipe>();
        int recipesAmount = inputStream.readInt();
        for (int i = 0; i < recipesAmount; i++) recipeArray.add(RecipesBook.Recipe.GetByValue(inputStream.readInt()));
        Array<BuildScreen.Scheme> schemeArray = new Array<BuildScreen.Scheme>();
        int schemesAmount = inputStream.readInt();
        for (int i = 0; i < schemesAmount; i++) schemeArray.add(BuildScreen.Scheme.GetByValue(inputStream.readInt()));

        return Spawn(type, dialogNumber, indX, indY, recipeArray, schemeArray);
    }

    /**
     * Newly placed NPCs always start at dialog 0.
     */
    public static NPC Spawn(final NPCType type, int indX, int indY, Array<RecipesBook.Recipe> recipes, Array<BuildScreen.Scheme> schemes)
    {
        return Spawn(type, 0, indX, indY, recipes, schemes);
    }

    private static NPC Spawn(final NPCType type, int dialogNumber, int indX, int indY, Array<RecipesBook.Recipe> recipes, Array<BuildScreen.Scheme> schemes)
    {
        return new NPC(type, indX, indY, dialogNumber, recipes, schemes);
    }

    public void TradingEnded()
    {
        // Tapping the dialog after trading moves past the TRADE line to the next line.
        if (tradingInDialog) dialog.Tap();
    }

    public void Tap()
    {
        // Dialog.Tap returns true only when it reaches a TRADE command.
        if (dialog.Tap())
        {
            tradingInDialog = true;
            Mediator.StartTrading(type.tradingItem, recipes, schemes);
        }
    }

    public void StartDialogue()
    {
        dialog.Activate();
    }

    public void DrawDialog()
    {
        dialog.Draw();
    }

    public void Draw(float elapsedTime)
    {
        // Fogged tiles hide both the marker and the NPC.
        if (!Terrain.IsUnderFog(TILE_X, TILE_Y))
        {
            // The marker is drawn at a QUESTION_HEIGHT offset of 128, which places it above the
            // body frame.
            Mediator.AddToDraw((TextureAtlas.AtlasRegion)questionAnimation.getKeyFrame(elapsedTime, true), POSITION_X, POSITION_Y, QUESTION_HEIGHT);
            Mediator.AddToDraw((TextureAtlas.AtlasRegion)type.animation.getKeyFrame(elapsedTime, true), POSITION_X, POSITION_Y, type.DISP_Y);
        }
    }

    public void AllResets()
    {
        // Relays out the dialog after a reset; this does nothing if the dialog is inactive.
        dialog.RecalculateSpritesPositions();
    }

    public static void Dispose()
    {
        atlas.dispose();
    }

    public boolean OnTile(int posX, int posY)
    {
        if (posX == TILE_X && posY == TILE_Y) return true;
        return false;
    }

    public ZimMath.Int2 GetTilePosition()
    {
        return new ZimMath.Int2(TILE_X, TILE_Y);
    }

    /**
     * Keeps the tile indexes for saving and hit tests, and offsets the draw position by
     * CENTER_X/CENTER_Y.
     */
    private void SetPosition(int posX, int posY)
    {
        TILE_X = posX;
        TILE_Y = posY;
        POSITION_X = posX + Mediator.CENTER_X;
        POSITION_Y = posY + Mediator.CENTER_Y;
    }
}
