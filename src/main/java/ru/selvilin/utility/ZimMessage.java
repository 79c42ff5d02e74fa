package ru.selvilin.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Выводит на экран сообщение белым текстом на подложке
 */
public class ZimMessage {

	private Texture texture;
	
	private static Sprite sprite;
	
	private static String text;
	
	private static int textX, textY;
	
	/** Время жизни основной части сообщения */
	private final float MAIN_LIFE_TIME = 1.0f;
	
	/** Время затухания сообщения */
	private final float ALPHA_LIFE_TIME = 1.0f;
	
	private static float lifeTime;
	
	private static float alpha;
	
	enum State {
		OPAQUE,
		TRANSPARENT,
		INVISIBLE
	}
	
	private static State state;
	
	/** Разница ширины текста и подложки */
	private static final int SIDE_BORDER = 50;
	
	/** Разница высоты текста и подложки */
	private static final int UPDOWN_BORDER = 100;
	
	public ZimMessage() {
		// По умолчанию невидимое
		state = State.INVISIBLE;
		
		// Загрузка текстуры и создание спрайта
		texture = new Texture(Gdx.files.internal("messagebackground.png"));
		sprite = new Sprite(texture);
	}
	
	/**
	 * Обработчик таймера
	 */
	public void Update(float dT) {
		
		// Если сообщение активно
		switch(state) {
		case OPAQUE:
			lifeTime += dT;
			if(lifeTime >= MAIN_LIFE_TIME) {
				state = State.TRANSPARENT;
				lifeTime -= MAIN_LIFE_TIME;
			}
			break;
		case TRANSPARENT:
			lifeTime += dT;
			alpha = (ALPHA_LIFE_TIME - lifeTime) / ALPHA_LIFE_TIME;
			if(lifeTime >= ALPHA_LIFE_TIME) {
				state = State.INVISIBLE;
			}
			break;
		case INVISIBLE: default: break;
		}
	}
	
	public void Draw() {
		// Если видимо
		if(state !=  State.INVISIBLE) {
			// Подготовка спрайта
			Mediator.SetStandardCamera();

			// Отрисовка подложки и текста
			if(alpha != 1.0f) { sprite.setAlpha(alpha); }
			sprite.draw(Mediator.batch);
			ZimFont.DrawAlphaText(text, textX, textY, alpha);
		}
	}
	
	public static void SetMessage(String text) {
		// Видимое
		state = State.OPAQUE;
		
		// Время 0, видимость в максимум
		lifeTime = 0;
		alpha = 1.0f;
		sprite.setAlpha(alpha);
		
		// Задание текста
		ZimMessage.text = text;
		
		// Пересчёт размеров подложки
		Resize();
	}
	
	/**
	 * Пересчёт размеров и позиции окна сообщения, стоит вызывать
	 * при каждой смене размера окон и если состояние не невидимый
	 */
	public static void Resize() {
		// Если надо показывать
		if(state != State.INVISIBLE) {
			// Рассчёт размеров текста
			ZimFont.GetDimentions(text, Mediator.fl);
			int textWidth = (int) Mediator.fl[0];
			int textHeight = (int) Mediator.fl[1];
			
			// Рассчёт позиции текста
			textX = (Mediator.viewWidth - textWidth) / 2;
			textY = (Mediator.viewHeight - textHeight) / 2;
			
			// Рассчёт размеров сообщения
			int boxWidth = textWidth + SIDE_BORDER;
			int boxHeight = textHeight + UPDOWN_BORDER;
			sprite.setSize(boxWidth, boxHeight);
			
			// Рассчёт позиции сообщения
			int boxX = (Mediator.viewWidth - boxWidth) / 2;
			int boxY = (Mediator.viewHeight - boxHeight) / 2;
			sprite.setPosition(boxX, boxY);
		}
	}
	
	/**
	 * Очистка
	 */
	public void Dispose() {
		texture.dispose();
	}
}
