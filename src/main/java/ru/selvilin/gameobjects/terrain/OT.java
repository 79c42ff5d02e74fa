/*
 * Loads map object types from the objects atlas and objects XML. Init checks that the XML has one
 * child per constant, fills each constant from the child at its ordinal with matching names, and
 * then attaches terrain events to ENTRANCE, BONFIRE and FLOWER_BED, while every other constant
 * keeps the null event set by the constructor. Besides the region and its drawing offset, SetData
 * resolves an optional pointer class from the things package by reflection and packs
 * property-specific targets into data0 and data1. All regions, including redMark, come from one
 * atlas that Dispose frees.
 */
package ru.selvilin.gameobjects.terrain;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.XmlReader;

import java.io.IOException;

import ru.selvilin.screens.inventoryscreen.Inventory;
import ru.selvilin.utility.Mediator;

public enum OT {
	NOTH_EMPTY, NPC, STONE, FULL_BERRY_BUSH, EMPTY_BERRY_BUSH, FULL_APPLE_TREE, EMPTY_APPLE_TREE,
	TREE, BUSH, STICK, FLAX, FLAX_BIGSPRING, FLAX_SMALLSPRING, CAMOMILE, CAMMO_BIGSPRING,
	CAMMO_SMALLSPRING, STONE_PICES, LOG, LOG_FIR, FIR, TENT, ENTRANCE, LILY, MUSHROOM, SILICON, SIL_PIECES,
	BONFIRE, FLOWER_BED;

	private static TextureAtlas atlas;
	public static TextureRegion redMark;

	public TextureRegion region;
	public int xDisp, yDisp;
	public TerrainEvent.Event event;
	public boolean isBlocked;
	public OP property;
	public boolean alwaysUnder;

	public int data0, data1;

	public Class<?> thingClass;

	public enum OP {
		NONE, PICKABLE, NPCABLE, CHOPABLE, PICKAXABLE, EVENTABLE
	}

	private static OT[] values = values();

	public final short value = (short)ordinal();

	OT() {
		this.event = null;
	}

	private void SetData(int listNumber, XmlReader.Element root) {
		XmlReader.Element object = root.getChild(listNumber);
		isBlocked = object.getBooleanAttribute("blocked", false);
		if(!object.getChildByName("name").getText().equals(name())) Mediator.Terminate("несоответствие имён объектов" + name());
		XmlReader.Element reg = object.getChildByName("region");
		if(reg != null) {
			region = atlas.findRegion(reg.getText());
			if (region == null)
				Mediator.Terminate("в атласе отсутствует регион " + reg.getText());
			// Without an x attribute the anchor is the horizontal centre, so a 64-pixel-wide
			// region gets xDisp 32; y is read with no default.
			xDisp = reg.getIntAttribute("x", region.getRegionWidth() / 2);
			yDisp = reg.getIntAttribute("y");
			alwaysUnder = reg.getBooleanAttribute("under", false);
		} else {
			region = null;
			xDisp = 0;
			yDisp = 0;
			alwaysUnder = false;
		}

		XmlReader.Element pointer = object.getChildByName("pointer");
		String fullWay = "ru.selvilin.gameobjects.terrain.things.";
		try {
			if (pointer == null) {
				thingClass = null;
			} else {
				// The pointer text is a simple class name appended to the things package; a name
				// that fails to load ends in Terminate.
				thingClass = Class.forName(fullWay + pointer.getText());
			}
		} catch (Exception e) {
			Mediator.Terminate("объект указатель с именем "+ pointer.getText() +" не существует");
		}

		XmlReader.Element prop = object.getChildByName("property");
		if(prop == null) {
			property = OP.NONE;
		} else {
			property = OP.valueOf(prop.getText());
		}

		switch (property) {
			case PICKAXABLE:
				// data0 stores the ordinal of the OT named by onearth; the value field is set when
				// each constant is constructed, so the named object may appear later in the enum.
				data0 = OT.valueOf(prop.getAttribute("onearth")).value;
				break;
			case PICKABLE:
				// PICKABLE falls back to NOTH_EMPTY when onearth is absent and stores the
				// Inventory.I value named by toinventory in data1.
				data0 = OT.valueOf(prop.getAttribute("onearth", "NOTH_EMPTY")).value;
				data1 = Inventory.I.valueOf(prop.getAttribute("toinventory")).value;
				break;
		}

	}

	public static OT GetFromValue(int value) {
		return values[value];
	}

	public static boolean Init() {
		atlas = new TextureAtlas(Gdx.files.internal("atlases/objects.atlas"));
		redMark = atlas.findRegion("red_mark");

		XmlReader objectReader = new XmlReader();
		XmlReader.Element objectRoot = null;
		try {
			objectRoot = objectReader.parse(Gdx.files.internal("xml_files/objects.xml"));
		} catch (IOException e) {
			Mediator.Terminate("ошибка чтения(парсинга) объектов");
		}

		if(objectRoot.getChildCount() != OT.values.length) Mediator.Terminate("количество объектов в атласе не совпадает с количеством в OT");

		int objectIndex = 0;
		for(OT object : OT.values) {
			object.SetData(objectIndex, objectRoot);
			objectIndex++;
		}

		ENTRANCE.event = TerrainEvent.entranceEvent;
		BONFIRE.event = TerrainEvent.openCraftEvent;
		FLOWER_BED.event = TerrainEvent.openEmbedEvent;

		return true;
	}

	public static void Dispose() {
		atlas.dispose();
	}

	public static TextureAtlas.AtlasRegion GetRegionFromObjectAtlas(String regionName) {
		return atlas.findRegion(regionName);
	}
}
