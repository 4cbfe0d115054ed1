/*
 * Handles clicks on the first background swatch (bgs1): the event is marked handled, a click sound
 * plays, and a Bg1Task is handed to game.runGated with the clicked actor.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.solitaire.sound.SoundPlayer;

class Bg1Listener extends ClickListener {
    Bg1Listener(SettingsDialog dialog, Image highlight, Image option) {
        this.dialog = dialog;
        this.highlight = highlight;
        this.option = option;
    }

    final SettingsDialog dialog;
    /**
     * The one marker image that every background listener shares.
     */
    final Image highlight;
    final Image option;

    @Override
    public void clicked(InputEvent event, float x, float y) {
        event.handle();
        SoundPlayer.playClick();
        dialog.game.runGated(event.getTarget(), new Bg1Task(this));
    }
}
