/*
 * Checks that the noise functions give the same value for the same input after Init and different
 * values at distant points, and that LCG.getRange with a negative lower bound covers both ends
 * evenly.
 */
package ru.selvilin.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ru.selvilin.utility.joise.LCG;

public class NoiseGeneratorTest
{
    @Test
    public void NoiseVariesByPositionAndRepeats()
    {
        NoiseGenerator.Init();
        assertEquals(NoiseGenerator.GetNoise2Tree(3, 7), NoiseGenerator.GetNoise2Tree(3, 7), 0);
        // assertNotEquals with delta 1e-6 fails when the two values lie within 1e-6 of each other.
        assertNotEquals(NoiseGenerator.GetNoise2Tree(3, 7), NoiseGenerator.GetNoise2Tree(40, 11), 1e-6);
        assertEquals(NoiseGenerator.GetNoise2Swamp(5, 9), NoiseGenerator.GetNoise2Swamp(5, 9), 0);
        assertNotEquals(NoiseGenerator.GetNoise2Swamp(5, 9), NoiseGenerator.GetNoise2Swamp(60, 2), 1e-6);
        assertNotEquals(NoiseGenerator.GetNoise1(2), NoiseGenerator.GetNoise1(21), 1e-6);
        // both fields share one basis: swamp at (x, y) is tree at (4x/3, 4y/3)
        assertEquals(NoiseGenerator.GetNoise2Swamp(3, 6), NoiseGenerator.GetNoise2Tree(4, 8), 1e-5);
    }

    @Test
    public void RangeBelowZeroIsInclusiveAndEven()
    {
        LCG random = new LCG();
        int[] counts = new int[5];
        // Adding 2 maps results -2..2 onto indices 0..4; a result outside that range would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 5000; i++) counts[random.getRange(-2, 2) + 2]++;
        // 5000 draws over 5 values give about 1000 each; the test allows 801 to 1199.
        for (int count : counts) assertTrue(count > 800 && count < 1200);
    }
}
