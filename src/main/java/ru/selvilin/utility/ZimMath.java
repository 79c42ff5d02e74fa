package ru.selvilin.utility;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import ru.selvilin.gameobjects.terrain.Terrain;

/**
 * Математические рассчёты, конверторы позиций, A* и тп
 */
public class ZimMath {
	
	/** Пара целочисленных координат */
	public static class Int2 {
		
		// Координаты ячейки в мире
		public int x, y;
		
		/**
		 * Создаёт объект с нулевыми координатами
		 */
		public Int2() {}
		
		/**
		 * Создаёт объект с заданными координатами
		 * @param x
		 * @param y
		 */
		public Int2(int x, int y) {
			this.x = x; this.y = y;
		}
		
		/**
		 * Ручная установка координат
		 * @param x
		 * @param y
		 */
		public void Set(int x, int y) {
			this.x = x; this.y = y;
		}
		
		/**
		 * Возвращает строку координат поля x и y
		 * @return
		 */
		@Override
		public String toString() {
			return new StringBuilder("x: ").append(x).append(" y: ").append(y).toString();
		}
	}

	/**
	 * Исправление отрицательного остатка в том случае если нужно, что бы число
	 * всегда было в заданном диапазоне, меняет знак остатка на положительный
	 * по тому же модулю.
	 * @param x Делимое
	 * @param y Делитель
	 * @return Положительный остаток по тому же модулю
	 */
	public static int FloorMod(int x, int y) {
		int result = x % y;
		if(result < 0) {
			result += y;
		}
		
		return result;
	}

	/**
	 * Длина вектора (value1, value2)
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static float GeoMean(float value1, float value2) {
		return (float) Math.sqrt(value1 * value1 + value2 * value2);
	}

	/**
	 * Квадрат длины вектора (value1, value2)
	 * @param value1
	 * @param value2
	 * @return
	 */
	public static float GeoSquareMean(float value1, float value2) {
		return value1 * value1 + value2 * value2;
	}

	/**
	 * Возвращает квадрат геометрического расстояния между двумя точками
	 * в индексах поля
	 * @param indX0 точка 0
	 * @param indY0 точка 0
	 * @param indX1 точка 1
	 * @param indY1 точка 1
	 * @return Квадрат расстояния между ними
	 */
	public static float GetSquareDist(int indX0, int indY0, int indX1, int indY1) {
		return (float) (Math.pow((indX0 - indX1), 2) + Math.pow((indY0 - indY1), 2));
	}

	/**
	 * Высчитывание длины изометрической строки поля
	 * @param height Номер строки
	 * @return
	 */
	public static int GetRowLength(int height) {
		return height >= Mediator.FIELD_SIZE ?
				(256 - (height + 1)) :
				height + 1;
	}

	/** Поле ячеек, к которому применяется алгоритм */
	private static FGHCell[][] field;

	/** Открытый и закрытый списки для FindPath */
	private static Array<Int2> openList = new Array<ZimMath.Int2>(), closedList = new Array<Int2>();

	public static boolean Init() {
		field = new FGHCell[Mediator.FIELD_SIZE][Mediator.FIELD_SIZE];
		for(int i = 0; i < Mediator.FIELD_SIZE; ++i) {
			for(int j = 0; j < Mediator.FIELD_SIZE; ++j) {
				field[i][j] = new FGHCell();
			}
		}
		
		return true;
	}
	 
	/**
	 * Коэффициенты окна к виду, нужные для GetWorldFromScreen
	 */
	private static float xK, yK;
	
	/**
	 * Производит рассчёты для работы ZimMath.GetWorldFromScreen
	 */
	public static void Reset() {
		xK = (float) Mediator.winWidth / Mediator.viewWidth;
		yK = (float) Mediator.winHeight / Mediator.viewHeight;
	}


	/**
	 * Возвращает изометрическую X координату от индексов координат объекта
	 * @param indexX
	 * @param indexY
	 * @return
	 */
	public static float GetIsoXFromIndex(int indexX, int indexY) {
		return (indexX - indexY) * Mediator.TILE_HALF_WIDTH;
	}

	/**
	 * Возвращает изометрическую Y координату от индексов координат объекта
	 * @param indexX
	 * @param indexY
	 * @return
	 */
	public static float GetIsoYFromIndex(int indexX, int indexY) {
		return (indexX + indexY) * Mediator.TILE_HALF_HEIGHT;
	}


	public static float GetIsoXFromIndexFloat(float posX, float posY) {
		return (posX - posY) * Mediator.TILE_HALF_WIDTH;
	}

	public static float GetIsoYFromIndexFloat(float posX, float posY) {
		return (posX + posY) * Mediator.TILE_HALF_HEIGHT;
	}

	// Переход от мировых координат (float) к изометрическим
	public static float GetIsoXFromWorld(float positionX, float positionY) {
		return (positionX - positionY) * Mediator.TILE_HALF_WIDTH;
	}

	public static float GetIsoYFromWorld(float positionX, float positionY) {
		return (positionX + positionY) * Mediator.TILE_HALF_HEIGHT;
	}
	
	// Переход от координат окна к игровым
	public static void GetWorldFromScreen(float positionX, float positionY, float[] result) {
		float posYInv = Mediator.viewHeight - positionY;
		Mediator.vector3.set(positionX * xK, posYInv * yK, 0);
		Vector3 isoVector = Mediator.camera.Unproject(Mediator.vector3);
		result[0] = (isoVector.x / Mediator.TILE_HALF_WIDTH + isoVector.y / Mediator.TILE_HALF_HEIGHT) / 2f;
		result[1] = (isoVector.y / Mediator.TILE_HALF_HEIGHT - isoVector.x / Mediator.TILE_HALF_WIDTH) / 2f;
	}
	
	/**
	 * Переводит изометрические индексы (строка, столбец) в координаты внутри массива
	 * @param isoX
	 * @param isoY
	 * @return
	 */
	public static Int2 GetWorldFromIso(int isoX, int isoY) {
		// Результат
		Int2 result = new Int2();
		
		// Вычисление координат
		if(isoY >= Mediator.FIELD_SIZE) {	// Верхняя половина изометрического поля
			result.y = Mediator.FIELD_SIZE - 1 - isoX;
			result.x = isoY + isoX - Mediator.FIELD_SIZE + 1;
		} else {	// Нижняя половина изометрического поля
			result.x = isoX;
			result.y = isoY - isoX;
		}
		
		return result;
	}

	/**
	 * Возвращает максимальный шаг на который может переместиться объект
	 * за одно обновление
	 * @param velocity Скорость объекта в метрах за секунду
	 * @return Кол-во метров на которое он может переместиться
	 */
	public static float GetMaxMove(float velocity) {
		return velocity * Mediator.MIN_DT;
	}

	/**
	 * Нахождение направления к объекту без учёта препятствий
	 * @param pos Позиция объекта
	 * @param k Кэф на который укорачивается вектор к объекту
	 * @return
	 */
	public static Vector2 GetDirection(Vector2 pos, float destX, float destY, float k, boolean[] result) {
		return GetDirection(pos.x, pos.y, destX, destY, k, result);
	}

	/**
	 * Нахождение направления к объекту без учёта препятствий
	 * @param posX
	 * @param posY
	 * @param k Кэф на который укорачивается вектор к объекту
	 * @param result Складывает сюда false если целевая позиция не достигнута иначе true
	 * @return
	 */
	public static Vector2 GetDirection(float posX, float posY, float destX, float destY, float k, boolean[] result) {
		// Направление
		Vector2 vector = new Vector2(destX - posX, destY - posY);
		float totalWayLength = vector.len2();
		vector.nor();
		vector.x *= k;
		vector.y *= k;
		float directionLength = vector.len2();
		
		// Простановка result
		result[0] = directionLength >= totalWayLength;
		
		return vector;
	}

	/**
	 * Нужна для хранения данных и создания списка узлов для искомого пути
	 */
	public static class FGHCell {
		
		/** Длина пути */
		public short G;
		
		/** Манхэттенское расстояние до цели */
		public short H;
		
		/** Просчёт пути = G + H */
		public short F;
		
		/** Указатель на ячейку-родитель */
		public short parentX, parentY;
		
		/** Находится ли в закрытом списке */
		public boolean inClosedList;
		
		/** Находится ли в открытом списке */
		public boolean inOpenList;
		
		/**
		 * Инициализация
		 */
		public FGHCell() {
			Empty();
		}
		
		/**
		 * Обнуление данных
		 */
		public void Empty() {
			F = G = H = 0;
			inClosedList = inOpenList = false;
			parentX = parentY = 0;
		}
	}
	
	/**
	 * A* алгоритм (подогнан для конкретной задачи)
	 * @return Возвращает список точек от цели к старту (без стартовой), либо null если не нашёл путь
	 */
	 public static Array<Int2> FindPath(int startX, int startY, int endX, int endY, boolean cutLastTile,
										Terrain.BLOCK_TYPE blockType) {

		// Заранее выход
		if((startX == endX) && (startY == endY)) { return new Array<Int2>(); }
		
		// Добавление стартовой позиции в открытый список
		openList.add(new Int2(startX, startY));

		// Постоянная работа (прекращается без результата когда openList становится пустым
		// или после 100 итераций)
		int counter = 0;
		while(true) {
			// Если открытый список пуст, то вернуть null
			if(openList.size == 0) { 
				ClearData();
				return null;
			}
			
			// Находим ячейку с минимальным F
			int minInd = 0;
			int minValue = field[openList.get(0).x][openList.get(0).y].F;
			
			for(int i = 0; i < openList.size; ++i) {
				int curF = field[openList.get(i).x][openList.get(i).y].F;
				if(curF < minValue) {
					// Обновляем мин
					minValue = curF;
					minInd = i;
				}
			}
			Int2 curCell = openList.get(minInd);
			
			// И переносим её в закрытый список
			field[curCell.x][curCell.y].inClosedList = true;
			closedList.add(curCell);
			openList.removeIndex(minInd);
			
			// Работа с 8-ю соседями ячейки
			
			// 0
			Int2 upCell = new Int2(curCell.x, curCell.y + 1);
			if(WorkCell(curCell, upCell, endX, endY, 10, blockType)) { break; }
			
			// 1
			Int2 upRightCell = new Int2(curCell.x + 1, curCell.y + 1);
			if(WorkCell(curCell, upRightCell, endX, endY, 14, blockType)) { break; }
			
			// 2
			Int2 rightCell = new Int2(curCell.x + 1, curCell.y);
			if(WorkCell(curCell, rightCell, endX, endY, 10, blockType)) { break; }
			
			// 3
			Int2 rightDownCell = new Int2(curCell.x + 1, curCell.y - 1);
			if(WorkCell(curCell, rightDownCell, endX, endY, 14, blockType)) { break; }

			// 4
			Int2 downCell = new Int2(curCell.x, curCell.y - 1);
			if(WorkCell(curCell, downCell, endX, endY, 10, blockType)) { break; }
			
			// 5
			Int2 leftDownCell = new Int2(curCell.x - 1, curCell.y - 1);
			if(WorkCell(curCell, leftDownCell, endX, endY, 14, blockType)) { break; }
			
			// 6
			Int2 leftCell = new Int2(curCell.x - 1, curCell.y);
			if(WorkCell(curCell, leftCell, endX, endY, 10, blockType)) { break; }
			
			// 7
			Int2 topLeftCell = new Int2(curCell.x - 1, curCell.y + 1);
			if(WorkCell(curCell, topLeftCell, endX, endY, 14, blockType)) { break; }
			counter++;
			if(counter >= Mediator.PATH_FINDING_LIMIT) {
				ClearData();
				return null;
			}
		}
		
		// Создание результирующего списка используя последний элемент
		// открытого списка содержащий конец
		int pointX = openList.get(openList.size - 1).x;
		int pointY = openList.get(openList.size - 1).y;
		Array<Int2> result = new Array<Int2>();
				
		// Проход по родителям от конца пути до старта
		do {
			result.add(new Int2(pointX, pointY));
			int newX = field[pointX][pointY].parentX;
			int newY = field[pointX][pointY].parentY;
			pointX = newX;
			pointY = newY;
		} while(!((pointX == startX) && (pointY == startY)));
				
		// Очистка данных
		ClearData();

		// Убираем конечную точку пути
		if(blockType.isBlocked(endX, endY) || cutLastTile) {
			result.removeIndex(0);
		}
		
		// Возврат результата
		return result;
	}
	
	/**
	 * Чистит данные поля и списков
	 */
	private static void ClearData() {
		for(int i = 0; i < openList.size; ++i) {
			field[openList.get(i).x][openList.get(i).y].Empty();
		}
		for(int i = 0; i < closedList.size; ++i) {
			field[closedList.get(i).x][closedList.get(i).y].Empty();
		}
		openList.clear();
		closedList.clear();
	}

	/**
	 * Обработка ячейки, нужно несколько раз подряд и без разницы в плане производительности
	 * код в одном методе
	 * @param curCell Текущая ячейка от которой ведётся обработка
	 * @param newCell Новая ячейка на обработку
	 * @param endX Точка назначения X координата
	 * @param endY Точка назначения Y координата
	 * @param amountG Количество G, для диагонального шага 14, для всех остальных 10
	 * @return true если достигнута точка назначения
	 */
	private static boolean WorkCell(Int2 curCell, Int2 newCell, int endX, int endY,
									int amountG, Terrain.BLOCK_TYPE blockType) {
		// Выход за границы массива
		if(newCell.x < 0 || newCell.y < 0 || newCell.x >= Mediator.FIELD_SIZE || newCell.y >= Mediator.FIELD_SIZE) {
			return false;
		}
		
		// Ячейка просматривания и ячейка оригинала
		FGHCell seeCell = field[newCell.x][newCell.y];
		FGHCell parentCell = field[curCell.x][curCell.y];
		
		// Если здесь нет объектов (можно идти)
		if(!blockType.isBlocked(newCell.x, newCell.y)) {
			// Если не в закрытом списке
			if(!seeCell.inClosedList) {
				// Если не в открытом списке
				if ( !seeCell.inOpenList ) {
					// Добавить в открытый список
					openList.add(newCell);
					// Поставить указатель на текущую в кач-ве родительской
					seeCell.parentX = (short)curCell.x;
					seeCell.parentY = (short)curCell.y;
					
					// Цель достигнута, она последняя в открытом списке
					if(newCell.x == endX && newCell.y == endY) { return true; }
					
					// Считаем G
					seeCell.G = (short)(parentCell.G + amountG);
					// Считаем H (манхэттенское расстояние)
					seeCell.H = (short)((Math.abs(newCell.x - endX) + Math.abs(newCell.y - endY)) * 10);
					// Считаем F
					seeCell.F = (short)(seeCell.G + seeCell.H);
					// В открытом списке
					seeCell.inOpenList = true;
				} else {
					// Оценка G как пути через текущую ячейку
					int curG = seeCell.G;
					short newG = (short)(parentCell.G + amountG);
					if(newG < curG) {
						// Текущая ячейка как указатель на родительский и
						// пересчёт F + запись в ячейку G
						seeCell.parentX = (short)curCell.x;
						seeCell.parentY = (short)curCell.y;
						seeCell.G = newG;
						seeCell.H = (short)((Math.abs(newCell.x - endX) + Math.abs(newCell.y - endY)) * 10);
						seeCell.F = (short)(seeCell.G + seeCell.H);
					} 
				} 
			}
		} else {
			// Занятая цель всё равно считается достигнутой
			if(newCell.x == endX && newCell.y == endY) {
				openList.add(newCell);
				seeCell.parentX = (short)curCell.x;
				seeCell.parentY = (short)curCell.y;
				return true;
			}
		}
		return false;
	}
}
