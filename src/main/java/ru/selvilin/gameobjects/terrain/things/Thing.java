/*
 * Base for pointer objects. Subclasses must override Draw, because this default terminates the
 * program.
 */
package ru.selvilin.gameobjects.terrain.things;

import ru.selvilin.utility.Mediator;

abstract public class Thing {
    public void Draw(float X, float Y){
        Mediator.Terminate("рисование объекта указателя не виртуализировано");
    }
}
