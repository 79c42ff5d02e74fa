/*
 * Keeps the recipes the player knows and draws the crafting list, together with the details of the
 * selected recipe. The constructor first loads each Recipe constant's result, components, price
 * and lathe from an XML file by position. It then fills the known list either from a save stream
 * (a count followed by ordinals) or, when no stream is given and Mediator.ALL_RECIPES is set, with
 * every recipe, and builds a bonfire-only subset from it. activeRecipes points at one of these two
 * lists, SetFilter and notifyScreensModeExit switch it together with the current lathe, and
 * curRecipe indexes into whichever list is active. Tap maps a touch to a row, fills actAmount with
 * owned component counts and reports whether crafting is allowed.
 */
package ru.selvilin.screens.craftscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimFont;

public class RecipesBook
{
    /**
     * Static so that RecipeInBook and notifyScreensModeExit work without an instance; each
     * construction replaces it.
     */
    private static Array<Recipe> recipes;
    /**
     * Row in activeRecipes, or -1 when nothing is selected.
     */
    private int curRecipe;

    private static Lathe curLathe;

    private Array<Recipe> bonfireFilteredRecipes;
    private static Array<Recipe> activeRecipes;

    /**
     * Components start this many texture widths to the right of the recipe column.
     */
    public static final float COMP_DISP = 2.f;

    /**
     * Owned count for each component of the selected recipe; entry i matches comps entry i, so a
     * recipe's components must fit in MAX_COMPS_AMOUNT entries.
     */
    public int[] actAmount;

    public static final int MAX_COMPS_AMOUNT = 4;

    private String curItemDesc;

    private int descX, descY;
    private int descWidth;

    private enum Lathe
    {
        MANUAL,
        BONFIRE,
    }

    /**
     * Y of the component row in fixed screen coordinates, set in Reset.
     */
    public static int compsY;

    private int recipeX;

    private static final String wrongLathe = "требуется костёр";

    public enum Recipe
    {
        ROPE,
        CLUB,
        PICKAXE,
        AXE,
        CAMMO_SEED,
        FLAX_SEED,
        CURE,
        BUCKET,
        ARMOR,
        HELMET,
        BOOTS,
        ROASTED_MUSHROOM;

        public Inventory.I result;
        public int resultAmount;
        public Array<Inventory.Slot> comps;
        public int price;
        public Lathe lathe;

        /**
         * The ordinal is what the save file stores, so reordering the constants changes what saved
         * recipes mean.
         */
        public final int value = ordinal();
        public static Recipe[] values = Recipe.values();

        /**
         * Reads the recipeNumber-th child of root and stops the game if its name text differs from
         * the constant name. The result item is looked up under the same name, so every recipe
         * name must also be an Inventory.I constant. Amount and price come from attributes on the
         * name element, each item child adds one component, and the lathe defaults to MANUAL.
         */
        public void SetData(int recipeNumber, XmlReader.Element root)
        {
            XmlReader.Element recipe = root.getChild(recipeNumber);
            XmlReader.Element name = recipe.getChildByName("name");

            if (!name.getText().equals(name()))
            {
                Mediator.Terminate("несовпадение имён рецептов");
            }

            result = Inventory.I.valueOf(name());
            resultAmount = name.getIntAttribute("amount");
            price = name.getIntAttribute("price");

            comps = new Array<Inventory.Slot>();

            Array<XmlReader.Element> items = recipe.getChildrenByName("item");

            for (XmlReader.Element item : items)
            {
                Inventory.I compType = Inventory.I.valueOf(item.getText());
                int compAmount = item.getIntAttribute("amount");

                comps.add(new Inventory.Slot(compType, compAmount));
            }

            lathe = Lathe.valueOf(name.getAttribute("lathe", "MANUAL"));
        }

        public static Recipe GetByValue(int value)
        {
            return values[value];
        }
    }

    public RecipesBook(DataInputStream inputStream) throws IOException
    {
        XmlReader reader = new XmlReader();
        XmlReader.Element root = null;

        try
        {
            root = reader.parse(Gdx.files.internal("xml_files/recipes.xml"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Constants are matched to XML children by position, so the file must list recipes in enum
        // order.
        int index = 0;
        for (Recipe recipe : Recipe.values())
        {
            recipe.SetData(index, root);
            index++;
        }

        actAmount = new int[MAX_COMPS_AMOUNT];

        curRecipe = -1;
        curLathe = Lathe.MANUAL;

        recipes = new Array<Recipe>();

        if (inputStream != null)
        {
            // Same layout that AppendDataToSaveFile writes: an int count, then one ordinal per
            // recipe.
            int recipesAmount = inputStream.readInt();

            for (int i = 0; i < recipesAmount; i++)
            {
                recipes.add(Recipe.GetByValue(inputStream.readInt()));
            }
        }
        else if (Mediator.ALL_RECIPES)
        {
            Recipe[] allRecipes = Recipe.values();

            for (Recipe recipe : allRecipes)
            {
                recipes.add(recipe);
            }
        }

        // Without a stream and without ALL_RECIPES, the known list starts empty.
        bonfireFilteredRecipes = new Array<Recipe>();

        for (Recipe r : recipes)
        {
            if (r.lathe == Lathe.BONFIRE)
            {
                bonfireFilteredRecipes.add(r);
            }
        }

        // Aliases the known list itself, so AddNewRecipe shows up right away while unfiltered.
        activeRecipes = recipes;
        Mediator.recipesBook = this;
    }


    public void AppendDataToSaveFile(DataOutputStream outputStream) throws IOException
    {
        outputStream.writeInt(recipes.size);

        for (Recipe r : recipes)
        {
            outputStream.writeInt(r.value);
        }
    }

    public void Draw()
    {
        int recipesAmount = activeRecipes.size;

        // Rows go downward in craft-camera coordinates: row i spans y from -i*textureSize up to
        // the next texture height, and the cursor uses the same formula.
        for (int i = 0; i < recipesAmount; i++)
        {
            Mediator.batch.draw(
                    activeRecipes.get(i).result.region,
                    recipeX,
                    -i * Inventory.textureSize,
                    Inventory.textureSize,
                    Inventory.textureSize
            );
        }

        if (recipesAmount == 0)
        {
            ZimFont.DrawText(
                    "РЕЦЕПТЫ ОТСУТСТВУЮТ",
                    recipeX,
                    0,
                    Color.WHITE
            );
        }

        if (curRecipe != -1)
        {
            Mediator.batch.draw(
                    Inventory.cursorRegion,
                    recipeX,
                    -curRecipe * Inventory.textureSize,
                    Inventory.textureSize,
                    Inventory.textureSize
            );
        }

        // From here on drawing uses the fixed camera, so component icons and text stay put while
        // the list scrolls.
        Mediator.SetStandardCamera();

        if (curRecipe != -1)
        {
            Array<Inventory.Slot> drawingComps = activeRecipes.get(curRecipe).comps;

            for (int i = 0; i < drawingComps.size; i++)
            {
                // Example: component 1 with textureSize 64 and recipeX 64 lands at (1 + 2) * 64 +
                // 64 = 256.
                float drawX = i + COMP_DISP;
                drawX *= Inventory.textureSize;
                drawX += recipeX;

                Mediator.batch.draw(drawingComps.get(i).item.region,
                        drawX,
                        compsY,
                        Inventory.textureSize,
                        Inventory.textureSize
                );

                int recipeAmount = drawingComps.get(i).amount;
                int invAmount = actAmount[i];

                Color invColor;

                // Green when the owned count covers the required count, red otherwise.
                if (invAmount >= recipeAmount)
                {
                    invColor = Color.GREEN;
                }
                else
                {
                    invColor = Color.RED;
                }

                ZimFont.DrawText(Integer.toString(recipeAmount),
                        drawX,
                        compsY,
                        Color.WHITE
                );

                ZimFont.DrawText(Integer.toString(invAmount),
                        drawX,
                        compsY - ZimFont.GetHeight(),
                        invColor
                );
            }

            ZimFont.DrawWrapText(curItemDesc, descX, descY, descWidth, Color.WHITE);

            // Warns when the selected recipe needs a lathe other than the current one.
            if (curLathe != activeRecipes.get(curRecipe).lathe)
            {
                ZimFont.DrawText(wrongLathe,
                    Inventory.textureSize * COMP_DISP + recipeX,
                    compsY - ZimFont.GetHeight() * 2,
                    Color.RED
                );
            }
        }
    }

    public void Reset()
    {
        compsY = Mediator.viewHeight - Inventory.textureSize - HUD.screenButtonWidth;
        descX = Mediator.viewWidth / 2;
        descY = Mediator.viewHeight / 2;
        descWidth = Mediator.viewWidth / 2;
        recipeX = HUD.screenButtonWidth;
    }

    public boolean Tap(float screenX, float screenY, float camPos, boolean buttonEn)
    {
        // With world y = camPos - viewHeight/2 + screenY, this is textureSize minus world y, the
        // distance below the top of row 0. Example: viewHeight 480, textureSize 64, camPos -112.
        // screenY 400 gives 16, which is row 0; screenY 300 gives 116, which is row 1.
        float screenYInv = Mediator.viewHeight / 2 + Inventory.textureSize - camPos - screenY;

        // Taps right of the column or outside the rows leave the selection and the button
        // unchanged.
        if (screenX > Inventory.textureSize + recipeX || screenYInv >= Inventory.textureSize * activeRecipes.size || screenYInv < 0)
        {
            return buttonEn;
        }

        // Tapping the selected row again deselects it and hides the button.
        if (curRecipe == ((int) screenYInv / Inventory.textureSize))
        {
            curRecipe = -1;
            return false;
        }

        curRecipe = ((int) screenYInv / Inventory.textureSize);

        curItemDesc = activeRecipes.get(curRecipe).result.description;

        // Counts are filled in for display, but crafting stays disabled.
        if (activeRecipes.get(curRecipe).lathe != curLathe)
        {
            Inventory.GetAmount(activeRecipes.get(curRecipe), actAmount);

            // amounts are still filled for display, but crafting stays disabled without the required lathe
            return false;
        }

        return Inventory.GetAmount(activeRecipes.get(curRecipe), actAmount);
    }

    public void onShow()
    {
        curRecipe = -1;
    }

    /**
     * Empties the known and active lists, which may be the same array.
     */
    public void Dispose()
    {
        recipes.clear();
        activeRecipes.clear();
    }

    /**
     * Returns to the full list and to manual crafting.
     */
    public static void notifyScreensModeExit()
    {
        activeRecipes = recipes;
        curLathe = Lathe.MANUAL;
    }

    public int GetActiveRecipesSize()
    {
        return activeRecipes.size;
    }

    /**
     * curLathe becomes BONFIRE even when filtered is false; only notifyScreensModeExit sets it
     * back.
     */
    public void SetFilter(boolean filtered)
    {
        activeRecipes = filtered ? bonfireFilteredRecipes : recipes;
        curLathe = Lathe.BONFIRE;
    }

    /**
     * There is no duplicate check, so adding a known recipe again lists it twice and it is saved
     * twice.
     */
    public void AddNewRecipe(Recipe recipe)
    {
        recipes.add(recipe);
        if (recipe.lathe == Lathe.BONFIRE)
        {
            bonfireFilteredRecipes.add(recipe);
        }
    }

    /**
     * Null when nothing is selected; CraftScreen passes this value to Mediator.CraftItem.
     */
    public Recipe GetSelectedRecipe()
    {
        if (curRecipe == -1)
        {
            return null;
        }

        return activeRecipes.get(curRecipe);
    }

    /**
     * Searches the full known list, whatever filter is active.
     */
    public static boolean RecipeInBook(Inventory.I recipeItem)
    {
        for (Recipe r : recipes)
        {
            if (r.result == recipeItem)
            {
                return true;
            }
        }

        return false;
    }
}
