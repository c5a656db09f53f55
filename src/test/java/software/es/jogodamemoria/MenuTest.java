/*
 * Checks the main menu from its first run onward. A database with no stored player shows a
 * first-run overlay, and backing out of it stores a new id and creates both online records. The
 * menu then locks themes whose mission is not met, shows missions, pulses the news button until it
 * is opened, and reacts to the results other screens hand back. The last test checks that stored
 * podiums survive the table upgrade from an older database version.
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
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends ScreenHost {

    @Test
    public void emptyDatabaseShowsFirstRunOverlayOverFourteenThemes() {
        // No menu() setup runs here, so the database holds no player and the first-run overlay is
        // expected.
        MainActivity menu = start(MainActivity.class, null);

        assertNotNull(menu.findViewById(R.id.online_save_name));
        ListView list = menu.findViewById(R.id.main_classic_list);
        int themes = 0;
        // Each adapter item is an int array of the theme numbers on that row. Adding up the array
        // lengths counts the themes across all rows.
        for (int row = 0; row < list.getAdapter().getCount(); row++) themes += ((int[]) list.getAdapter().getItem(row)).length;
        assertEquals(14, themes);
    }

    @Test
    public void menuLocksThemesWhoseMissionIsNotMetPlaysMusicAndExits() {
        MainActivity menu = menu();

        // For a fresh player, themes 1 to 5 are open and themes 6 to 14 are locked.
        for (int theme = 1; theme <= 14; theme++) assertEquals("theme " + theme, theme > 5, locked(menu, theme));
        assertTrue(menu.mediaPlayer.isPlaying());
        tap(menu.findViewById(R.id.master));
        // The master button only asks for the next screen; the started intent names
        // MasterModeActivity.
        assertEquals(MasterModeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        tap(menu.findViewById(R.id.exit_button));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void firstRunStoresIdOnlineAndAsksForAGoodName() {
        MainActivity menu = start(MainActivity.class, null);
        // Backing out of the overlay creates the player: a 17-character id, an entry in both
        // online pools, and the overlay removed.
        menu.onBackPressed();
        idle(400);

        String id = new LocalDataBase(menu).getIdName()[0];
        assertEquals(17, id.length());
        assertTrue(read("pontos/arcade/" + id).exists());
        assertTrue(read("pontos/mestre/" + id).exists());
        assertNull(menu.findViewById(R.id.online_save_name));

        // A blank name is refused with a toast, and the dialog stays open for the next try.
        nameDialog("  ");
        assertEquals("Você não inseriu um nome válido...", ShadowToast.getTextOfLatestToast());
        // This name is refused with its own toast.
        nameDialog("MakerAlpha");
        assertEquals("Você não é meu Criador...", ShadowToast.getTextOfLatestToast());
        // A valid name is stored locally and as the username in both online pools, and the dialog
        // then closes.
        nameDialog("Ana");
        assertEquals("Ana", new LocalDataBase(menu).getIdName()[1]);
        assertEquals("Ana", read("pontos/arcade/" + id + "/username").getValue());
        assertEquals("Ana", read("pontos/mestre/" + id + "/username").getValue());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void idMillisecondsAlwaysTakeThreeDigits() {
        // plusZero pads a number to three digits: 7 becomes "007" and 10 becomes "010".
        assertEquals("007", K.Utils.plusZero(7, 14));
        assertEquals("010", K.Utils.plusZero(10, 14));
    }

    /**
     * Types a name into the latest dialog's nickname field and presses its positive button.
     */
    private static void nameDialog(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.nickname)).setText(name);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void lockedThemeShowsItsMissionAndTheMissionThemeStarts() {
        MainActivity menu = menu();

        // Tapping locked theme 6 shows its mission, 89 points on theme 0. The mission theme button
        // starts that classic game and removes the mission toast.
        tap(themeButton(menu, 6));
        assertEquals("89", text(menu, R.id.mission_points));
        ClassicModeActivity game = open(menu, R.id.mission_theme, ClassicModeActivity.class);
        assertEquals(0, game.Theme);
        assertNull(menu.findViewById(R.id.mission_toast));

        game.finish();
        returnTo(menu, game);
        // Theme 11 asks for 600 points. A back press closes its mission toast and leaves the
        // inflation container empty.
        tap(themeButton(menu, 11));
        assertEquals("600", text(menu, R.id.mission_points));
        menu.onBackPressed();
        idle(400);
        assertNull(menu.findViewById(R.id.mission_toast));
        assertEquals(0, ((ViewGroup) menu.findViewById(R.id.to_inflate_x)).getChildCount());
    }

    @Test
    public void newsAboveTheSeenVersionPulsesUntilOpened() {
        MainActivity menu = menu();
        // After 150 ms the news button's scale is expected to have moved away from 1, meaning it
        // is pulsing.
        idle(150);
        assertTrue(menu.findViewById(R.id.opc_3).getScaleX() != 1f);

        tap(menu.findViewById(R.id.opc_3));
        // Opening the news stores news version 1 in the shared preferences, which is what stops
        // the pulse after the next second of frames.
        assertEquals(1, menu.getSharedPreferences(K.APP_ADMIN_ACTIONS, Activity.MODE_PRIVATE).getInt(K.NEWS_VERSION, 0));
        Raykazan news = started(menu, Raykazan.class);
        assertEquals(android.view.View.VISIBLE, news.findViewById(R.id.back_button).getVisibility());
        // The thanks button fires an ACTION_VIEW intent with the app's store page.
        tap(news.findViewById(R.id.tnks));
        Intent store = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=software.es.jogo_da_memoria"), store.getData());
        idle(1000);
        assertEquals(1f, menu.findViewById(R.id.opc_3).getScaleX(), 0f);
    }

    @Test
    public void screenResultsRebuildTheMenuOrStartAMode() {
        MainActivity menu = menu();
        // A 95-point record on podium 0 is expected to unlock theme 6, but only once the menu is
        // rebuilt.
        new LocalDataBase(menu).insertNewRecordData("95", "Bia", 0);

        ConfigActivity settings = open(menu, R.id.opc_1, ConfigActivity.class);
        // A RESULT_OK from settings is what makes the menu rebuild its theme list.
        settings.setResult(Activity.RESULT_OK);
        returnTo(menu, settings);
        assertFalse(locked(menu, 6));

        RecordsActivity records = open(menu, R.id.opc_2, RecordsActivity.class);
        // On the records screen, the left chevron followed by the mode image hands back a result
        // that makes the menu start a master game.
        tap(records.findViewById(R.id.left_chevron_bt));
        tap(records.findViewById(R.id.game_mode_image));
        returnTo(menu, records);
        assertEquals(MasterModeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void podiumsOfAnAppBelowVersion38AreCarriedIntoTheNewTables() {
        LocalDataBase old = new LocalDataBase(app);
        old.insertNewRecordData("99", "Velho", 1);
        ContentValues version = new ContentValues();
        version.put("VERSION", 37);
        // The stored version is set to 37 directly in the config table, so the next start runs the
        // upgrade from an older version.
        old.getWritableDatabase().update("config", version, null, null);

        start(MainActivity.class, null);
        // After the upgrade the version reads 58, and the record from the old tables is still
        // first on podium 1.
        assertEquals(58, new LocalDataBase(app).getAppVersion());
        assertArrayEquals(new String[]{"99", "Velho"}, new LocalDataBase(app).Podium(1).get(0));
    }
}
