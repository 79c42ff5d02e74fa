package ru.selvilin.gameobjects.ArtInt.enemies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import ru.selvilin.gameobjects.ArtInt.strategies.Strategy;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.screens.battlescreen.BattleParams;
import ru.selvilin.screens.battlescreen.BattleScreen;
import ru.selvilin.utility.Mediator;
import ru.selvilin.utility.ZimMath;

/**
 * Only subclasses construct it, and each sets curAnimation and battleParams after calling super.
 */
public class Enemy {

    // Тип движения(анимации)
    public enum AnimationType {
        IDLE, DAMAGE, HIT, DIE
    }

    // Тип врага
    public enum EnemyType {
        DEVIL, WOLF
    }

    // Описание удара
    public static class Strike {
        // Позиция удара
        public BattleScreen.StrikePlace strikePlace;
        // Время удара
        public float strikeDelay;
        // Номер анимации удара
        public int animationNumber;
        public Strike(BattleScreen.StrikePlace strikePlace, float strikeDelay, int animationNumber) {
            this.strikePlace = strikePlace;
            this.strikeDelay = strikeDelay;
            this.animationNumber = animationNumber;
        }
    };

    // // // Статические поля -- // // //
    // Текстура
    private static Texture texture;
    // Ширина региона
    private final static int REGION_WIDTH = 64;
    // Высота региона
    private final static int REGION_HEIGHT = 128;
    // Радиусы спавна и уничтожения
    private static float SPAWN_RADIUS, END_SQUARE_RADIUS;
    // Анимация волка
    protected static Animation wolfAnimation;
    // Анимация дьявола
    protected static Animation devilAnimation;

    // Скорость всех анимаций
    private final static float ANIMATION_SPEED = 2.0f;
    // // // -- Статические поля // // //

    // // // Поля объекта -- // // //

    // Значение скорости
    private final float VELOCITY = 2f;

    // Настройки боя
    protected BattleParams battleParams = null;

    // Текущая анимация
    protected Animation curAnimation;
    // Прошедшее время
    private float elapsedTime;

    // Позиция в клетках (центр клетки)
    private Vector2 position;

    // Мертв ли объект
    private boolean isDead;
    // Находится ли в состоянии боя(даже если умер)
    private boolean isFought;

    // Стратегии
    // Сначала состояние IDLE
    private Strategy strategyIdle = Strategy.CreateStrategy(Strategy.StrategyType.IDLE);
    private Strategy strategyWalk = Strategy.CreateStrategy(Strategy.StrategyType.WALK);
    private Strategy strategyRunForHero = Strategy.CreateStrategy(Strategy.StrategyType.RUNFORHERO);
    private Strategy curStrategy;

    // // // -- Поля объекта // // //

    // Инициализировать статические поля
    public static void StaticInit() {
            texture = new Texture(Gdx.files.internal("enemy.png"));

            // Инициализируем регины
            TextureAtlas.AtlasRegion[] wolfRegions = new TextureAtlas.AtlasRegion[2];
            TextureAtlas.AtlasRegion[] devilRegions = new TextureAtlas.AtlasRegion[2];

            // All frames sit in the top row of enemy.png, 64x128 px each: wolf at x 0 and 64,
            // devil at x 128 and 192.
            wolfRegions[0] = new TextureAtlas.AtlasRegion(texture, 0 * REGION_WIDTH, 0, REGION_WIDTH, REGION_HEIGHT);
            wolfRegions[1] = new TextureAtlas.AtlasRegion(texture, 1 * REGION_WIDTH, 0, REGION_WIDTH, REGION_HEIGHT);
            devilRegions[0] = new TextureAtlas.AtlasRegion(texture, 2 * REGION_WIDTH, 0, REGION_WIDTH, REGION_HEIGHT);
            devilRegions[1] = new TextureAtlas.AtlasRegion(texture, 3 * REGION_WIDTH, 0, REGION_WIDTH, REGION_HEIGHT);

            // Сдвигаем к центру персонажа
            final float SPRITE_DISP_X = -33f, SPRITE_DISP_Y = -12f;
            wolfRegions[0].offsetX = SPRITE_DISP_X; wolfRegions[0].offsetY = SPRITE_DISP_Y;
            wolfRegions[1].offsetX = SPRITE_DISP_X; wolfRegions[1].offsetY = SPRITE_DISP_Y;
            devilRegions[0].offsetX = SPRITE_DISP_X; devilRegions[0].offsetY = SPRITE_DISP_Y;
            devilRegions[1].offsetX = SPRITE_DISP_X; devilRegions[1].offsetY = SPRITE_DISP_Y;
            final float side1 = 125f / 16f, side2 =  275f / 32f;
            SPAWN_RADIUS = ZimMath.GeoMean(side1, side2) * (float)Math.sqrt(2) * 1.3f;
            // Compared with squared distances, so enemies vanish beyond 1.5 times the spawn
            // radius; a radius of 10 gives 225, that is 15 cells.
            END_SQUARE_RADIUS = SPAWN_RADIUS * SPAWN_RADIUS * 1.5f * 1.5f;

            // Создаем анимации
            wolfAnimation = new Animation(ANIMATION_SPEED, wolfRegions);
            devilAnimation = new Animation(ANIMATION_SPEED, devilRegions);
    }

    public static void StaticDispose() {
        // Only the texture is released; wolfAnimation and devilAnimation still point at its
        // regions.
        texture.dispose();
    }

    // По индексам находим позицию
    protected Enemy(int indX, int indY) {
        SetStrategy(strategyIdle);
        isDead = false;
        isFought = false;
        // Cell 3,4 gives position 3.5,4.5; casting back to int yields the cell again.
        position = new Vector2(indX + Mediator.CENTER_X, indY + Mediator.CENTER_Y);
    }

    // Возвращает true, если начался бой
    public boolean Update(float dT) {
        // Вычисляем квадрат дистанции
        final float heroSquareDist = Hero.GetSquareDist(position);

        elapsedTime += dT;
        // Бежим
        Strategy.StrategyResult result = curStrategy.Update(position, dT, VELOCITY);
        // Устанавливаем новую стратегию
        switch (result) {
            // Any other result keeps the current strategy. Switching resets elapsedTime, so the
            // animation restarts from its first frame.
            case W_WALK:
                SetStrategy(strategyWalk);
                break;
            case W_RUNFORHERO:
                SetStrategy(strategyRunForHero);
                break;
            case W_IDLE:
                SetStrategy(strategyIdle);
                break;
        }

        // Если герой подошел достаточно близко
        // то нужно начать драться
        if(heroSquareDist <= Mediator.CLASH_SQUARE_DIST) {
            // Начать сражение -- // -- --
            Mediator.StartBattle(battleParams);
            // Боёмся
            isFought = true;
            // Cигнализируем
            return true;
        }

        // Если герой очень далеко
        // то умираем естественной смертью
        if(heroSquareDist >= END_SQUARE_RADIUS) {
            // Reached only when no battle started this frame, so a fighting enemy is never marked
            // dead here.
            isDead = true;
        }

        return false;
    }

    // Рисуется
    public void Draw() {
        // === Проверяем, находится ли эта клетка
        // на освещенной территории

        if(!Terrain.IsUnderFog((int)position.x, (int)position.y)) {
            // Not drawn while its cell is under fog. The loop time is elapsedTime, which restarts
            // on each strategy change.
            final TextureAtlas.AtlasRegion regToDraw = (TextureAtlas.AtlasRegion) curAnimation.getKeyFrame(elapsedTime, true);
            // Рисуем по центру
            Mediator.AddToDraw(regToDraw, position, (int) regToDraw.offsetY);
        }
    }

    // Создать объект заданного типа ---
    // --- по индексам клетки
    public static Enemy Spawn(int indX, int indY, EnemyType enemyType) {
        // Unknown types end the game through Terminate and otherwise fall through to return null.
        switch (enemyType) {
            case DEVIL: return new Devil(indX, indY);
            case WOLF: return new Wolf(indX, indY);
            default: Mediator.Terminate("попытка родить нерождаемого персонажа");
        }
        return null;
    }

    // Заспавнить на заданном расстоянии ---
    // --- и в случайной точке поблизости от героя
    public static Enemy Spawn(EnemyType enemyType) {
        // Случайное число от 0 до 360.0
        final float angle = Mediator.random.nextFloat() * 360f;
        // Куда спавнить
        final int indX = (int)(Hero.position.x + MathUtils.cosDeg(angle) * SPAWN_RADIUS);
        final int indY = (int)(Hero.position.y + MathUtils.sinDeg(angle) * SPAWN_RADIUS);

        // === Стоит ли спавнить
        // Проверяем границы
        if(indX < 0 || indX >= Mediator.FIELD_SIZE || indY < 0 || indY >= Mediator.FIELD_SIZE) {
            // Outside the 128x128 cell grid nothing is spawned, so callers must handle null.
            return null;
        }

        // Проверяем проходимость
        if(Terrain.BLOCK_TYPE.ENEMY.isBlocked(indX, indY)) {
            // Cells blocked for enemies also give null.
            return null;
        }

        return Spawn(indX, indY, enemyType);
    }

    public boolean isDead() {
        return isDead;
    }
    /**
     * True from the frame a battle starts, even after death.
     */
    public boolean isFighting() {
        return isFought;
    }
    // Воткнуть стратегию перемещения в объект
    private void SetStrategy(Strategy strategy) {
        curStrategy = strategy;
        elapsedTime = 0;
    }

}
