/*
 * Main menu screen built on a scene2d Stage holding two full-screen tables: a loading label, and a
 * column of start/continue, save, load and exit buttons. OpenMenu() and StartLoading() reset the
 * loading flags, pick which table is visible and make this the active screen. For StartLoading(),
 * render() runs the supplied LoadedContent callbacks on a later frame, so the loading label gets
 * drawn first. Clicks go through a shared listener that skips disabled buttons, and show() and
 * hide() swap the input processor and refresh which buttons are enabled.
 */
package ru.selvilin.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import ru.selvilin.ungiftedgnome.MainClass;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimFiles;
import ru.selvilin.utility.ZimFont;
import ru.selvilin.utility.ZimScreen;

public class MenuScreen extends ZimScreen implements Screen {
    /**
     * Callbacks for work done behind the loading label; render() calls both in the same frame, on
     * the second render after StartLoading().
     */
    public interface LoadedContent {
        void LoadStart();

        void LoadEnd();
    }

    private LoadedContent loadedContent = null;
    private boolean firstFrame;
    private boolean loadStartTriggered;

    /**
     * Once a game has been started or loaded, the start button resumes it instead of starting a
     * new one; show() clears this after a death pause.
     */
    boolean continueMode = false;

    private enum State {LOADING, BUTTONS;}

    private TextureAtlas atlas;

    private Stage stage;
    private ScalingViewport viewport = new ScalingViewport(Scaling.none, Mediator.viewWidth, Mediator.viewHeight);
    private Table tableLoading;
    private Table tableButtons;

    private TextButton tbSave, tbStartGame;

    public MenuScreen() {
        stage = new Stage(viewport);
        tableLoading = new Table();
        tableButtons = new Table();
        tableLoading.setFillParent(true);
        tableButtons.setFillParent(true);

        stage.addActor(tableButtons);
        stage.addActor(tableLoading);

        final Label.LabelStyle labelStyle = new Label.LabelStyle(ZimFont.menuFont, Color.WHITE);
        final Label label = new Label("ЗАГРУЗКА...", labelStyle);

        atlas = new TextureAtlas("atlases/main_menu.atlas");
        final TextureRegionDrawable drawable = new TextureRegionDrawable(atlas.findRegion("menu_button"));
        final TextureRegionDrawable drawablePressed = new TextureRegionDrawable(atlas.findRegion("menu_button_pressed"));
        final TextureRegionDrawable drawableDisabled = new TextureRegionDrawable(atlas.findRegion("menu_button_disabled"));

        // The checked drawable reuses the normal one, so the buttons never show a toggled look.
        TextButton.TextButtonStyle textButtonStyle =
                new TextButton.TextButtonStyle(drawable, drawablePressed, drawable, ZimFont.menuFont);
        textButtonStyle.fontColor = Color.BLACK;
        textButtonStyle.disabled = drawableDisabled;
        textButtonStyle.disabledFontColor = Color.GRAY;

        tbStartGame = new TextButton("НОВАЯ ИГРА", textButtonStyle);
        final TextButton tbExit = new TextButton("ВЫХОД", textButtonStyle);
        tbSave = new TextButton("СОХРАНИТЬ", textButtonStyle);
        tbSave.setDisabled(true);
        final TextButton tbLoad = new TextButton("ЗАГРУЗИТЬ", textButtonStyle);
        // Load starts enabled only if a save file exists when the menu is built; after that, only
        // a save click enables it.
        tbLoad.setDisabled(!ZimFiles.saveFileExists());

        class ButtonListener extends ClickListener {
            private TextButton parentButton;

            ButtonListener(TextButton parentButton) {
                this.parentButton = parentButton;
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // ClickListener itself does not look at the disabled flag, so without this return
                // a disabled button would still run its action.
                if (parentButton.isDisabled()) return;
                internalClick();
            }

            public void internalClick() {
            }
        }

        final ClickListener clStartGame = new ButtonListener(tbStartGame) {
            @Override
            public void internalClick() {
                // The first click starts a new game and relabels this button; later clicks resume
                // the game in progress.
                if (continueMode) Mediator.ContinueClicked();
                else {
                    Mediator.StartGameClicked();
                    continueMode = true;
                    tbStartGame.setText("ПРОДОЛЖИТЬ");
                }
            }
        };
        tbStartGame.addListener(clStartGame);
        final ClickListener clSaveGame = new ButtonListener(tbSave) {
            @Override
            public void internalClick() {
                // Save stays disabled until the next show(), and load is enabled here without
                // re-checking the save file.
                tbSave.setDisabled(true);
                tbLoad.setDisabled(false);
                Mediator.SaveGameClicked();
            }
        };
        tbSave.addListener(clSaveGame);
        final ClickListener clLoadGame = new ButtonListener(tbLoad) {
            @Override
            public void internalClick() {
                // A false result leaves the menu in its current mode.
                if (!Mediator.mainClass.onLoadClicked()) return;
                continueMode = true;
                tbStartGame.setText("ПРОДОЛЖИТЬ");
            }
        };
        tbLoad.addListener(clLoadGame);
        final ClickListener clExit = new ButtonListener(tbExit){
            @Override
            public void internalClick() {
                Gdx.app.exit();
            }
        };
        tbExit.addListener(clExit);

        tableLoading.add(label);
        tableButtons.add(tbStartGame);
        tableButtons.row();
        tableButtons.add(tbSave);
        tableButtons.row();
        tableButtons.add(tbLoad);
        tableButtons.row();
        tableButtons.add(tbExit);

        SetState(State.BUTTONS);
    }

    @Override
    public void render(float delta) {
        // StartLoading() sets firstFrame, so the first render only draws the loading label. On the
        // second render LoadStart() runs, the next check runs LoadEnd() straight away, and
        // loadedContent is cleared so neither callback runs again.
        if (loadedContent != null && !firstFrame && !loadStartTriggered) {
            loadedContent.LoadStart();
            loadStartTriggered = true;
        }
        if (loadStartTriggered && loadedContent != null) {
            loadedContent.LoadEnd();
            loadedContent = null;
        }

        Gdx.gl.glClearColor(0, 0.1f, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        Mediator.batch.begin();

        viewport.apply();
        Mediator.SetStandardCamera();

        // The action step is capped at 1/30 s, so a 0.1 s stall advances the stage by only about
        // 0.033 s.
        stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
        stage.draw();

        firstFrame = false;

        Mediator.batch.end();
        Mediator.batch.begin();
        MainClass.viewport.apply();
    }

    @Override
    public void show() {
        // After a death the game can be neither continued nor saved, so the start button returns
        // to new-game mode; otherwise saving is allowed only once resources are loaded.
        if (Mediator.deathPause) {
            tbSave.setDisabled(true);
            continueMode = false;
            tbStartGame.setText("НОВАЯ ИГРА");
        }
        else tbSave.setDisabled(!MainClass.isResourcesLoaded());
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(Mediator.mainClass.im);
    }

    @Override
    public void dispose() {
        atlas.dispose();
        stage.dispose();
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
    public void Reset() {
        viewport.update(Mediator.winWidth, Mediator.winHeight);
    }

    @Override
    public boolean hasInterface() {
        return false;
    }

    public void SetState(State state) {
        switch (state) {
            case LOADING:
                tableLoading.setVisible(true);
                tableButtons.setVisible(false);
                break;
            case BUTTONS:
                tableButtons.setVisible(true);
                tableLoading.setVisible(false);
        }
    }

    public void StartLoading(LoadedContent loadedContent) {
        this.loadedContent = loadedContent;
        firstFrame = true;
        loadStartTriggered = false;
        SetState(State.LOADING);
        Mediator.mainClass.setScreen(this);
    }

    /**
     * Drops any pending load work, so render() runs no callback.
     */
    public void OpenMenu() {
        loadedContent = null;
        firstFrame = true;
        loadStartTriggered = false;
        SetState(State.BUTTONS);
        Mediator.mainClass.setScreen(this);
    }
}
