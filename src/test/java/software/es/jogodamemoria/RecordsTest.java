/*
 * Checks the records screen and the record stores behind it. The screen first shows the local
 * podiums. The chevrons switch it to the online leaderboards, which are sorted by points with the
 * player's own row marked. Tapping a theme or mode image hands back a result that makes the menu
 * start that game. Tests on the temporary store and the local podium check sort order, the split
 * between pools and the cut to three places.
 */
package software.es.jogodamemoria;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecordsTest extends ScreenHost {

    @Test
    public void localPodiumsThenOnlineLeaderboardsHighestFirstWithThePlayerMarked() {
        // Another player is put in the online arcade pool before the menu opens. The player's own
        // arcade points are then raised to 500.
        online("pontos/arcade/id000000000000777").setValue(new User("1", "900", "9", "Caio"));
        MainActivity menu = menu();
        online("pontos/arcade/" + id + "/points").setValue("500");
        RecordsActivity records = open(menu, R.id.opc_2, RecordsActivity.class);
        ListView list = records.findViewById(R.id.listview);

        // The local view is expected to hold 16 rows, with the default first place on row 0 and
        // the presence icon showing online.
        assertEquals(16, list.getAdapter().getCount());
        assertEquals("Nimbo", text(list.getAdapter().getView(0, null, list), R.id.first_place_name));
        assertEquals(android.R.drawable.presence_online, shadowOf(((ImageView) records.findViewById(R.id.presence)).getDrawable()).getCreatedFromResId());

        // The right chevron switches the list to the online arcade leaderboard.
        tap(records.findViewById(R.id.right_chevron_bt));
        assertEquals("Arcade", text(records, R.id.game_mode_name));
        ListAdapter arcade = list.getAdapter();
        int own = -1;
        for (int row = 0; row < arcade.getCount(); row++) {
            String[] info = (String[]) arcade.getItem(row);
            // Points are in column 1, and each row must be no higher than the row above it. Column
            // 4 holds "1" only on the player's own row.
            if (row > 0) assertTrue(Integer.parseInt(info[1]) <= Integer.parseInt(((String[]) arcade.getItem(row - 1))[1]));
            if (info[4].equals("1")) own = row;
        }
        TextView name = arcade.getView(own, null, list).findViewById(R.id.player_name);
        assertEquals("Ana", name.getText().toString());
        // The player's own name is drawn in the light orange color.
        assertEquals(records.getColor(android.R.color.holo_orange_light), name.getCurrentTextColor());

        tap(records.findViewById(R.id.game_mode_image));
        returnTo(menu, records);
        assertEquals(ArcadeModeActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void themeImageStartsThatThemeFromTheMenuAndALockedOneSaysLocked() {
        MainActivity menu = menu();
        RecordsActivity records = open(menu, R.id.opc_2, RecordsActivity.class);
        ListView list = records.findViewById(R.id.listview);

        // Row 5 holds locked theme 6, so tapping its image only shows a Locked toast and the
        // screen stays open.
        tap(list.getAdapter().getView(5, null, list).findViewById(R.id.theme_image));
        assertEquals("Locked", ShadowToast.getTextOfLatestToast());
        assertFalse(records.isFinishing());

        // Tapping the image on row 1 hands back a result that makes the menu start a game with
        // skin 1.
        tap(list.getAdapter().getView(1, null, list).findViewById(R.id.theme_image));
        returnTo(menu, records);
        assertEquals(1, shadowOf(menu).getNextStartedActivity().getIntExtra("skin", -1));
    }

    @Test
    public void onlineListIsOneOfflineRowUntilAReloadBringsRows() {
        ArrayList<String[]> empty = new ArrayList<>();
        // A list holding a single null stands for the offline state: one enabled row with no
        // player name view.
        empty.add(null);
        onlineRecordsListViewAdapter offline = new onlineRecordsListViewAdapter(app, empty);
        assertTrue(offline.isEnabled(0));
        assertNull(offline.getView(0, null, null).findViewById(R.id.player_name));

        MainActivity menu = menu();
        RecordsActivity records = open(menu, R.id.opc_2, RecordsActivity.class);
        tap(records.findViewById(R.id.left_chevron_bt));
        // A master-pool entry added after the screen opened shows up only after ReloadClick. Row 0
        // is then a disabled leaderboard row with the name in column 3.
        online("pontos/mestre/id000000000000888").setValue(new User("1", "70000", "9", "Duda"));
        records.ReloadClick();
        idle(100);
        ListAdapter master = ((ListView) records.findViewById(R.id.listview)).getAdapter();
        assertFalse(master.isEnabled(0));
        assertEquals("Duda", ((String[]) master.getItem(0))[3]);
    }

    @Test
    public void temporaryLeaderboardSortsByPointsThenTimeAndKeepsPoolsApart() {
        TempDataBase temp = new TempDataBase(app);
        // The arguments are time, points, a third field, name, a fifth field and pool. Sorting is
        // by points from highest, then by time from lowest, so the 90-point row comes first, then
        // the tie at 10 with time 1, then time 2.
        temp.insertTempRecordData("2", "10", "1", "Ana", "0", "mestre");
        temp.insertTempRecordData("1", "10", "1", "Bia", "0", "mestre");
        temp.insertTempRecordData("3", "90", "1", "Caio", "0", "mestre");
        temp.insertTempRecordData("1", "50", "1", "Duda", "1", "arcade");

        assertEquals(Arrays.asList("Caio", "Bia", "Ana"), names(temp.getTmpPodium(0)));
        // Podium 0 reads the mestre pool and podium 1 the arcade pool, so the one arcade row stays
        // apart.
        assertEquals(Arrays.asList("Duda"), names(temp.getTmpPodium(1)));
    }

    private static List<String> names(ArrayList podium) {
        List<String> names = new ArrayList<>();
        // Column 3 of each temporary row is the name.
        for (Object row : podium) names.add(((String[]) row)[3]);
        return names;
    }

    @Test
    public void podiumKeepsTheThreeHighestFirst() {
        LocalDataBase localDataBase = new LocalDataBase(app);
        // 82 points goes between the default 85 and 80, and 10 points falls outside the three
        // places kept.
        localDataBase.insertNewRecordData("82", "Bia", 3);
        localDataBase.insertNewRecordData("10", "Caio", 3);

        ArrayList<String[]> podium = localDataBase.Podium(3);
        assertEquals(3, podium.size());
        assertArrayEquals(new String[]{"85", "Nimbo"}, podium.get(0));
        assertArrayEquals(new String[]{"82", "Bia"}, podium.get(1));
        assertArrayEquals(new String[]{"80", "Tordek"}, podium.get(2));
        // With false as the second argument, each row has three fields, and the third is null for
        // the default first place.
        assertArrayEquals(new String[]{"85", "Nimbo", null}, localDataBase.Podium(3, false).get(0));
    }
}
