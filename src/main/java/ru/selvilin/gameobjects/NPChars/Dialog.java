/*
 * Runs one NPC conversation stored in an XML file. Activate loads the sprites, parses the file and
 * takes the root child at index curDialog. It then steps through that child's "line" elements with
 * readLine. Each Tap moves on by one shown line and lays the sprites out again. Text lines set the
 * drawn text, while command, condition and quest lines act and then read on. Close frees the atlas
 * and tells Mediator the dialogue ended. The layout sizes are static, so every Dialog shares the
 * values from the last RecalculateSpritesPositions call.
 */
package ru.selvilin.gameobjects.NPChars;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;
import java.lang.reflect.Method;

import ru.selvilin.screens.QuestsScreen;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimFont;

public class Dialog
{
    private TextureAtlas atlas;
    private Sprite heroSprite;
    private Sprite opponentSprite;
    private Sprite backgroundSprite;
    private String regionName;

    /**
     * Unscaled background height; RecalculateSpritesPositions multiplies it by
     * Mediator.buttonScale.
     */
    private static final int BACKGROUND_HEIGHT = 512;
    private static int backgroundWidth;
    private static int headSpriteSize;
    private static int textHeight;

    private boolean activated;
    private String textToDraw;
    private Array<XmlReader.Element> lines;
    private int curLine;
    /**
     * Index of the root child used as the current dialog; NPC saves it, and a CHANGE_DIALOG
     * command replaces it.
     */
    private int curDialog;

    private final FileHandle dialogFile;

    /**
     * Constant names must match the "type" attribute exactly because readLine uses valueOf; a line
     * without the attribute counts as text.
     */
    private enum LineType { text, command, condition, quest }
    /**
     * A command line's text must spell one of these names exactly, since it is parsed with
     * valueOf.
     */
    private enum CommandType { BREAK, TRADE, CHANGE_DIALOG }

    public Dialog(String regionName, final FileHandle dialogFile, int dialogNumber)
    {
        this.regionName = regionName;
        this.dialogFile = dialogFile;

        activated = false;

        curDialog = dialogNumber;
    }

    public void Draw()
    {
        // The sprites only exist between Activate and Close, so drawing is skipped outside that
        // span.
        if (!activated) return;

        Mediator.SetStandardCamera();

        heroSprite.draw(Mediator.batch);
        opponentSprite.draw(Mediator.batch);
        backgroundSprite.draw(Mediator.batch);

        // Text starts right of the hero head and wraps to the background width.
        ZimFont.DrawWrapText(textToDraw, headSpriteSize, textHeight, backgroundWidth, Color.BLACK);
    }

    public void Activate()
    {
        // A new atlas is loaded on each Activate, and Close disposes it, so each Activate is
        // paired with one Close.
        atlas = new TextureAtlas("atlases/dialogs.atlas");

        heroSprite = new Sprite(atlas.findRegion("hero_dialogue"));
        heroSprite.setOrigin(0.0f, 0.0f);

        backgroundSprite = new Sprite(atlas.findRegion("background_dialogue"));
        backgroundSprite.setOrigin(0.0f, 0.0f);

        opponentSprite = new Sprite(atlas.findRegion(regionName));
        opponentSprite.setOrigin(0.0f, 0.0f);

        activated = true;

        XmlReader xmlReader = new XmlReader();
        XmlReader.Element root = null;
        try
        {
            root = xmlReader.parse(dialogFile);
        }
        catch (IOException e)
        {
            Mediator.Terminate("ошибка чтения(парсинга) диалога");
        }
        // The child is chosen by its position among the root's children, not by any attribute.
        XmlReader.Element dialog = root.getChild(curDialog);

        lines = dialog.getChildrenByName("line");
        curLine = 0;
        // The first line is read before layout because the layout measures the height of
        // textToDraw.
        readLine();
        RecalculateSpritesPositions();
    }

    public void RecalculateSpritesPositions()
    {
        if (!activated) return;

        heroSprite.setScale(Mediator.buttonScale);
        // Example: a 256-pixel hero sprite at buttonScale 0.5 gives 128, and a 1280-wide view then
        // leaves 1280 - 256 = 1024 for the background.
        headSpriteSize = (int)(heroSprite.getWidth() * Mediator.buttonScale);

        backgroundWidth = Mediator.viewWidth - headSpriteSize * 2;

        int backGroundSpriteHeight = (int) (BACKGROUND_HEIGHT * Mediator.buttonScale);
        backgroundSprite.setSize(backgroundWidth, backGroundSpriteHeight);

        opponentSprite.setScale(Mediator.buttonScale);
        // With the origin at 0,0, scaling grows from the bottom-left corner, so the opponent head
        // sits flush with the right edge.
        opponentSprite.setPosition(Mediator.viewWidth - headSpriteSize, 0.0f);

        // The text height is at least the head size, so short text still lines up with the top of
        // the heads.
        textHeight = Math.max(ZimFont.GetWrappedHeight(textToDraw, backgroundWidth), headSpriteSize);

        // The background's top edge is placed at textHeight, so taller text raises the whole
        // panel.
        backgroundSprite.setPosition(headSpriteSize, textHeight - backGroundSpriteHeight);
    }

    /**
     * Returns true only when the line reached is a TRADE command; ends the dialog once curLine
     * passes the last line.
     */
    private boolean readLine()
    {
        boolean tradeResult = false;

        if (curLine == lines.size)
        {
            Close();
        }
        else
        {
            XmlReader.Element el = lines.get(curLine);
            LineType lineType = LineType.valueOf(el.getAttribute("type", "text"));
            switch (lineType)
            {
                case text:
                    textToDraw = lines.get(curLine).getText();
                    break;
                case command:
                    CommandType commandType = CommandType.valueOf(lines.get(curLine).getText());
                    switch (commandType)
                    {
                        case BREAK:
                            Close();
                            break;
                        case TRADE:
                            tradeResult = true;
                            break;
                        case CHANGE_DIALOG:
                            curDialog = el.getInt("number");
                            // Only curDialog changes here; reading continues in the lines already
                            // loaded, and the new number takes effect at the next Activate.
                            curLine++;
                            return readLine();
                    }
                    break;
                case condition:
                    // the "yes"/"no" attributes hold the line index to jump to
                    String conditionString = lines.get(curLine).getText();
                    // The jump does not increment curLine, so the target line is read next; a
                    // target equal to lines.size closes the dialog.
                    curLine = el.getInt(TestCondition(conditionString) ? "yes" : "no");
                    return readLine();
                case quest:
                    QuestsScreen.QUEST quest = QuestsScreen.QUEST.valueOf(lines.get(curLine).getText());
                    if (el.getBoolean("addone")) Mediator.AddQuest(quest);
                    else Mediator.RemoveQuest(quest);
                    curLine++;
                    return readLine();
            }
            // Text, TRADE and BREAK lines all move on by one, so the next Tap reads the following
            // line.
            curLine++;
        }
        return tradeResult;
    }

    public boolean Tap()
    {
        boolean tradeResult = readLine();
        // The new line may wrap to another height, so the text and background are laid out again.
        RecalculateSpritesPositions();
        return tradeResult;
    }

    /**
     * Releases everything Activate created, then sets activated to false so Draw and layout calls
     * do nothing.
     */
    private void Close()
    {
        atlas.dispose();
        atlas = null;

        heroSprite = null;
        opponentSprite = null;
        backgroundSprite = null;
        lines = null;
        Mediator.EndDialogue();
        activated = false;
    }

    /**
     * Reflection finds a public no-argument method of Dialog by the exact text of the condition
     * line. Any failure (no such method, or a non-boolean result) terminates through Mediator.
     */
    private boolean TestCondition(String conditionName)
    {
        try
        {
            Method m = Dialog.class.getMethod(conditionName);
            return (boolean) m.invoke(this);
        }
        catch (Exception e)
        {
            Mediator.Terminate("проблема с функцией отражения в диалоге: " + conditionName);
            return false;
        }
    }

    public int GetDialogNumber()
    {
        return curDialog;
    }

    // The conditions below are invoked by name from the dialog files through TestCondition.
    @SuppressWarnings("unused")
    public boolean FIRSTCAMMOBUNCH()
    {
        return Inventory.ItemInInventory(Inventory.I.CAMOMILE, 2);
    }

    @SuppressWarnings("unused")
    public boolean SECONDCAMMOBUNCH()
    {
        return Inventory.ItemInInventory(Inventory.I.CAMOMILE, 3);
    }

    @SuppressWarnings("unused")
    public boolean CLUBINRECIPES()
    {
        boolean result = RecipesBook.RecipeInBook(Inventory.I.CLUB);
        // Evaluating this condition also hands the ROPE recipe to the WISEMAN that was created
        // last, so it changes game state each time it is true.
        if (result) NPC.NPCType.WISEMAN.AddRecipes(RecipesBook.Recipe.ROPE);
        return result;
    }

    @SuppressWarnings("unused")
    public boolean ROPEINRECIPES()
    {
        boolean result = RecipesBook.RecipeInBook(Inventory.I.ROPE);
        if (result)
            NPC.NPCType.WISEMAN.AddRecipes(RecipesBook.Recipe.PICKAXE, RecipesBook.Recipe.AXE,
                    RecipesBook.Recipe.CAMMO_SEED, RecipesBook.Recipe.FLAX_SEED, RecipesBook.Recipe.CURE);
        return result;
    }

    @SuppressWarnings("unused")
    public boolean PRESENT_SKINS()
    {
        // Takes the skins only when there are enough. For example, 5 skins leave 3 and return
        // true, while 1 skin is kept and returns false.
        final int skinsToPresent = 2;
        int skinAmount = Inventory.GetItemAmount(Inventory.I.WOLF_SKIN);
        if (skinAmount >= skinsToPresent)
        {
            Mediator.inventory.SetItemAmount(Inventory.I.WOLF_SKIN, skinAmount - skinsToPresent);
            return true;
        }
        return false;
    }
}
