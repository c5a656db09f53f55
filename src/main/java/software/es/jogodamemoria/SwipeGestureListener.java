package software.es.jogodamemoria;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns horizontal flings on RecordsActivity into slides between its three views.
 */
public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static int MAX_SWIPE_DISTANCE_X = 1000;
    private static int MIN_SWIPE_DISTANCE_X = 100;
    private RecordsActivity recordsActivity = null;

    void setRecordsActivity(RecordsActivity recordsActivity){
        this.recordsActivity = recordsActivity;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e){

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e){
        return true;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 = the down event that started the fling
        // e2 = the move event that ended the fling
        // velocityX = the speed of the fling in the x direction
        // velocityY = the speed of the fling in the y direction

        float e1x = e1.getX(); // sets the start x value of the fling
        float e2x = e2.getX(); // sets the end x value of the fling
        float dx = e1x - e2x; // change in x : start - end

        float abs_dx = Math.abs(dx); // absolute value of change in x

        // Flings shorter than 100 px or longer than 1000 px are ignored.
        if(abs_dx >= MIN_SWIPE_DISTANCE_X && abs_dx <= MAX_SWIPE_DISTANCE_X){
            if(dx>0){ // if start is larger than end, swipe was to the left
                // The bounds are checked here too so that no slide animation runs at either end.
                if(recordsActivity.currentMode < 2) recordsActivity.newSlide(false);
            } else{ // if start is smaller than end, swipe was to the right
                if(recordsActivity.currentMode>0) recordsActivity.newSlide(true);

            }
             // Called after newSlide starts, while its slide-out is still running, so the adapters
             // exist before the animation ends and assigns one.
             recordsActivity.LoadOnlineAdapter(false);

        }
        return true;
    }
}
