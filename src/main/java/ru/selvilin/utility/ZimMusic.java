package ru.selvilin.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * Хранилище для всяких звуков и музыки
 */
public class ZimMusic {

	/**
	 * Хранилище звуков
	 */
	public static enum SFX {

		CHOP("axe_sound_short.mp3"),
		PICKAXE("pickaxe_sound_short.mp3"),
		POP("pop.wav");

		private Sound sound;
		private String fileName;

		SFX(String fileName) {
			this.fileName = fileName;
		}

		/**
		 * Подгружает звук
		 */
		private void SetMusic() {
			sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + fileName));
		}
	}

	public static void Init() {
		// Загрузка всех звуков
		for(SFX sfx : SFX.values()) {
			sfx.SetMusic();
		}
	}

	/**
	 * Проигрывает звук только в момент достижения определённой точки
	 */
	public static class ElapsedSFX {

		/** Время начала проигрывания звука */
		private final float SOUND_TIME;

		/** Уже проигран? */
		private boolean isSounded;

		private SFX sfx;

		public ElapsedSFX(float elapseTime, SFX sfx) {
			isSounded = false;
			this.SOUND_TIME = elapseTime;
			this.sfx = sfx;
		}

		/**
		 * Проигрывает звук при достижении SOUND_TIME, а когда время
		 * снова становится меньше, готов проиграться на следующем цикле
		 * @param curTime Текущее время
		 */
		public void Update(float curTime) {
			if(isSounded) {
				// Если в предыдущем такте уже проигрывали звук,
				// и текущий такт меньше чем SOUND_TIME то значит
				// это следующий подготовочный для звука цикл
				if(curTime < SOUND_TIME) {
					isSounded = false;
				}
			} else {
				// Если звук ещё не проигрывался, но уже назначенное время достигнуто
				// поднимаем флаг на проигрывание и проигрываем
				if(curTime >= SOUND_TIME) {
					isSounded = true;
					ZimMusic.Play(sfx);
				}
			}
		}
	}

	/**
	 * Проигрывает звук
	 * @param sfx Имя звука из перечисления
	 */
	public static void Play(SFX sfx) {
		sfx.sound.play();
	}
	
	/**
	 * Очищает все загруженные звуковые эффекты
	 */
	public static void Dispose() {
		for(SFX sfx : SFX.values()) {
			sfx.sound.dispose();
		}
	}
}
