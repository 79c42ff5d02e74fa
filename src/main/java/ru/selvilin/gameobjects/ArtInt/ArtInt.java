/*
 * Manages the enemies near the hero. Update sets the spawn interval, cap and enemy type from the
 * hero's biome and spawns at most one enemy per call. It then updates the enemies, dropping dead
 * ones and stopping once a battle starts. The constructor must run first, since it loads enemy
 * graphics and creates the list that Update, Draw and notifyBattleEnded share.
 */
package ru.selvilin.gameobjects.ArtInt;

import com.badlogic.gdx.utils.Array;

import ru.selvilin.gameobjects.ArtInt.enemies.Enemy;
import ru.selvilin.gameobjects.hero.Hero;
import ru.selvilin.gameobjects.terrain.Terrain;
import ru.selvilin.gameobjects.terrain.TerrainGenerator;
import ru.selvilin.utility.Mediator;

public class ArtInt {

    /**
     * Static so notifyBattleEnded can reach it; each new ArtInt replaces the list.
     */
    private static Array<Enemy> enemies;
    private float spawnTime = 0;
    private int MAX_ENEMY_AMOUNT;
    // Интервал между появлениями врагов, в секундах
    private float SPAWN_TIME;

    public ArtInt() {
        Enemy.StaticInit();
        enemies = new Array<Enemy>();
        if(Mediator.WOLF_ON_START) {
            enemies.add(Enemy.Spawn(
                    TerrainGenerator.RotatePositionX(5),
                    TerrainGenerator.RotatePositionY(4),
                    Enemy.EnemyType.DEVIL
            ));
            enemies.add(Enemy.Spawn(
                    TerrainGenerator.RotatePositionX(4),
                    TerrainGenerator.RotatePositionY(5),
                    Enemy.EnemyType.WOLF
            ));
        }
    }

    public void Update(float dT) {
        Enemy.EnemyType enemyType;
        // Recomputed every call, so entering another biome changes the cap at once; enemies above
        // a lowered cap stay until they die.
        switch (Hero.GetHeroBiomType()) {
            case FOREST:
                SPAWN_TIME = 5f;
                MAX_ENEMY_AMOUNT = 3;
                enemyType = Enemy.EnemyType.WOLF;
                break;
            case SWAMP:
                SPAWN_TIME = 3f;
                MAX_ENEMY_AMOUNT = 10;
                enemyType = Enemy.EnemyType.DEVIL;
                break;
            default:
                SPAWN_TIME = 5f;
                MAX_ENEMY_AMOUNT = 1;
                enemyType = Enemy.EnemyType.WOLF;
                break;
        }

        spawnTime += dT;
        // The timer keeps growing while the cap is full, and it drops by one interval even when
        // Spawn returns null, so the remainder carries over: 5.3 s against 5 s leaves 0.3 s, while
        // 12 s allows spawns on two consecutive calls.
        if(enemies.size < MAX_ENEMY_AMOUNT && spawnTime >= SPAWN_TIME) {
            spawnTime -= SPAWN_TIME;
            Enemy newEnemy = Enemy.Spawn(enemyType);
            if(newEnemy != null) {
                enemies.add(newEnemy);
            }
        }

        // Обновляем персонажей и удаляем умерших
        for(int i = 0; i < enemies.size; ) {
            boolean battleBegan = enemies.get(i).Update(dT);
            // The index advances only when nothing was removed, because removeIndex shifts the
            // next enemy into slot i.
            if(enemies.get(i).isDead()) {
                enemies.removeIndex(i);
            }
            else {
                ++i;
            }
            // Если начался бой, то никакой другой враг не должен больше ничего делать
            if(battleBegan) {
                break;
            }
        }
    }

    public void Draw() {
        // Рисуем всех персонажей
        for(Enemy enemy : enemies) {
            enemy.Draw();
        }
    }

    public void Dispose() {
        Enemy.StaticDispose();
        enemies.clear();
    }

    /**
     * A lost battle leaves the list unchanged; a won one removes only the first enemy flagged as
     * fighting.
     */
    public static void notifyBattleEnded(boolean heroLooser) {
        if(heroLooser) {
            return;
        }
        // Нужно найти того с кем дрались
        // и удалить его из списка
        for(int i = 0; i < enemies.size; i++) {
            if(enemies.get(i).isFighting()) {
                enemies.removeIndex(i);
                break;
            }
        }
    }

}
