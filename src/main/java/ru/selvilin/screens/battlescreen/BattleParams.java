/*
 * Holds per-enemy battle data: animation indices, strike list, damage animation list, flash folder
 * and draw offsets. A static initializer loads it once from xml_files/enemies.xml when the enum is
 * first used. The xml needs exactly one child per constant, in declaration order, each with a name
 * element equal to the constant's name; any mismatch calls Mediator.Terminate. Animation numbers
 * are positions among an enemy's anim elements.
 */
package ru.selvilin.screens.battlescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

import java.io.IOException;

import ru.selvilin.gameobjects.ArtInt.enemies.Enemy;
import ru.selvilin.gameobjects.ArtInt.enemies.Enemy.Strike;
import ru.selvilin.screens.battlescreen.BattleScreen.StrikePlace;
import ru.selvilin.utility.Mediator;

public enum BattleParams {

	WOLF, DEVIL, TOAD;
	
	public int idleAnimationNumber = -1;
	/**
	 * A value left at -1 means the xml lists no such animation; BattleEnemy ends the battle
	 * directly when dieAnimationNumber is -1.
	 */
	public int dieAnimationNumber = -1;
	public Array<Strike> strikes = new Array<Strike>(3);
	public Array<Integer> damages = new Array<Integer>(3);
	public String flashFolderName;
	public int xDisp, yDisp;
	
	/**
	 * values() returns a fresh array on each call, so one copy is kept for the loader.
	 */
	private static BattleParams[] values = BattleParams.values();
	
	// Fills each enemy's battle parameters from the enemies xml, in declaration order
	static {
		XmlReader objectReader = new XmlReader();
		Element objectRoot = null;
		try {
			objectRoot = objectReader.parse(Gdx.files.internal("xml_files/enemies.xml"));
		} catch (IOException e) {
			e.printStackTrace();
			Mediator.Terminate("ошибка парсинга врагов");
		}
		// The count must match exactly, because children are paired with constants by position.
		if (objectRoot.getChildCount() != values.length){
			Mediator.Terminate("количество врагов в xml не совпадает с количеством в EnemyType");
		}
		
		int enemyIndex = 0;
		for (BattleParams enemy : values) {
			Element enemyElement = objectRoot.getChild(enemyIndex++);
			if (enemyElement == null) Mediator.Terminate("отсутствует описание для " + enemy.name());
			Element elementName = enemyElement.getChildByName("name");
			if (!elementName.getText().equals(enemy.name())) {
				Mediator.Terminate("несоответствие имён для " + elementName.getText() + " и " + enemy.name());
			}
			Element elementFolder = enemyElement.getChildByName("flash_folder");
			enemy.flashFolderName = elementFolder.getText();
			// The x and y attributes of flash_folder are added by BattleEnemy to its base offsets
			// of 192 and 72.
			enemy.xDisp = elementFolder.getInt("x");
			enemy.yDisp = elementFolder.getInt("y");
			
			Element animations = enemyElement.getChildByName("animations");
			// The index counts every anim element of any type; e.g. IDLE, HIT, DAMAGE, HIT give
			// idle 0, strikes at 1 and 3, and damages [2].
			int animIndex = 0;
			Array<Element> anims = animations.getChildrenByName("anim");
			for (Element anim : anims) {
				Enemy.AnimationType type = Enemy.AnimationType.valueOf(anim.getText());
				switch(type) {
				case IDLE: enemy.idleAnimationNumber = animIndex;
					break;
				case DAMAGE: enemy.damages.add(animIndex);
					break;
				case HIT:
					// A HIT anim needs a place attribute naming a StrikePlace constant and a time
					// attribute, the delay before the blow lands.
					StrikePlace place = StrikePlace.valueOf(anim.getAttribute("place"));
					float strikeTime = anim.getFloat("time");
					enemy.strikes.add(new Strike(place, strikeTime, animIndex));
					break;
				case DIE: enemy.dieAnimationNumber = animIndex;
					break;
				}
				animIndex++;
			}
		}
	}
}
