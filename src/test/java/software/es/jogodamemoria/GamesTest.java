/*
 * Plays whole games in the three game modes the way a player would, on screens opened from a
 * prepared menu through ScreenHost's helpers, and then checks what the screens, the local podiums
 * and the online pools show. Classic games count points, which misses take away. Master and arcade
 * games count hearts, and each arcade round ends on a panel with a running total. Won and lost
 * games end on a record form, whose save or exit button writes the result. Two further tests check
 * the ad request a game hands back to the menu and the seasonal faces chosen from the current
 * month.
 */
package software.es.jogodamemoria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

public class GamesTest extends ScreenHost {

    /**
     * Returns the resource id that the image view's current drawable was built from, read through
     * Robolectric's shadow, so pictures can be compared by resource.
     */
    static int image(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void classicGameWonAboveThirdPlaceSavesTheNamedRecord() {
        MainActivity menu = menu();
        ClassicModeActivity game = classic(menu, 2);

        // In classic mode, one miss of two cards never turned before costs a single point, so 100
        // becomes 99.
        miss(card(game, 1, 0), card(game, 2, 0));
        assertEquals("99", text(game, R.id.points));
        // Clearing the board with 99 points is expected to open the record form with the gold
        // title.
        clearBoard(game);
        assertEquals(R.drawable.gold_records, image(game, R.id.new_record_image_title));
        ((EditText) game.findViewById(R.id.new_record_name_input)).setText("Ana");
        tap(game.findViewById(R.id.new_record_save));

        // A game on theme 2 is stored on podium 1, as a row of points followed by name.
        assertArrayEquals(new String[]{"99", "Ana"}, new LocalDataBase(app).Podium(1).get(0));
        // The screen also hands RESULT_OK back to the menu, and after the save its points view
        // reads 100.
        assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
        assertEquals("100", text(game, R.id.points));
    }

    @Test
    public void classicGameLostIsNoRecordEvenAboveALowThirdPlace() {
        MainActivity menu = menu();
        // Resetting the local data first means the score is compared only against the podium
        // resetData leaves.
        new LocalDataBase(app).resetData();
        ClassicModeActivity game = classic(menu, 1);

        // The same two cards missed again and again cost 1, 3, 5 ... 19 tries: 100 in all.
        for (int time = 0; time < 10; time++) miss(card(game, 1, 0), card(game, 2, 0));
        // Ten misses bring the score to exactly 0, which is a loss: the sorry text shows and the
        // form has no save button.
        assertEquals("0", text(game, R.id.points));
        assertEquals(game.getString(R.string.sorry), text(game, R.id.game_result));
        assertNull(game.findViewById(R.id.new_record_save));
    }

    @Test
    public void missesCostOnlyForCardsMissedBefore() {
        MainActivity menu = menu();
        ClassicModeActivity classic = classic(menu, 1);
        // The second miss repeats card 1, which was missed once before, and costs 2, so 100 - 1 -
        // 2 = 97.
        miss(card(classic, 1, 0), card(classic, 2, 0));
        miss(card(classic, 1, 0), card(classic, 3, 0));
        assertEquals("97", text(classic, R.id.points));

        MasterModeActivity master = open(menu, R.id.master, MasterModeActivity.class);
        // In master mode the first miss costs nothing, so tries stay at 5.
        miss(card(master, 1, 0), card(master, 2, 0));
        assertEquals(5, master.tries);
        // Repeating the same two cards takes one heart, leaving 4, and the fifth heart icon turns
        // empty.
        miss(card(master, 1, 0), card(master, 2, 0));
        assertEquals(4, master.tries);
        assertEquals(R.drawable.heart_empty, image(master, R.id.life_5));

        ArcadeModeActivity arcade = open(menu, R.id.arcade, ArcadeModeActivity.class);
        // Arcade mode counts the same way: two misses leave 9 of the 10 hearts and clear the
        // perfect flag.
        miss(card(arcade, 1, 0), card(arcade, 2, 0));
        miss(card(arcade, 1, 0), card(arcade, 2, 0));
        assertEquals(9, arcade.tries);
        assertFalse(arcade.perfect);
    }

    @Test
    public void masterStarsPointsAndALostGameSentOnline() {
        MainActivity menu = menu();
        MasterModeActivity game = open(menu, R.id.master, MasterModeActivity.class);
        // A back press opens the leave dialog, which shows the current points, still 0 here. Its
        // negative button closes the dialog and the game goes on.
        game.onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("0", text(leave.getWindow().getDecorView(), R.id.current_points));
        tap(leave.getButton(DialogInterface.BUTTON_NEGATIVE));

        // Five boards are cleared in a row. Each one lights its star at LEVELS[board], and restart
        // opens the next board while gameOver stays 0.
        for (int board = 1; board <= 5; board++) {
            clearBoard(game);
            // Lets the star animation play out before the icon is read.
            idle(400);
            assertEquals(android.R.drawable.btn_star_big_on, image(game, ImagesIndex.LEVELS[board]));
            tap(game.findViewById(R.id.restart));
            idle(200);
            assertEquals(0, game.gameOver);
        }
        // After five stars the score reads 1.
        assertEquals("1", text(game, R.id.score_points));

        // The first miss is free and the next five take all five hearts. The lost game still
        // offers the save form, and its score of 1 is already in the player's online master pool.
        miss(card(game, 1, 0), card(game, 2, 0));
        for (int life = 5; life > 0; life--) miss(card(game, 1, 0), card(game, 2, 0));
        assertNotNull(game.findViewById(R.id.new_record_save));
        assertEquals("1", read("pontos/mestre/" + id + "/points").getValue());

        // A second master game is left through the dialog's positive button, which finishes the
        // screen.
        MasterModeActivity left = open(menu, R.id.master, MasterModeActivity.class);
        left.onBackPressed();
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(left.isFinishing());
    }

    @Test
    public void arcadeRoundBonusCountersLeaveDialogAndNamedRecord() {
        MainActivity menu = menu();
        ArcadeModeActivity game = open(menu, R.id.arcade, ArcadeModeActivity.class);

        // A board cleared without a miss totals 200 on the next-round panel. Restart carries the
        // 200 into the points counter and sets the level counter to 1.
        clearBoard(game);
        assertEquals("TOTAL = 200", text(game, R.id.next_round_total));
        tap(game.findViewById(R.id.restart));
        assertEquals("200", text(game, R.id.points_counter));
        assertEquals("1", text(game, R.id.level_counter));

        game.onBackPressed();
        AlertDialog leave = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(leave.isShowing());
        // The leave dialog shows the 200 points reached so far.
        assertEquals("200", text(leave.getWindow().getDecorView(), R.id.current_points));
        tap(leave.getButton(DialogInterface.BUTTON_NEGATIVE));

        // One free miss and then ten costly ones take all ten hearts. The exit button then stores
        // the typed name with 200 points on the local arcade podium and in the online arcade pool,
        // and finishes the screen.
        miss(card(game, 1, 0), card(game, 2, 0));
        for (int life = 10; life > 0; life--) miss(card(game, 1, 0), card(game, 2, 0));
        ((EditText) game.findViewById(R.id.new_record_name_input)).setText("Ana");
        tap(game.findViewById(R.id.sair));

        assertTrue(new LocalDataBase(app).Podium(K.Integers.ARCADE).stream().anyMatch(row -> Arrays.equals(row, new String[]{"200", "Ana"})));
        assertEquals("200", read("pontos/arcade/" + id + "/points").getValue());
        assertTrue(game.isFinishing());
    }

    @Test
    public void arcadeBonusCountsHeartsAndGivesOneBackAfterARoundWithoutLoss() {
        MainActivity menu = menu();
        ArcadeModeActivity game = open(menu, R.id.arcade, ArcadeModeActivity.class);
        // The repeated miss costs one heart, so the round ends with 9.
        miss(card(game, 1, 0), card(game, 2, 0));
        miss(card(game, 1, 0), card(game, 2, 0));

        // A round that lost a heart totals 140, and the panel hides both the perfect bonus and the
        // extra heart.
        clearBoard(game);
        assertEquals("TOTAL = 140", text(game, R.id.next_round_total));
        assertEquals(View.GONE, game.findViewById(R.id.next_round_perfect_bonus).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.heart_plus).getVisibility());
        tap(game.findViewById(R.id.restart));
        // Gives the new round time to lay out its board before the next clear.
        idle(1000);

        // A round with no loss brings the total to 280 and shows the extra heart. Restart then
        // sets tries back to 10, and the tenth heart turns full.
        clearBoard(game);
        assertEquals("TOTAL = 280", text(game, R.id.next_round_total));
        assertEquals(View.VISIBLE, game.findViewById(R.id.heart_plus).getVisibility());
        tap(game.findViewById(R.id.restart));
        assertEquals(10, game.tries);
        assertEquals(R.drawable.heart_full, image(game, R.id.life_10));
    }

    @Test
    public void secondFlipAsksTheMenuForAnAdUnlessAdsAreDisabled() throws Exception {
        MainActivity menu = menu();
        // Reflection reads the menu's private interstitial so that a callback can record when the
        // ad is shown.
        Field loaded = MainActivity.class.getDeclaredField("minterstitialAd");
        loaded.setAccessible(true);
        // A one-element array lets the anonymous callback change a flag the test can still read.
        boolean[] shown = {false};
        ((InterstitialAd) loaded.get(menu)).setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                shown[0] = true;
            }
        });

        ClassicModeActivity game = classic(menu, 1);
        // Turning the second card sets the game's result to REQUEST_AD. Handing that result back
        // makes the menu show the ad.
        tap(card(game, 1, 0));
        tap(card(game, 2, 0));
        assertEquals(K.Integers.REQUEST_AD, shadowOf(game).getResultCode());
        returnTo(menu, game);
        assertTrue(shown[0]);

        // Once the ad checkbox in settings has been tapped and settings returns, the same two
        // turns give REQUEST_NEW_CANCEL instead.
        ConfigActivity settings = open(menu, R.id.opc_1, ConfigActivity.class);
        tap(settings.findViewById(R.id.disable_ad_button_check));
        returnTo(menu, settings);
        game = classic(menu, 1);
        tap(card(game, 1, 0));
        tap(card(game, 2, 0));
        assertEquals(K.Integers.REQUEST_NEW_CANCEL, shadowOf(game).getResultCode());
    }

    @Test
    public void snowAndChristmasFacesFromOctoberToDecember() {
        // The expected season is worked out from today's month, where Calendar.MONTH counts
        // January as 0, so the test holds in any month.
        boolean christmas = Calendar.getInstance().get(Calendar.MONTH) >= K.Integers.EVENT_CRISTMAS - 2;
        new LocalDataBase(app).insertNewRecordData("95", "Bia", 0);
        MainActivity menu = menu();
        assertEquals(christmas, menu.findViewById(R.id.snow_1).getVisibility() == View.VISIBLE);

        ClassicModeActivity game = classic(menu, 13);
        assertEquals(christmas, game.findViewById(R.id.snow_2).getVisibility() == View.VISIBLE);
        // Face 1 is the Christmas blinking picture in season and the plain one otherwise.
        assertEquals(christmas ? R.drawable.cristmas_blinking : R.drawable.blinking, game.imagesIndex.getImage(1));

        // The snow animation is started on the game, and the game is finished. After 19 simulated
        // seconds, snow_1 is expected back at translation 0.
        new EventAnimations(game, 100).CristmasAnimation();
        game.finish();
        idle(19_000);
        assertEquals(0f, game.findViewById(R.id.snow_1).getTranslationY(), 0f);
    }
}
