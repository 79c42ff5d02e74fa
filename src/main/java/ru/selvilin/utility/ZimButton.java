package ru.selvilin.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Класс кнопки
 */
public class ZimButton {

    // Текстура кнопки
    private static Texture texture;

    // Регион кнопки
    private static TextureRegion region;

    // Позиция кнопки
    private int positionX, positionY;

    // Ширина и высота
    private static int WIDTH, HEIGHT;

    // Скорректированная ширина и высота
    private static int width, height;

    // Видимость
    private boolean visible = true;

    /**
     * Инициализация
     */
    public static void Init() {
        texture = new Texture(Gdx.files.internal("craftbutton.png"));
        region = new TextureRegion(texture);

        WIDTH = texture.getWidth();
        HEIGHT = texture.getHeight();
    }

    /**
     * Отрисовка кнопки если она видима
     */
    public void Draw() {
        if(visible) {
            Mediator.batch.draw(region, positionX, positionY, width, height);
        }
    }

    /**
     * Перерасчёт размеров кнопки по масштабу кнопок
     * @return Всегда true
     */
    public static boolean Reset() {
        width = (int) (WIDTH * Mediator.buttonScale);
        height = (int) (HEIGHT * Mediator.buttonScale);

        return true;
    }

    /**
     * Проверка для нажатого экрана на нажатие в пределах кнопки
     * @param screenX X координата тача
     * @param screenY Y координата тача
     * @return true - если в пределах кнопки
     */
    public boolean UnderCursor(float screenX, float screenY) {

        if(visible && (screenX >= positionX) && (screenX <= positionX + width)
                && (screenY >= positionY) && (screenY <= positionY + height)) {
            return true;
        }

        return false;
    }

    /**
     * Очистка
     */
    public static void Dispose() {
        texture.dispose();
    }

    /**
     * Установка позиции кнопки
     * @param x X координата кнопки
     * @param y Y координата кнопки
     */
    public void SetPosition(int x, int y) {
        positionX = x;
        positionY = y;
    }

    /**
     * Установка видимости
     * @param visible true - видима
     */
    public void SetVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * @return Возвращает true если видима
     */
    public boolean GetVisible() { return  visible; }

    /**
     * Возвращает высоту кнопки
     * @return Возвращает скорректированную высоту кнопки
     */
    public int GetHeight() { return height; }
}
