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

/**
 * Plays small view animations and the exit dialog for a host activity; several methods cast that
 * activity to a concrete game screen, so the caller must pass the matching type.
 */
public class GameAnimations {
    Activity activity;
    GameAnimations(Activity activity){
        this.activity = activity;
    }
    /**
     * Fades the view with the given id out and back in, 150 ms each way, about 300 ms in total.
     */
    void blink(final int id){
        // Index 5 of AllAnimations is "alpha", so this animates opacity, not rotation, despite the
        // variable names.
        String animation = K.Strings.Animations.getAnimation(5);
        final ObjectAnimator rotateIn = ObjectAnimator.ofFloat(activity.findViewById(id),animation, 1.0f, 0.0f);
        final ObjectAnimator rotateOut = ObjectAnimator.ofFloat(activity.findViewById(id),animation, 0.0f, 1.0f);
        rotateIn.setInterpolator( new DecelerateInterpolator() );
        rotateOut.setInterpolator( new AccelerateDecelerateInterpolator() );
        rotateIn.setDuration(K.Strings.Animations.DURATION_SHORT);
        rotateOut.setDuration(K.Strings.Animations.DURATION_SHORT);
        rotateIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The fade-back starts only after the fade-out ends, so the two halves never fight
                // over the alpha property.
                rotateOut.start();
            }
        });
        rotateOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        rotateIn.start();
    }
    /**
     * Scales the view between 0.90 and 1.1 on both axes and repeats while
     * MainActivity.animationsManager() returns true; the activity must be a MainActivity.
     */
    void pulse(final int id){
        // Indexes 0 and 1 are "scaleX" and "scaleY", so both axes grow and shrink together.
        final String animation = K.Strings.Animations.getAnimation(0);
        String animation2 = K.Strings.Animations.getAnimation(1);
        final ObjectAnimator rotateIn = ObjectAnimator.ofFloat(activity.findViewById(id),animation, 0.90f, 1.1f);
        final ObjectAnimator rotateIn2 = ObjectAnimator.ofFloat(activity.findViewById(id),animation2, 0.90f, 1.1f);
        final ObjectAnimator rotateOut = ObjectAnimator.ofFloat(activity.findViewById(id),animation, 1.1f, 0.90f);
        final ObjectAnimator rotateOut2 = ObjectAnimator.ofFloat(activity.findViewById(id),animation2, 1.1f, 0.90f);
        final AnimatorSet animSet = new AnimatorSet();
        final AnimatorSet animSet1 = new AnimatorSet();
        // Each set moves both axes at once so the view keeps its aspect ratio.
        animSet.playTogether(rotateIn,rotateIn2);
        animSet1.playTogether(rotateOut,rotateOut2);
        animSet.setDuration(300);
        animSet1.setDuration(300);
        animSet.setInterpolator( new AccelerateInterpolator() );
        animSet1.setInterpolator( new DecelerateInterpolator() );
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Shrinking begins only after growing ends, giving one 600 ms pulse.
                animSet1.start();
            }
        });
        animSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting from the end listener, not by recursing directly, keeps the stack
                // flat; each cycle rebuilds the animators through pulse.
                if(((MainActivity)activity).animationsManager())
                pulse(id);
                else {
                    // When the loop stops the scale goes back to exactly 1.0; without this the
                    // view would stay at 0.90.
                    activity.findViewById(id).setScaleX(1.0f);
                    activity.findViewById(id).setScaleY(1.0f);
                }
            }
        });
        animSet.start();
    }
    /**
     * Mode 0 expects an ArcadeModeActivity; any other value expects a MasterModeActivity, and a
     * wrong pairing throws ClassCastException.
     */
    void dialogConfirmExit(final int mode){
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_exit_layout,null);
        AlertDialog alert = new AlertDialog.Builder(activity).create();
        alert.setTitle("SAIR?");
        alert.setCancelable(true);
        TextView current_points_view = view.findViewById(R.id.current_points);
        // Shows the score the player already has, so they see what leaving costs.
        if(mode == 0)
            current_points_view.setText(((ArcadeModeActivity)activity).points_counter.getText().toString());
        else
            current_points_view.setText(((MasterModeActivity)activity).points_view.getText().toString());
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "Sim", (di, which) -> {
            // GameEnded is set before endGameWin so the dismiss handler can tell a confirmed exit
            // from a cancel.
            if(mode == 0){
                ((ArcadeModeActivity)activity).GameEnded = true;
                ((ArcadeModeActivity)activity).endGameWin(((ArcadeModeActivity)activity).checkNewRecord());
            }
            else{
                ((MasterModeActivity)activity).GameEnded = true;
                ((MasterModeActivity)activity).endGameWin(((MasterModeActivity)activity).checkNewRecord());
            }
        });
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
