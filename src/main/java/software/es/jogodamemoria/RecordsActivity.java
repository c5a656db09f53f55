/*
 * Shows the player's records on three pages: the online master leaderboard (mode 0), the local
 * podium list shared with MainActivity (mode 1, shown first) and the online arcade leaderboard
 * (mode 2). Chevron clicks and swipes reach newSlide, which moves currentMode one step and swaps
 * the list adapter once the slide-out animation ends. Online rows are fetched from Firebase
 * asynchronously into TempDataBase, and LoadOnlineAdapter builds both online adapters from it each
 * time onlineAdapterSeted is reset. MyClickEvent turns a tapped view's tag into the activity
 * result unless that mode's mission is still locked.
 */
package software.es.jogodamemoria;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class RecordsActivity extends Activity {
    /*purpose: Display the user his best results.
      type: Activity liss view.
    */


    private GestureDetectorCompat gestureDetectorCompat = null;
    ArrayList allPodiums;                       //array list that contains the user best results
    listViewAdapter adapter;                   //saved on localdatabase

    LocalDataBase LocalDataBase;
    TempDataBase tempDataBase;

    /**
     * Built by LoadOnlineAdapter from the master and arcade temp tables and null until that first
     * build, which is why NavigationClickEvent builds them before sliding.
     */
    onlineRecordsListViewAdapter onlineAdapterMaster;
    onlineRecordsListViewAdapter onlineAdapterArcade;

    /**
     * 0 is the master online page, 1 the local podiums and 2 the arcade online page; newSlide
     * keeps it within 0 to 2.
     */
    int currentMode = 1;                  //The current view adapter
    boolean onlineAdapterSeted = false;  //Whether the online adapters have already been built
    boolean is_connected = false;       //Whether the device is connected to the firebase database

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_records);

        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                |  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);       //support display notch
            getWindow().getAttributes().layoutInDisplayCutoutMode =  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        /*Adding gesture events*/

        SwipeGestureListener swipeGestureListener = new SwipeGestureListener();
        swipeGestureListener.setRecordsActivity(this);
        gestureDetectorCompat = new GestureDetectorCompat(this, swipeGestureListener);

        /*Showing the back button according to the saved options*/

        setFooter(1);
        LocalDataBase = new LocalDataBase(this);
        tempDataBase = new TempDataBase(this);

        int[] opt_ = LocalDataBase.loadOptions();

        if (opt_[6] == 1)
            findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        else findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
        // Default result; only MyClickEvent replaces it with a chosen mode before finishing.
        setResult(K.Integers.REQUEST_NEW_CANCEL);
        // Same list object as MainActivity's static field, not a copy; checkMissionStatus also
        // reads podium scores from it.
        allPodiums = MainActivity.allPodiums;
        /*Loading items to list view*/

        adapter = new listViewAdapter(this, allPodiums);
        ListView list_view = findViewById(R.id.listview);
        list_view.setAdapter(adapter);
        // Local rows are disabled and the online adapter enables only its offline placeholder, so
        // this fires only from that placeholder, to retry the download.
        list_view.setOnItemClickListener((parent, view, position, id) -> ReloadClick()  );

        /*Loading online records*/

        isOnline();
        getFromOnline();
    }


    void isOnline(){
        // .info/connected is a Firebase Realtime Database location that holds true while this
        // client is connected; the listener fires on each change.
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {
                    ((ImageView)findViewById(R.id.presence)).setImageResource(android.R.drawable.presence_online);
                } else {
                    ((ImageView)findViewById(R.id.presence)).setImageResource(android.R.drawable.presence_invisible);
                }
                is_connected = connected;
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /*
     * Just some configurations for the user to navigate most easily
     */
    void setFooter(int i){

        // Indexed by page: m holds the mode image's tag, the mode number plus one so
        // MyClickEvent's minus one gives it back, and res_id the chevron to hide at that end. The
        // middle page uses neither.
        int [] m      =  new int[]{K.Integers.MASTER_MODE + 1     , -1, K.Integers.ARCADE + 1};
        int [] res_id =  new int[]{R.id.left_chevron_bt, 0, R.id.right_chevron_bt};
        String[]  mode_name = new String[]{"Mestre"      , "Clássico", "Arcade"};

        ((ImageView) findViewById(R.id.game_mode_image)).setImageResource(ImagesIndex.modes[i]);
        // On the local page both chevrons show and the image has no tag, so MyClickEvent ignores
        // it. Page 0 hides the left chevron and page 2 the right one, since neither can move
        // further that way.
        if(i==1){

            findViewById(R.id.game_mode_image).setTag(null);
            findViewById(R.id.left_chevron_bt).setVisibility(View.VISIBLE);
            findViewById(R.id.right_chevron_bt).setVisibility(View.VISIBLE);

        } else {

            findViewById(R.id.game_mode_image).setTag(m[i]);
            findViewById(res_id[i]).setVisibility(View.INVISIBLE);
        }
        ((TextView) findViewById(R.id.game_mode_name)).setText(mode_name[i]);


    }

    void LoadOnlineAdapter(boolean update_){

        // Does nothing while the adapters are built; getFromOnline and ReloadClick clear the flag
        // to force a rebuild from the current temp tables.
        if(!onlineAdapterSeted){
            // An empty table becomes a list holding one null item, which the online adapter draws
            // as the offline placeholder.
            if(tempDataBase.getTmpPodium(0).size() == 0){
                ArrayList null_ = new ArrayList();
                null_.add(null);
                onlineAdapterMaster = new onlineRecordsListViewAdapter(getApplicationContext(), null_);
            }else onlineAdapterMaster = new onlineRecordsListViewAdapter(getApplicationContext(), tempDataBase.getTmpPodium(0));

            if(tempDataBase.getTmpPodium(1).size() == 0){
                ArrayList null_ = new ArrayList();
                null_.add(null);
                onlineAdapterArcade = new onlineRecordsListViewAdapter(getApplicationContext(), null_);
            }else onlineAdapterArcade = new onlineRecordsListViewAdapter(getApplicationContext(), tempDataBase.getTmpPodium(1));

            onlineAdapterSeted = true;
            // Only a reload or a finished fetch swaps the visible adapter here; navigation sets
            // the adapter itself when its slide-out ends.
            if(update_){
                if (currentMode == 2) ((ListView) findViewById(R.id.listview)).setAdapter(onlineAdapterArcade);
                else if(currentMode == 1)((ListView) findViewById(R.id.listview)).setAdapter(adapter);
                else  ((ListView) findViewById(R.id.listview)).setAdapter(onlineAdapterMaster);
            }
        }
    }



    /*
     * Navigate between adapter.
     */

    void newSlide(boolean dir){

        View  view = findViewById(R.id.listview);
        // dir true means the previous page: the list leaves and enters from the left and
        // currentMode drops by one. false moves to the next page. The index is clamped at 0 and 2.
        Animation in  = AnimationUtils.makeInAnimation(this, dir);
        in.setDuration(K.Strings.Animations.DURATION_MEDIUM);
        Animation out_  = AnimationUtils.makeOutAnimation(this, dir);
        Animation mode_view_out = AnimationUtils.makeOutAnimation(this, dir);
        mode_view_out.setDuration(K.Strings.Animations.DURATION_MEDIUM);
        out_.setDuration(K.Strings.Animations.DURATION_MEDIUM);
        if(dir){
            if(currentMode>0){
                currentMode--;
            }
        }else{
            if(currentMode<2){
                currentMode++;
            }
        }
        // Final copy of the new mode for the listener, which sets the adapter of the page this
        // slide moves to.
        final int finalAD = currentMode;
        out_.setAnimationListener(new Animation.AnimationListener()
        {

            // The adapter changes only after the old rows have slid out; then the list and the
            // mode header slide in together with the new footer.
            public void onAnimationEnd(Animation animation){

                if (finalAD == 2) ((ListView) findViewById(R.id.listview)).setAdapter(onlineAdapterArcade);
                else if(finalAD == 1)((ListView) findViewById(R.id.listview)).setAdapter(adapter);
                else  ((ListView) findViewById(R.id.listview)).setAdapter(onlineAdapterMaster);

                setFooter(currentMode);
                view.startAnimation(in);
                findViewById(R.id.mode_view).startAnimation(in);
            }

            public void onAnimationRepeat(Animation animation){}

            public void onAnimationStart(Animation animation){
                findViewById(R.id.mode_view).startAnimation(mode_view_out);
            }
        });


        view.startAnimation(out_);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, whose listener turns horizontal flings into
        // page changes; returning true consumes the event.
        this.gestureDetectorCompat.onTouchEvent(event);
        return true;
    }


    /*
     * Receive how the use clicks the mode at main menu
     */
    public void MyClickEvent(View v){

        if(v.getTag()!= null) {

            int skin = (int)v.getTag();
            // A mode whose mission is unmet shows Locked and keeps the activity open;
            // K.Integers.NONE skips the check.
            if (!checkMissionStatus(skin) && skin != K.Integers.NONE){

                LocalDataBase.toast(this,  "Locked", Toast.LENGTH_LONG);
                return;
            }
            System.out.println(" DEBUG: -- SKIN: " + (skin -1));
            // The tag holds the mode plus one, so a theme image in list row 3, tagged 4, returns
            // 3.
            setResult(skin - 1);
            finish();
        }
    }

    /*
     * Receive how the user navigate
     */

    public void NavigationClickEvent(View v){

        // Makes sure both online adapters exist before newSlide may set one on the list; false
        // leaves the visible adapter as it is.
        LoadOnlineAdapter(false);
        if(v.getId() == R.id.left_chevron_bt) newSlide(true);
        else if(v.getId() == R.id.right_chevron_bt) newSlide(false);


    }

    /*
     * Retrieves the online leaderboards of every pool and stores them in the temporary database.
     */

    void getFromOnline() {

         for(String i: K.Strings.ONLINE_POOLNAME) {


            // Each fetch completes asynchronously, so the adapters are built again once its rows
            // are in.
            K.databaseReference.child(i).get().addOnCompleteListener(task -> {

                        if (task.isSuccessful()) {

                            // Entries named Jogador are skipped; every other entry is appended to
                            // the temp table of the pool being read.
                            for (DataSnapshot c : task.getResult().getChildren()) {
                                User user = c.getValue(User.class);
                                if (user.username.equals("Jogador") || user.username.equals("")) continue;

                                // The entry whose key matches this device's saved id gets 1, which
                                // the online adapter draws in orange.
                                String key_evaluator = LocalDataBase.getIdName()[0].equals(c.getKey()) ? "1" : "0";

                                tempDataBase.insertTempRecordData(user.time, user.points, user.level, user.username, key_evaluator, i);

                            }
                            // Reset so LoadOnlineAdapter rebuilds from tables that now include
                            // this pool and sets the adapter for the current page.
                            onlineAdapterSeted = false;
                            LoadOnlineAdapter(true);
                        }
                    }
            );
        }
    }

    /*
     * Will clear the current list adapter and repopulate it.
     */

    void ReloadClick(){
        // Emptied first so the new download does not add to the old rows.
        tempDataBase.clearTempDatabase();
        onlineAdapterSeted = false;
        getFromOnline();
        if(!is_connected) LocalDataBase.toast(this, " Offline...", Toast.LENGTH_SHORT);
        // The fetch completes later on the main thread, so this rebuild sees empty tables and
        // shows the offline placeholder until the completion listener rebuilds with the new rows.
        LoadOnlineAdapter(true);
    }

    /**
     * A skin listed in CLASSICS must meet its mission. mission[1] picks a podium in allPodiums,
     * and the top entry's first field, its score, must reach mission[2]. For example, mission
     * values 3 and 500 with a top score of 620 pass. Skins not in the list always return true.
     */
    boolean checkMissionStatus(int skin){
        boolean mission_status = true;
        if(K.MainActivityData.CLASSICS.CLASSICS.contains(skin -1)){

            int [] mission = K.MainActivityData.XCLASSICS.Missions[skin -1];


            String [] dt = (String[])((ArrayList)allPodiums.get(mission[1])).get(0);
            mission_status = Integer.parseInt(dt[0])>= mission[2];

        }
        return mission_status;
    }

    public void virtualBackButton(View view){

        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the onCreate flags whenever the activity returns to the foreground.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_FULLSCREEN
                |  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                |  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                |  View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                |  View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
