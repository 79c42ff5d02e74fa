/*
 * NewGame runs once before all tests so the game's loaders fill the enum fields checked here. The
 * checks walk every value of ET, Inventory.I, RecipesBook.Recipe, BuildScreen.Scheme and
 * BattleParams, requiring regions, properties and component lists, plus a few fixed links between
 * objects, items and prices. Enemy, hero and battle-character animations are parsed through
 * FlashParser and checked for animation and symbol counts.
 */
package ru.selvilin.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;

import org.junit.BeforeClass;
import org.junit.Test;

import ru.selvilin.Game;
import ru.selvilin.GdxTestBase;
import ru.selvilin.gameobjects.terrain.ET;
import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.battlescreen.BattleParams;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.zimanimation.FlashParser;

/** The game data and animations, as the loaders of a new game parse them. */
public class DataTest extends GdxTestBase
{
    @BeforeClass
    public static void NewGame()
    {
        new Game().NewGame();
    }

    @Test
    public void EnumOrderedFilesLoad()
    {
        // The enum name is the failure message, so a missing region names its tile.
        for (ET tile : ET.values()) assertNotNull(tile.name(), tile.region);
        // blocked must be true exactly for tiles whose name starts with WATER and false for all
        // others.
        for (ET tile : ET.values())
            assertEquals(tile.name(), tile.name().startsWith("WATER"), tile.blocked);
        assertTrue(ET.SWAMP000.isWater());
        // Water tiles carry a negative height, here -10.
        assertEquals(-10, ET.WATER000.height);
        assertEquals(OT.OP.CHOPABLE, OT.TREE.property);
        // data0 and data1 hold other enum values through their value field: the stone refers to
        // STONE_PICES, the full apple tree to the apple item and to the empty apple tree.
        assertEquals(OT.STONE_PICES.value, OT.STONE.data0);
        assertEquals(Inventory.I.APPLE.value, OT.FULL_APPLE_TREE.data1);
        assertEquals(OT.EMPTY_APPLE_TREE.value, OT.FULL_APPLE_TREE.data0);
        for (Inventory.I item : Inventory.I.values()) assertNotNull(item.name(), item.region);
        assertEquals(Inventory.T.EMBEDABLE, Inventory.I.FLAX_SEED.type);
        // Each recipe needs at least one component and no more than MAX_COMPS_AMOUNT.
        for (RecipesBook.Recipe recipe : RecipesBook.Recipe.values())
            assertTrue(recipe.name(), recipe.comps.size > 0 && recipe.comps.size <= RecipesBook.MAX_COMPS_AMOUNT);
        assertEquals(2, RecipesBook.Recipe.CLUB.price);
        assertEquals(3, RecipesBook.Recipe.ROPE.price);
    }

    @Test
    public void EverySchemeIsFilled()
    {
        // Every scheme needs a region, a build result and one to four components.
        for (BuildScreen.Scheme scheme : BuildScreen.Scheme.values())
        {
            assertNotNull(scheme.name(), scheme.region);
            assertNotNull(scheme.buildResult);
            assertTrue(scheme.comps.size > 0 && scheme.comps.size <= 4);
        }
        // The bridge scheme's result is the empty object tile NOTH_EMPTY rather than a placed
        // object.
        assertEquals(OT.NOTH_EMPTY, BuildScreen.Scheme.BRIDGE.buildResult);
        assertEquals(OT.FLOWER_BED, BuildScreen.Scheme.FLOWER_BED.buildResult);
    }

    @Test
    public void EveryEnemyCanIdleTakeDamageStrikeAndDie()
    {
        for (BattleParams enemy : BattleParams.values())
        {
            // Each enemy's animation is parsed from its own flashFolderName.
            FlashParser.ParseResult animation = FlashParser.Parse(enemy.flashFolderName, Texture.TextureFilter.Linear, 0);
            assertTrue(enemy.idleAnimationNumber >= 0 && enemy.dieAnimationNumber >= 0);
            assertTrue(enemy.damages.size > 0 && enemy.strikes.size > 0);
            // The die animation index must fall inside the parsed animations; the idle index is
            // only checked to be non-negative.
            assertTrue(enemy.dieAnimationNumber < animation.animations.length);
        }
    }

    @Test
    public void HeroAnimationsHoldToolAndWeaponSymbols()
    {
        FlashParser.ParseResult hero = FlashParser.Parse("hero", Texture.TextureFilter.Linear, 20);
        // The hero has exactly 11 animations and over 38 skeleton symbols; the battle character
        // has 6 animations and over 14 symbols.
        assertEquals(11, hero.animations.length);
        assertTrue(hero.skeleton.symbols.length > 38);
        FlashParser.ParseResult battle = FlashParser.Parse("battlecharacter", Texture.TextureFilter.Linear, 0);
        assertEquals(6, battle.animations.length);
        assertTrue(battle.skeleton.symbols.length > 14);
    }
}
