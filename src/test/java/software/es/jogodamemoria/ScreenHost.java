package software.es.jogodamemoria;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * Robolectric as the app's host, and the player's moves: starting screens as the system would,
 * handing their results back, tapping menu themes and turning cards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenHost {

    final Context app = RuntimeEnvironment.getApplication();
    String id;

    @Before
    public void host() {
        // Media an hour long: the host's looping player posts twice as many events at each loop.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Frames wait for the clock: the snow and the news pulse animate for as long as a screen lives.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Lets the clock run frame by frame, so that animations play through and their listeners run.
     */
    static void idle(long millis) {
        // 16 ms steps, about one frame at 60 fps, so paused frames advance with the clock; a time
        // that is not a multiple of 16 rounds up: 150 runs 160 ms.
        for (long passed = 0; passed < millis; passed += 16) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /**
     * The menu of a player whose first run is done: a stored id and name, and both online records.
     */
    MainActivity menu() {
        id = "id" + Utils.getMoment();
        LocalDataBase localDataBase = new LocalDataBase(app);
        // A stored id and name skip the first-run overlay.
        localDataBase.insertID(id);
        localDataBase.updateName("Ana");
        for (String pool : K.Strings.ONLINE_POOLNAME) online("pontos/" + pool).child(id).setValue(new User("1", "0", "0", "Ana"));
        return start(MainActivity.class, null);
    }

    static DatabaseReference online(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    static DataSnapshot read(String path) {
        // getResult only returns when the task is already complete; it throws otherwise.
        return online(path).get().getResult();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the screen through create, start and resume until visible.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        idle(500);
        return screen;
    }

    /**
     * Starts the screen that the activity asked for last, as the system would.
     */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails here when the activity started nothing, or started another screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * Taps a view of the menu and starts the screen that it asks for.
     */
    static <T extends Activity> T open(MainActivity menu, int button, Class<T> type) {
        tap(menu.findViewById(button));
        return started(menu, type);
    }

    /**
     * Hands a screen's result back to the menu that started it.
     */
    static void returnTo(Activity menu, Activity screen) {
        // Robolectric matches the screen's intent with the menu's request, so the screen must have
        // been started from this menu.
        shadowOf(menu).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(500);
    }

    /**
     * The menu's button of classic theme n (counted from 1), from the row the list would show.
     */
    static View themeButton(MainActivity menu, int theme) {
        ListView list = menu.findViewById(R.id.main_classic_list);
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Each row is built fresh; theme buttons carry their theme number as an Integer tag.
            View line = list.getAdapter().getView(row, null, list);
            for (int slot : new int[]{R.id.theme_image_1, R.id.theme_image_2, R.id.theme_image_3}) {
                View button = line.findViewById(slot);
                if (button != null && Integer.valueOf(theme).equals(button.getTag())) return button;
            }
        }
        throw new AssertionError("no theme " + theme);
    }

    /**
     * Taps classic theme n on the menu and starts the game that it asks for.
     */
    static ClassicModeActivity classic(MainActivity menu, int theme) {
        tap(themeButton(menu, theme));
        return started(menu, ClassicModeActivity.class);
    }

    static boolean locked(MainActivity menu, int theme) {
        ViewGroup slot = (ViewGroup) themeButton(menu, theme).getParent();
        // The second child of the button's slot is the lock; anything but GONE counts as locked.
        return slot.getChildAt(1).getVisibility() != View.GONE;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void tap(View view) {
        view.performClick();
        // Waits after every tap, so that flips and dialogs settle before the next step.
        idle(400);
    }

    /**
     * The card of the pair with this tag, first or second on the board.
     */
    static Button card(Activity game, int pair, int which) {
        for (int id : K.Integers.GAME_BUTTONS) {
            Button card = game.findViewById(id);
            // Each pair tag is on two buttons; which counts down, 0 for the first and 1 for the
            // second.
            if (Integer.valueOf(pair).equals(card.getTag()) && which-- == 0) return card;
        }
        throw new AssertionError("no pair " + pair);
    }

    static void clearBoard(Activity game) {
        // A board holds eight pairs.
        for (int pair = 1; pair <= 8; pair++) {
            tap(card(game, pair, 0));
            tap(card(game, pair, 1));
        }
    }

    /**
     * Turns two cards that do not match, and waits until both are turned back.
     */
    static void miss(Button first, Button second) {
        tap(first);
        tap(second);
        // Extra time for the two cards to turn back before the next move.
        idle(600);
    }
}
