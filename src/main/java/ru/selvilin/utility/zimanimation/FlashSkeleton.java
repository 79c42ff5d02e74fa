package ru.selvilin.utility.zimanimation;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import ru.selvilin.utility.Mediator;

public class FlashSkeleton 
{
//ATTRIBUTES
public Symbol[] symbols;

//CONSTRUCTOR
public FlashSkeleton(Symbol[] symbolTextures)
{
	this.symbols = symbolTextures;
}

/**
 * -1 means the index has not been set yet.
 */
private int magicIndex = -1;

//Подменяет символ по волшебному индексу переданной текстурой
public void SetMagicSymbol(TextureRegion symbol)
{
	// SetMagicIndex must be called first. Every frame that uses this index then draws the new
	// region.
	symbols[magicIndex] = new Symbol(symbol);
}

public void SetMagicIndex(int index)
{
	// The index may be set only once.
	if(magicIndex != -1)
	{
		Mediator.Terminate("попытка перезаписать волшебный индекс");
	}
	magicIndex = index;
}


//SUBCLASSES
public static class Symbol extends TextureRegion
{ 
  public String name;
  /**
   * These are used as the draw size and for the pivot flip in FlashParser.
   */
  public int width,  height;
  
  //Конструктор стандартного скелетного символа. Используется при парсинге самого скелета из текстурного атласа.
  public Symbol(Texture texture, int x, int y, int width, int height)
  {
	  super(texture, x, y, width, height);
	  this.width = width;
	  this.height = height;
  }
  
  
  //Конструктор волшебного символа из готового региона.
  private Symbol(TextureRegion textureRegion)
  {
	  super(textureRegion);
	  name = "artificial";
	  width = textureRegion.getRegionWidth();
	  height = textureRegion.getRegionHeight();
  }
  
}
}
