/*
 * Quest journal screen that lists active quests as a numbered, word-wrapped column. The QUEST enum
 * keeps each quest's text and its cached wrapped height. LoadResources() sets the texts and
 * rebuilds the list from a save stream, and Reset() works out the layout and the heights that
 * render() uses. AppendDataToSaveFile() writes the list back as a count followed by each quest's
 * ordinal.
 */
package ru.selvilin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.ungiftedgnome.hud.HUD;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimFont;
import ru.selvilin.utility.ZimMessage;
import ru.selvilin.utility.ZimScreen;

public class QuestsScreen extends ZimScreen implements Screen {
    private int textX;
    private int textY;
    /**
     * Static because the enum, being a static nested type, reads it in CalculateHeight().
     */
    private static int textWidth;
    private Array<QUEST> questArray;

    public enum QUEST {CAMMO_FOR_CLUB, CAMMO_FOR_ROPE, GNOME_SKIN_PRESENT;
        private String text;
        private int height;
        /**
         * Saves store this ordinal, so reordering or inserting constants changes which quest a
         * saved number loads as.
         */
        private final int value = ordinal();

        private void SetText(String text){
            this.text = text;
        }
        private void CalculateHeight(){
            height = ZimFont.GetWrappedHeight(text, textWidth);
        }

        private static QUEST[] values;
        private static QUEST Get(int value){
            // A number outside the constant range throws ArrayIndexOutOfBoundsException.
            return values[value];
        }
        static {values = values();}
    }

    public QuestsScreen(){
        Mediator.questScreen = this;
    }

    @Override
    public void LoadResources(DataInputStream inputStream) throws IOException {
        questArray = new Array<>();
        QUEST.CAMMO_FOR_CLUB.SetText("Купить у мудреца рецепт изготовления дубины за две ромашки.");
        QUEST.CAMMO_FOR_ROPE.SetText("Купить у мудреца рецепт изготовления верёвки за три ромашки.");
        QUEST.GNOME_SKIN_PRESENT.SetText("Помочь замёрзшему гному и подарить ему две волчьи шкуры.");

        // Texts are set before this return, so a new game with no stream still has them; heights
        // of loaded quests are filled in later by Reset().
        if (inputStream == null) return;

        int questsAmount = inputStream.readInt();
        for (int i = 0; i < questsAmount; i++) {
            questArray.add(QUEST.Get(inputStream.readInt()));
        }
    }

    @Override
    public void AppendDataToSaveFile(DataOutputStream outStream) throws IOException {
        outStream.writeInt(questArray.size);
        for (QUEST q: questArray){
            outStream.writeInt(q.value);
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0.1f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Mediator.batch.begin();

        int cumulativeHeight = textY;
        for (int i = 0; i < questArray.size; i++){
            ZimFont.DrawWrapText(Integer.toString(i+1) + ". " + questArray.get(i).text, textX, cumulativeHeight, textWidth, Color.WHITE);
            // Each entry moves down by its wrapped height plus one line: with a 40-pixel first
            // quest and 20-pixel lines, the second starts 60 below textY.
            cumulativeHeight -= questArray.get(i).height + ZimFont.GetHeight();
        }
        if (questArray.size == 0){
            ZimFont.DrawText("(ЖУРНАЛ ЗАДАНИЙ ПУСТ)", textX, textY, Color.WHITE);
        }
    }

    @Override
    public void FirstReset() {
        Reset();
    }

    @Override
    public void Reset() {
        textX = HUD.screenButtonWidth;
        textY = Mediator.viewHeight - ZimFont.GetHeight() - HUD.screenButtonWidth;
        textWidth = Mediator.viewWidth - textX;
        for (QUEST q: questArray) q.CalculateHeight();
    }

    public void AddNewQuest(QUEST quest){
        ZimMessage.SetMessage("добавлено новое задание");
        // Height is computed here because Reset() may not run again before the quest is drawn;
        // nothing stops the same quest being added twice.
        quest.CalculateHeight();
        questArray.add(quest);
    }
    public void RemoveQuest(QUEST quest){
        ZimMessage.SetMessage("задание выполнено");
        // Only the first match is removed; a quest not in the list ends the game through
        // Terminate(), after the completion message is already set.
        for (int i = 0; i < questArray.size; i++) if (questArray.get(i) == quest){
            questArray.removeIndex(i);
            return;
        }
        Mediator.Terminate("попытка удалить несуществующий квест");
    }

    @Override
    public void show() {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
