/*
 * Builds a statistics panel from the values handed to the constructor, laying out images and
 * labels at fixed coordinates, most of them offsets from the outline image. The numbers become
 * text only by string concatenation, so they appear exactly as passed. Each draw lays a
 * translucent black rectangle over the dialog's area before drawing the panel's children.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.gameplay.GameScreen;
import com.renreto.solitaire.sound.SoundPlayer;

/**
 * Statistics panel shown over the game screen. Both the Back image and the Back text close this
 * dialog and then open a SettingsDialog. game.gameScreen.inputLocked stays true from show until
 * hide.
 */
public class StatisticsDialog extends BaseDialog {
    /**
     * Set from gs.game and used by the listeners, draw, show and hide to reach the shared skin,
     * fonts, renderer and game screen.
     */
    private SolitaireGame game;

    /**
     * Every element uses a fixed pixel position: the panel images are centred at (360, 640) and
     * the rest are offsets from wonGrady's lower-left corner.
     */
    public StatisticsDialog(GameScreen gs, String bestTime, int bestMoves, int score, int gamesPlayed, int gamesWon) {
        super(gs.game.background, Color.WHITE);
        this.game = gs.game;
        Image bgaround = new Image(game.skin.getDrawable("game-won-box"));
        // Size is set before setPosition because Align.center uses the current size; with 654 by
        // 654 the lower-left corner lands at (33, 313).
        bgaround.setSize(654, 654);
        bgaround.setPosition(360, 640, Align.center);

        addActor(bgaround);
        // Tinted with the colour for the background index the game reports, so the box follows the
        // current background.
        bgaround.setColor(game.getBgColor(game.getBackgroundIndex()));

        Image wonGrady = new Image(game.skin.getDrawable("Won-outline"));
        wonGrady.setSize(654, 654);
        wonGrady.setPosition(360, 640, Align.center);
        addActor(wonGrady);

        Image backbtn = new Image(game.skin.getDrawable("button"));
        // Offset 330 is about half of 654, so the button's centre lands at (363, 323), near the
        // bottom middle of the outline.
        backbtn.setPosition(wonGrady.getX() + 330, wonGrady.getY() + 10, Align.center);
        addActor(backbtn);

        Image stick = new Image(game.skin.getDrawable("stick"));
        stick.setWidth(651);
        // Full-width divider strips, centred at y 413 here and 833 for stick2, given the
        // lower-left corner above.
        stick.setPosition(wonGrady.getX() + 330, wonGrady.getY() + 100, Align.center);
        addActor(stick);

        Image stick2 = new Image(game.skin.getDrawable("stick"));
        stick2.setWidth(651);
        stick2.setPosition(wonGrady.getX() + 330, wonGrady.getY() + 520, Align.center);
        addActor(stick2);

        Label title = new Label("Statistics", new Label.LabelStyle(game.titleFont, com.badlogic.gdx.graphics.Color.WHITE));
        // Centred horizontally on the outline, but at the absolute height 900 rather than an
        // offset.
        title.setPosition(wonGrady.getX() + wonGrady.getWidth() / 2, 900, Align.center);
        addActor(title);


        Label backLable = new Label("Back", new Label.LabelStyle(game.buttonFont, com.badlogic.gdx.graphics.Color.WHITE));
        // Same centre as backbtn, so the text sits on the button; both carry the same click
        // handler.
        backLable.setPosition(wonGrady.getX() + 330, wonGrady.getY() + 10, Align.center);
        addActor(backLable);
        Label gameWon = new Label("Game Won", new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        // Name labels are placed by their lower-left corner at x 103, rows 70 apart from 735 down
        // to 525, then 462 for Score.
        gameWon.setPosition(wonGrady.getX() + 70, 735);
        addActor(gameWon);
        Label bestTimeLable = new Label("Best Time", new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        bestTimeLable.setPosition(wonGrady.getX() + 70, 665);
        addActor(bestTimeLable);

        Label bestMoveLable = new Label("Best Move", new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        bestMoveLable.setPosition(wonGrady.getX() + 70, 595);
        addActor(bestMoveLable);
        Label gamesPlayedLable = new Label("Game Played", new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        gamesPlayedLable.setPosition(wonGrady.getX() + 70, 525);
        addActor(gamesPlayedLable);
        Label scoreLable = new Label("Score", new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        scoreLable.setPosition(wonGrady.getX() + 70, 462);
        addActor(scoreLable);

        // Values are centred at x 525, each 20 above its name label's position, e.g. 755 against
        // 735; string concatenation shows a null bestTime as the text null.
        Label gameWonValue = new Label("" + gamesWon, new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        gameWonValue.setPosition(wonGrady.getX() + 492, 755, Align.center);
        addActor(gameWonValue);
        Label bestTimeLableValue = new Label("" + bestTime, new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        bestTimeLableValue.setPosition(wonGrady.getX() + 492, 685, Align.center);
        addActor(bestTimeLableValue);

        Label bestMoveValue = new Label("" + bestMoves, new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        bestMoveValue.setPosition(wonGrady.getX() + 492, 615, Align.center);
        addActor(bestMoveValue);
        Label gamesPlayedValue = new Label("" + gamesPlayed, new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        gamesPlayedValue.setPosition(wonGrady.getX() + 492, 545, Align.center);
        addActor(gamesPlayedValue);
        Label scoreValue = new Label("" + score, new Label.LabelStyle(game.labelFont, com.badlogic.gdx.graphics.Color.WHITE));
        scoreValue.setPosition(wonGrady.getX() + 492, 482, Align.center);
        addActor(scoreValue);

        backbtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundPlayer.playClick();
                // The switch to settings runs only through game.runGated, which is given the
                // clicked actor.
                game.runGated(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // This dialog hides before the settings dialog is shown, so the
                        // settings dialog's lock is the one that stays.
                        hide();
                        new SettingsDialog(game.gameScreen).show(game.gameScreen.stage);
                    }
                });
            }
        });
        backLable.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                SoundPlayer.playClick();
                game.runGated(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        new SettingsDialog(game.gameScreen).show(game.gameScreen.stage);
                    }
                });

            }
        });

    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended so the ShapeRenderer can draw, then restarted before the children
        // render.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Standard alpha blending lets the 0.6 alpha black rectangle darken what is already drawn
        // instead of covering it.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0, 0, 0, 0.6f);
        // Covers the dialog's own bounds, whatever size BaseDialog gives it.
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        game.shapeRenderer.end();
        batch.begin();
        // Children draw after the dim layer so the panel stays on top of it.
        super.draw(batch, parentAlpha);
    }


    @Override
    public BaseDialog show(Stage stage) {
        // The lock is set before the base show runs.
        game.gameScreen.inputLocked = true;
        super.show(stage);
        return this;
    }

    @Override
    public void hide(Action action) {
        super.hide(action);
        // Cleared only after the base hide call returns.
        game.gameScreen.inputLocked = false;
    }


}
