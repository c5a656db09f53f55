/*
 * Runs one round of a memory game: it deals 8 pairs of tags at random onto the game buttons, flips
 * cards with scale animations, and takes tries away on each mismatch until all pairs are found or
 * tries run out. A click flows from onClick to ClickAction and then Fliper; when the second card's
 * flip ends, toCheck passes the pair to check, which either locks the matched buttons or flips
 * both back and charges a penalty. GameEnd compares the final score with the three podium scores
 * that LoadGame reads from LocalDataBase, and shows either a record-entry panel or a win/lose
 * panel. LoadGame must run before any click, because it resets the shared state and attaches the
 * click listeners.
 */
package software.es.jogodamemoria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

/**
 * Handles every card click itself; LoadGame registers it as the listener on each game button.
 */
public class ClassicModeActivity extends Activity implements View.OnClickListener{
    /**
     * Counter start for matched pairs, also used as the lower bound for random button indexes.
     */
    private static final int DEFAULT_START = 0;
    /**
     * Tries at the start of each game; the remaining count is also the final score.
     */
    private static final int DEFAULT_TRIES = 100;

    /**
     * Taken from the system display metrics rather than the window, so insets are not subtracted;
     * used to size the cards.
     */
    private int
            screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private float
            screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    /**
     * Static and read in onCreate, before any MediaPlayer gets its volume.
     */
    static float
            MUSIC_VOLUME,
            EFECTS_VOLUME;

    MediaPlayer
            music;

    LocalDataBase
            localDataBase;

    ImagesIndex
            imagesIndex;

    /**
     * Identity of the first card flipped in the current turn; it is null between turns and
     * compared by reference in ClickAction.
     */
    Object
            firstButton = null;

    /**
     * The two cards of the current turn, handed to check by toCheck and then cleared.
     */
    Button
            buttonPressed1,
            buttonPressed2;

    /**
     * better, better2 and better3 hold the first, second and third podium scores; gameOver counts
     * matched pairs, and flips counts accepted clicks since the last LoadGame.
     */
    int
            better, better2, better3,
            gameOver,
            tries,
            Theme,
            flips = 0;

    /**
     * penalButtonsList and penalTimes are parallel lists: the entry at index i of penalTimes is
     * the count of earlier misses for the button at index i.
     */
    ArrayList
            buttons,
            buttonsAfterWork,
            penalButtonsList,
            penalTimes;

    /**
     * animationRunning blocks clicks while any flip is in progress, and GameEnded blocks them once
     * an end panel is shown.
     */
    boolean
            animationRunning = false,
            GameEnded = false,
            adFreeNewRecord = false,
            enableAssist,
            notificationOn = false,
            disable_ads;

    TextView
            points;

    /**
     * Each sound has a backup player, so a second cue can play while the first is still sounding.
     */
    MediaPlayer
            notification_sound_a, notification_sound_aBackup,
            notification_sound_b, notification_sound_bBackup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved flag read here makes ClickAction skip its adsManager call.
        SharedPreferences shared = getSharedPreferences(K.disable_ads,Context.MODE_PRIVATE);
        disable_ads = shared.getBoolean(K.getDisable_ads,false);
        localDataBase = new LocalDataBase(this);
        setContentView(R.layout.activity_classic_mode);

        // immersive sticky fullscreen
        getWindow().getDecorView().setSystemUiVisibility(K.flags);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Assist is on when option 7 is 0; Fliper then checks for a mismatch only after a delay.
        enableAssist = localDataBase.loadOptions()[7]==0;

        MUSIC_VOLUME = localDataBase.loadVolumes()[0];
        EFECTS_VOLUME = localDataBase.loadVolumes()[1];

        notificationOn = localDataBase.loadOptions()[2] == 1;

        notification_sound_a = MediaPlayer.create(this, R.raw.ok);
        notification_sound_a.setVolume(EFECTS_VOLUME,EFECTS_VOLUME);
        notification_sound_aBackup = MediaPlayer.create(this,R.raw.ok);
        notification_sound_aBackup.setVolume(EFECTS_VOLUME,EFECTS_VOLUME);
        notification_sound_b = MediaPlayer.create(this, R.raw.not_ok);
        notification_sound_b.setVolume(EFECTS_VOLUME,EFECTS_VOLUME);
        notification_sound_bBackup = MediaPlayer.create(this,R.raw.not_ok);
        notification_sound_bBackup.setVolume(EFECTS_VOLUME,EFECTS_VOLUME);

        if(localDataBase.loadOptions()[6]==1){
            findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
        }

        // Default result for the caller; GameEnd switches it to RESULT_OK only when a new record
        // is reached.
        setResult(K.Integers.REQUEST_NEW_CANCEL);

        points = findViewById(R.id.points);
        imagesIndex = new ImagesIndex();
        // Defaults to theme 1 when the intent carries no "skin" extra; the same value keys the
        // podium and saved records.
        Theme = getIntent().getIntExtra("skin",1);
        imagesIndex.setBackSkin(localDataBase.loadOptions()[0]);
        imagesIndex.setLytBack(localDataBase.loadOptions()[1]);
        ((ImageView)findViewById(R.id.bg)).setImageResource(imagesIndex.getLytBack());
        imagesIndex.setSkin(Theme);

        ((ImageView) findViewById(R.id.current_theme_image)).setImageResource(imagesIndex.getThemeImage(Theme));

        // onResume also calls startMusic, and the release inside it keeps the two calls from
        // leaving two players looping.
        startMusic();
        new EventAnimations(this,screenHeight);
        LoadGame();
    }

    /**
     * Plays looping background music only when option 3 is 1, and releases any earlier player
     * before creating a new one.
     */
    public void startMusic() {
        if(localDataBase.loadOptions()[3]==1) {
            if (music != null) {
                music.release();
                music = null;
            }
            music = MediaPlayer.create(getApplicationContext(), R.raw.bg_music);
            music.setLooping(true);
            music.setVolume(MUSIC_VOLUME,MUSIC_VOLUME);
            music.start();
        }
    }

    /**
     * Returns a value between startAt and limit, both included; for example getRandom(15, 0) calls
     * nextInt(16) and gives 0 to 15.
     */
    public int getRandom(int limit, int startAt){
        Random gen = new Random();
        return gen.nextInt( (limit-startAt) + 1) + startAt;
    }

    /**
     * Plays the primary player, or the backup if the primary is still playing, so two quick
     * matches both make a sound.
     */
    public void okNotification(){
        if(notificationOn) {
            if (notification_sound_a.isPlaying()){
                notification_sound_aBackup.start();
            }else{
                notification_sound_a.start();
            }
        }
    }

    public void notOkNotification(){
        if(notificationOn) {
            if (notification_sound_b.isPlaying()) {
                notification_sound_bBackup.start();
            } else {
                notification_sound_b.start();
            }
        }
    }

    /**
     * Nothing happens when correct is false; on a miss the cost is 1 plus the earlier-miss counts
     * of both cards.
     */
    public void check(Button button1, Button button2,boolean correct){
        if(correct) {
            try {
                // Tags are autoboxed Integers from 1 to 8, which Java caches, so == between equal
                // tags compares the same object.
                if (button1.getTag() == button2.getTag()) {
                    okNotification();
                    gameOver++;
                    // Removing the listeners locks the matched pair until LoadGame attaches the
                    // listeners again.
                    button1.setOnClickListener(null);
                    button2.setOnClickListener(null);
                    firstButton = null;
                    // Eight matches means every dealt pair has been found.
                    if (gameOver == 8) {
                        GameEnd(true);
                    }
                } else {
                    notOkNotification();
                    int a,b;

                    // Flips both cards back to image 0 without a follow-up check, because b is
                    // false.
                    Fliper(button1, 0, "scaleX",imagesIndex.getImage(0), false);
                    Fliper(button2, 0, "scaleX",imagesIndex.getImage(0), false);

                    // each repeated miss on the same card costs one more try
                    if(!penalButtonsList.contains(button1)) {
                        penalButtonsList.add(button1);
                        penalTimes.add(a = 0);
                    }else{
                        int index = penalButtonsList.indexOf(button1);
                        a = Integer.parseInt(penalTimes.get(index).toString());
                        penalTimes.set(index,++a);
                    }

                    if(!penalButtonsList.contains(button2)) {
                        penalButtonsList.add(button2);
                        penalTimes.add(b = 0);
                    }else{
                        int index = penalButtonsList.indexOf(button2);
                        b = Integer.parseInt(penalTimes.get(index).toString());
                        penalTimes.set(index,++b);
                    }

                    // Example: two cards never missed before cost 0+1+0 = 1; if button1 was missed
                    // once before, it becomes 1+1+0 = 2.
                    int sub = a + 1 + b;

                    tries -= sub;
                    // The count is clamped at 0, so a game always ends with a score of 0 or more.
                    if (tries < 1) {
                        tries = 0;
                        points.setText(Integer.toString(tries));
                        GameEnd(false);
                    }
                    points.setText(Integer.toString(tries));
                    firstButton = null;
                }
            } catch (NullPointerException e) {
                localDataBase.toast(getApplicationContext(),"Vá devagar amizade!\n Assim Eu não aguento...",Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * place is true for a win and false when tries ran out; the score is read back from the points
     * text, not from tries.
     */
    public void GameEnd(boolean place){
        GameEnded = true;

        TextView pt = findViewById(R.id.points);
        int points = Integer.parseInt(pt.getText().toString());

        LayoutInflater layoutInflater = getLayoutInflater();
        // A record only needs to beat the third podium score.
        boolean newRecord = points > better3;
        final View view = newRecord ? layoutInflater.inflate(R.layout.new_record_2,findViewById(R.id.main)) : layoutInflater.inflate(R.layout.end_game_classic_master, findViewById(R.id.toast_c));
        final LinearLayout toInflate = findViewById(R.id.to_inflate);
        toInflate.addView(view);

        if (newRecord) {
            Utils.adsManager(this,false);
            ((TextView)findViewById(R.id.result_points)).setText(pt.getText());
            ((ImageView)findViewById(R.id.new_record_image_title)).setImageResource(points <= better2 ? R.drawable.bronze_records : points <= better ? R.drawable.silver_records : R.drawable.gold_records);

        } else {
            TextView
                    tv = findViewById(R.id.game_result);

            ImageView star = findViewById(R.id.player_star);
            if (place) {
                tv.setText(R.string.youve_won);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    star.setBackground(getDrawable(android.R.drawable.btn_star_big_on));
                }else {
                    star.setBackground(getResources().getDrawable(android.R.drawable.btn_star_big_on));
                }
            } else {
                tv.setText(R.string.sorry);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    star.setBackground(getDrawable(android.R.drawable.btn_star_big_off));
                }else{
                    star.setBackground(getResources().getDrawable(android.R.drawable.btn_star_big_off));
                }
            }
        }


        // Fades the panel in over one second.
        ObjectAnimator toast = ObjectAnimator.ofFloat(view,"alpha", 0.0f, 1.0f);
        toast.setInterpolator(new DecelerateInterpolator());
        toast.setDuration(1000L);
        toast.start();

        if(newRecord){
            setResult(Activity.RESULT_OK);
            adFreeNewRecord = true;
            final Button save = findViewById(R.id.new_record_save);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is cleared first so a second tap cannot save the same record
                    // twice.
                    save.setOnClickListener(null);
                    for(Object object : buttonsAfterWork){
                        Fliper((Button) object, 0, "scaleX", imagesIndex.getImage(0), false);
                    }
                    EditText editText = findViewById(R.id.new_record_name_input);

                    // The record is saved under the current theme before LoadGame, so the podium
                    // that LoadGame shows includes it.
                    localDataBase.insertNewRecordData(Integer.toString(points),editText.getText().toString(),Theme);

                    // Reads the podium again, deals a new board and sets GameEnded back to false.
                    LoadGame();

                    final View v2 = getLayoutInflater().inflate(R.layout.new_record_2,findViewById(R.id.main));

                    ObjectAnimator toast = ObjectAnimator.ofFloat(v2,"alpha", 1.0f, 0.0f);
                    toast.setInterpolator(new AccelerateDecelerateInterpolator());
                    toast.setDuration(1000L);
                    toast.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Removes the panel only after the fade ends, so it does not vanish
                            // mid-animation.
                            toInflate.removeView(v2);
                        }
                    });
                    toast.start();

                }
            });
            EditText et = findViewById(R.id.new_record_name_input);
            et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false lets the default IME action handling take place.
                    return false;
                }
            });
        }else {
            final Button button = findViewById(R.id.exit);
            final Button rest = findViewById(R.id.restart);

            rest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared first so a double tap does not deal two new games.
                    rest.setOnClickListener(null);
                    // buttonsAfterWork holds every game button, including the matched ones whose
                    // listeners check removed.
                    for (Object vbw : buttonsAfterWork) {
                        Fliper((Button) vbw, 0, "scaleX", imagesIndex.getImage(0), false);
                    }

                    LoadGame();

                    final View v2 = getLayoutInflater().inflate(R.layout.end_game_classic_master,findViewById(R.id.toast_c));

                    ObjectAnimator toast = ObjectAnimator.ofFloat(v2,"alpha", 1.0f, 0.0f);
                    toast.setInterpolator(new AccelerateDecelerateInterpolator());
                    toast.setDuration(1000L);
                    toast.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            toInflate.removeView(v2);
                        }
                    });
                    toast.start();

                }
            });
            button.setOnClickListener(v -> finish());
        }
    }

    /**
     * Flipping the same card twice is rejected and the flips increment is undone, so that card
     * cannot pair with itself.
     */
    public void ClickAction(Button btn) {
        flips++;
        if (firstButton == null) {
            firstButton = btn;
            buttonPressed1 = btn;
            Fliper(btn, 0, "scaleX",imagesIndex.getImage((Integer) btn.getTag()),false);
        }else if(firstButton == btn){
            localDataBase.toast(this,getString(R.string.choose_another_one),Toast.LENGTH_SHORT);
            flips--;
        }else {

            buttonPressed2 = btn;
            // Only the second card's flip passes b as true, which makes Fliper run the pair check
            // when the flip ends.
            Fliper(btn, 0, "scaleX", imagesIndex.getImage((Integer) btn.getTag()),true);

        }
        // flips is reset only in LoadGame, so this fires once per game, at the second accepted
        // click.
        if ( flips == 2 && !adFreeNewRecord && !disable_ads) {
            Utils.adsManager(this,true);
        }
    }

    public void toCheck(){
        check(buttonPressed1,buttonPressed2,true);
        buttonPressed2 = null;
        buttonPressed1 = null;
    }

    /**
     * Scales the view to 0, swaps its background to image, then scales it back to 1; a duration of
     * 0 means the default short duration.
     */
    public void Fliper(final View view, int duration, final String prop, final int image, final boolean b) {
        if(duration == 0){
            duration = K.Strings.Animations.DURATION_SHORT;
        }
        final String animParam = prop == null ? "scaleX" : prop;
        // animates a detached view only to wait before checking a mismatched pair
        View vw = new View(this);
        final ObjectAnimator reverting = ObjectAnimator.ofFloat(vw,animParam, 1.1F, 1.0F);
        reverting.setDuration(K.Strings.Animations.DURATION_LONG);
        reverting.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationRunning = false;
                toCheck();
            }
        });
        final ObjectAnimator out = ObjectAnimator.ofFloat(view, animParam, 1.0F, 0.0F);
        final ObjectAnimator in = ObjectAnimator.ofFloat(view, animParam, 0.0F, 1.0F);
        out.setInterpolator(new DecelerateInterpolator());
        in.setInterpolator(new AccelerateDecelerateInterpolator());
        out.setDuration(duration);
        in.setDuration(duration);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Set at the start of the out phase and cleared only when the whole sequence ends,
                // so onClick drops taps made in between.
                animationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                    // The image is swapped while the card is scaled to zero width, so the change
                    // is not seen.
                    view.setBackground(getDrawable(image));
                }else{
                    view.setBackground(getResources().getDrawable(image));
                }
                in.start();

            }
        });
        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(b) {
                    // With assist on, a matching pair is checked at once and a mismatch waits for
                    // reverting; with assist off, every pair is checked at once.
                    if(enableAssist){
                        if(Utils.isEqual(buttonPressed1,buttonPressed2)){
                            toCheck();
                            animationRunning = false;
                        }else{
                            reverting.start();
                        }
                    }else{
                        animationRunning = false;
                        toCheck();
                    }
                }else{
                    animationRunning = false;
                }
            }
        });
        out.start();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored during any flip and after the game has ended.
        if(!animationRunning && !GameEnded) {
            ClickAction(findViewById(v.getId()));
        }
    }

    /**
     * Resets all per-game state and deals a new board; onCreate, the save button and the restart
     * button each call it.
     */
    public void LoadGame(){
        buttonPressed2 = null;
        buttonPressed1 = null;
        firstButton = null;
        flips = 0;
        penalButtonsList = new ArrayList();
        penalTimes = new ArrayList();
        ArrayList list = localDataBase.Podium(Theme);
        // The first read checks that a podium exists; an empty or unparseable list leads to
        // default scores being inserted and the list read again.
        try {
            String[] te = (String[]) list.get(0);
            better = Integer.parseInt(te[0]);
        }catch (RuntimeException re){
            if(localDataBase.insertDefaultPoints(Theme,false)) {
                list = localDataBase.Podium(Theme);
            }
        }
        // The lines below need at least three podium entries, each with a score at index 0 and a
        // name at index 1.
        String[] te = (String[]) list.get(0);
        better = Integer.parseInt(te[0]);
        String[] te2 = (String[]) list.get(1);
        better2 = Integer.parseInt(te2[0]);
        String[] te3 = (String[]) list.get(2);
        better3 = Integer.parseInt(te3[0]);

        TextView first = findViewById(R.id.name_f);
        TextView firstPoints = findViewById(R.id.points_f);
        firstPoints.setText(((String[]) list.get(0))[0]);
        first.setText(((String[]) list.get(0))[1]);
        TextView second = findViewById(R.id.name_s);
        TextView secondPoints = findViewById(R.id.points_s);
        secondPoints.setText(((String[]) list.get(1))[0]);
        second.setText(((String[])list.get(1))[1]);
        TextView third = findViewById(R.id.name_t);
        TextView thirdPoints = findViewById(R.id.points_t);
        thirdPoints.setText(((String[]) list.get(2))[0]);
        third.setText(((String[]) list.get(2))[1]);

        GameEnded = false;
        // Resets the score, which doubles as tries left, to 100 and the matched-pair count to 0.
        tries = DEFAULT_TRIES;
        gameOver = DEFAULT_START;
        points.setText(Integer.toString(tries));
        buttons = new ArrayList();

        for(int x : K.Integers.GAME_BUTTONS){
            buttons.add(findViewById(x));
        }

        // The shallow copy keeps every button, because the dealing loop removes buttons from
        // buttons as it tags them.
        buttonsAfterWork = (ArrayList) buttons.clone();

        // deal the 8 pairs onto random buttons
        int times = 8;
        // Each pass tags two of the remaining buttons with the same value, from 8 down to 1, and
        // removes them, so the loop needs at least 16 buttons.
        while(times>0) {
            int a = getRandom(buttons.size()-1, DEFAULT_START);
            int b = getRandom(buttons.size()-1, DEFAULT_START);
            // Equal picks are split by moving b one step down, or up at index 0; for example, a =
            // b = 0 gives b = 1, and a = b = 5 gives b = 4.
            if (b == a) {
                if (b - 1 > -1) {
                    b = b - 1;
                } else {
                    b = b + 1;
                }
            }

            ((Button) buttons.get(a)).setTag(times);
            ((Button) buttons.get(b)).setTag(times);

            Object
                    aB = buttons.get(a),
                    bB = buttons.get(b);

            // The removal is by object, not by index, so removing aB first does not shift which
            // button bB points to.
            buttons.remove(aB);
            buttons.remove(bB);

            times--;
       }

        // Square cards a quarter of the screen width wide; for example, a width of 1080 px gives
        // 270 px cards.
        int size = screenWidth/4;

        for(Object buttonob : buttonsAfterWork){
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                ((Button) buttonob).setBackground(getDrawable(imagesIndex.getBackSkin()));
            }else{
                ((Button) buttonob).setBackground(getResources().getDrawable(imagesIndex.getBackSkin()));
            }
            ((Button) buttonob).setWidth(size);
            ((Button) buttonob).setHeight(size);
            ((Button) buttonob).setOnClickListener(this);
        }
    }

    /**
     * The null check lets onStop run safely when music was turned off and no player was ever
     * created.
     */
    public void stopMusic() {
        if(music!=null) {
            music.stop();
            music.release();
            music = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four effect players are created in onCreate and released only here.
        for (MediaPlayer effect : new MediaPlayer[]{notification_sound_a, notification_sound_aBackup, notification_sound_b, notification_sound_bBackup})
            effect.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        startMusic();
        // The flags are applied again on resume because returning to the activity can clear
        // immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(K.flags);
    }

    public void virtualBackButton(View v) {
        finish();
    }
}
