package software.es.jogodamemoria;

import android.view.View;

import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;
import java.util.Arrays;

class K
{
    /**
     * Nothing in K assigns these references, so they are null until other code sets them.
     */
    static DatabaseReference databaseReference;
    static DatabaseReference novidades;
    /**
     * Immersive full-screen flags: the status and navigation bars are hidden and the layout is
     * kept stable beneath them, and IMMERSIVE_STICKY lets the bars reappear only briefly on a
     * swipe. GameAnimations reapplies these flags when its dialog closes.
     */
    static final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    static String NEWS_VERSION = "news_version";
    static String disable_ads = "disable_ads";
    static String getDisable_ads = "isDisabled";
    static String APP_ADMIN_ACTIONS = "jogodamemoria_adm_actions";
    static String getAdsIntention = "adsIntention";
    static class MainActivityData {
        static class XCLASSICS{
            /**
             * With sixteen themes, arcade_mode is 15 and master_mode is 14. Java initialises
             * static fields in text order, so master_mode must follow arcade_mode and Missions
             * must follow both. In each Missions row, column 0 equals the row number, column 1 is
             * a theme index or one of the two mode numbers, and column 2 is the bound checked
             * below.
             */
            static int arcade_mode = ImagesIndex.themes.length-1,
                    master_mode = arcade_mode-1,
                    Missions[][] = {
                    {0,0,0},
                    {1,1,0},
                    {2,2,0},
                    {3,3,0},
                    {4,4,0},
                    {5,0,89},
                    {6,1,90},
                    {7,2,88},
                    {8,3,87},
                    {9,master_mode,2},
                    {10,arcade_mode,600},
                    {11,arcade_mode,1200},
                    {12,0,90},
                    {13,arcade_mode,1600}
            };
            /**
             * True when the row's third column is at least value, so values at or below the bound
             * pass. For row 5, {5,0,89}, a value of 85 passes and 95 fails. Index must be 0 to 13.
             */
            static boolean checkMissionStatus(int index, int value){
                return Missions[index][2] >= value;
            }
        }
        static class CLASSICS{
            /**
             * INT counts 1 to 14 and XINT 0 to 13. The length of INT, 14, sets
             * Integers.MASTER_MODE to 14 and ARCADE to 15.
             */
            static int INT[] = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14};
            static int XINT[] = new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13};
            /**
             * A growable list of the same values 0 to 13, shared by all callers, so adding or
             * removing entries changes it for everyone.
             */
            static ArrayList<Integer> CLASSICS =  new ArrayList<>(Arrays.asList(
                    0,1,2,3,4,5,6,7,8,9,10,11,12,13));
            static int MISSION_VALUES[] = new int[]{
                    90,90,88,87,86,92
            };
            static int ESPECIAL_MISSION_VALUES_ARCADE[] = new int[]{
                    950, 1200, 1800
            };
        }
    }
    static class DefautConfigs{
        /**
         * Every default is a string, numeric ones such as "0.3" and "0.2" included, and index 4
         * has no default and is null.
         */
        static String CONFIGS[] = new String[]{
                "1",    //Skin    Index 0
                "1",    //SelectSkin    Index 1
                "1",    //LoadSkin Index 2
                "1",    //BackSkin Index 3
                null,                      //Player Text Index 4
                "0.3",    //AnimL    Index 5
                "2",    //Speed    Index 6
                "0.2",  //Volume   Index 7
                "1",    //LoadSound    Index 8
                "1",    //LoadVibr Index 9
                "0",    // Animations CloudBK Index 10
                "1",    //MyDtEndM! Index 11
        };
    }
    static class DefautPlayers{
        /**
         * Three preset players per mode share the same five-field layout. The modes differ only at
         * index 2: 85, 80 and 75 here, 300, 200 and 100 for arcade, and "0" for master.
         */
        static String PLAYER_1[] = new String[]{
                "06",   // Avatar link             Index 0
                "12",   // Total Wins              Index 1
                "85",   // Best Mode               Index 2
                "1",    // Playable Themes         Index 3
                "Nimbo"  // Nickname                Index 4
        };
        static String PLAYER_2[] = new String[]{
                "05",   // Avatar link             Index 0
                "21",   // Total Wins              Index 1
                "80",   // Best Mode               Index 2
                "1",    // Playable Themes         Index 3
                "Tordek"  // Nickname                Index 4
        };
        static String PLAYER_3[] = new String[]{
                "11",                                       // Avatar link             Index 0
                "04",                                       // Total Wins              Index 1
                "75",                                       // Best Mode               Index 2
                "1",                                        // Playable Themes         Index 3
                "Quillon"                                   // Nickname                Index 4
        };
        static String ARCADE_PLAYER_1[] = new String[]{
                "06",   // Avatar link             Index 0
                "12",   // Total Wins              Index 1
                "300",   // Best Mode               Index 2
                "1",    // Playable Themes         Index 3
                "Nimbo"  // Nickname                Index 4
        };
        static String ARCADE_PLAYER_2[] = new String[]{
                "05",   // Avatar link             Index 0
                "21",   // Total Wins              Index 1
                "200",   // Best Mode               Index 2
                "1",    // Playable Themes         Index 3
                "Tordek"  // Nickname                Index 4
        };
        static String ARCADE_PLAYER_3[] = new String[]{
                "11",                                       // Avatar link             Index 0
                "04",                                       // Total Wins              Index 1
                "100",                                        // Best Mode               Index 2
                "1",                                        // Playable Themes         Index 3
                "Quillon"                                   // Nickname                Index 4
        };
        static String MASTER_PLAYER_1[] = new String[]{
                "06",   // Avatar link             Index 0
                "12",   // Total Wins              Index 1
                "0",   // Best Mode               Index 2
                "1",    // Playable Themes         Index 3
                "Nimbo"  // Nickname                Index 4
        };
        static String MASTER_PLAYER_2[] = new String[]{
                "05",   // Avatar link             Index 0
                "21",   // Total Wins              Index 1
                "0",   // Best Mode               Index 2
                "1",    // Playable Themes         Index 3
                "Tordek"  // Nickname                Index 4
        };
        static String MASTER_PLAYER_3[] = new String[]{
                "11",                                       // Avatar link             Index 0
                "04",                                       // Total Wins              Index 1
                "0",                                        // Best Mode               Index 2
                "1",                                        // Playable Themes         Index 3
                "Quillon"                                   // Nickname                Index 4
        };
        /**
         * Default Players !
         * Return a String array with
         * preset stats for app persons
         * @param j (Int Indicator for player)
         * @return the player's stats in order,
         * or an empty array for an unknown indicator
         */
        static String[] Players(int j){
            String text[] = {};
            if (j == 0) {text = PLAYER_1;}
            else if (j == 1) {text = PLAYER_2;}
            else if (j == 2) {text = PLAYER_3;}
            // The result is the shared static array itself, not a copy, so a caller writing into
            // it changes the preset for all later calls.
            return text;
        }
        /**
         * Selects the same way as Players over the arcade presets: j of 0 to 2 picks a player and
         * any other j yields an empty array.
         */
        static String[] ArcadePlayers(int j){
            String text[] = {};
            if (j == 0) {text = ARCADE_PLAYER_1;}
            else if (j == 1) {text = ARCADE_PLAYER_2;}
            else if (j == 2) {text = ARCADE_PLAYER_3;}
            return text;
        }
        /**
         * Selects the same way over the master presets, whose index 2 entries are all "0".
         */
        static String[] MasterPlayers(int j){
            String text[] = {};
            if (j == 0) {text = MASTER_PLAYER_1;}
            else if (j == 1) {text = MASTER_PLAYER_2;}
            else if (j == 2) {text = MASTER_PLAYER_3;}
            return text;
        }

    }
    static class Utils{
        /**
         * Pads to two digits, so 7 gives "07" and 12 gives "12".
         */
        static String plusZero(int i){
            if (i<10)
            return "0"+i;
            return Integer.toString(i);
        }
        /**
         * Outside mode 14 the value is shifted down by 2000, so 2005 gives "5". In mode 14 it is
         * padded to three digits: 7 gives "007", 10 gives "010" and 42 gives "042".
         */
        static String plusZero(int i, int mode){
            // 14 is the value of Integers.MASTER_MODE. In that mode, values of 100 and above are
            // printed unchanged; for example, 250 gives "250".
            if (mode != 14)
                return Integer.toString(i-2000);
            else
            return i < 10
                    ? "00"+i
                    : i>=10 && i<100
                    ? "0"+i
                    : Integer.toString(i);

        }
    }
    static class Integers{
        /**
         * Theme values 0 to 13 index ImagesIndex.themes and are matched in ImagesIndex.setSkin.
         */
        static int FIGURAS_MUSICAIS = 3;
        static int PAUSAS_MUSICAIS = 5;
        static int NOTAS_MUSICAIS = 8;
        static int FRUTAS = 0;
        static int REINO_MEDIEVAL = 4;
        static int RPG = 1;
        static int XADRES = 2;
        static int ANIMAIS = 9;
        static int VEICULOS = 10;
        static int ESTADOS_DO_BRASIL = 11;
        static int XADRES_2 = 6;
        static int EMOJIS = 12;
        static int BANDEIRAS = 7;
        static int STONES = 13;
        static int MASTER_MODE = MainActivityData.CLASSICS.INT.length;
        static int ARCADE = MainActivityData.CLASSICS.INT.length + 1;
        /**
         * With zero-based Calendar.MONTH, 11 is December; ImagesIndex.setSkin subtracts 2 from it,
         * so the event emoji set starts in October.
         */
        static int EVENT_CRISTMAS = 11;
        static int REQUEST_AD = 101;
        static int REQUEST_UPDATE = 99;
        static int REQUEST_NEW_CANCEL = -2;
        static int NONE = 100;
        /**
         * 0 and 1 follow the order of Strings.TMP_PODIUM, which has master first and arcade
         * second.
         */
        static int START_MASTER = 0;
        static int START_ARCADE = 1;
        static final int[] INT_ONLINE_POOLNAME = new int[]{0, 103};
        /**
         * Sixteen ids ordered a1 to a4, b1 to b4, c1 to c4 and d1 to d4; this is twice the eight
         * faces that ImagesIndex.getImage returns for indices 1 to 8.
         */
        static int GAME_BUTTONS[] = new int[]{
                R.id.a1,
                R.id.a2,
                R.id.a3,
                R.id.a4,
                R.id.b1,
                R.id.b2,
                R.id.b3,
                R.id.b4,
                R.id.c1,
                R.id.c2,
                R.id.c3,
                R.id.c4,
                R.id.d1,
                R.id.d2,
                R.id.d3,
                R.id.d4,
        };
    }
    static class Strings {
        static class Animations{
            static String ALPHA = "alpha";
            static String ROTATION = "rotation";
            static String FLIPPER_X = "scaleX";
            static String FLIPPER_Y = "scaleY";
            static String SLIDE_X = "translationX";
            static String SLIDE_Y = "translationY";
            /**
             * This order fixes the getAnimation indices: 0 scaleX, 1 scaleY, 2 translationX, 3
             * translationY, 4 rotation and 5 alpha. GameAnimations relies on 0, 1 and 5.
             */
            static String[] AllAnimations = {
                    FLIPPER_X, FLIPPER_Y, SLIDE_X, SLIDE_Y, ROTATION, ALPHA
            };
            static String getAnimation(int j){
                // No range check is made, so j outside 0 to 5 throws
                // ArrayIndexOutOfBoundsException.
                return AllAnimations[j];
            }
            /**
             * Durations are in milliseconds, as passed to Animator.setDuration.
             */
            static int DURATION_LONG = 220;
            static int DURATION_MEDIUM = 200;
            static int DURATION_SHORT = 150;
        }

        static final String MASTER_MODE = "master_mode";
        static final String ARCADE_MODE = "arcade_mode";
        static final String[] TMP_PODIUM = {"TEMPORARYONLINERECORDS_MASTER", "TEMPORARYONLINERECORDS_ARCADE"};
        static final String FASE_1  = "fase_1",
                FASE_10 = "fase_10",
                FASE_11 = "fase_11",
                FASE_12 = "fase_12",
                FASE_13 = "fase_13",
                FASE_14 = "fase_14",
                FASE_2  = "fase_2",
                FASE_3  = "fase_3",
                FASE_4  = "fase_4",
                FASE_5  = "fase_5",
                FASE_6  = "fase_6",
                FASE_7  = "fase_7",
                FASE_8  = "fase_8",
                FASE_9  = "fase_9";
        static final String[] TODOS     = {FASE_1, FASE_2, FASE_3, FASE_4, FASE_5,
                FASE_6, FASE_7, FASE_8, FASE_9,
                FASE_10, FASE_11,FASE_12, FASE_13, FASE_14,MASTER_MODE, ARCADE_MODE};
        static final int QTD_FASES = TODOS.length-2;
        static final String BUILD = "";
        static final String[] ONLINE_POOLNAME = {"mestre", "arcade"};
    }
    static class AdsIds{
        static String AD_UNITS[] = new String[]{
                "YOUR_AD_UNIT_ID",
                "ca-app-pub-3940256099942544/1033173712"
        };
        /**
         * AD_UNITS must be declared before these two because static initialisers run in text
         * order; ID 0 and TEST 1 are the indices these two read.
         */
        static String AD_UNIT_ID = AD_UNITS[0];
        static String AD_UNIT_TEST = AD_UNITS[1];
        static int ID = 0;
        static int TEST = 1;
    }
}
