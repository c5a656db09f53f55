/*
 * Shows a full-screen thanks screen that opens the app's store page when the thanks view is
 * tapped. It shows an on-screen back button only when the saved options ask for it. onCreate sets
 * up the layout, window flags and click handler. onResume re-applies the flags, and
 * virtualBackButton closes the screen with the result set in onCreate.
 */
package software.es.jogodamemoria;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class Raykazan extends Activity {
    /* type: Activity Misc.
       purpose: Exibir os agradecimentos e abrir a página da app na Play Store. */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raykazan);

        // The flags hide the status and navigation bars; the sticky immersive flag lets an edge
        // swipe show them briefly before they hide again.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                |  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        // Display cutout modes exist only from Android P, so the short-edges mode that lets the
        // layout reach into the notch is set only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);       //support display notch
            getWindow().getAttributes().layoutInDisplayCutoutMode =  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }


        findViewById(R.id.tnks).setOnClickListener(view -> {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=software.es.jogo_da_memoria");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });

        TextView v_ = findViewById(R.id.version);
        // Default result, so leaving through the back button or the system back returns this code
        // to the caller.
        setResult(K.Integers.REQUEST_NEW_CANCEL);
        int [] opt_ = new LocalDataBase(this).loadOptions();

        // The seventh saved option decides the back button; any value other than 1 hides it with
        // GONE, so it takes no space in the layout.
        if(opt_[6] == 1) {

            findViewById(R.id.back_button).setVisibility(View.VISIBLE);

        }else findViewById(R.id.back_button).setVisibility(View.GONE);
        String v = "";//To show the version name
        v_.setText(v);

    }



    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                |  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    public void virtualBackButton(View view){

        finish();
    }
}
