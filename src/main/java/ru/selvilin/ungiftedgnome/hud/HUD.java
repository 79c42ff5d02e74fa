/*
 * Runs the heads-up layer: it loads the HUD atlas, builds the corner buttons, screen buttons,
 * quick slots and life and hunger bars, and registers itself in Mediator.hud. The current mode
 * decides what Draw paints and how Tap turns a touch into a MainClass.B action. SetMode is the
 * single place the mode changes, so leaving the screen-buttons mode can notify RecipesBook. Reset
 * must run once the view size is known and before drawing, since it derives the shared button
 * scale that positions every sprite and that the quick slots and bars read.
 */
package ru.selvilin.ungiftedgnome.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import ru.selvilin.screens.craftscreen.RecipesBook;
import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.ungiftedgnome.MainClass;
import ru.selvilin.ungiftedgnome.QuickSlots;
import ru.selvilin.utility.Mediator;

public class HUD 
{
	public static TextureAtlas atlas;
	
	private Sprite buttonScreens, buttonOptions, buttonCenterCamera;
	public static Sprite buttonClose;
	/**
	 * Read by LifeFiller, so it must be set before the bars are reset.
	 */
	public static float buttonScale;
	private float gameButtonWidth;
	public static int screenButtonWidth;
	private final float GAME_BUTTON_WIDTH;
	
	public static final int FILLER_IN_LIFE_DISP = 30; 
	 
	private MODE mode;
	
	public static enum MODE 
	{
		STANDARD, //игровое состояние
		SCREENS,  //кнопки основных экранов	
		CLOSE, //кнопка закрыть
		DEAD; //смерть: миг до экрана настроек
	} 
	
	private QuickSlots quickSlots;
	public static LifeFiller lf, hf;
	
	
	private final int CAMERA_BUTTON_HEIGHT, CAMERA_BUTTON_WIDTH;
	private int cameraButtonHeight, cameraButtonWidth, cameraButtonX, cameraButtonY;
	
	private static boolean cameraEnabled; 
	public static void SetCameraButtonEnable(boolean enable)
	{
		cameraEnabled = enable;
	}
	
	private ScreenButtons screenButtons;

	/**
	 * One-element array used as an out parameter: ScreenButtons.Tap sets it to report a double
	 * press.
	 */
	private boolean[] doublePress = new boolean[1]; 
	
	public HUD()
	{	
		Mediator.hud = this;
		atlas = new TextureAtlas(Gdx.files.internal("atlases/hud.atlas"));
		buttonScreens = new Sprite(atlas.findRegion("ButtonInventory"));
		buttonScreens.setOrigin(0,0);
		GAME_BUTTON_WIDTH = buttonScreens.getWidth();
		 
		buttonOptions = new Sprite(atlas.findRegion("ButtonOptions"));
		buttonOptions.setOrigin(0,0);
		 
		buttonCenterCamera = new Sprite(atlas.findRegion("camera_center"));
		buttonCenterCamera.setOrigin(0,0);	
		CAMERA_BUTTON_HEIGHT = (int)buttonCenterCamera.getHeight();
		CAMERA_BUTTON_WIDTH = (int)buttonCenterCamera.getWidth();
		
		screenButtons = new ScreenButtons(atlas);
		
		buttonClose = new Sprite(atlas.findRegion("close"));
		buttonClose.setOrigin(0, 0);
		
		// The static Init must come before the constructor, because each slot sprite is taken from
		// the atlas it stores.
		QuickSlots.Init(atlas);
		quickSlots = new QuickSlots();
		
		// Positions are fractions of the view: the life bar hangs from the top-left corner and the
		// hunger bar from 90 percent of the view height.
		lf = new LifeFiller(atlas, 0, 1.0f, false); 
		hf = new LifeFiller(atlas, 0, 0.9f, true); 
	}
	
	public void Update(float dT)
	{
		screenButtons.Update(dT);	
		quickSlots.Update(dT);	
	}
	
	public void Draw()
	{
		Mediator.SetStandardCamera(); 
		// mode must be set first, for example by notifyGameStartedOrLoaded. A switch on a null mode
		// throws.
		switch (mode)
		{
			case STANDARD:	 
				buttonScreens.draw(Mediator.batch); 
				buttonOptions.draw(Mediator.batch); 
				if (cameraEnabled) buttonCenterCamera.draw(Mediator.batch);
				
				lf.Draw(); 
				hf.Draw();
				
				quickSlots.Draw();
				break;
			case SCREENS: 
				screenButtons.Draw();			
				buttonClose.draw(Mediator.batch);
				break;
			case CLOSE:
				buttonClose.draw(Mediator.batch);	
				
				lf.Draw(); 
				hf.Draw(); 
				break;
			case DEAD:
				buttonOptions.draw(Mediator.batch);
				break;
		}
	}

	
	public MainClass.B Tap(float x, float y)
	{ 
		switch (mode)
		{
			case STANDARD: 
				// The quick slots get the touch first: -1 means a miss, 5 means their own toggle
				// button, and 0 to 2 a slot. A slot's item is activated only if it is assigned and
				// enabled. Any hit is consumed with NONE_NOACTION, so no other control reacts.
				final int quickSlotTap = quickSlots.Tap(x,y);	 
				if (quickSlotTap != -1)
				{
					if (quickSlotTap != 5)
					{
						Inventory.I tapResult = quickSlots.GetSlotItem(quickSlotTap);
						if (tapResult != Inventory.I.NOTHING)
						{	
							Mediator.ActivateItem(tapResult);
						}
					}
					return MainClass.B.NONE_NOACTION; 
				}
					
				// The screens button occupies the square of the scaled game-button width at the
				// origin corner. Tapping it opens the screen buttons with no screen preselected.
				if ((y <= gameButtonWidth) && (x <= gameButtonWidth))
				{ 
					SetMode(MODE.SCREENS); 
					return screenButtons.StartErupt(null); 
					
				}	
				
				if ((y >= Mediator.viewHeight-screenButtonWidth) && (x >= Mediator.viewWidth-screenButtonWidth ))
					return MainClass.B.SETTINGS;
				// The camera hit area has no upper bound on y. After a tap the button stays hidden
				// until SetCameraButtonEnable turns it back on.
				if (cameraEnabled)
					if ((x >= cameraButtonX) && (x <= cameraButtonX+cameraButtonWidth) && (y >= cameraButtonY))
					{
						SetCameraButtonEnable(false);
						return MainClass.B.CAMERA_CENTER;
					}
				break;
				
			case SCREENS: 
				if ((x >= Mediator.viewWidth-screenButtonWidth) && (y >= Mediator.viewHeight-screenButtonWidth))
				{
					SetMode(MODE.STANDARD);	
					return MainClass.B.CLOSE;
				}
				// A double press returns to the standard mode and passes the result on. A single
				// press returns its result only when it is not null; otherwise the tap falls
				// through to NONE.
				final MainClass.B result = screenButtons.Tap(x,y, doublePress);
				if (doublePress[0]) 
				{
					SetMode(MODE.STANDARD);
					return result;
				}
				
				if (result != null) return result;

				break;
				
			case CLOSE:  
				if ((y >= Mediator.viewHeight-screenButtonWidth) && (x >= Mediator.viewWidth-screenButtonWidth))
				{
					SetMode(MODE.STANDARD);	
					return MainClass.B.CLOSE;
				} 
				break;
				
			case DEAD:  
				if ((y >= Mediator.viewHeight-screenButtonWidth) && (x >= Mediator.viewWidth-screenButtonWidth))
					return MainClass.B.SETTINGS;
				break;
		} 
		return MainClass.B.NONE;
	}
	
	
	
	public boolean Reset()
	{
		// The scale grows with the view width but is capped at 1. A 640-wide view against a
		// standard width of 1280 gives 0.5, while wider views keep full size.
		buttonScale = Math.min(1.0f, Mediator.viewWidth/(float)Mediator.STANDARD_WIN_WIDTH); 
		gameButtonWidth = GAME_BUTTON_WIDTH*buttonScale;
		 
		buttonScreens.setScale(buttonScale);

		
		buttonOptions.setScale(buttonScale);
		buttonOptions.setPosition(Mediator.viewWidth-gameButtonWidth,Mediator.viewHeight-gameButtonWidth);
		
		cameraButtonHeight = (int)(CAMERA_BUTTON_HEIGHT*buttonScale); 
		cameraButtonWidth = (int)(CAMERA_BUTTON_WIDTH*buttonScale);
		buttonCenterCamera.setScale(buttonScale);
		cameraButtonX = Mediator.viewWidth/2; cameraButtonY = Mediator.viewHeight - cameraButtonHeight;
		buttonCenterCamera.setPosition(cameraButtonX, cameraButtonY);
		
		
		screenButtonWidth = screenButtons.Reset(buttonScale);
		
		final int buttonScreenHeight = Mediator.viewHeight-screenButtonWidth;
		
		buttonClose.setScale(buttonScale); 
		buttonClose.setPosition(Mediator.viewWidth-screenButtonWidth, buttonScreenHeight);
		
		// The quick slots get the truncated scaled width, so their hit boxes use whole pixels.
		QuickSlots.StaticReset((int)gameButtonWidth, buttonScale);
		quickSlots.Reset();
		
		// The bars read HUD.buttonScale, so they are reset only after it has been updated.
		lf.Reset();
		hf.Reset();
		
		return true;
	}
	
	public void Dispose()
	{
		atlas.dispose();
	}

	public void EruptCraft()
	{
		SetMode(MODE.SCREENS); 
		screenButtons.StartErupt(ScreenButtons.SB.CRAFT); 
	}

	/**
	 * RecipesBook is notified only on a change from SCREENS to another mode, not when SCREENS is
	 * set again.
	 */
	public void SetMode(MODE mode)
	{
		if (this.mode == MODE.SCREENS) if (mode != MODE.SCREENS)
		{
			RecipesBook.notifyScreensModeExit();
		}
		
		this.mode = mode;
	}


	/**
	 * A new game refills both bars; a loaded game keeps whatever values the bars already hold.
	 */
	public void notifyGameStartedOrLoaded(boolean isItNewGame)
	{
		SetMode(HUD.MODE.STANDARD);
		if (isItNewGame) 
		{
			lf.SetMaxLife();
			hf.SetMaxLife();
		}
	}

}
