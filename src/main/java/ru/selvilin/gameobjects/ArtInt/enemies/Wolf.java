/*
 * Enemy that draws with the wolf animation and fights with wolf battle settings.
 */
package ru.selvilin.gameobjects.ArtInt.enemies;

import ru.selvilin.screens.battlescreen.BattleParams;

public class Wolf extends Enemy {

    public Wolf(int indX, int indY) {
        super(indX, indY);
        curAnimation = wolfAnimation;
        battleParams = BattleParams.WOLF;
    }

}
