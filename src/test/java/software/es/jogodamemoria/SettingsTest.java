/*
 * Checks the settings screen and the options it stores. It covers the card back chosen for the
 * next game, volume sliders that are touched without being moved, renaming, and recovering an old
 * id from the online arcade pool. It also checks resetting podiums and the column order in which
 * updateData's options come back from loadOptions and loadVolumes.
 */
package software.es.jogodamemoria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends ScreenHost {

    @Test
    public void cardBackChosenInSettingsShowsOnTheNextGameAndVolumesKeepTheirLevel() {
        MainActivity menu = menu();
        ConfigActivity settings = open(menu, R.id.opc_1, ConfigActivity.class);
        // Picks the second card back, which the next classic game shows as the star drawable on
        // card a1.
        tap(settings.findViewById(R.id.r2));
        // Touching a volume slider without moving it keeps its level.
        for (int slider : new int[]{R.id.bmg_volume, R.id.efects_volume}) {
            SeekBar volume = settings.findViewById(slider);
            // Starting and stopping a touch without any progress change stores the current levels
            // unchanged, 0.3 and 0.2.
            shadowOf(volume).getOnSeekBarChangeListener().onStartTrackingTouch(volume);
            shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        }
        assertArrayEquals(new float[]{0.3f, 0.2f}, new LocalDataBase(app).loadVolumes(), 0f);
        returnTo(menu, settings);

        ClassicModeActivity game = classic(menu, 1);
        assertEquals(R.drawable.star, shadowOf(game.findViewById(R.id.a1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void renameAndRecoveryRefuseBadInputAndAMatchRestoresIdAndName() {
        String old = "id000000000000001";
        // An old id in the online arcade pool with its name set, ready to be recovered.
        online("pontos/arcade/" + old).setValue(new User("1", "300", "2", "Bia"));
        ConfigActivity settings = open(menu(), R.id.opc_1, ConfigActivity.class);

        tap(settings.findViewById(R.id.change_name_button));
        // Entering the name the player already has is refused with a toast.
        answer(R.id.nickname, "Ana");
        assertEquals("Esse já é seu Nome...", ShadowToast.getTextOfLatestToast());

        tap(settings.findViewById(R.id.recover_id));
        // An id of the wrong form is refused before any lookup.
        answer(R.id.old_id_input, "id123");
        assertEquals("Este não é um Id válido...", ShadowToast.getTextOfLatestToast());

        tap(settings.findViewById(R.id.recover_id));
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.old_name_input)).setText("Bia");
        answer(R.id.old_id_input, old);
        assertEquals("Recuperado com sucesso!", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{old, "Bia"}, new LocalDataBase(app).getIdName());
        // After the recovery, a later change to that online entry is expected to show no further
        // toast.
        int toasts = ShadowToast.shownToastCount();
        online("pontos/arcade/" + old + "/points").setValue("400");
        idle(100);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /**
     * Types text into a field of the latest dialog and presses its positive button.
     */
    private static void answer(int field, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void resetBringsBackTheDefaultPodiums() {
        MainActivity menu = menu();
        new LocalDataBase(app).insertNewRecordData("99", "Ana", 1);
        ConfigActivity settings = open(menu, R.id.opc_1, ConfigActivity.class);

        // Reset brings podium 1 back to its default first place and sets RESULT_OK, which makes
        // the menu rebuild.
        tap(settings.findViewById(R.id.reset_1));
        assertArrayEquals(new String[]{"85", "Nimbo"}, new LocalDataBase(app).Podium(1).get(0));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void savedOptionsComeBackAsStoredAndKeepTheVersion() {
        LocalDataBase localDataBase = new LocalDataBase(app);

        // Of the eleven arguments, positions 1, 2, 3, 4, 6, 8, 9 and 10 come back as the eight
        // options, and positions 5 and 7 come back as the volumes.
        assertTrue(localDataBase.updateData("1", "3", "2", "0", "1", "0.5", "4", "0.1", "0", "0", "1"));
        assertArrayEquals(new int[]{3, 2, 0, 1, 4, 0, 0, 1}, localDataBase.loadOptions());
        assertArrayEquals(new float[]{0.5f, 0.1f}, localDataBase.loadVolumes(), 0f);
        // The stored version stays 58 after the update.
        assertEquals(58, localDataBase.getAppVersion());
        // The same call with "2" as the first argument is expected to return false.
        assertFalse(localDataBase.updateData("2", "1", "1", "1", "1", "0.3", "2", "0.2", "1", "1", "0"));
    }
}
