/*
 * Builds a random tile map in place. A per-cell pass splits the grid by the diagonal sum i+j into
 * field, river, forest and swamp bands, with noise-bent borders and weighted random objects. Nine
 * random-walk stone paths and an optional bridge are then drawn, and the whole map is flipped by a
 * static rotation. Finally water and swamp tiles get shore variants from their neighbours.
 * notifyGameStarted must run before GenerateMap or the RotatePosition methods, because they all
 * switch on the rotation it sets; all other randomness comes from Mediator.random.
 */
package ru.selvilin.gameobjects.terrain;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Random;

import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.NoiseGenerator;
import ru.selvilin.utility.ZimMath;

public class TerrainGenerator {

    /**
     * Set only by notifyGameStarted and read by RotateMap, RotatePositionX and RotatePositionY, so
     * map contents and converted coordinates agree only while it stays unchanged.
     */
    private static Rotation rotation;

    private static final int SWAMP_HEIGHT = 160;   // классическая позиция, по которой строится болото, если строится.

    private static final int RIVER_HEIGHT = 70;    // классическая ширина, на которой строится основная река, если строится.

    /**
     * Each river bank sits RIVER_MIN_WIDHT plus RIVER_MAX_WIDTH times a 1D noise sample away from
     * i+j = RIVER_HEIGHT.
     */
    private static final float RIVER_MIN_WIDHT = 2f;
    private static final float RIVER_MAX_WIDTH = 5f;
    /**
     * Scales the noise that bends the swamp border around i+j = SWAMP_HEIGHT.
     */
    private static final float SWAMP_AMPLITUDE = 25;

    /**
     * Writes fieldObjects and fieldEarth in place; both must span FIELD_SIZE in each dimension,
     * and the spawn cell, every blockedByNPC entry and the rotated entrance must lie inside them.
     */
    public static void GenerateMap(DataInputStream inputStream, OT[][] fieldObjects, ET[][] fieldEarth, byte[][] fieldWarfog, Array<ZimMath.Int2> blockedByNPC) throws IOException {

        // Weights total 5.6, so a draw of 0.5 gives f = 2.8, which passes bush (1), stone (2),
        // silicon (2.1) and stone pieces (2.6) and stops at flax (3.6).
        Concentrator forestConcentrator = new Concentrator(
                new Couple(OT.BUSH, 1f),
                new Couple(OT.STONE, 1f),
                new Couple(OT.SILICON, 0.1f),
                new Couple(OT.STONE_PICES, 0.5f),
                new Couple(OT.FLAX, 1f),
                new Couple(OT.STICK, 1f),
                new Couple(OT.MUSHROOM, 1f)
        );

        // Weights total 6.6; camomile, for example, is picked when f lands in [2, 3).
        Concentrator fieldConcentrator = new Concentrator(
                new Couple(OT.FULL_BERRY_BUSH, 1f),
                new Couple(OT.FULL_APPLE_TREE, 1f),
                new Couple(OT.CAMOMILE, 1f),
                new Couple(OT.STONE, 1f),
                new Couple(OT.SILICON, 0.1f),
                new Couple(OT.STICK, 1f),
                new Couple(OT.FLAX, 1f),
                new Couple(OT.STONE_PICES, 0.5f)
        );

        // основной проход по ячейкам: болото, лес, река и поле.
        int i, j;
        for (i = 0; i < Mediator.FIELD_SIZE; i++)
            for (j = 0; j < Mediator.FIELD_SIZE; j++) {

                // Drawn for every cell before any branch; rand4 picks one of four consecutive tile
                // variants and lets a tree grow on one cell in four.
                int rand4 = Mediator.random.nextInt(4);
                float rand1 = Mediator.random.nextFloat();

                float riverUpWidth = RIVER_MIN_WIDHT;   // ширина реки слева, то есть, в нижней части изометрической проекции.
                float riverDownWidth = RIVER_MIN_WIDHT; // ширина реки справа, то есть, в верхней.
                // Bands are measured across i+j, so noise sampled on i-j changes the widths along
                // the river while keeping them constant across it.
                int projection = i - j;

                riverUpWidth += RIVER_MAX_WIDTH * NoiseGenerator.GetNoise1(projection);
                // The 256 offset makes the lower bank read a different stretch of the noise curve
                // than the upper bank.
                riverDownWidth += RIVER_MAX_WIDTH * NoiseGenerator.GetNoise1(256 + projection);

                float swampPosition = (SWAMP_HEIGHT + SWAMP_AMPLITUDE * NoiseGenerator.GetNoise1(projection));

                fieldObjects[i][j] = OT.NOTH_EMPTY;

                // The swamp test runs first and ends in continue, so cells past the swamp border
                // never reach the river or forest tests; with zero noise the border is 160, and
                // cell (90, 75), whose sum is 165, becomes swamp.
                if (i + j > swampPosition) {

                    float getSwampResult = NoiseGenerator.GetNoise2Swamp(i, j);
                    fieldObjects[i][j] = OT.NOTH_EMPTY;

                    if (getSwampResult > 0.5f)
                        fieldEarth[i][j] = ET.SWAMP000;
                    else {
                        // Only open swamp earth can hold a lily, on about 5% of such cells.
                        if (rand1 <= 0.05f)
                            fieldObjects[i][j] = OT.LILY;
                        fieldEarth[i][j] = ET.SWAMPEARTH;
                    }
                    continue;
                }

                // With both widths at their minimum of 2, sums above 72 become forest, sums below
                // 68 become field, and 68 to 72 inclusive become water.
                if (i + j > RIVER_HEIGHT + riverUpWidth) {  // если мы не в болоте, но и не в реке, то это лес.

                    float genTreeResult = NoiseGenerator.GetNoise2Tree(i, j);   // это фон, на котором растут особые кустики, цветочки и прочее. у каждой клеточки свой

                    if (genTreeResult > 0.2f)   // чем больше значение - тем гуще трава.
                        fieldEarth[i][j] = ET.GetFromValue(ET.DARKGRASS0.Get() + rand4);
                    else
                        fieldEarth[i][j] = ET.GetFromValue(ET.EARTH0.Get() + rand4);

                    // Dense noise gives a fir on a quarter of cells and nothing else; sparser
                    // ground gets a concentrator object on 13% of cells.
                    if (genTreeResult > 0.5f) {
                        if (rand4 >= 3)
                            fieldObjects[i][j] = OT.FIR;
                    } else {
                        if (rand1 < 0.13f)
                            fieldObjects[i][j] = forestConcentrator.GenerateRandom();
                    }
                } else if (i + j < RIVER_HEIGHT - riverDownWidth) {

                    // между ними - обычная река.
                    float genTreeResult = NoiseGenerator.GetNoise2Tree(i, j);

                    // Field cells follow the forest rules with light grass, and trees need noise
                    // above 0.7 instead of 0.5.
                    if (genTreeResult > 0.5f)   // чем больше значение - тем гуще трава.
                        fieldEarth[i][j] = ET.GetFromValue(ET.LIGHTGRASS0.Get() + rand4);
                    else
                        fieldEarth[i][j] = ET.GetFromValue(ET.LIGHTGRASSFLOWER0.Get() + rand4);

                    if (genTreeResult > 0.7f) {
                        if (rand4 >= 3)
                            fieldObjects[i][j] = OT.TREE;
                    } else {
                        if (rand1 < 0.13f)
                            fieldObjects[i][j] = fieldConcentrator.GenerateRandom();
                    }
                } else
                    fieldEarth[i][j] = ET.WATER000;
            }

        // прокладываем каменные тропы случайным блужданием.
        int k;
        // k runs from 1 to 9, so nine paths are drawn.
        for (k = 1; k < 10; k++) {
            float startX = Mediator.random.nextInt(Mediator.FIELD_SIZE);
            float startY = Mediator.random.nextInt(Mediator.FIELD_SIZE);
            // An angle in [0, π) gives a non-negative sine, so every walk begins heading toward
            // larger y.
            float angle = Mediator.random.nextFloat() * MathUtils.PI;

            for (i = 1; i < 200; i++) {
                // Only plain WATER000 is left unpaved; swamp tiles are overwritten, and a walk
                // keeps going across water.
                if (fieldEarth[(int) startX][(int) startY] != ET.WATER000)
                    fieldEarth[(int) startX][(int) startY] = ET.STONEFLOOR0;

                float dX = 1f * MathUtils.cos(angle);
                float dY = 1f * MathUtils.sin(angle);
                // Each step moves one cell length and turns by at most 0.25 radians either way, so
                // at most 199 cells are marked per walk.
                angle += (Mediator.random.nextFloat() - 0.5f) * 0.5f;
                startX += dX;
                startY += dY;

                // The walk ends as soon as either coordinate leaves [0, 127), before the next int
                // cast can index outside that range.
                if (!(startX >= 127 || startX < 0 || startY >= 127 || startY < 0))
                    continue;
                else
                    break;
            }
        }

        // With displacement 0 both coordinates truncate from 32.5 to 32, so the loop paves cells
        // (32..44, 32), whose sums run from 64 to 76 around the river line at 70.
        if (Mediator.CHIT_BRIDGE) {
            TerrainGenerator.GetRiverBottomPosition(0, Mediator.in);
            int lineX = Mediator.in[0];
            int lineY = Mediator.in[1];

            for (i = lineX; i < lineX + 12.5f; i++)
                fieldEarth[i][lineY] = ET.GetFromValue(ET.STONEFLOOR0.Get() + Mediator.random.nextInt(4));
        }


        // Rotation follows all placement, so paths and the bridge flip with the terrain. It
        // precedes shore selection, so the neighbour masks are taken from the final layout.
        RotateMap(fieldObjects, fieldEarth, fieldWarfog); // отражаем карту в соответствии с выбранным поворотом.

        // подбираем тайлы берегов болот и рек по маске соседей; каменный пол получает случайный вариант.
        for (i = 0; i < Mediator.FIELD_SIZE; i++)
            for (j = 0; j < Mediator.FIELD_SIZE; j++) {
                ET curTile = fieldEarth[i][j];
                if (curTile == ET.WATER000 || curTile == ET.SWAMP000) {
                    // Bits run over the 3x3 block with x outer and y inner: 0x01 is (i-1, j-1),
                    // 0x02 is (i-1, j), 0x08 is (i, j-1), 0x20 is (i, j+1), 0x80 is (i+1, j) and
                    // 0x100 is (i+1, j+1).
                    int neighbourMask = 0;
                    int neighbourBit = 1;

                    for (int x = i - 1; x <= i + 1; x++) {
                        for (int y = j - 1; y <= j + 1; y++) {
                            // Cells off the grid count as matching, so the map edge makes no
                            // shore. The centre bit 0x10 is never set because a tile always shares
                            // its own property.
                            if (x >= 0 && y >= 0 && x < Mediator.FIELD_SIZE && y < Mediator.FIELD_SIZE && fieldEarth[x][y].property != curTile.property)
                                neighbourMask += neighbourBit;
                            neighbourBit *= 2;
                        }
                    }

                    // Checks run in priority order: two-sided corners first, then single edges and
                    // outer corners. A mask holding 0x80 and 0x02 therefore takes the 0x80 branch
                    // and becomes WATER001 or SWAMP001.
                    if (neighbourMask != 0) {
                        if ((neighbourMask & 0xA0) == 0xA0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER100 : ET.SWAMP100;
                        else if ((neighbourMask & 0x22) == 0x22)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER400 : ET.SWAMP400;
                        else if ((neighbourMask & 0x88) == 0x88)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER200 : ET.SWAMP200;
                        else if ((neighbourMask & 0x0A) == 0x0A)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER300 : ET.SWAMP300;
                        else if ((neighbourMask & 0x80) != 0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER001 : ET.SWAMP001;
                        else if ((neighbourMask & 0x20) != 0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER004 : ET.SWAMP004;
                        else if ((neighbourMask & 0x100) != 0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER010 : ET.SWAMP010;
                        else if ((neighbourMask & 0x02) != 0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER003 : ET.SWAMP003;
                        else if ((neighbourMask & 0x04) != 0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER040 : ET.SWAMP040;
                        else if ((neighbourMask & 0x08) != 0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER002 : ET.SWAMP002;
                        else if ((neighbourMask & 0x40) != 0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER020 : ET.SWAMP020;
                        else if ((neighbourMask & 0x01) != 0)
                            fieldEarth[i][j] = curTile == ET.WATER000 ? ET.WATER030 : ET.SWAMP030;
                    }
                } else if (curTile == ET.STONEFLOOR0) {
                    // Only base STONEFLOOR0 tiles match here; they lose any object except an NPC
                    // and get one of four random floor variants.
                    if (fieldObjects[i][j] != OT.NPC)
                        fieldObjects[i][j] = OT.NOTH_EMPTY;
                    fieldEarth[i][j] = ET.GetFromValue(ET.STONEFLOOR0.Get() + Mediator.random.nextInt(4));
                }
            }

        // Spawn and NPC cells use unrotated coordinates and are written last, so they override
        // generated objects. The entrance goes through the rotation helpers.
        fieldObjects[Mediator.SPAWN_X][Mediator.SPAWN_Y] = OT.NOTH_EMPTY;

        for (ZimMath.Int2 b : blockedByNPC)
            fieldObjects[b.x][b.y] = OT.NPC;

        // Under MIRROR the entrance lands at (FIELD_SIZE-124, FIELD_SIZE-124); under NONE it stays
        // at (123, 123).
        int undergroundX = RotatePositionX(123);
        int undergroundY = RotatePositionY(123);
        fieldObjects[undergroundX][undergroundY] = OT.ENTRANCE;
    }

    /**
     * Flips terrain and objects together by in-place swaps; NONE matches no case, so the map stays
     * as generated.
     */
    private static void RotateMap(OT[][] fieldObjects, ET[][] fieldEarth, byte[][] fieldWarfog) {

        int i, j, k;
        // rotation is null until notifyGameStarted() runs, and a switch on a null enum throws
        // NullPointerException. This also applies to RotatePositionX/Y.
        switch (rotation) {
            case VERTICAL: {
                // For each i below 64, row i trades places with row FIELD_SIZE-1-i in every
                // column, which matches RotatePositionX flipping the first index.
                for (i = 0; i < 64; i++)
                    for (j = 0; j < Mediator.FIELD_SIZE; j++) {
                        ET bufferET = fieldEarth[i][j];
                        OT bufferOT = fieldObjects[i][j];

                        k = Mediator.FIELD_SIZE - i - 1;

                        fieldEarth[i][j] = fieldEarth[k][j];
                        fieldEarth[k][j] = bufferET;
                        fieldObjects[i][j] = fieldObjects[k][j];
                        fieldObjects[k][j] = bufferOT;
                    }
            }
            break;
            // Same as VERTICAL but on the second index, matching RotatePositionY.
            case HORIZONTAL: {
                for (i = 0; i < Mediator.FIELD_SIZE; i++)
                    for (j = 0; j < 64; j++) {
                        ET bufferET = fieldEarth[i][j];
                        OT bufferOT = fieldObjects[i][j];

                        k = Mediator.FIELD_SIZE - j - 1;

                        fieldEarth[i][j] = fieldEarth[i][k];
                        fieldEarth[i][k] = bufferET;
                        fieldObjects[i][j] = fieldObjects[i][k];
                        fieldObjects[i][k] = bufferOT;
                    }
            }
            break;
            // Point reflection through the centre: (i, j) trades with (FIELD_SIZE-1-i,
            // FIELD_SIZE-1-j).
            case MIRROR: {
                for (i = 0; i < Mediator.FIELD_SIZE; i++)
                    for (j = 0; j < i; j++) {
                        ET bufferET = fieldEarth[i][j];
                        OT bufferOT = fieldObjects[i][j];

                        k = Mediator.FIELD_SIZE - i - 1;
                        int k2 = Mediator.FIELD_SIZE - j - 1;

                        fieldEarth[i][j] = fieldEarth[k][k2];
                        fieldEarth[k][k2] = bufferET;
                        fieldObjects[i][j] = fieldObjects[k][k2];
                        fieldObjects[k][k2] = bufferOT;
                    }

                // Diagonal cells reflect onto the diagonal, so they are swapped in a separate
                // loop.
                for (i = 0; i < 64; i++) {
                    ET bufferET = fieldEarth[i][i];
                    OT bufferOT = fieldObjects[i][i];

                    k = Mediator.FIELD_SIZE - i - 1;

                    fieldEarth[i][i] = fieldEarth[k][k];
                    fieldEarth[k][k] = bufferET;
                    fieldObjects[i][i] = fieldObjects[k][k];
                    fieldObjects[k][k] = bufferOT;
                }
            }
        }
    }

    /**
     * преобразование координатных переменных в зависимости от текущей карты мира.
     */
    public static int RotatePositionX(int positionX) {
        // VERTICAL and MIRROR flip the first index, so 123 becomes FIELD_SIZE-124. No enum
        // constant reaches the trailing return.
        switch (rotation) {
            case NONE:
            case HORIZONTAL:
                return positionX;
            case VERTICAL:
            case MIRROR:
                return Mediator.FIELD_SIZE - positionX - 1;
        }
        return positionX;
    }

    public static int RotatePositionY(int positionY) {
        switch (rotation) {
            case NONE:
            case VERTICAL:
                return positionY;
            case HORIZONTAL:
            case MIRROR:
                return Mediator.FIELD_SIZE - positionY - 1;
        }
        return positionY;
    }


    /**
     * The two results always sum to about 65: displacement 0.2 gives (39, 26). result must hold at
     * least two elements.
     */
    public static void GetRiverBottomPosition(float centerDisplacement, int[] result) {   // на вход массив, в котором рассчитанный результат и будет сохранен.
        result[0] = (int) (32.5f * (1f + centerDisplacement));
        result[1] = (int) (32.5f * (1f - centerDisplacement));
    }

    public static ZimMath.Int2 GetRandomwForestTile() {
        float upLimit = 147.5f;
        float downLimit = 75f;

        // The row index falls in 75 to 147 after truncation and the column in [0, row length), so
        // the result does not pass through RotatePositionX/Y.
        int vertPosition = (int) ((Mediator.random.nextFloat() * (upLimit - downLimit)) + downLimit);
        int horPos = (int) (ZimMath.GetRowLength(vertPosition) * Mediator.random.nextFloat());

        return ZimMath.GetWorldFromIso(horPos, vertPosition);
    }

    // выбирает случайный поворот карты для новой игры.
    public static boolean notifyGameStarted() {
        // Seeds its own Random from the clock, so the rotation does not depend on Mediator.random.
        // Index 0 to 3 covers all four constants.
        rotation = Rotation.values[new Random(System.currentTimeMillis()).nextInt(4)];
        return true;
    }

    /**
     * Weighted random picker over a fixed list of objects; a weight's share of the total is its
     * chance.
     */
    private static class Concentrator {

        private Concentrator(Couple... couple) {
            objects.addAll(couple);
            for (Couple c : couple)
                totalWeight += c.weight;
        }

        /**
         * Instance initializers run before the constructor body, so objects exists when the
         * constructor adds to it.
         */
        private Array<Couple> objects = new Array<Couple>();
        private float totalWeight = 0;

        /**
         * Scales a uniform draw to the total weight and returns the first entry whose running sum
         * exceeds it; a zero-weight entry is never chosen.
         */
        private OT GenerateRandom() {
            float f = Mediator.random.nextFloat() * totalWeight;
            float accumulation = 0;

            for (Couple c : objects) {
                accumulation += c.weight;
                if (f < accumulation)
                    return c.object;
            }

            // Reached only if no running sum exceeds f, such as with no entries (total 0, f 0) or
            // float rounding on the last sum.
            Mediator.Terminate("что-то я накосячил с алгоритмом");
            return OT.NOTH_EMPTY;
        }
    }

    /**
     * One candidate object with its relative, non-normalised weight.
     */
    private static class Couple {
        private OT object;
        private float weight;

        private Couple(OT object, float weight) {
            this.object = object;
            this.weight = weight;
        }
    }

    private enum Rotation {
        NONE, VERTICAL, HORIZONTAL, MIRROR;

        /**
         * Cached so notifyGameStarted does not clone the array on each call; the index order is
         * NONE, VERTICAL, HORIZONTAL, MIRROR.
         */
        private static final Rotation[] values = Rotation.values();
    }
}
