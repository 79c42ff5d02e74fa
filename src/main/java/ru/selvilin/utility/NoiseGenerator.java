/*
 * Builds a chain of Joise noise modules and samples it in 2D or along one axis. A basis function
 * feeds a scale-offset module that adds 0.5 to its output. Two domain-scaling modules then sample
 * that module at different frequencies, one for trees and one for swamps. Init must run before any
 * getter, because the modules are static fields that are only created there.
 */
package ru.selvilin.utility;

import com.sudoplay.joise.module.ModuleBasisFunction;
import com.sudoplay.joise.module.ModuleScaleDomain;
import com.sudoplay.joise.module.ModuleScaleOffset;

public class NoiseGenerator {
    private static ModuleBasisFunction baseTerrain;
    private static ModuleScaleOffset scale_0_1;
    private static ModuleScaleDomain scaleTerrainTree;
    private static ModuleScaleDomain scaleTerrainSwamp;
    
    public static void Init() {
        baseTerrain = new ModuleBasisFunction ();
        
        scale_0_1 = new ModuleScaleOffset ();
        scale_0_1.setSource(baseTerrain);
        scale_0_1.setScale(1);
        // With scale 1 and offset 0.5, a basis value v becomes v + 0.5; for example, 0 becomes
        // 0.5.
        scale_0_1.setOffset(0.5);
        
        scaleTerrainTree = new ModuleScaleDomain ();
        scaleTerrainTree.setSource(scale_0_1);
        // Input coordinates are multiplied by 0.15, so cell (10, 10) samples the noise at (1.5,
        // 1.5); the swamp module samples at (2, 2) for the same cell and so changes faster from
        // cell to cell.
        scaleTerrainTree.setScaleX(0.15);
        scaleTerrainTree.setScaleY(0.15);
        
        scaleTerrainSwamp = new ModuleScaleDomain ();
        scaleTerrainSwamp.setSource(scale_0_1);
        scaleTerrainSwamp.setScaleX(0.2);
        scaleTerrainSwamp.setScaleY(0.2);
    }
    
    
    public static float GetNoise2Swamp(float x, float y){
        return (float) (scaleTerrainSwamp.get(x, y));
    }
    
    public static float GetNoise2Tree(float x, float y){
        return  (float) (scaleTerrainTree.get(x, y));
    }
    
    /**
     * One-dimensional noise taken from the tree module along the line y = 0.
     */
    public static float GetNoise1(float x){
        return (float) (scaleTerrainTree.get(x, 0));
    }
}
