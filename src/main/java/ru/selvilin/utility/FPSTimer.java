/*
 * Logs frame statistics and elapsed-time checkpoints. When SHOW_FPS is on, Update counts frames
 * over windows of at least one second and then logs the average frame time and the frame count.
 * StartMeasure and Measure log the milliseconds between checkpoints, and each Measure also
 * restarts the timer.
 */
package ru.selvilin.utility;

public class FPSTimer {
    
    private float timeFromUpdate = 0;
    private int ticksFromUpdate = 0;
    
    private final float UPDATE_FPS_TIME = 1;
    
    public void Update(float dT){
        if (!Mediator.SHOW_FPS) return;
        
        timeFromUpdate += dT;
        ticksFromUpdate++;

        if (timeFromUpdate >= UPDATE_FPS_TIME){
            // Frame time assumes a one-second window; for example, 60 ticks gives about 16.67 ms.
            Mediator.ShowMessage("длительность кадра (ms): " 
                    + Float.toString(1000 / (float) ticksFromUpdate)
                    + " FPS: " + Integer.toString(ticksFromUpdate));

            timeFromUpdate = 0;
            ticksFromUpdate = 0;
        }
    }
    
    private static long startMeasure;
    
    public static void StartMeasure(){
        startMeasure = System.currentTimeMillis();
    }
    
    public static void Measure(String textToShow){
        long curTime = System.currentTimeMillis();
        long timeElapsed = curTime - startMeasure;
        startMeasure = curTime;
        
        Mediator.ShowMessage(Long.toString(timeElapsed) + "   :" + textToShow);
    }
}
