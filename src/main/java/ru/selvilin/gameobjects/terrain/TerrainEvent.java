/*
 * Holds one shared instance of each terrain event handler; OT attaches them to object types, and
 * each is called with the tile indices of the object being used.
 */
package ru.selvilin.gameobjects.terrain;

import ru.selvilin.gameobjects.terrain.things.FlowerBed;
import ru.selvilin.screens.battlescreen.BattleParams;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMessage;

public class TerrainEvent {
	public static Event entranceEvent = new EntranceEvent();
	public static Event openCraftEvent = new OpenCraftEvent();
	public static Event openEmbedEvent = new OpenEmbedEvent();

	private static class EntranceEvent implements Event {

		@Override
		public boolean DoEvent(int indX, int indY) {
			// The indices are ignored, so every entrance starts the same TOAD battle.
			Mediator.StartBattle(BattleParams.TOAD);
			return false;
		}
	}

	private static class OpenCraftEvent implements Event {

		@Override
		public boolean DoEvent(int indX, int indY) {
			Mediator.mainClass.SetCraftScreen();
			return false;
		}
	}

	private static class OpenEmbedEvent implements Event {

		@Override
		public boolean DoEvent(int indX, int indY) {
			// The class must match exactly, so a subclass of FlowerBed also goes to Terminate.
			// isReady has three states: null opens the embed screen, false shows the bed's state
			// message, and only true makes DoEvent return true.
			if (Terrain.GetThing(indX, indY).getClass() == FlowerBed.class) {
				FlowerBed fb =(FlowerBed)Terrain.GetThing(indX, indY);
				Boolean ready = fb.isReady();
				if (ready == null) {
					Mediator.mainClass.SetEmbedScreen(indX, indY);
					return false;
				} else if (ready == false) {
					ZimMessage.SetMessage(fb.GetStateMessage());
					return false;
				}
				return true;

			} else {
				Mediator.Terminate("попытка взаимодействия с неизвестным объектом");
				return false;
			}
		}
	}

	public interface Event {
		public boolean DoEvent(int indX, int indY);
	}
}
