/*
 * Drives the player's fighter in battle as a FlashObject animation whose state follows input
 * calls. DodgeRight, DodgeLeft and Strike are accepted only from IDLE. The weapon slot at
 * construction picks the hit animation and the region handed to the animation at a fixed index. A
 * HIT deals Hero.damage to the screen once, STRIKE_TIME seconds after it starts. Enemy blows
 * arrive through GetStrike, which weighs a dodge against the strike place and takes life after
 * protection. Finished animations switch to their queued state.
 */
package ru.selvilin.screens.battlescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.screens.equipment.EquipmentScreen;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.zimanimation.FlashObject;

public class BattleHero {
	
	private int screenX, screenY;
	private final float PAR_DIST = 500f;
	private float parDist;
	
	private FlashObject flashObject;
	private State state, nextState;
	private BattleScreen parentScreen;
	
	private final float STRIKE_TIME = 0.3f;
	private float strikeTime;
	private boolean stroke;
	
	private static final int MAGIC_INDEX = 14;
	
	private TextureAtlas weaponAtlas;
	
	private enum State {
		/**
		 * Each value is the animation index passed to SetAnimation; HIT starts at -1 and gets its
		 * real index from MakePunch.
		 */
		NONE(-1),
		IDLE(0),
		DODGE_RIGHT(1),
		DODGE_LEFT(2),
		DAMAGE_RECIEVE(3),
		HIT(-1);
		
		private int value;
		
		private State(int value) {
			this.value = value;
		}
		
		// The hit animation depends on whether a weapon is equipped
		private static void MakePunch(boolean punch) {
			// The index is stored on the shared enum constant, so it stays set until the next
			// BattleHero is built.
			HIT.value = punch ? 5 : 4;
		}
	}
	
	public BattleHero(BattleScreen parentScreen) {
		this.parentScreen = parentScreen;
		flashObject = new FlashObject("battlecharacter", Texture.TextureFilter.Linear, 0f, FlashObject.ColorDes.COLOR_DISP);
		weaponAtlas = new TextureAtlas(Gdx.files.internal("atlases/weapon.atlas"));
		// Index 14 and the region chosen below go to the FlashObject: an empty texture when no
		// weapon is equipped, and the club region for any equipped item.
		flashObject.SetMagicIndex(MAGIC_INDEX);
		TextureRegion region;
		if (EquipmentScreen.weaponSlot.GetItem() == Inventory.I.NOTHING) {
			State.MakePunch(true);
			region = weaponAtlas.findRegion("emptyTexture");
		} else {
			State.MakePunch(false);
			region = weaponAtlas.findRegion("WeaponClub");
		}
		flashObject.SetMagicSymbol(region);
		// Reset computes the on-screen position before the idle animation is set.
		Reset();
		SetState(State.IDLE);	
	}
	
	public void Update(float dT) {
		if (state == State.HIT) {
			strikeTime -= dT;
			if (!stroke && strikeTime <= 0) {
				stroke = true;
				parentScreen.HeroMakesStrike(Hero.damage);
			}
		}
		boolean ended = flashObject.Update(dT);
		// The one-argument SetState clears nextState, so after returning to IDLE the hero stays
		// idle until the next input.
		if (nextState != State.NONE && ended) {
			SetState(nextState);
		}
	}
	
	public void Draw(float parallax) {
		flashObject.Draw(screenX + parallax * parDist, screenY);
	}
	
	public void DrawLife() {
		HUD.lf.Draw();
	}
	
	public void GetStrike(float damage, BattleScreen.StrikePlace strikePlace) {
		// A RIGHT blow misses while the hero dodges left, a LEFT blow misses while dodging right,
		// and a CENTER blow misses during either dodge; any other state takes the hit.
		switch (strikePlace) {
		case NONE: Mediator.Terminate("непонятное место нанесения удара");
			break;
		case RIGHT: if (state == State.DODGE_LEFT) return;
			break;
		case LEFT: if (state == State.DODGE_RIGHT) return;
			break;
		case CENTER: 
			if (state == State.DODGE_LEFT || state == State.DODGE_RIGHT) return;
			break;
		}
		SetState(State.DAMAGE_RECIEVE, State.IDLE);
		// Protection scales the damage down, e.g. 10 damage with protection 0.25 removes 7.5 life;
		// when SubstractLife returns true, the battle ends with true.
		if (Mediator.hero.SubstractLife(damage * (1f - Hero.protection))) {
			parentScreen.EndBattle(true);
		}
	}
	
	public void DodgeRight() {
		// Inputs are ignored outside IDLE, so a dodge or hit never cuts into another action or a
		// damage animation.
		if (state != State.IDLE) return;
		SetState(State.DODGE_RIGHT, State.IDLE);
	}
	
	public void DodgeLeft() {
		if (state != State.IDLE) return;
		SetState(State.DODGE_LEFT, State.IDLE);
	}
	
	public void Strike() {
		if (state != State.IDLE) return;
		SetState(State.HIT, State.IDLE);
	}
	
	private void SetState(State state) {
		nextState = State.NONE;
		this.state = state;
		flashObject.SetAnimation(state.value);
	}
	
	private void SetState(State state, State stateNext) {
		// Only this form arms the strike timer and flag, so HIT must be entered through it.
		if (state == State.HIT) {
			stroke = false;
			strikeTime = STRIKE_TIME;
		}
		nextState = stateNext;
		this.state = state;
		flashObject.SetAnimation(state.value);
	}
	
	public void Reset() {
		parDist = PAR_DIST * Mediator.buttonScale;
		// Example: an 800 by 480 view at scale 1 puts the hero at 336, 168.
		screenX = (int)(Mediator.viewWidth * 0.5f - 64 * Mediator.buttonScale);
		screenY = (int)(Mediator.viewHeight * 0.5f - 72 * Mediator.buttonScale);
		flashObject.Reset();
	}
	
	public void Dispose() {
		weaponAtlas.dispose();
		flashObject.Dispose();
	}
}
