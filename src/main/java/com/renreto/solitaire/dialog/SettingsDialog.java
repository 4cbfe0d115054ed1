/*
 * Builds the settings overlay over the game screen: a tinted panel, two rows of seven swatches for
 * background and card style, four action buttons and a close cross. Each swatch has its own
 * listener class whose task changes GameScreen statics, reapplies the look through the game and
 * moves a shared marker; the background tasks also call refreshColors to retint this dialog. All
 * buttons but no-ads end by hiding the dialog. addToStage sets GameScreen.inputLocked and hide
 * clears it, while draw dims the area behind the panel.
 */
package com.renreto.solitaire.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.solitaire.SolitaireGame;
import com.renreto.solitaire.gameplay.GameScreen;
import com.renreto.solitaire.sound.SoundPlayer;

public class SettingsDialog extends BaseDialog 
{
	/**
	 * Scratch vector reused on every touch; only x and y are set, and z stays 0.
	 */
	Vector3 touchPoint=new Vector3();
	SolitaireGame game=null;
	/**
	 * Kept as fields because refreshColors retints them after construction and again on each
	 * background change.
	 */
	private final Image settingsBg,crossBg;
	
	public SettingsDialog(final GameScreen screen)
	{
		super(screen.game.background,Color.WHITE);
		
		game=screen.game;
		
		// Backdrop under the panel, centered on (360, 640); settingsBox is centered on the same
		// point and added later, so it draws on top.
		settingsBg=new Image(game.skin.getDrawable("settings-box_bg"));
		settingsBg.setPosition(360,640,Align.center);
		addActor(settingsBg);
		
		// Created before the outside-touch listener because the anonymous listener captures it;
		// its position is read at touch time, so setting it further down still works.
		Image settingsBox=new Image(game.skin.getDrawable("settings-box"));
		 
		// a touch above or below the box closes the dialog
		addListener(new InputListener(){
			public boolean touchDown(InputEvent event,float x,float y,int pointer, int button)
			{
				touchPoint.set(x,y,0);
				
				// Only y is tested, so a touch to the left or right of the box but within its
				// height keeps the dialog open; if the box spanned y 340 to 940, a touch at y 300
				// would close it and one at y 500 would not.
				if(touchPoint.y<settingsBox.getY() || touchPoint.y>settingsBox.getY()+settingsBox.getHeight())
					hide();
				
				// Returning false leaves the touch unclaimed, so this listener gets no touchUp or
				// drag for it.
				return false;
			}
		});
		
		settingsBox.setPosition(360,640, Align.center);
		addActor(settingsBox);
		
		game.background.setColor(game.bgTint);
		
		Actor text=new Label("Game Background", new Label.LabelStyle(game.font, Color.WHITE));
		
		// Label and button positions are offsets from settingsBox's bottom-left corner, which
		// holds only after its setPosition call above.
		text.setPosition(settingsBox.getX()+200,settingsBox.getY()+440,Align.center);

		addActor(text);
		
		text=new Label("Card", new Label.LabelStyle(game.font, Color.WHITE));

		
		text.setPosition(settingsBox.getX()+83,settingsBox.getY()+270,Align.center);
		addActor(text);
		
		// Card-row marker; the cardStyle switch below replaces this starting spot when the style
		// is 1 to 7.
		final Image c1hlt=new Image(game.skin.getDrawable("hlt"));
		
		c1hlt.setPosition(settingsBox.getX()+40,settingsBox.getY()+ 190,Align.left);
		addActor(c1hlt);
		
		// Background marker shared by all seven background listeners; the backgroundIndex switch
		// below moves it for indexes 1 to 7, and any other index leaves it here.
		final Image hlt=new Image(game.skin.getDrawable("hlt"));
		
		hlt.setPosition(settingsBox.getX()+121,settingsBox.getY()+360,Align.left);
		addActor(hlt);
		
		final Image bgs1=new Image(game.skin.getDrawable("bgs"));
		
		// Align.left makes x the left edge, so getX() returns it and each next swatch starts 80 px
		// further right: x+50, x+130, x+210 and so on up to x+530.
		bgs1.setPosition(settingsBox.getX()+50,settingsBox.getY()+360,Align.left);
		addActor(bgs1);
		
		// On screen the order is bgs1, bgs3, bgs2, bgs4, bgsF, bgs1a, bgs7. Their tasks store
		// backgroundIndex 1 to 7 in that left-to-right order, not by drawable name.
		bgs1.addListener(new Bg1Listener(this, hlt,bgs1));
		
		final Image bgs3=new Image(game.skin.getDrawable("bgs3"));
		
		bgs3.setPosition(bgs1.getX()+80,settingsBox.getY()+360,Align.left);
		addActor(bgs3);
		
		bgs3.addListener(new Bg3Listener(this, hlt,bgs3));
		
		final Image bgs2=new Image(game.skin.getDrawable("bgs2"));
		
		bgs2.setPosition(bgs3.getX()+80,settingsBox.getY()+360,Align.left);
		addActor(bgs2);
		
		bgs2.addListener(new Bg2Listener(this,hlt,bgs2));
		
		final Image bgs4=new Image(game.skin.getDrawable("bgs4"));
		
		bgs4.setPosition(bgs2.getX()+80,settingsBox.getY()+360,Align.left);
		addActor(bgs4);
		
		bgs4.addListener(new Bg4Listener(this,hlt,bgs4));
		
		final Image bgsF=new Image(game.skin.getDrawable("bgsF"));
		
		bgsF.setPosition(bgs4.getX()+80,settingsBox.getY()+360,Align.left);
		addActor(bgsF);
		
		bgsF.addListener(new BgFListener(this,hlt,bgsF));
		
		final Image bgs1a=new Image(game.skin.getDrawable("bgs1"));
		
		bgs1a.setPosition(bgsF.getX()+80,settingsBox.getY()+360,Align.left);
		addActor(bgs1a);
		
		bgs1a.addListener(new Bg1AltListener(this,hlt,bgs1a));
		
		final Image bgs7=new Image(game.skin.getDrawable("bgs7"));
		
		bgs7.setPosition(bgs1a.getX()+80,settingsBox.getY()+360,Align.left);
		addActor(bgs7);
		
		bgs7.addListener(new Bg7Listener(this,hlt,bgs7));
		
		// card style 1
		
		final Image c1s=new Image(game.skin.getDrawable("c1s"));
		
		// The card swatches repeat the background row's 80 px spacing 170 px lower, and they all
		// share c1hlt.
		c1s.setPosition(settingsBox.getX()+50,settingsBox.getY()+190,Align.left);
		addActor(c1s);
		
		c1s.addListener(new CardOneListener(this, c1hlt,c1s));
		
		final Image c2s=new Image(game.skin.getDrawable("c2s"));
		
		c2s.setPosition(c1s.getX()+80,settingsBox.getY()+190,Align.left);
		addActor(c2s);
		
		c2s.addListener(new CardTwoListener(this,c1hlt,c2s));
		
		final Image c3s=new Image(game.skin.getDrawable("c3s"));
		
		c3s.setPosition(c2s.getX()+80,settingsBox.getY()+190,Align.left);
		addActor(c3s);
		
		c3s.addListener(new CardThreeListener(this,c1hlt,c3s));
		
		final Image c4s=new Image(game.skin.getDrawable("c4s"));
		
		c4s.setPosition(c3s.getX()+80,settingsBox.getY()+190,Align.left);
		addActor(c4s);
		
		c4s.addListener(new CardFourListener(this,c1hlt,c4s));
		
		final Image c5s=new Image(game.skin.getDrawable("c5s"));
		
		c5s.setPosition(c4s.getX()+80,settingsBox.getY()+190,Align.left);
		addActor(c5s);
		
		c5s.addListener(new CardFiveListener(this,c1hlt,c5s));
		
		final Image c6s=new Image(game.skin.getDrawable("c6s"));
		
		c6s.setPosition(c5s.getX()+80,settingsBox.getY()+190,Align.left);
		addActor(c6s);
		
		c6s.addListener(new CardSixListener(this,c1hlt,c6s));

		
		final Image c7s=new Image(game.skin.getDrawable("c7s"));
		
		c7s.setPosition(c6s.getX()+80,settingsBox.getY()+190,Align.left);
		addActor(c7s);
		
		c7s.addListener(new CardSevenListener(this,c1hlt,c7s));
		
		// place the highlights on the current background and card style
		switch(screen.backgroundIndex)
		{
		case 1: hlt.setPosition(bgs1.getX()-10,bgs1.getY()+35,Align.left); break;
		case 2: hlt.setPosition(bgs3.getX()-10,bgs3.getY()+35,Align.left); break;
		case 3: hlt.setPosition(bgs2.getX()-10,bgs2.getY()+35,Align.left); break;
		case 4: hlt.setPosition(bgs4.getX()-10,bgs2.getY()+35,Align.left); break;
		case 5: hlt.setPosition(bgsF.getX()-10,bgsF.getY()+35,Align.left); break;
		case 6: hlt.setPosition(bgs1a.getX()-10,bgs1a.getY()+35,Align.left); break;
		case 7: hlt.setPosition(bgs7.getX()-10,bgs7.getY()+35,Align.left); break;
		}
		
		// cardStyle values 1 to 7 map directly to c1s through c7s, left to right.
		switch(GameScreen.cardStyle)
		{
		case 1: c1hlt.setPosition(c1s.getX()-10,c1s.getY()+35,Align.left); break;
		case 2: c1hlt.setPosition(c2s.getX()-10,c2s.getY()+35,Align.left); break;
		case 3: c1hlt.setPosition(c3s.getX()-10,c3s.getY()+35,Align.left); break;
		case 4: c1hlt.setPosition(c4s.getX()-10,c4s.getY()+35,Align.left); break;
		case 5: c1hlt.setPosition(c5s.getX()-10,c5s.getY()+35,Align.left); break;
		case 6: c1hlt.setPosition(c6s.getX()-10,c6s.getY()+35,Align.left); break;
		case 7: c1hlt.setPosition(c7s.getX()-10,c7s.getY()+35,Align.left); break;
		}
		
		Image image=new Image(game.skin.getDrawable("leaderboard"));
		
		// Shrinks the button by 10 px in each dimension before centering, so the smaller size is
		// centered on x+245, y+55.
		image.setSize(image.getWidth()-10,image.getHeight()-10);
		
		image.setPosition(settingsBox.getX()+245,settingsBox.getY()+55,Align.center);
		addActor(image);
		image.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y)
			{
				event.handle();
				SoundPlayer.playClick();
				game.runGated(event.getTarget(), new Runnable()
				{
					public void run()
					{
						// Unlocks input and hides before opening StatisticsDialog, which receives
						// the best time, moves and score plus the game and win counts.
						GameScreen.inputLocked=false;
						game.putBoolean("CLICKED_ON_STATISTICS",true);
						hide();
					
						new StatisticsDialog(game.gameScreen,game.getBestTime(),game.getBestMoves(),game.getBestScore(),game.getGameCount(),game.getWinCount()).show(game.gameScreen.stage);
					}
				});
			}
		});
		
		Image shareButton=new Image(game.skin.getDrawable("share"));
		shareButton.setSize(shareButton.getWidth()-10,shareButton.getHeight()-10);
		
		shareButton.setPosition(settingsBox.getX()+110,settingsBox.getY()+55,Align.center);
		addActor(shareButton);
		shareButton.addListener(new ClickListener(){

			@Override
			public void clicked(InputEvent event, float x, float y) 
			{
				event.handle();
				SoundPlayer.playClick();
				game.runGated(event.getTarget(), new Runnable()
				{
					public void run()
					{
						game.putBoolean("CLICKED_ON_SHARE", true);
						game.shareGame();
						GameScreen.inputLocked=false;
						hide();
					}
				});
				
				
			}
			
		});
		
		image=new Image(game.skin.getDrawable("rate"));
		image.setSize(image.getWidth()-10,image.getHeight()-10);
		
		image.setPosition(settingsBox.getX()+395,settingsBox.getY()+55,Align.center);
		addActor(image);
		image.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y)
			{
				event.handle();
				SoundPlayer.playClick();
				game.runGated(event.getTarget(), new Runnable()
				{
					public void run()
					{
						// Locks input, then hides and opens FeedbackDialog on the game screen's
						// stage.
						GameScreen.inputLocked=true;
						hide();
						game.putBoolean("CLICKED_ON_RATE",true);

						new FeedbackDialog(game,game.gameScreen.stage).show(game.gameScreen.stage);
					
					}
				});
			}
		});
		
		image=new Image(game.skin.getDrawable("no-ads"));
		
		
		image.setPosition(settingsBox.getX()+525,settingsBox.getY()+55,Align.center);
		addActor(image);
		image.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y)
			{
				event.handle();
				
				SoundPlayer.playClick();
				game.runGated(event.getTarget(), new Runnable()
				{
					public void run()
					{
						// Only records the click and calls showNoAds; the settings dialog stays
						// open.
						game.putBoolean("CLICKED_ON_NOADS",true);
						game.showNoAds();
					}
				});
			}
		});
		
		// Backing image for the close cross, tinted by refreshColors; both images share a
		// bottom-left corner 70 px in from the box's right and top edges.
		crossBg=new Image(game.skin.getDrawable("cross_bg"));
		
		crossBg.setPosition(settingsBox.getX()+settingsBox.getWidth()-70,settingsBox.getY()+settingsBox.getHeight()-70);
		addActor(crossBg);
		
		image=new Image(game.skin.getDrawable("cross"));
		
		image.setPosition(settingsBox.getX()+settingsBox.getWidth()-70,settingsBox.getY()+settingsBox.getHeight()-70);
		addActor(image);
		// crossBg has no listener; clicks land on the cross, which is added after it and so sits
		// on top.
		image.addListener(new ClickListener(){
			public void clicked(InputEvent event,float x,float y)
			{
				event.handle();
				SoundPlayer.playClick();
				game.runGated(event.getTarget(), new Runnable()
				{
					public void run()
					{
						GameScreen.inputLocked=false;
						hide();
					}
				});
			}
			
		});

		// Called last, once settingsBg and crossBg are assigned, since refreshColors reads both.
		refreshColors();

	}

	/**
	 * Looks up the color for game.getBackgroundIndex() and applies it to the panel backdrop, the
	 * cross backing and GameScreen.backgroundSprite; the background tasks call it right after
	 * applyBackground.
	 */
	final void refreshColors() {
		final Color color = game.getBgColor(game.getBackgroundIndex());
		settingsBg.setColor(color);
		crossBg.setColor(color);
		GameScreen.backgroundSprite.setColor(color);
	}

	@Override
	protected void onBackPressed() {
		// The back key closes the dialog directly, with no runGated step.
		hide();
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
	     // The batch is ended before ShapeRenderer begins, because the two cannot draw at once,
	     // and it is restarted before super.draw draws the children.
	     batch.end();

	    // dim everything behind the dialog with a translucent rectangle
	    Gdx.gl.glEnable(GL20.GL_BLEND);
	    // Standard alpha blending, so the 0.6 alpha below lets 40% of what lies behind show
	    // through.
	    Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

	    game.shapeRenderer.setProjectionMatrix(game.camera.combined);

	    game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

	    game.shapeRenderer.setColor(0, 0, 0, 0.6f);

	    // Covers the dialog's own bounds rather than a fixed screen size.
	    game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
	    
	    game.shapeRenderer.end();
	    
	    batch.begin();

	    // call super to draw the window's components normally
	    super.draw(batch, parentAlpha);
	}

	@Override
	public BaseDialog addToStage(Stage stage, Action action) {
		// inputLocked is static on GameScreen, so this is the same flag the button tasks set; it
		// is raised before the dialog joins the stage.
		game.gameScreen.inputLocked = true;
		super.addToStage(stage, action);
		return this;
	}

	@Override
	public void hide(final Action action) {
		// The lock is cleared after the parent hide has been started.
		super.hide(action);
		game.gameScreen.inputLocked = false;
	}

}
