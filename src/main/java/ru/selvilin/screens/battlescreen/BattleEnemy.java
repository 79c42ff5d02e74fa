/*
 * Runs the enemy side of a battle as a small state machine over a FlashObject animation. Update
 * counts down a strike timer, and when the enemy is idle and the timer expires, it starts a random
 * strike from BattleParams. After that strike's delay it calls EnemyMakesStrike on the parent
 * screen once. When an animation ends and a follow-up state is queued, the enemy moves to that
 * state. GetStrike, called by the screen, plays a damage animation, takes life from the LifeFiller
 * and picks either death or a counter-hit.
 */
package ru.selvilin.screens.battlescreen;

import com.badlogic.gdx.graphics.Texture;

import ru.selvilin.gameobjects.ArtInt.enemies.Enemy;
import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.ungiftedgnome.hud.LifeFiller;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.zimanimation.FlashObject;

public class BattleEnemy {
	
	private final float ENEMY_DAMAGE = 10f;
	private int screenX, screenY;
	private final float PAR_DIST = 300f;
	private float parDist;
	private LifeFiller lf;
	private BattleScreen parentScreen;
	private FlashObject flashObject;
	private State state, nextState;
	
	private final float STRIKE_WAIT = 3f;
	private float strikeWait;
	
	private float strikeTime;
	private boolean stroke;
	
	private BattleParams battleParams;
	private BattleScreen.StrikePlace strikePlace;
	
	private enum State {
		NONE, IDLE, DAMAGE_RECIEVE, HIT, DIE
	}
	
	public BattleEnemy(BattleScreen parentScreen, BattleParams battleParams) {
		this.battleParams = battleParams;
		this.parentScreen = parentScreen;
		lf = new LifeFiller(HUD.atlas, 0.6f, 1.0f, false);
		strikeWait = STRIKE_WAIT;
		flashObject = new FlashObject(battleParams.flashFolderName, Texture.TextureFilter.Linear, 0f, FlashObject.ColorDes.COLOR_DISP);
		SetState(State.IDLE);
		Reset();
	}
	
	public void Update(float dT) {
		// The wait counts down in every state, is checked only in IDLE, and is reset whenever a
		// HIT starts, so strikes begin at least 3 seconds apart.
		strikeWait -= dT;
		if (state == State.IDLE && strikeWait <= 0) {
			SetState(State.HIT, State.IDLE);
		}
		if (state == State.HIT) {
			strikeTime -= dT;
			// The stroke flag makes damage land once per hit animation, even while strikeTime
			// keeps falling below zero.
			if (!stroke && strikeTime <= 0) {
				stroke = true;
				parentScreen.EnemyMakesStrike(ENEMY_DAMAGE, strikePlace);
			}
		}
		boolean ended = flashObject.Update(dT);
		if (nextState != State.NONE && ended) {
			// DIE is queued with IDLE as its follow-up, so this branch runs when the death
			// animation finishes.
			if (state == State.DIE) {
				parentScreen.EndBattle(false);
			}
			// A queued HIT goes through the two-argument form so it arms the strike and returns to
			// IDLE afterwards; the one-argument form clears nextState, so the new state then
			// holds.
			if (nextState == State.HIT) {
				SetState(State.HIT, State.IDLE);
			} else {
				SetState(nextState);
			}
		}
	}
	
	public void Draw(float parallax) {
		// The enemy shifts against parallax while the hero shifts with it, so the two move apart.
		flashObject.Draw(screenX - parallax * parDist, screenY);
	}
	
	public void DrawLife() {
		lf.Draw();
	}
	
	private void SetState(State state) {
		SetState(state, State.NONE);
	}
	
	private void SetState(State state, State nextState) {
		this.nextState = nextState;
		this.state = state;
		int random = -1;
		switch (state) {
		case NONE: Mediator.Terminate("попытка создать анимацию NONE");
			break;
		case IDLE: flashObject.SetAnimation(battleParams.idleAnimationNumber);
			break;
		// Picks one of the damage animation indices loaded for this enemy type.
		case DAMAGE_RECIEVE: random = Mediator.random.nextInt(battleParams.damages.size);
			flashObject.SetAnimation(battleParams.damages.get(random));
			break;
		case HIT:
			random = Mediator.random.nextInt(battleParams.strikes.size);
			Enemy.Strike strike = battleParams.strikes.get(random);
			stroke = false;
			strikeTime = strike.strikeDelay;
			strikePlace = strike.strikePlace;
			strikeWait = STRIKE_WAIT;
			flashObject.SetAnimation(strike.animationNumber);
			break;
		case DIE: flashObject.SetAnimation(battleParams.dieAnimationNumber);
			break;
		}
	}
	
	public void GetStrike(float damage) {
		// The damage animation plays first with a counter-hit queued; if life runs out, the enemy
		// either ends the battle at once when no death animation exists (-1) or switches to DIE.
		SetState(State.DAMAGE_RECIEVE, State.HIT);
		if (lf.SubstractLife(damage)) {
			if (battleParams.dieAnimationNumber == -1) {
				parentScreen.EndBattle(false);
			} else {
				SetState(State.DIE, State.IDLE);
			}
		}
	}
	
	public void Reset() {
		flashObject.Reset();
		parDist = PAR_DIST * Mediator.buttonScale;
		// Example: a view width of 800, a scale of 1 and an xDisp of 0 give screenX = 400 + 192 =
		// 592.
		screenX = (int) (Mediator.viewWidth * 0.5f + (192f + battleParams.xDisp) * Mediator.buttonScale);
		screenY = (int) (Mediator.viewHeight * 0.5f + (72f + battleParams.yDisp) * Mediator.buttonScale);
		lf.Reset();
	}
	
	public void Dispose() {
		flashObject.Dispose();
	}
}
