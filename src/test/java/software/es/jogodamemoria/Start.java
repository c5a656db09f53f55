package software.es.jogodamemoria;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, under Robolectric as the host (set up as for the tests), and
 * renders its first screen to target/screen.png. Left out of the plain test run; run it with
 * mvn -q test -Dtest=Start.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends ScreenHost {

    @Test
    public void start() throws Exception {
        MainActivity activity = start(MainActivity.class, null);

        View screen = activity.getWindow().getDecorView();
        // The decor view already has its size after setup; native graphics draw real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File picture = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activity.getLocalClassName() + "; its screen is in " + picture.getAbsolutePath());
    }
}
