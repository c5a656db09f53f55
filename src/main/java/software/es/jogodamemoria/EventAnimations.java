/*
 * Shows a looping snowfall over an activity when the current month is late enough in the year. Two
 * snow views slide down in step, one entering from above while the other leaves below, and the
 * loop restarts until the activity finishes or is destroyed.
 */
package software.es.jogodamemoria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

import java.util.Calendar;

public class EventAnimations {

    Activity activity;
    float screenHeight;

    EventAnimations(Activity activity, float screenHeight) {
        this.activity = activity;
        this.screenHeight = screenHeight;
        // Calendar.MONTH is zero-based, with January as 0, and the check has no upper bound, so
        // every later month qualifies as well.
        if (Calendar.getInstance().get(Calendar.MONTH) >= K.Integers.EVENT_CRISTMAS - 2) {
            CristmasAnimation();
        }
    }

    void CristmasAnimation() {
        activity.findViewById(R.id.snow_1).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.snow_2).setVisibility(View.VISIBLE);

        View snow1 = activity.findViewById(R.id.snow_1);
        View snow2 = activity.findViewById(R.id.snow_2);

        // snow1 moves from one screen height above its place down to it, while snow2 moves from
        // its place down one screen height; the null interpolator keeps both linear over 18
        // seconds.
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(snow1, "translationY", -1 * screenHeight, 0);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(snow2, "translationY", 0, screenHeight);
        oa1.setInterpolator(null);
        oa2.setInterpolator(null);
        oa1.setDuration(18000);
        oa2.setDuration(18000);

        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Starting snow2 whenever snow1 starts keeps the two in step on every loop.
                oa2.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The snow falls again only while its screen lives.
                if (!activity.isFinishing() && !activity.isDestroyed()) oa1.start();
            }
        });

        oa1.start();
    }
}
