/*
 * Shows the help panel for one level. When content loads, it fills the caption, text and image of
 * the shared Settings.inGameHelpView for the level given at construction, then makes that panel
 * visible. Help texts are read from Settings.gameResources when the object is built, but captions
 * are read at load time. Nothing is painted on the game canvas, because the help lives in the
 * Android view hierarchy.
 */
package com.nordano.linkit.lib;

import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordano.lib.game.GameComponent;

public class InGameHelp extends GameComponent {
	
	/**
	 * Fixed at construction and only read by loadContent to choose which help to show.
	 */
	private int levelNumber;

	public InGameHelp (int levelNumber){
		super();
		this.levelNumber = levelNumber;
	}
	
	@Override
	public void loadContent(){
		super.loadContent();
		
		// The three views are looked up on every load, so a single shared panel is reused and
		// overwritten for whichever level loads it.
		TextView tvHelpCaption = Settings.inGameHelpView.findViewById(R.id.ingamehelp_caption);
		TextView tvHelpText = Settings.inGameHelpView.findViewById(R.id.ingamehelp_text);
		ImageView ivHelp = Settings.inGameHelpView.findViewById(R.id.ingamehelp_image);

		// Only levels 1, 2, 4, 5, 6, 8, 11 and 14 have a case. For any other number the views keep
		// whatever an earlier load wrote into them, yet the panel is still made visible below.
		switch(levelNumber){
			case 1:
				tvHelpCaption.setText(Settings.gameResources.getString(R.string.help_level1_caption));
				tvHelpText.setText(text_Level1);
				ivHelp.setBackgroundResource(this.imageRef_level1);
				ivHelp.setVisibility(View.VISIBLE);
			break;
			case 2:
				tvHelpCaption.setText(Settings.gameResources.getString(R.string.help_level2_caption));
				tvHelpText.setText(text_Level2);
				ivHelp.setBackgroundResource(this.imageRef_level2);
				ivHelp.setVisibility(View.VISIBLE);
			break;
			case 4:
				tvHelpCaption.setText(Settings.gameResources.getString(R.string.help_level4_caption));
				tvHelpText.setText(text_Level4);
				ivHelp.setBackgroundResource(this.imageRef_level4);
				ivHelp.setVisibility(View.VISIBLE);
			break;
			case 5:
				tvHelpCaption.setText(Settings.gameResources.getString(R.string.help_level5_caption));
				tvHelpText.setText(text_Level5);
				ivHelp.setBackgroundResource(this.imageRef_level5);
				ivHelp.setVisibility(View.VISIBLE);
			break;
			case 6:
				tvHelpCaption.setText(Settings.gameResources.getString(R.string.help_level6_caption));
				tvHelpText.setText(text_Level6);
				ivHelp.setBackgroundResource(this.imageRef_level6);
				ivHelp.setVisibility(View.VISIBLE);
			break;
			case 8:
				tvHelpCaption.setText(Settings.gameResources.getString(R.string.help_level8_caption));
				tvHelpText.setText(text_Level8);
				ivHelp.setBackgroundResource(this.imageRef_level8);
				ivHelp.setVisibility(View.VISIBLE);
			break;
			case 11:
				tvHelpCaption.setText(Settings.gameResources.getString(R.string.help_level11_caption));
				tvHelpText.setText(text_Level11);
				ivHelp.setBackgroundResource(this.imageRef_level11);
				ivHelp.setVisibility(View.VISIBLE);
			break;
			case 14:
				tvHelpCaption.setText(Settings.gameResources.getString(R.string.help_level14_caption));
				tvHelpText.setText(text_Level14);
				ivHelp.setBackgroundResource(this.imageRef_level14);
				ivHelp.setVisibility(View.VISIBLE);
			break;
		}
		
		// Runs after the switch for every level number, including numbers with no matching case.
		Settings.inGameHelpView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void update(){
		super.update();
	}
	
	/**
	 * Draws nothing, since the help is displayed through the Android view rather than on the
	 * canvas.
	 */
	@Override
	public void draw(Canvas c){
	}
	
	
	/**
	 * These initialisers run during construction, before the constructor body, so
	 * Settings.gameResources must already be set when an InGameHelp is created.
	 */
	private final int imageRef_level1 = R.drawable.help_level1;
	private String text_Level1 = Settings.gameResources.getString(R.string.help_level1_text);
	private final int imageRef_level2 = R.drawable.help_level2;
	private String text_Level2 = Settings.gameResources.getString(R.string.help_level2_text);
	private final int imageRef_level4 = R.drawable.help_level4;
	private String text_Level4 = Settings.gameResources.getString(R.string.help_level4_text);
	private final int imageRef_level5 = R.drawable.help_level5;
	private String text_Level5 = Settings.gameResources.getString(R.string.help_level5_text);
	private final int imageRef_level6 = R.drawable.help_level6;
	private String text_Level6 = Settings.gameResources.getString(R.string.help_level6_text);
	private final int imageRef_level8 = R.drawable.help_level8;
	private String text_Level8 = Settings.gameResources.getString(R.string.help_level8_text);
	private final int imageRef_level11 = R.drawable.help_level11;
	private String text_Level11 = Settings.gameResources.getString(R.string.help_level11_text);
	private final int imageRef_level14 = R.drawable.help_level14;
	private String text_Level14 = Settings.gameResources.getString(R.string.help_level14_text);
	
}
