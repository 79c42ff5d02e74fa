/*
 * Loads per-tile-type data for the terrain tiles. Init opens the tiles atlas and parses the tiles
 * XML, then fills each constant in declaration order from the XML child at its ordinal, so the XML
 * must list tiles in that same order with matching names. Each constant then carries its texture
 * region, blocked flag, biom, property and height, which are only meaningful after Init and before
 * Dispose frees the atlas. The short value is the ordinal, and GetFromValue maps it back through
 * the cached values array.
 */
package ru.selvilin.gameobjects.terrain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;

import ru.selvilin.utility.Mediator;

public enum ET {
	LIGHTGRASS0, LIGHTGRASS1, LIGHTGRASS2, LIGHTGRASS3, EARTH0, EARTH1, EARTH2, EARTH3,
	DARKGRASS0, DARKGRASS1, DARKGRASS2, DARKGRASS3, LIGHTGRASSFLOWER0, LIGHTGRASSFLOWER1, LIGHTGRASSFLOWER2, LIGHTGRASSFLOWER3,
	STONEFLOOR0, STONEFLOOR1, STONEFLOOR2, STONEFLOOR3,
	WATER000, WATER100, WATER200, WATER300, WATER400,
	WATER010, WATER020, WATER030, WATER040,
	WATER001, WATER002, WATER003, WATER004,
	SWAMPEARTH,
	SWAMP000, SWAMP100, SWAMP200, SWAMP300, SWAMP400,
	SWAMP010, SWAMP020, SWAMP030, SWAMP040,
	SWAMP001, SWAMP002, SWAMP003, SWAMP004,
	BRIDGE;

	public TextureRegion region;
	public int height;
	public boolean blocked;
	public EP property;
	public Terrain.BiomType biomType;
	private static TextureAtlas atlas;
	public static ET[] values = values();

	/**
	 * Tile property whose height is the fallback tile height when the XML gives neither height nor
	 * takeheight, so WATER tiles default to -10 and the others to 0.
	 */
	private enum EP {
		NONE(0), WATER(-10), SWAMP(0);
		
		private final int height;
		
		EP(int value) {
			this.height = value;
		}
	}

	public final short value = (short)ordinal();

	private void SetData(int listNumber, XmlReader.Element root) {
		XmlReader.Element tile = root.getChild(listNumber);

		if(!tile.getChildByName("name").getText().equals(name())) {
			Mediator.Terminate("несоответствие имён тайлов"+name());
		}

		blocked = tile.getBooleanAttribute("blocked", false);

		XmlReader.Element reg = tile.getChildByName("region");

		boolean flipHorizontal = reg.getBooleanAttribute("flipHorizontal", false);
		boolean flipVertical = reg.getBooleanAttribute("flipVertical", false);

		region = atlas.findRegion(reg.getText());
		// flip changes the region it is called on, so a copy is flipped to keep the shared atlas
		// region unflipped for other tiles and for GetRegion callers.
		if(region != null && (flipHorizontal || flipVertical)) {
			region = new TextureRegion(region);
			region.flip(flipHorizontal, flipVertical);
		}
		if(region == null) {
			Mediator.Terminate("отсутствует регион " + reg.getText());
		}

		XmlReader.Element biom = tile.getChildByName("biom");
		if(biom == null) {
			biomType = Terrain.BiomType.NONE;
		} else {
			biomType = Terrain.BiomType.valueOf(biom.getText());
		}

		XmlReader.Element prop;
		prop = tile.getChildByName("property");
		if(prop == null) {
			property = EP.NONE;
		} else {
			property = EP.valueOf(prop.getText());
		}
		XmlReader.Element h = tile.getChildByName("height");
		if(h == null) {
			XmlReader.Element takeHeight = tile.getChildByName("takeheight");
			// takeheight copies another constant's height, which is set only if that constant was
			// filled earlier in the Init loop, so it must be declared before this one or the
			// copied height is 0.
			if(takeHeight != null) height = ET.valueOf(takeHeight.getText()).height;
			else height = property.height;
		} else {
			height = Integer.parseInt(h.getText());
		}

	}

	public short Get() {
		return value;
	}

	public static ET GetFromValue(int value) {
		return values[value];
	}

	static void Init() {
		atlas = new TextureAtlas(Gdx.files.internal("atlases/tiles.atlas"));
		XmlReader tileReader = new XmlReader();
		XmlReader.Element tileRoot = null;
		try {
			tileRoot = tileReader.parse(Gdx.files.internal("xml_files/tiles.xml"));
		} catch (IOException e) {
			Mediator.Terminate("ошибка чтения(парсинга) тайлов");
		}
		int tileIndex = 0;
		for (ET tile : values()) {
			tile.SetData(tileIndex, tileRoot);
			tileIndex++;
		}
	}

	public static void Dispose() {
		atlas.dispose();
	}

	public static TextureAtlas.AtlasRegion GetRegion(String regionName) {
		return atlas.findRegion(regionName);
	}

	public boolean isWater()
	{
		// Swamp tiles count as water together with WATER tiles; only the NONE property gives
		// false.
		if (this.property == ET.EP.WATER || this.property == ET.EP.SWAMP) {
			return true;
		} else {
			return false;
		}
	}
}
