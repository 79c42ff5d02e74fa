/*
 * Keeps the game clock and a queue of delayed map events sorted by activation time. Update
 * advances the clock and fires every due event from the front of the queue. Growth events place an
 * object on a cell, and spring events also schedule the next growth stage through AddMessage. All
 * state is static, so Init must run before the other methods. The save layout is the time as a
 * double, the message count, then each message's time, cell indices and event ordinal.
 */
package ru.selvilin.gameobjects;

import com.badlogic.gdx.utils.Array;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import ru.selvilin.gameobjects.terrain.OT;
import ru.selvilin.utility.Mediator;

public class Timer {
    /**
     * Sorted by ascending activationTime: AddMessage inserts in order and Update removes from
     * index 0.
     */
    private static Array<Message> messages;
    public static double currentGameTime;

    public static void Init(DataInputStream inputStream) throws IOException {
        messages = new Array<Message>();
        // A null stream starts a new game at time 0 with an empty queue.
        if (inputStream != null) {
            currentGameTime = inputStream.readDouble();
            int messagesAmount = inputStream.readInt();
            for(int i=0; i<messagesAmount; i++)
                messages.add(Message.LoadFromStream(inputStream));
        }
        else {
            currentGameTime = 0;
        }
    }

    public static void AppendDataToSaveFile(DataOutputStream outStream) throws IOException {
        outStream.writeDouble(currentGameTime);
        outStream.writeInt(messages.size);
        for(Message m: messages)
            m.AppendToStream(outStream);
    }

    public static void Update(float dT)
    {
        currentGameTime += dT;
        // A message fires when its time is at or before the clock. It is removed only after
        // DoMessage runs. This works because follow-up delays are positive, so a new message never
        // lands ahead of index 0. Example: a flax spring due at 10 sets FLAX_BIGSPRING and queues
        // GROW_FLAX for 16.
        while( messages.size != 0 && !(messages.get(0).activationTime > currentGameTime) )
        {
            DoMessage(messages.get(0));
            messages.removeIndex(0);
        }
    }

    private static void DoMessage(Message message)
    {
        switch (message.event){
            case GROW_CAMO:
                Mediator.SetObject(OT.CAMOMILE, message.indX, message.indY);
                break;
            case GROW_CAMMO_SPRING:
                Mediator.SetObject(OT.CAMMO_BIGSPRING, message.indX, message.indY);
                AddMessage(3f, message.indX, message.indY, EVENT.GROW_CAMO);
                break;
            case GROW_FLAX:
                Mediator.SetObject(OT.FLAX, message.indX, message.indY);
                break;
            case GROW_FLAX_SPRING:
                Mediator.SetObject(OT.FLAX_BIGSPRING, message.indX, message.indY);
                AddMessage(6f, message.indX, message.indY, EVENT.GROW_FLAX);
                break;
            default:
                Mediator.Terminate("необработанное сообщение в таймере");
        }
    }

    /**
     * The checks at both ends put a tie with the first time at the front and a tie with the last
     * time at the back. With one message, one of those two checks always returns.
     */
    public static void AddMessage(float timeDelay, int indX, int indY, EVENT event)// двоичным поиском находит нужную позицию для вставки и помещает туда сообщение
    {
        double newTime = currentGameTime + timeDelay;
        Message newMessage = new Message(newTime, indX, indY, event);
        if (messages.size == 0) {
            messages.add(newMessage); return;
        }
        int leftIndex = 0, rightIndex = messages.size-1;
        if (newTime <= messages.get(leftIndex).activationTime) {
            messages.insert(leftIndex, newMessage); return;
        }
        if (newTime >= messages.get(rightIndex).activationTime) {
            messages.insert(rightIndex+1, newMessage); return;
        }
        // The new time lies strictly between the two existing times here, so it goes between them.
        if (messages.size==2) {
            messages.insert(leftIndex+1, newMessage); return;
        }
        // Keeps time[left] < newTime <= time[right] until the indices are adjacent, so a middle
        // insert lands before equal times. Example: times [1, 4, 7, 9] and new time 5 give left 1,
        // then right 2, so 5 is inserted at index 2.
        while(true)
        {
            int centerIndex = (rightIndex + leftIndex) / 2;
            if (newTime > messages.get(centerIndex).activationTime)
                leftIndex = centerIndex;
            else
                rightIndex = centerIndex;
            if (rightIndex - leftIndex == 1) break;
        }
        messages.insert(leftIndex+1, newMessage);
    }

    public static void Dispose()
    {
        messages.clear();
    }

    public enum EVENT {
        GROW_CAMO,
        GROW_CAMMO_SPRING,
        GROW_FLAX,
        GROW_FLAX_SPRING;
        /**
         * The ordinal is what gets saved, so reordering the constants changes the meaning of
         * existing save files.
         */
        private final int value;
        private static final EVENT[] values;

        static {
            // values() builds a new array on each call, so it is cached once for GetByValue.
            values = values();
        }

        EVENT() {
            this.value = ordinal();
        }

        private static EVENT GetByValue(int value) {
            // An out-of-range saved value throws ArrayIndexOutOfBoundsException.
            return values[value];
        }
    }

    private static class Message
    {
        private double activationTime;
        private int indX, indY;
        private EVENT event;

        /**
         * Used only by LoadFromStream, which fills the fields directly.
         */
        private Message()
        {

        }

        private Message(double activationTime, int indX, int indY, EVENT event)
        {
            this.activationTime = activationTime;
            this.indX = indX;
            this.indY = indY;
            this.event = event;
        }

        /**
         * The field order must match LoadFromStream exactly.
         */
        private void AppendToStream(DataOutputStream outStream) throws IOException {
            outStream.writeDouble(activationTime);
            outStream.writeInt(indX);
            outStream.writeInt(indY);
            outStream.writeInt(event.value);
        }

        private static Message LoadFromStream(DataInputStream inputStream) throws IOException {
            Message result = new Message();
            result.activationTime = inputStream.readDouble();
            result.indX = inputStream.readInt();
            result.indY = inputStream.readInt();
            result.event = EVENT.GetByValue(inputStream.readInt());
            return result;
        }
    }
}
