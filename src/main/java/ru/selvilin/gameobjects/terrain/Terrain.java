/*
 * Keeps the game world's tile grid in static arrays: ground tiles, object tiles, optional per-cell
 * Thing instances and one fog-of-war byte per cell. The constructor fills the grid either from a
 * save stream or through TerrainGenerator. Update clears fog around the hero and starts short fade
 * animations. Draw renders the visible isometric area in three passes: ground, then objects
 * interleaved with the sorted Drawing queue, then fog. The static accessors and the BLOCK_TYPE
 * checks read the same arrays, so they depend on the constructor having run and fail once Dispose
 * nulls the arrays; AppendDataToSaveFile writes cells in the same i-then-j order the loader reads
 * them.
 */
package ru.selvilin.gameobjects.terrain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

import ru.selvilin.gameobjects.NPChars.NPCarray;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.drawings.Drawing;
import ru.selvilin.gameobjects.terrain.things.BonFire;
import ru.selvilin.gameobjects.terrain.things.FlowerBed;
import ru.selvilin.gameobjects.terrain.things.Thing;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;
import ru.selvilin.utility.ZimMusic;
import ru.selvilin.utility.ZimShader;
import ru.selvilin.utility.zimanimation.FlashObject;

public class Terrain 
{
    /**
     * Shared walking-check strategies wrapped by BLOCK_TYPE; they hold no state and read the
     * static field arrays at call time.
     */
    private static HeroBlock heroBlock = new HeroBlock();
    private static EnemyBlock enemyBlock = new EnemyBlock();
    
    /**
     * Fog levels per cell. These bytes are written to and read from save streams as raw values, so
     * changing them changes how existing saves are read.
     */
    private static final byte NO_FOG = 0;
    private static final byte NEAR_FOG = 2;
    private static final byte FAR_FOG = 1;
    
    /**
     * Frame duration of the two-frame fade animation, so one fade lasts about 0.1 seconds before
     * isAnimationFinished reports true.
     */
    private final float FOG_WAR_SPEED = 0.05f;
    
    private static ET fieldEarth[][];
    private static OT fieldObjects[][];
    private static Thing[][] fieldThings;
    private static byte[][] fieldWarfog;//0 - no fog, 1 - far fog, 2 - near fog
    
    private TextureRegion bottomLeft;
    private TextureRegion bottomRight;
    /**
     * Vertical drop, in pixels, from a tile's screen Y to where its side sprites are drawn.
     */
    private final int BOTTOM_WIDTH = 33;
    
    private static TextureAtlas.AtlasRegion warFog;
    /**
     * Half the fog sprite's width, subtracted from a cell's screen X to centre the fog sprite
     * horizontally.
     */
    private int fogDispX;
    
    /**
     * Squared-distance thresholds compared with Hero.GetSquareDist: 64 is a distance of 8 and 100
     * a distance of 10, so cells within 8 are fully revealed and cells within 10 go to near fog.
     */
    private final int VISION_SQUARE_DIST_NEAR = 64;
    private final int VISION_SQUARE_DIST_FAR = 100;
    
    /**
     * Fade animations for cells revealed in Update; entries are removed once finished and are
     * drawn last in Draw.
     */
    private Array<FogAnimation> fogAnimation;
    
    /**
     * Subtracted from the next row's screen Y before calling Drawing.DrawUnder.
     */
    private final float BEHIND_DISP = 10.0f;
    
    /**
     * NPC-occupied tiles from NPCarray; passed to the generator and marked in red on the map.
     */
    private static Array<ZimMath.Int2> blockedByNPC;
    
    public enum BiomType{NONE, FIELD, FOREST, SWAMP}
    
    /**
     * HERO is blocked by a blocking object or blocking ground, while ENEMY checks only the ground
     * tile, so enemies can pass blocking objects.
     */
    public static enum BLOCK_TYPE
    {
        HERO(heroBlock),
        ENEMY(enemyBlock);
        
        private WalkingBlock walkingBlock;
        
        private BLOCK_TYPE(WalkingBlock walkingBlock)
        {
            this.walkingBlock = walkingBlock;
        }
        
        public boolean isBlocked(int indX, int indY)
        {
            return walkingBlock.isBlocked(indX, indY);
        }
    }
    
    /**
     * The flags are preconditions: if either is false, Mediator.Terminate is called.
     * Mediator.terrain is set first, before any arrays exist.
     */
    public Terrain(boolean NPSCreated, boolean heroCreated, DataInputStream inputStream) throws IOException
    {
        Mediator.terrain = this;
        
        if(!NPSCreated)
            Mediator.Terminate("нельзя создавать территория до создания персонажей");
        if(!heroCreated)
            Mediator.Terminate("нельзя создавать территорию до героя");

        // OT must be initialised before FlowerBed, because FlowerBed.Init receives OT's result.
        boolean objectInited = OT.Init();
        ET.Init();
        FlowerBed.Init(objectInited);
        BonFire.Init();
        
        fieldEarth = new ET[Mediator.FIELD_SIZE][Mediator.FIELD_SIZE];
        fieldObjects = new OT[Mediator.FIELD_SIZE][Mediator.FIELD_SIZE];
        fieldWarfog = new byte[Mediator.FIELD_SIZE][Mediator.FIELD_SIZE];
        fieldThings = new Thing[Mediator.FIELD_SIZE][Mediator.FIELD_SIZE];
        
        TextureAtlas.AtlasRegion regs[] = new TextureAtlas.AtlasRegion[2];
        regs[0] = ET.GetRegion("warfog1");
        regs[1] = ET.GetRegion("warfog2");
        
        // The animation is static and shared by every FogAnimation; each constructor call replaces
        // it.
        FogAnimation.animation = new Animation(FOG_WAR_SPEED, regs);
        fogAnimation = new Array<FogAnimation>();
        
        // Starting fog for every cell. The hero reveal below and any loaded save data then
        // overwrite these values.
        for(int i=0; i<Mediator.FIELD_SIZE; i++)
        for(int j=0; j<Mediator.FIELD_SIZE; j++)
            fieldWarfog[i][j] = Mediator.HIDE_WARFOG? NO_FOG:FAR_FOG;
        
        warFog = ET.GetRegion("warfog");
        fogDispX = warFog.getRegionWidth() / 2;
        
        // Casting to int truncates the hero's position to the index of the cell it stands in.
        int heroPosX = (int)Hero.position.x;
        int heroPosY = (int)Hero.position.y; 

        if(!Mediator.HIDE_WARFOG)
        {
            // Visits a square of side 2*VISIBLE_DIST around the hero, clamped to the field; upper
            // bounds are exclusive. For example, with heroPosX 3 and VISIBLE_DIST 10, i runs from
            // 0 to 12.
            for(int i=Math.max(0,heroPosX-Mediator.VISIBLE_DIST), jStart = Math.max(0,heroPosY-Mediator.VISIBLE_DIST), jEnd=Math.min(Mediator.FIELD_SIZE, heroPosY+Mediator.VISIBLE_DIST), 
                    iEnd = Math.min(Mediator.FIELD_SIZE, heroPosX+Mediator.VISIBLE_DIST); i<iEnd; i++)
            for(int j=jStart; j < jEnd; j++)
            {
                // Distance is measured to the cell's index shifted by CENTER_X and CENTER_Y.
                float heroSquareDist = Hero.GetSquareDist(i + Mediator.CENTER_X, j + Mediator.CENTER_Y);
                // Unlike Update, this reveal adds no FogAnimation, so cells already visible at
                // start do not play a fade.
                if(heroSquareDist < VISION_SQUARE_DIST_NEAR && fieldWarfog[i][j] != NO_FOG)
                {
                    fieldWarfog[i][j] = NO_FOG;
                }
                else if(heroSquareDist < VISION_SQUARE_DIST_FAR && fieldWarfog[i][j] == FAR_FOG)
                    fieldWarfog[i][j] = NEAR_FOG;
            }
        }
                       
        bottomLeft = ET.GetRegion("BottomLeft");
        bottomRight = ET.GetRegion("BottomRight");

        blockedByNPC = NPCarray.GetBlockedTiles();

	try
	{
            // Each cell is stored as a short earth value, a short object value and a fog byte,
            // optionally followed by the Thing's own data.
            if(inputStream != null)
            {
                for(int i=0; i<Mediator.FIELD_SIZE; i++)
                for(int j=0; j<Mediator.FIELD_SIZE; j++)
                {
                    fieldEarth[i][j] = ET.GetFromValue(inputStream.readShort());
                    OT objectToLoad = OT.GetFromValue(inputStream.readShort());
                    fieldObjects[i][j] = objectToLoad;
                    fieldWarfog[i][j] = inputStream.readByte();
                    
                    // The Thing is built by reflection through a public constructor that takes
                    // DataInputStream, and it reads its own data from the stream right after the
                    // cell's three fields, so the stream stays aligned for the next cell.
                    if(objectToLoad.thingClass != null)
                    {
                        Constructor ctor = objectToLoad.thingClass.getConstructor(DataInputStream.class);
                        fieldThings[i][j] = (Thing)ctor.newInstance(inputStream);
                    }
                }
            }
            else
            {
                // Runs only when inputStream is null, so the generator receives null here and
                // fills the object, earth and fog arrays itself.
                TerrainGenerator.GenerateMap(inputStream, fieldObjects, fieldEarth, fieldWarfog, blockedByNPC);
            }
	}
        catch(Exception e){Mediator.Terminate("нет такого метода");}		
    }
    
    /**
     * Advances fade animations, then updates the fog around the hero's current cell.
     */
    public void Update(float dT)
    {
        // i is increased only when nothing is removed, because removeIndex shifts the later
        // entries down one place.
        for(int i=0; i<fogAnimation.size;)
        {
            FogAnimation curAnimation = fogAnimation.get(i);
            curAnimation.lifeTime += dT;
            if(FogAnimation.animation.isAnimationFinished(curAnimation.lifeTime))
                fogAnimation.removeIndex(i);
            else
                i++;
        }
        
        int heroPosX = (int)Hero.position.x;
        int heroPosY = (int)Hero.position.y; 
        
        int jStart = Math.max(0,heroPosY-Mediator.VISIBLE_DIST), jEnd = Math.min(Mediator.FIELD_SIZE, heroPosY+Mediator.VISIBLE_DIST);
        
        for(int i=Math.max(0,heroPosX-Mediator.VISIBLE_DIST), iEnd = Math.min(Mediator.FIELD_SIZE, heroPosX+Mediator.VISIBLE_DIST); i<iEnd; i++)
        for(int j=jStart; j<jEnd; j++)
        {
            float heroSquareDist = Hero.GetSquareDist(i + Mediator.CENTER_X, j + Mediator.CENTER_Y);
            // Within this class, a cell's fog only decreases: FAR_FOG to NEAR_FOG, or either to
            // NO_FOG. For example, a FAR_FOG cell at squared distance 80 becomes NEAR_FOG, while
            // one at 50 becomes NO_FOG and starts a fade.
            if(heroSquareDist < VISION_SQUARE_DIST_NEAR && fieldWarfog[i][j] != NO_FOG)
            {
                fieldWarfog[i][j] = NO_FOG;
                fogAnimation.add(new FogAnimation(i,j));
            }
            else
            if(heroSquareDist < VISION_SQUARE_DIST_FAR && fieldWarfog[i][j] == FAR_FOG)
                fieldWarfog[i][j] = NEAR_FOG;
        }
    }
    
    /**
     * Sorts the Drawing queue first, so DrawUnder can release queued sprites row by row in depth
     * order.
     */
    public void Draw()
    {
        Drawing.SortArray();
    
        float mapX, mapY;
    
        // Converts the screen's top-left corner to map coordinates; this gives the first screen
        // row and the starting cell.
        ZimMath.GetWorldFromScreen(0,Mediator.viewHeight,Mediator.fl);
    
        mapX = Mediator.fl[0]; mapY = Mediator.fl[1];
    
        int upRow = (int)mapY;
    
        int indexX, indexY;

        ZimShader.SetWarFogCode(ZimShader.SHADER_TYPE.SHOW_HALF);

        // The starting cell of each screen row. Within a row, indexX++ and indexY-- step along one
        // isometric screen line.
        int indexX0 = (int)mapX, indexY0 = (int)mapY + Mediator.Y_START_POINT - Mediator.borderSpace;

        float screenX, screenY;

        for(int j=upRow; j<upRow+Mediator.screenHomoIsoHeight; j++)
        {
            indexX = indexX0; indexY = indexY0;

            int colCounter = indexX;
            for(int i=colCounter; i<colCounter+Mediator.screenHomoIsoWidth; i++)
            {
                if(indexX >= 0 && indexX < Mediator.FIELD_SIZE && indexY >= 0 && indexY < Mediator.FIELD_SIZE)
                {
                    // Ground under FAR_FOG is skipped, except for cells with index 0 on either
                    // axis, which are drawn regardless.
                    if(!(fieldWarfog[indexX][indexY] == FAR_FOG && indexX != 0 && indexY != 0))
                    {
                        ET tile = fieldEarth[indexX][indexY];

                        screenX = ZimMath.GetIsoXFromIndex(indexX,indexY);
                        screenY = ZimMath.GetIsoYFromIndex(indexX,indexY);

                        Mediator.batch.draw(tile.region,screenX-Mediator.TILE_HALF_WIDTH,screenY+tile.height);

                        OT curCell = fieldObjects[indexX][indexY]; //нужно проверить - под ним другой объект или нет
                        // alwaysUnder objects are drawn in the ground pass, so everything in the
                        // object pass covers them.
                        if(curCell.alwaysUnder)
                        {
                            Mediator.batch.draw(curCell.region,screenX-curCell.xDisp,screenY-curCell.yDisp);
                        }

                        boolean drawLeftBottom; //определение нижнего фрагмента ромба, входит ли он в px+32, py или px-32, py. Чтобы поучить, 
                        //он не должен быть закрашен другим тайлом

                        if(indexX == 0)
                        {
                            // A side face shows when the neighbour on that side is lower. On the
                            // field edge, where there is no neighbour, it shows unless the tile
                            // has the height of WATER000.
                            drawLeftBottom = tile.height != ET.WATER000.height;
                        }
                        else
                        {
                            drawLeftBottom = fieldEarth[indexX-1][indexY].height < tile.height;
                        }

                        boolean drawRightBottom;

                        if(indexY == 0)
                        {
                            drawRightBottom = tile.height != ET.WATER000.height;
                        }
                        else
                        {
                            drawRightBottom = fieldEarth[indexX][indexY-1].height < tile.height;
                        }

                        if(drawLeftBottom)
                            Mediator.batch.draw(bottomLeft, screenX - Mediator.TILE_HALF_WIDTH, screenY - BOTTOM_WIDTH);

                        if(drawRightBottom)
                            Mediator.batch.draw(bottomRight, screenX, screenY - BOTTOM_WIDTH);
                    }
                }

                indexX++;
                indexY--;
            }

            // Moves the row start down by half a tile, alternating axes by the parity of j. For
            // example, with an even upRow and a start at (10,20), rows begin at (10,20), (9,20),
            // (9,19), then (8,19).
            if(j%2 == 0)
            {
                indexX0--;
            }
            else
            {
                indexY0--;
            }
        }
        
        indexX0 = (int)mapX; indexY0 = (int)mapY + Mediator.Y_START_POINT - Mediator.borderSpace;   
        
        // Runs OBJ_DISP rows further than the ground pass, so cells below the last ground row
        // still get their objects and Things drawn.
        for(int j=upRow; j < upRow + Mediator.screenHomoIsoHeight + Mediator.OBJ_DISP; j++)
        {
            indexX = indexX0; indexY = indexY0;

            // Reset on every row, because each row switches to SHOW_NOTHING before calling
            // DrawUnder.
            ZimShader.SetWarFogCode(ZimShader.SHADER_TYPE.SHOW_HALF);

            int colCounter = indexX;
            for(int i = colCounter; i< colCounter + Mediator.screenHomoIsoWidth; i++)
            {
                if(indexX >= 0 && indexX < Mediator.FIELD_SIZE && indexY >= 0 && indexY < Mediator.FIELD_SIZE)
                {
                    if(fieldWarfog[indexX][indexY] != FAR_FOG)
                    {
                        screenX = ZimMath.GetIsoXFromIndex(indexX,indexY);
                        screenY = ZimMath.GetIsoYFromIndex(indexX,indexY);

                        OT curCell = fieldObjects[indexX][indexY];
                        if(curCell.region != null && !curCell.alwaysUnder)
                        {
                            Mediator.batch.draw(curCell.region,screenX-curCell.xDisp,screenY-curCell.yDisp);
                        }

                        if(fieldThings[indexX][indexY] != null)
                        {
                            fieldThings[indexX][indexY].Draw(screenX, screenY);
                        }
                    }
                }
                indexX++;
                indexY--;
            }

            ZimShader.SetWarFogCode(ZimShader.SHADER_TYPE.SHOW_NOTHING);

            // indexX and indexY have already advanced one step past the row's last cell, so this
            // is the screen Y of the cell just beyond the row, raised by BEHIND_DISP.
            float nextHeight = ZimMath.GetIsoYFromIndex(indexX, indexY) - BEHIND_DISP;

            Drawing.DrawUnder(nextHeight); //отрисовка тайлов, у которых значение isBehind меньше, чем позиция

            if(j%2 == 0)
                indexX0--;
            else
                indexY0--;
        }

        // The fog pass uses the standard shader and covers every cell that is not NO_FOG, whether
        // near or far, with the fog sprite.
        ZimShader.SetWarFogCode(ZimShader.SHADER_TYPE.STANDARD);
        
        //отрисовка военного тумана
        indexX0 = (int)mapX; indexY0 = (int)mapY + Mediator.Y_START_POINT - Mediator.borderSpace;

        for(int j=upRow; j < upRow + Mediator.screenHomoIsoHeight; j++)
        {
            indexX = indexX0; indexY = indexY0;

            int colCounter = indexX;
            for(int i = colCounter; i< colCounter + Mediator.screenHomoIsoWidth; i++)
            {
                if(indexX >= 0 && indexX < Mediator.FIELD_SIZE && indexY >= 0 && indexY < Mediator.FIELD_SIZE)
                {
                    if(fieldWarfog[indexX][indexY] != NO_FOG)
                    {
                        screenX = ZimMath.GetIsoXFromIndex(indexX,indexY);
                        screenY = ZimMath.GetIsoYFromIndex(indexX,indexY);

                        Mediator.batch.draw(warFog, screenX - fogDispX, screenY);
                    }
                }
                indexX++;
                indexY--;
            }
            if(j%2 == 0)
                indexX0--;
            else
                indexY0--;
        }
        
        // Called only after every row's DrawUnder has run. The fade animations come after it, on
        // top of the fog layer.
        Drawing.Clear();
        
        for(FogAnimation fa:fogAnimation)
            fa.Draw();
    }
    
    /**
     * Converts world coordinates to isometric screen coordinates and queues the object unless its
     * extents lie fully outside the camera borders. For example, with leftBorder 100,
     * drawPositionX 80 and rightDisp 15, 95 < 100, so it is skipped.
     */
    public void AddToDraw(FlashObject flashObject, float worldPosX, float worldPosY)
    {
        float drawPositionX = ZimMath.GetIsoXFromWorld(worldPosX, worldPosY);
        float drawPositionY = ZimMath.GetIsoYFromWorld(worldPosX, worldPosY);
        
        if(drawPositionX + flashObject.rightDisp < Mediator.camera.leftBorder)
            return;
        if(drawPositionX - flashObject.leftDisp  > Mediator.camera.rightBorder)
            return;
        if(drawPositionY + flashObject.topDisp < Mediator.camera.bottomBorder)
            return;
        if(drawPositionY - flashObject.bottomDisp  > Mediator.camera.topBorder)
            return;
        
        Drawing.AddInstance(flashObject,drawPositionX,drawPositionY);
    }
    
    public void AddToDraw(TextureAtlas.AtlasRegion region, float worldPosX, float worldPosY, int height)
    {
        float drawPositionX = ZimMath.GetIsoXFromWorld(worldPosX, worldPosY);
        float drawPositionY = ZimMath.GetIsoYFromWorld(worldPosX, worldPosY);
        
        // The atlas offset is applied first. The horizontal test then treats the region's width as
        // extending to both sides of hor, and the vertical test shifts the region's height by the
        // given height.
        float hor = drawPositionX + region.offsetX;
        
        if(hor + region.getRegionWidth() < Mediator.camera.leftBorder)
            return;
        if(hor  - region.getRegionWidth()> Mediator.camera.rightBorder)
            return;
        if(drawPositionY + region.getRegionHeight() + height < Mediator.camera.bottomBorder)
            return;
        if(drawPositionY  - region.getRegionHeight() + height > Mediator.camera.topBorder)
            return;
        
        Drawing.AddInstance(region,hor,drawPositionY,height);
    }
    
    /**
     * Nulls the static arrays; any later static accessor then throws NullPointerException until a
     * new Terrain is built.
     */
    public void Dispose()
    {
        OT.Dispose();
        ET.Dispose();

        fieldEarth = null; fieldObjects = null; fieldWarfog = null; fieldThings = null;
    }
    
    /**
     * Returns NOTH_EMPTY and leaves the cell unchanged for anything that is not PICKABLE.
     * Otherwise the cell becomes the OT whose value equals the picked type's data0, and the picked
     * type is returned.
     */
    public OT TryPickFromTerritory(int indX, int indY)
    {
	OT result = fieldObjects[indX][indY];
	if(result.property != OT.OP.PICKABLE)
            return OT.NOTH_EMPTY;
	
	switch(result)
	{
            // FLAX and CAMOMILE play the pop sound, then fall through to the shared break.
            case FLAX:
            case CAMOMILE:
                ZimMusic.Play(ZimMusic.SFX.POP);
            default:
                break;
	}
	fieldObjects[indX][indY] = OT.GetFromValue(result.data0);
	return result;
	
    }
    
    /**
     * Returns null when the flower bed has no Thing instance. Any other object type calls
     * Terminate and returns null if that call returns.
     */
    public Inventory.Slot TryPickFromThing(int indX, int indY)
    {
        if(fieldObjects[indX][indY] == OT.FLOWER_BED)
        {
            FlowerBed fb = (FlowerBed) fieldThings[indX][indY];
            return fb == null? null:fb.RemoveItem();
        }
        else
            Mediator.Terminate("попытка подобрать предмет из неправильного объекта");
        return null;
    }
    
    /**
     * TREE becomes LOG and FIR becomes LOG_FIR; any other object calls Terminate and leaves the
     * cell as it was.
     */
    public void TryChop(int indX, int indY)
    {
        switch(fieldObjects[indX][indY])
        {
            case TREE:
                fieldObjects[indX][indY] = OT.LOG;
                break;
            case FIR:
                fieldObjects[indX][indY] = OT.LOG_FIR;
                break;
            default:
                Mediator.Terminate("попытка вырубить невырубляемое");
                break;
        }
    }
    
    public void TryPickaxe(int indX, int indY)//попытка добывания руды
    {
        // The switch has only a default case, so every object, whatever its property, is replaced
        // by the OT named by its data0.
        switch(fieldObjects[indX][indY])
        {
            default:
                fieldObjects[indX][indY] = OT.GetFromValue(fieldObjects[indX][indY].data0);
        }
    }
    
    private static void RenderRedMark(int indexX, int indexY)
    {
        float redMarkX = ZimMath.GetIsoXFromIndex(indexX, indexY);
        float redMarkY = ZimMath.GetIsoYFromIndex(indexX, indexY);
        // Marks are drawn only on fully revealed cells.
        if(fieldWarfog[indexX][indexY] == NO_FOG)
            Mediator.batch.draw(OT.redMark, redMarkX, redMarkY);
    }
    
    /**
     * Draws one cell of the overview map. Fogged cells, near or far, show only the fog sprite, and
     * ground is drawn without the tile height offset that Draw uses.
     */
    private static void RenderTileForMap(int indexX, int indexY)
    {
        float screenX = ZimMath.GetIsoXFromIndex(indexX,indexY);
        float screenY = ZimMath.GetIsoYFromIndex(indexX,indexY);
        
        if(fieldWarfog[indexX][indexY] != NO_FOG)
        {
            Mediator.batch.draw(warFog, screenX - Mediator.TILE_HALF_WIDTH, screenY);
        }
        else
        {
            Mediator.batch.draw(fieldEarth[indexX][indexY].region, screenX - Mediator.TILE_HALF_WIDTH, screenY);
            
            OT curCell = fieldObjects[indexX][indexY];
            if(curCell.region != null)
            {
                Mediator.batch.draw(curCell.region,screenX-curCell.xDisp,screenY-curCell.yDisp);
            }
        }
    }
    
    public static boolean StartEvent(int indX, int indY)
    {
        // Delegates to the event handler of the cell's object type and returns its result.
        return fieldObjects[indX][indY].event.DoEvent(indX, indY);
    }
    
    /**
     * Draws the whole field into frameBuffer with the bird's-eye camera. The framebuffer is bound
     * before the batch starts and unbound after it ends.
     */
    public static void RenderMap(FrameBuffer frameBuffer, OrthographicCamera birdeyeCamera)
    {
        frameBuffer.bind();
        Gdx.gl.glClearColor(0,0.1f,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        Mediator.batch.begin();
        Mediator.batch.setProjectionMatrix(birdeyeCamera.combined);
        
        // In the first loop a cell's indexX+indexY equals 254-i, and in the second loop it equals
        // i. Together they cover the sums from 254 down to 0 exactly once only when FIELD_SIZE is
        // 128. Larger sums are drawn first, so cells with a smaller sum end up on top.
        int indexX0 = 127, indexY0 = 127;
        
        for(int i=0; i<Mediator.FIELD_SIZE; i++)
        {
            int rowAmount = i+1;
            for(int j=0; j<rowAmount; j++)
            {
                int indexX = indexX0 - i + j, indexY = indexY0 - j;

                RenderTileForMap(indexX, indexY);
            }
        }
        
        for(int i=126; i>=0; i--)
        {
            int rowAmount = i + 1;
            for(int j=0; j<rowAmount; j++)
            {
                int indexX = j, indexY = i - j;
                
                RenderTileForMap(indexX, indexY);
            }
        }
        
        // The hero's cell and NPC-blocked cells are marked after every tile, so the marks sit on
        // top.
        RenderRedMark((int)Hero.position.x, (int)Hero.position.y);
        
        for(ZimMath.Int2 tile:blockedByNPC)
            RenderRedMark(tile.x, tile.y);
        
        Mediator.batch.end();
        FrameBuffer.unbind();
    }
    
    public static boolean IsWater(int indX, int indY)
    {
        return fieldEarth[indX][indY].isWater();
    }
    
    public static boolean IsUnderFog(int indX, int indY)
    {
        // NEAR_FOG also counts as fogged.
        if(fieldWarfog[indX][indY] != NO_FOG)
            return true;
        return false;
    }
    
    public static ET GetEarthTile(int indX, int indY)
    {
        return fieldEarth[indX][indY];
    }
    
    public static OT GetObjectTile(int indX, int indY)
    {
        return fieldObjects[indX][indY];
    }
    
    public static OT.OP GetObjectProperty(int indX, int indY)
    {
        return fieldObjects[indX][indY].property;
    }
    
    public void InsertIntoThing(int indX, int indY, Inventory.I type)
    {
        if(fieldObjects[indX][indY] == OT.FLOWER_BED)
        {
            // A FLOWER_BED cell is assumed to already hold a FlowerBed instance; fb is used
            // without a null check.
            FlowerBed fb = (FlowerBed) fieldThings[indX][indY];
            fb.InsertItem(type);
        }
        else
            Mediator.Terminate("попытка установить предмет в непредназначенное для этого место");
    }
    
    /**
     * Returns the cell's Thing typed as Object, null when the cell has none.
     */
    public static Object GetThing(int indX, int indY)
    {
        return fieldThings[indX][indY];
    }
    
    /**
     * When the new type has a thingClass, a fresh instance is created with its no-argument
     * constructor. Otherwise any Thing already in the cell is left in place.
     */
    public void SetObject(OT type, int indX, int indY)
    {
        fieldObjects[indX][indY] = type;
        if(type.thingClass != null)
        {
            try
            {
                fieldThings[indX][indY] = (Thing)type.thingClass.newInstance();
            }
            catch(Exception e)
            {
                Mediator.Terminate("сломалось преобразование типов");
            }
        }
    }
    
    /**
     * The cell's Thing must be a FlowerBed; otherwise the cast throws ClassCastException, and a
     * null Thing throws NullPointerException.
     */
    public static void PourTile(int indX, int indY)
    {
        ((FlowerBed)fieldThings[indX][indY]).Poured();
    }
    
    public void SetTile(ET type, int indX, int indY)
    {
        // Changes only the ground; the object and Thing in the cell are untouched.
        fieldEarth[indX][indY] = type;
    }
    
    public static BiomType GetBiomType(int indX, int indY)
    {
        return fieldEarth[indX][indY].biomType;
    }
    
    public static boolean IsEmptyObject(int indX, int indY)
    {
	if(fieldObjects[indX][indY] == OT.NOTH_EMPTY)
	    return true;
	return false;
    }
    
    /**
     * Writes cells in the same order and layout the constructor reads: earth short, object short,
     * fog byte. Extra Thing data is written only for FLOWER_BED cells.
     */
    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException
    {
        for(int i=0; i<Mediator.FIELD_SIZE; i++)
        for(int j=0; j<Mediator.FIELD_SIZE; j++)
        {
            outStream.writeShort(fieldEarth[i][j].value);
            outStream.writeShort(fieldObjects[i][j].value);
            outStream.writeByte(fieldWarfog[i][j]);
            
            if(fieldObjects[i][j] == OT.FLOWER_BED)
            {
                FlowerBed fb = (FlowerBed) fieldThings[i][j];
                fb.AppendToStream(outStream);
            }
        }
    }
    
    /**
     * Blocks the hero when either the object or the ground in the cell is blocking.
     */
    private static class HeroBlock implements WalkingBlock
    {
        @Override
        public boolean isBlocked(int indX, int indY)
        {
            if(fieldObjects[indX][indY].isBlocked
                ||fieldEarth[indX][indY].blocked)
                return true;
            return false;
        }
    }
    
    /**
     * Consults only the ground tile's blocked flag.
     */
    private static class EnemyBlock implements WalkingBlock
    {
        @Override
        public boolean isBlocked(int indX, int indY)
        {
            return fieldEarth[indX][indY].blocked;
        }
    }
    
    /**
     * One fade of a single revealed cell. lifeTime is advanced in Update and drives the shared
     * animation's current frame.
     */
    private static class FogAnimation
    {
        private int posX, posY;
        private float lifeTime;
        private static Animation animation;
        
        private FogAnimation(int posX, int posY)
        {
            this.posX = posX;
            this.posY = posY;
            lifeTime = 0;
        }
        
        private void Draw()
        {
            float screenX = ZimMath.GetIsoXFromIndex(posX,posY);
            float screenY = ZimMath.GetIsoYFromIndex(posX,posY);
            
            // The cast holds because the frames were built from AtlasRegions in the constructor,
            // and the region's offsets are added when drawing.
            TextureAtlas.AtlasRegion region = (TextureAtlas.AtlasRegion)animation.getKeyFrame(lifeTime);
            Mediator.batch.draw(region,screenX + region.offsetX - Mediator.TILE_HALF_WIDTH, screenY + region.offsetY);
        }
    }
    
    /**
     * Walking check used by BLOCK_TYPE, taking cell indices.
     */
    public interface WalkingBlock
    {
        public boolean isBlocked(int indX, int indY);
    }
}
