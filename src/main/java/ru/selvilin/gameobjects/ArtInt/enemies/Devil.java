/*
 * Enemy that draws with the devil animation and fights with devil battle settings.
 */
package ru.selvilin.gameobjects.ArtInt.enemies;

import ru.selvilin.screens.battlescreen.BattleParams;

public class Devil extends Enemy {

    public Devil(int indX, int indY) {
        super(indX, indY);
        curAnimation = devilAnimation;
        battleParams = BattleParams.DEVIL;
    }

}
