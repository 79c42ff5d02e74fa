/*
 * Keeps the game's non-player characters in one static list, either read back from a save stream
 * or freshly created as a wiseman, an elf and a gnome, and writes them out again in the same
 * count-then-records layout. Building an instance initializes shared NPC state and registers the
 * instance with Mediator. Update advances a clock that Draw hands to every NPC. StartDialogue
 * makes the NPC on a tile current, and Tap and TradingEnded then act on that NPC.
 */
package ru.selvilin.gameobjects.NPChars;

import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.gameobjects.terrain.TerrainGenerator;
import ru.selvilin.screens.BuildScreen;
import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

public class NPCarray
{
    private float elapsedTime = 0;
    private NPC curNPC;
    /**
     * Static, so each new instance replaces the list, and the static GetBlockedTiles reads
     * whichever list the last constructor built.
     */
    private static Array<NPC> NPCarray;

    public NPCarray(final DataInputStream inputStream) throws IOException
    {
        NPCarray = new Array<>();
        // A null stream means a new game; otherwise the stream must hold an int count followed by
        // that many NPC records, in the layout AppendDataToSaveFile writes.
        if (inputStream != null)
        {
            final int npcAmount = inputStream.readInt();
            for (int i = 0; i < npcAmount; i++)
            {
                NPCarray.add(NPC.Spawn(inputStream));
            }
        }
        else
        {
            final ZimMath.Int2 wisemanPosition = new ZimMath.Int2();
            final ZimMath.Int2 elfPosition = new ZimMath.Int2();
            final ZimMath.Int2 gnomePosition = new ZimMath.Int2();

            // CreateNPCposition fills each Int2 in place, already rotated.
            CreateNPCposition(NPC.NPCType.WISEMAN, wisemanPosition);
            CreateNPCposition(NPC.NPCType.ELF, elfPosition);
            CreateNPCposition(NPC.NPCType.GNOME, gnomePosition);

            final Array<RecipesBook.Recipe> wisemanRecipes = new Array<>();
            wisemanRecipes.add(RecipesBook.Recipe.CLUB);

            final Array<RecipesBook.Recipe> elfRecipes = new Array<>();
            elfRecipes.addAll(RecipesBook.Recipe.BUCKET, RecipesBook.Recipe.ARMOR, RecipesBook.Recipe.ROASTED_MUSHROOM);

            final Array<RecipesBook.Recipe> gnomeRecipes = new Array<>();
            gnomeRecipes.addAll(RecipesBook.Recipe.BOOTS, RecipesBook.Recipe.HELMET);

            // The wiseman gets an empty scheme list but still one recipe.
            final Array<BuildScreen.Scheme> wisemanSchemes = new Array<>();

            final Array<BuildScreen.Scheme> elfSchemes = new Array<>();
            elfSchemes.addAll(BuildScreen.Scheme.BRIDGE, BuildScreen.Scheme.BONFIRE);

            final Array<BuildScreen.Scheme> gnomeSchemes = new Array<>();
            gnomeSchemes.addAll(BuildScreen.Scheme.TENT, BuildScreen.Scheme.FLOWER_BED);

            NPCarray.add(NPC.Spawn(
                    NPC.NPCType.WISEMAN, wisemanPosition.x, wisemanPosition.y, wisemanRecipes, wisemanSchemes));

            NPCarray.add(NPC.Spawn(
                    NPC.NPCType.ELF, elfPosition.x, elfPosition.y, elfRecipes, elfSchemes));

            NPCarray.add(NPC.Spawn(
                    NPC.NPCType.GNOME, gnomePosition.x, gnomePosition.y, gnomeRecipes, gnomeSchemes));
        }

        // Runs after spawning on both the load path and the new-game path.
        NPC.InitStatics();
        Mediator.NPCarray = this;
    }

    public void AppendDataToSaveFile(final DataOutputStream outStream) throws IOException
    {
        // The count comes first so the constructor knows how many NPC records to read back.
        outStream.writeInt(NPCarray.size);
        for (final NPC npc : NPCarray)
        {
            npc.AppendDataToSaveFile(outStream);
        }
    }

    public void Update(final float dT)
    {
        // Only grows; it is the shared animation time passed to every NPC's Draw.
        elapsedTime += dT;
    }

    public void Draw()
    {
        for (final NPC npc : NPCarray)
        {
            npc.Draw(elapsedTime);
        }
    }

    public void AllResets()
    {
        if (curNPC != null)
        {
            curNPC.AllResets();
        }
    }

    public void DrawDialogs()
    {
        if (curNPC != null)
        {
            curNPC.DrawDialog();
        }
    }

    public void Dispose()
    {
        NPC.Dispose();
    }

    /**
     * Linear search: the first NPC whose OnTile matches becomes current. If none matches,
     * Mediator.Terminate is called and no dialogue starts.
     */
    public void StartDialogue(final int posX, final int posY)
    {
        // Cleared first so a previous NPC is not kept when the search finds nothing.
        curNPC = null;
        for (final NPC npc : NPCarray)
        {
            if (npc.OnTile(posX, posY))
            {
                curNPC = npc;
                break;
            }
        }

        if (curNPC == null)
        {
            Mediator.Terminate("невидимый NPC");
            return;
        }

        curNPC.StartDialogue();
    }

    /**
     * Needs a prior StartDialogue that found an NPC, because there is no null check here, unlike
     * AllResets and DrawDialogs.
     */
    public void Tap()
    {
        curNPC.Tap();
    }

    private void CreateNPCposition(final NPC.NPCType type, final ZimMath.Int2 posResult)
    {
        switch (type)
        {
            case WISEMAN:
            {
                posResult.Set(8, 7); // фиксируем положение мудреца. он всегда появляется в одном и том же месте
                break;
            }
            case GNOME:
            {
                final ZimMath.Int2 res = TerrainGenerator.GetRandomwForestTile();
                posResult.Set(res.x, res.y); // появление каждый раз в случайных лесных тайлах
                break;
            }
            case ELF:
            {
                // nextFloat is in [0, 1), so the displacement is in [-1, 1); for example, 0.25
                // gives -0.5. The river position comes back through Mediator.in[0] and
                // Mediator.in[1].
                final float riverDisplacement = Mediator.random.nextFloat() * 2f - 1f;
                TerrainGenerator.GetRiverBottomPosition(riverDisplacement, Mediator.in);
                posResult.Set(Mediator.in[0], Mediator.in[1]); // появление каждый раз в случайных речных тайлах
                break;
            }
        }

        // проворачиваем
        posResult.x = TerrainGenerator.RotatePositionX(posResult.x);
        // The rotation applies to all three types, so even the wiseman's fixed (8, 7) ends up
        // wherever RotatePositionX and RotatePositionY map it.
        posResult.y = TerrainGenerator.RotatePositionY(posResult.y);
    }

    public void TradingEnded()
    {
        curNPC.TradingEnded();
    }

    public static Array<ZimMath.Int2> GetBlockedTiles()
    {
        // A new array on each call, with one tile per NPC in list order.
        final Array<ZimMath.Int2> result = new Array<>();
        for (final NPC npc : NPCarray)
        {
            result.add(npc.GetTilePosition());
        }
        return result;
    }
}
