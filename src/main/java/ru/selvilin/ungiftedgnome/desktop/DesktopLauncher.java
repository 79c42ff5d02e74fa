/*
 * Opens the desktop game window with size, title and frame-rate settings taken from Mediator. If
 * an internal config.xml exists, it then overwrites several Mediator gameplay and debug flags with
 * the file's values.
 */
package ru.selvilin.ungiftedgnome.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;

import ru.selvilin.ungiftedgnome.MainClass;
import ru.selvilin.utility.Mediator;

public class DesktopLauncher 
{
	public static void main (String[] arg) 
	{
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		
		// When FPS display is on or vsync is off in Mediator, vsync is disabled and both frame
		// caps are set to 0, so the loop runs uncapped.
		if (Mediator.SHOW_FPS || !Mediator.V_SYNC_ON)
		{
			config.vSyncEnabled = false;
			config.foregroundFPS = 0;
			config.backgroundFPS = 0;
		}
		
		config.width = Mediator.winWidth;
		config.height = Mediator.winHeight;
		config.title = "Ungifted Gnome";
		
		new LwjglApplication(new MainClass(), config);
		
		// Gdx.files is set up by the application object, so the file is read only after that
		// object is created.
		FileHandle configFile = Gdx.files.internal("config.xml");
		
		if (configFile.exists())
		{
			Mediator.ShowMessage("константы перезаписаны конфигурационным файлом");
			XmlReader reader = new XmlReader();
			XmlReader.Element rootElement = null;
			
			try 
			{
				rootElement = reader.parse(configFile);
			}
			catch (IOException e) 
			{
				Mediator.Terminate("ошибка чтения(парсинга) конфигурационного файла");
			}
			
			// Each child element must be present: for a missing one, getChildByName returns null
			// and the getText call throws. Boolean.parseBoolean yields false for any text other
			// than "true" in any letter case, and parseInt throws on non-numeric spawn
			// coordinates.
			Mediator.FULL_INVENTORY = Boolean.parseBoolean(rootElement.getChildByName("fullinventory").getText()); 
			Mediator.SPAWN_X0 = Integer.parseInt(rootElement.getChildByName("spawnpointx").getText());
			Mediator.SPAWN_Y0 = Integer.parseInt(rootElement.getChildByName("spawnpointy").getText());
			Mediator.ALL_RECIPES = Boolean.parseBoolean(rootElement.getChildByName("allrecipes").getText());
			Mediator.ALL_SCHEMES = Boolean.parseBoolean(rootElement.getChildByName("allschemes").getText());
			Mediator.CHIT_BRIDGE = Boolean.parseBoolean(rootElement.getChildByName("cheatbridge").getText());
			Mediator.WOLF_ON_START = Boolean.parseBoolean(rootElement.getChildByName("wolfonstart").getText());	
			// The warfog value is inverted: true keeps the fog, so both hide flags become false.
			Mediator.HIDE_WARFOG = Mediator.HIDE_HALFWARFOG = !Boolean.parseBoolean(rootElement.getChildByName("warfog").getText())	; //для обоих 1 конст	 
			Mediator.SHOW_BATTLE_CLOSE_BUTTON = Boolean.parseBoolean(rootElement.getChildByName("closebattlebutton").getText());		
		}
		
	}
}
