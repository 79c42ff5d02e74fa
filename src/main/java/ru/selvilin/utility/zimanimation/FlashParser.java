/*
 * Builds a ready-to-play animation set from a folder holding texture.png, texture.json and
 * skeleton.json. Atlas entries become symbols indexed by name, and skin slots map element names to
 * their display lists. Each animation timeline is expanded into per-frame FlashFrame arrays so
 * playback can index frames directly. The result bundles the texture, a FlashSkeleton of the
 * symbols and the animations for FlashObject.
 */
package ru.selvilin.utility.zimanimation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class FlashParser 
{
	 public static class ParseResult
	 {
		 public Texture texture;
		 public FlashSkeleton skeleton;
		 public FlashAnimation[] animations;
		 
		 public ParseResult(Texture texture, FlashSkeleton skeleton, FlashAnimation[] animations)
		 {
			 this.texture = texture;
			 this.skeleton = skeleton;
			 this.animations = animations;
		 }
	 }
	 
	 
	public static ParseResult Parse(String folderName, Texture.TextureFilter textureFilter, float yDisp)
	{
		//Подготовка к парсингу
		final Texture texture = new Texture(Gdx.files.internal("animation/" + folderName + "/texture.png"));
		// The same filter is used for both minification and magnification.
		texture.setFilter(textureFilter, textureFilter);
		Map<String, Integer> skelMap  = new HashMap<String, Integer>();
		
		//Парсинг текстур
		JsonReader jsonTexture = new JsonReader();
		JsonValue rootTexture = jsonTexture.parse(Gdx.files.internal("animation/" + folderName + "/texture.json"));
		JsonValue subTextures = rootTexture.get("SubTexture");
		
		//ГОТОВИМ ТЕКСТУРЫ ДЛЯ СКЕЛЕТА
		final FlashSkeleton.Symbol[] symbols = new FlashSkeleton.Symbol[subTextures.size];
		int counter = 0;
		for(JsonValue subTexture : subTextures) 
		{
			int width, height;
			int x, y;
			width = subTexture.getInt("width");
			height = subTexture.getInt("height");
			x = subTexture.getInt("x");
			y = subTexture.getInt("y");
			symbols[counter] = new FlashSkeleton.Symbol(texture, x, y, width, height);
			symbols[counter].name = subTexture.getString("name");
			// Maps atlas names to array positions, and a repeated name keeps the later index.
			skelMap.put(symbols[counter].name, counter);	
			counter++;
		}
		
		//Парсинг скелета
		JsonReader jsonSkeleton = new JsonReader();
		JsonValue rootSkeleton = jsonSkeleton.parse(Gdx.files.internal("animation/" + folderName + "/skeleton.json"));
		// getChild returns the first element of the named array, so only the first armature and
		// its first skin are read.
		JsonValue jsonArmature = rootSkeleton.getChild("armature");
		JsonValue jsonSkin= jsonArmature.getChild("skin");
		
		//Подготавливаем структуру юнита
		JsonValue jsonSlots = jsonSkin.get("slot");
		Map<String, JsonValue> slotMap  = new HashMap<String, JsonValue>();
		//Заполняем структуру слотов
		for(JsonValue jsonSlot : jsonSlots) 
		{
			//Соотносим имена слотов с соответствующими массивами кадров таймлайна
			String name = jsonSlot.getString("name");
			JsonValue display = jsonSlot.get("display");
			// A repeated slot name keeps the last display list.
			slotMap.put(name, display);
		}
		
		JsonValue jsonAnim = jsonArmature.get("animation");	
		//ГОТОВИМ ЮНИТ
		final FlashAnimation[] animations	 = new FlashAnimation[jsonAnim.size];	
		int animCounter = 0;
		for(JsonValue anim : jsonAnim)
		{
			animations[animCounter] = new FlashAnimation();
			int animDuration = anim.getInt("duration");
			animations[animCounter].SetDuration(animDuration);
			//Пробегаем по всем аниматориям
			JsonValue timeline = anim.get("timeline");
			animations[animCounter].elements = new FlashAnimation.FlashElement[timeline.size];
			int elementCounter = 0;
			for(JsonValue jsonElem : timeline)
			{
				//Заполняем элементы
				animations[animCounter].elements[elementCounter] = new FlashAnimation.FlashElement();
				String elemName = jsonElem.getString("name");
				JsonValue display = slotMap.get(elemName);
				JsonValue jsonFrames = jsonElem.get("frame");
				// The array has one entry per animation frame. Keyframe durations must add up to
				// the animation's duration: a larger total overflows the array, and a smaller one
				// leaves trailing null entries.
				animations[animCounter].elements[elementCounter].frames = new FlashFrame[animDuration];
				//Заполняем кадры
				int frameCounter = 0;
				for(JsonValue jsonFrame : jsonFrames)
				{	
					JsonValue frameTransform = jsonFrame.get("transform");
					JsonValue colorTransform = jsonFrame.has("colorTransform") ? jsonFrame.get("colorTransform") : null;
					// A missing displayIndex means the slot's first display, and -1 builds empty
					// frames.
					int displayIndex = jsonFrame.has("displayIndex") ? jsonFrame.getInt("displayIndex") : 0;

					//Если дисплей вполне себе нормис.
					JsonValue displayTransform = null;
					int imageNumber = -1;
					int regHeight = -1;
					if(displayIndex != -1)
					{
						displayTransform = display.get(displayIndex).get("transform");
						String picName = display.get(displayIndex).getString("name");
						// Every display name must exist in the atlas, or the lookup returns null
						// and unboxing it throws.
						imageNumber = skelMap.get(picName);
						regHeight = symbols[imageNumber].height;
					}
					int duration = jsonFrame.getInt("duration");
					//В зависимости от продолжительности данного кадра, мы раздуваем его в анимации на несколько кадров
					for(int i = 0; i< duration; i++)
					{
						// Keyframes are expanded. For example, durations 3 and 5 fill indices 0–2
						// and 3–7, and each index gets its own FlashFrame built from the same
						// JSON.
						animations[animCounter].elements[elementCounter].frames[frameCounter] = new FlashFrame(frameTransform, colorTransform, displayTransform, imageNumber, regHeight, yDisp);
						frameCounter++;
					}
				}
				elementCounter++;
			}
			animCounter++;
		}		
		// Every symbol is a region of this texture, so it is passed on for FlashObject to dispose.
		return new ParseResult(texture, new FlashSkeleton(symbols), animations);
	}
	
	

}
