package ru.selvilin.utility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Скелет для сцен и интерфейсов
 */
public class ZimScreen {

    /**
     * Записывает данные в поток сохранения
     * @param outStream Выходящий поток
     * @throws IOException
     */
    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException {}

    /**
     * Загружает данные из потока сохранения
     * @param inStream
     * @throws IOException
     */
    public void LoadResources(DataInputStream inStream) throws IOException {}

    /**
     * Реагирует на однократное нажатие на экран в заданную точку
     * @param screenX
     * @param screenY
     */
    public void Tap(float screenX, float screenY) {}

    /**
     * Реагирует на долгое нажатие на экран в заданную точку
     * @param screenX
     * @param screenY
     */
    public void longTap(float screenX, float screenY) {}

    /**
     * Применяет зум к объекту
     * @param amount 0 - не меняет, < 0 уменьшает, > 0 увеличивает
     */
    public void Zoom(float amount) {}

    /**
     * Двигает камеру
     * @param deltaX
     * @param deltaY
     */
    public void Pan(float deltaX, float deltaY) {}

    /**
     * Первый рассчёт для изменения разрешения
     */
    public void FirstReset() {}

    /**
     * Обработчик смены разрешения
     */
    public void Reset() {}

    public void touchUp(float screenX, float screenY) {}
    public void touchDown(float screenX, float screenY) {}
    public void fling(float velocityX, float velocityY) {}

    /**
     * @return Есть ли у сцены интерфейс
     */
    public boolean hasInterface() { return true; }
}
