package ru.selvilin.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class ZimFont {

	/** Основной шрифт */
	private static BitmapFont mainFont;

	/** Шрифт сообщений */
	private static BitmapFont messageFont;

	/** Шрифт меню */
	public static BitmapFont menuFont;

	/** Текущий размер шрифта */
	private static int fontSize;

	/** Указатель на константу - размер шрифта 32 */
	private static final int SIZE_32 = 32;

	/** Указатель на константу - размер шрифта 24 */
	private static final int SIZE_24 = 24;

	/** Указатель на константу - размер шрифта 16 */
	private static final int SIZE_16 = 16;

	/** Высота при которой выбирается шрифт SIZE_16 */
	private static final int HEIGHT_LIMIT_16_24 = 350;

	/** Высота при которой выбирается шрифт SIZE_24 */
	private static final int HEIGHT_LIMIT_24_32 = 512;

	/** Активный цвет основного шрифта */
	private static Color activeColor;

	/**
	 * Загрузка шрифтов с выбором размера по высоте экрана
	 */
	public static void Init() {
		activeColor = Color.WHITE;

		mainFont = null;
		messageFont = null;
		menuFont = null;
		fontSize = -1;

		menuFont = new BitmapFont(Gdx.files.internal("fonts/menu.fnt"), Gdx.files.internal("fonts/menu.png"), false);

		// Выбор и загрузка одного из шрифтов по высоте экрана
		Reset();
	}

	/**
	 * Отрисовка текста основным шрифтом, позиция это левый нижний угол
	 * @param str Текст
	 * @param x Позиция текста
	 * @param y Позиция текста
	 * @param color Цвет текста
	 */
	public static void DrawText(String str, float x, float y, Color color) {
		if(activeColor != color) {
			activeColor = color;
			mainFont.setColor(color);
		}

		mainFont.draw(Mediator.batch, str, x, y + fontSize);
	}

	/**
	 * Отрисовка белого текста с заданной прозрачностью
	 * @param str Текст
	 * @param x Позиция шрифта
	 * @param y Позиция шрифта
	 * @param alpha Прозрачность
	 */
	public static void DrawAlphaText(String str, float x, float y, float alpha) {
		messageFont.setColor(1, 1, 1, alpha);
		messageFont.draw(Mediator.batch, str, x, y + fontSize);
	}

	/**
	 * Отрисовывает текст в несколько строк основным шрифтом.
	 * @param str Текст
	 * @param x Позиция текста
	 * @param y Позиция текста - верхний левый угол
	 * @param width Ширина (ограничитель к переносу)
	 * @param color Цвет текста
	 */
	public static void DrawWrapText(String str, float x, float y, float width, Color color) {
	
		if(activeColor != color) {
			activeColor = color;
			mainFont.setColor(color);
		}

		mainFont.drawWrapped(Mediator.batch, str, x, y, width);
	}

	/**
	 * Меняет шрифт при изменении масштабирования. Выбор шрифта основанный
	 * на константных значениях.
	 */
	public static void Reset() {
		int newFontSize;

		// Выбор размера шрифта по высоте экрана
		if(Mediator.viewHeight <= HEIGHT_LIMIT_16_24) {
			newFontSize = SIZE_16;
		} else if(Mediator.viewHeight <= HEIGHT_LIMIT_24_32) {
			newFontSize = SIZE_24;
		} else {
			newFontSize = SIZE_32;
		}

		// Пересоздание изображения шрифта только при
		// смене параметров размера шрифта
		if(fontSize != newFontSize) {
			fontSize = newFontSize;
			RecreateFonts(newFontSize);
		}
	}

	/**
	 * Подчищает память
	 */
	public static void Dispose() {
		mainFont.dispose();
		messageFont.dispose();
		menuFont.dispose();
	}

	/**
	 * Пересоздание графических ресурсов шрифта в зависимости от размера
	 * @param newFontSize
	 */
	private static void RecreateFonts(int newFontSize) {

		if(mainFont != null) { mainFont.dispose(); }
		if(messageFont != null) { messageFont.dispose(); }

		switch(newFontSize) {

			// 16 размер
			case SIZE_16:
				mainFont = new BitmapFont(Gdx.files.internal("fonts/font16.fnt"), Gdx.files.internal("fonts/font16.png"), false);
				messageFont = new BitmapFont(Gdx.files.internal("fonts/font16.fnt"), Gdx.files.internal("fonts/font16.png"), false);
				break;

			// 24 размер
			case SIZE_24:
				mainFont = new BitmapFont(Gdx.files.internal("fonts/font24.fnt"), Gdx.files.internal("fonts/font24.png"), false);
				messageFont = new BitmapFont(Gdx.files.internal("fonts/font24.fnt"), Gdx.files.internal("fonts/font24.png"), false);
				break;

			// 32 размер
			default:
				mainFont = new BitmapFont(Gdx.files.internal("fonts/font32.fnt"), Gdx.files.internal("fonts/font32.png"), false);
				messageFont = new BitmapFont(Gdx.files.internal("fonts/font32.fnt"), Gdx.files.internal("fonts/font32.png"), false);
				break;
		}

		// Задание активного цвета на всякий случай
		mainFont.setColor(activeColor);
	}

	/**
	 * Получение размеров текста, влезающего в одну строку в основном шрифте
	 * @param string Текст
	 * @param result Нужно задать массив из двух элементов, 0 - ширина, 1 - высота
	 */
	public static void GetDimentions(String string, float[] result) {
		BitmapFont.TextBounds bounds = mainFont.getBounds(string);

		result[0] = bounds.width;
		result[1] = bounds.height;
	}

	/**
	 * Возвращает текущую высоту шрифта
	 * @return Высота одной строки текста
	 */
	public static int GetHeight() {
		return fontSize;
	}

	/**
	 * Находит высоту текста при переносе
	 * @param string Текст для рассчёта
	 * @param width Ширина для переноса
	 * @return Возвращает высоту блока текста при таком переносе
	 */
	public static int GetWrappedHeight(String string, int width) {
		BitmapFont.TextBounds bounds = mainFont.getWrappedBounds(string, width);
		return (int) bounds.height;
	}
}
