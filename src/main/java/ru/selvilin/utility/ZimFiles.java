package ru.selvilin.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.ungiftedgnome.MainClass;

/**
 * Этот класс отвечает за сохранение и загрузку игры
 */
public class ZimFiles {

    // Ссылка на файл сохранения
    private static final String SAVE_FILE_NAME = "saves//save.zim";

    /**
     * Сохраняет игру, для этого она запрашивает сохранение у всех классов
     * перечисленных в MainClass.screens.
     */
    public static void SaveGame() {
        FileHandle file = Gdx.files.local(SAVE_FILE_NAME);
        DataOutputStream outStream = new DataOutputStream(file.write(false));

        try {
            // Номер версии формата сохранения
            outStream.writeInt(Mediator.VERSION_NUMBER);

            for(ZimScreen s : MainClass.screens) {
                s.AppendDataToSaveFile(outStream);
            }

            outStream.flush();

        } catch(IOException e) {
            Mediator.Terminate("не удалось сохранить игру");
        } finally {
            try {
                outStream.close();
            } catch(IOException e) {}

            outStream = null;
        }
    }

    /**
     *  Создаёт InputStream на открытие save файла. Метод считывает номер версии
     * и если он соответствует номеру версии игры OK
     * @return Если версия подходящая - возвращает стрим, иначе null
     * @throws IOException
     */
    public static DataInputStream CreateInputStreamFromSaveFile() throws IOException {
        FileHandle file = Gdx.files.local(SAVE_FILE_NAME);
        DataInputStream inputStream = new DataInputStream(file.read());

        // Проверка версии
        int curVersion;
        try {
            curVersion = inputStream.readInt();
        } catch(IOException e) {
            inputStream.close();
            throw e;
        }
        if(curVersion != Mediator.VERSION_NUMBER) {
            Mediator.ShowMessage("текущая версия: "
                    + Integer.toString(curVersion) + " должна быть: " + Integer.toString(Mediator.VERSION_NUMBER));
            ZimMessage.SetMessage("формат сохранённого файла устарел");
            inputStream.close();
            inputStream = null;
        }

        return inputStream;
    }

    /**
     * Проверка существования файла
     * @return Возвращает true если файл существует
     */
    public static boolean saveFileExists() {
        FileHandle file = Gdx.files.local(SAVE_FILE_NAME);
        return file.exists();
    }
}
