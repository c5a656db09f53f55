/*
 * Runs short property animations on views of the held Activity and shows the exit-confirmation
 * dialog for the two game screens. blink and pulse look up views by id on each call and chain
 * their animators through end listeners, so one finishing starts the next. pulse keeps re-arming
 * itself while MainActivity.animationsManager() returns true. dialogConfirmExit reads the score
 * from the activity chosen by its mode, and its dismiss listener finishes that activity only when
 * the confirm button has set GameEnded.
 */
package software.es.jogodamemoria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

public class GameAnimations {
    /**
     * Every animation and dialog is built against this activity. pulse casts it to MainActivity,
     * and dialogConfirmExit casts it to ArcadeModeActivity or MasterModeActivity, so any other
     * Activity subclass fails there with ClassCastException.
     */
    Activity activity;
    GameAnimations(Activity activity){
        this.activity = activity;
    }
    /**
     * Fades the view fully out and back in once. Each half lasts DURATION_SHORT (150 ms), so a
     * blink takes 300 ms and leaves alpha at 1.
     */
    void blink(final int id){
        // Index 5 of AllAnimations is "alpha", so this animates opacity.
        String animation = K.Strings.Animations.getAnimation(5);
        final ObjectAnimator fadeOut = ObjectAnimator.ofFloat(activity.findViewById(id),animation, 1.0f, 0.0f);
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(activity.findViewById(id),animation, 0.0f, 1.0f);
        fadeOut.setInterpolator( new DecelerateInterpolator() );
        fadeIn.setInterpolator( new AccelerateDecelerateInterpolator() );
        fadeOut.setDuration(K.Strings.Animations.DURATION_SHORT);
        fadeIn.setDuration(K.Strings.Animations.DURATION_SHORT);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // fadeIn is started only here, so it begins after fadeOut has reached 0 rather
                // than running on the same property at the same time.
                fadeIn.start();
            }
        });
        fadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        fadeOut.start();
    }
    /**
     * Pulses the view on both axes: grow scales from 0.90 to 1.1 over 300 ms with acceleration,
     * then its end listener starts shrink back to 0.90 over 300 ms, so one cycle lasts 600 ms.
     * Indices 0 and 1 of AllAnimations give scaleX and scaleY. The first frame jumps the scale to
     * 0.90 whatever it was before.
     */
    void pulse(final int id){
        final String animation = K.Strings.Animations.getAnimation(0);
        String animation2 = K.Strings.Animations.getAnimation(1);
        final ObjectAnimator growX = ObjectAnimator.ofFloat(activity.findViewById(id),animation, 0.90f, 1.1f);
        final ObjectAnimator growY = ObjectAnimator.ofFloat(activity.findViewById(id),animation2, 0.90f, 1.1f);
        final ObjectAnimator shrinkX = ObjectAnimator.ofFloat(activity.findViewById(id),animation, 1.1f, 0.90f);
        final ObjectAnimator shrinkY = ObjectAnimator.ofFloat(activity.findViewById(id),animation2, 1.1f, 0.90f);
        final AnimatorSet grow = new AnimatorSet();
        final AnimatorSet shrink = new AnimatorSet();
        grow.playTogether(growX,growY);
        shrink.playTogether(shrinkX,shrinkY);
        grow.setDuration(300);
        shrink.setDuration(300);
        grow.setInterpolator( new AccelerateInterpolator() );
        shrink.setInterpolator( new DecelerateInterpolator() );
        grow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                shrink.start();
            }
        });
        shrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After each shrink, MainActivity is asked again. True calls pulse(id), which
                // builds fresh animators for another cycle. False restores both scales to 1.0, so
                // the view is not left at 0.90.
                if(((MainActivity)activity).animationsManager())
                pulse(id);
                else {
                    activity.findViewById(id).setScaleX(1.0f);
                    activity.findViewById(id).setScaleY(1.0f);
                }
            }
        });
        grow.start();
    }
    /**
     * Mode 0 treats the activity as ArcadeModeActivity and any other value as MasterModeActivity,
     * both when reading the score and when ending the game.
     */
    void dialogConfirmExit(final int mode){
        // Inflated with a null parent because the dialog receives the view later through setView.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_exit_layout,null);
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        alert.setTitle("SAIR?");
        alert.setCancelable(true);
        TextView current_points_view = view.findViewById(R.id.current_points);
        // Shows the score text currently displayed by the running game.
        if(mode == 0)
            current_points_view.setText(((ArcadeModeActivity)activity).points_counter.getText().toString());
        else
            current_points_view.setText(((MasterModeActivity)activity).points_view.getText().toString());
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Sim", (di, which) -> {
            // GameEnded is set before endGameWin runs. The dialog closes after the click, and the
            // dismiss listener then sees the flag and finishes the activity.
            if(mode == 0){
                ((ArcadeModeActivity)activity).GameEnded = true;
                ((ArcadeModeActivity)activity).endGameWin(((ArcadeModeActivity)activity).checkNewRecord());
            }
            else{
                ((MasterModeActivity)activity).GameEnded = true;
                ((MasterModeActivity)activity).endGameWin(((MasterModeActivity)activity).checkNewRecord());
            }
        });
        // Cancel and the back key (setCancelable is true) both reach the dismiss listener without
        // touching GameEnded, so the game keeps running.
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", (di, which) -> {
            alert.dismiss();
        });
        // Finishes the activity only if the game was marked ended, so cancelling leaves play
        // running; either way the system bars are hidden again.
        alert.setOnDismissListener(di -> {
            if(mode == 0){
                if(((ArcadeModeActivity)activity).GameEnded)
                    activity.finish();
            }
            else{
                if(((MasterModeActivity)activity).GameEnded)
                    activity.finish();
            }
            /*
             * Set UI Flags to activity in case of previously
             * different state
             */
            // The dialog can bring the system bars back; reapplying K.flags hides them again.
            activity.getWindow().getDecorView().setSystemUiVisibility(K.flags);
        });
        alert.setView(view);
        alert.show();
    }
}
