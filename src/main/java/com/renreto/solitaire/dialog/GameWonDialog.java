/*
 * Builds the win panel: a theme-tinted box with an outline and a separator over it, a title, three
 * name and value rows from the given time, moves and score, and a New Game button that calls
 * dealNewGame.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.SolitaireGame;

/**
 * Shown after a win, laid out like StatisticsDialog: the won game's time, moves and score, and a New
 * Game button that deals, hides the dialog and unlocks input.
 */
public class GameWonDialog extends BaseDialog {

    public GameWonDialog(SolitaireGame game, String time, int moves, int score) {
        super(game.background, Color.WHITE);

        Image bgaround = new Image(game.skin.getDrawable("game-won-box"));
        bgaround.setSize(654, 654);
        bgaround.setPosition(360, 640, Align.center);
        addActor(bgaround);
        // Only the box takes the theme colour; the outline keeps its own colours.
        bgaround.setColor(game.getBgColor(game.getBackgroundIndex()));

        Image wonGrady = new Image(game.skin.getDrawable("Won-outline"));
        wonGrady.setSize(654, 654);
        // Same size and centre as the box, so its bottom-left corner is (33, 313) and the offsets
        // below land on both images alike.
        wonGrady.setPosition(360, 640, Align.center);
        addActor(wonGrady);

        Image stick = new Image(game.skin.getDrawable("stick"));
        stick.setWidth(651);
        // Centred at (363, 833).
        stick.setPosition(wonGrady.getX() + 330, wonGrady.getY() + 520, Align.center);
        addActor(stick);

        Label title = new Label("You Won!", new Label.LabelStyle(game.titleFont, Color.WHITE));
        title.setPosition(wonGrady.getX() + wonGrady.getWidth() / 2, 900, Align.center);
        addActor(title);

        String[] names = {"Time", "Moves", "Score"};
        String[] values = {time, "" + moves, "" + score};
        // Rows step down by 70: names sit by their bottom-left corner at y 735, 665 and 595, and
        // values are centred 20 higher at 755, 685 and 615.
        for (int i = 0; i < names.length; i++) {
            Label name = new Label(names[i], new Label.LabelStyle(game.labelFont, Color.WHITE));
            name.setPosition(wonGrady.getX() + 70, 735 - i * 70);
            addActor(name);
            Label value = new Label(values[i], new Label.LabelStyle(game.labelFont, Color.WHITE));
            value.setPosition(wonGrady.getX() + 492, 755 - i * 70, Align.center);
            addActor(value);
        }

        // Centred at (363, 323) on the panel's bottom edge; the click goes through runGated like
        // every addButton button.
        addButton(game, "New Game", wonGrady.getX() + 330, wonGrady.getY() + 10, new Runnable() {
            @Override
            public void run() {
                dealNewGame();
            }
        });
    }
}
