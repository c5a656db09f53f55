/*
 * Runs the timed "master" memory game: a grid of buttons is dealt as eight hidden pairs, and the
 * player flips two at a time looking for matches. Each click goes through onClick to ClickAction
 * and then Fliper. When the second card's flip animation ends, toCheck calls check, which either
 * locks the matched pair or flips both back and may cost a heart. Eight matches call GameEnd,
 * which opens the next-round overlay from nextRound. Losing all hearts leads to endGameWin or
 * endGameLoss, depending on whether the score in points_view is above zero. The selection fields,
 * animationRunning, tries, LEVEL and stars are shared by every handler, and animationRunning
 * blocks clicks while a flip is in progress.
 */
package software.es.jogodamemoria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Random;

public class MasterModeActivity extends Activity implements View.OnClickListener {
    /**
     * Read from the system display metrics, so this is the full display width, not the activity
     * window. LoadGame divides it by four to size the cards.
     */
    private final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    private final float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    /**
     * Set to the first card of the current pair and cleared after each check; ClickAction uses it
     * to tell a first pick from a second.
     */
    Object firstButton = null;
    Button buttonPressed1, buttonPressed2;
    int flips = 0;
    LocalDataBase LocalDataBase;
    /**
     * Each effect sound has two players, so a new sound can start while the same sound is still
     * playing on the other player.
     */
    MediaPlayer music, notification_sound_a, notification_sound_b, notification_sound_aBackup, notification_sound_bBackup;
    static float MUSIC_VOLUME, EFECTS_VOLUME;
    ImagesIndex imagesIndex;
    ArrayList buttons;
    TextView points_view;
    /**
     * Scores of podium places one to three, read in LoadGame. checkNewRecord uses better3, and
     * endGameWin uses better and better2 to pick the medal image.
     */
    int better, better2, better3;
    /**
     * A copy of all game buttons that survives the shuffle in LoadGame, which empties buttons; it
     * is used to restyle and flip every card.
     */
    ArrayList buttonsAfterWork;
    /**
     * level_total counts boards cleared since the last final result and is sent with the score;
     * tries is the number of remaining hearts, from 0 to DEFAULT_TRIES.
     */
    int level_total = 0, tries;
    boolean animationRunning = false, GameEnded = false, adFreeNewRecord = false, disable_ads, enableAssist;
    /**
     * Number of matched pairs on the current board; it is reset by LoadGame, and reaching 8 ends
     * the board.
     */
    int gameOver;
    /**
     * Parallel lists: a button that has been in a mismatch is added with 0, and its entry becomes
     * 1 when it is mismatched again. check uses them to charge a heart only on a repeat mistake.
     */
    ArrayList penalButtonsList, penalTimes;
    boolean notificationOn;
    private static final int DEFAULT_START = 0;
    private static final int DEFAULT_TRIES = 5;
    /**
     * LEVEL is the board number within the current five-board cycle (0–4). stars is how many level
     * stars are lit, and also the index of the next star to flip.
     */
    int LEVEL, stars;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When set, ClickAction never requests an ad.
        disable_ads = getSharedPreferences(K.disable_ads, MODE_PRIVATE).getBoolean(K.getDisable_ads, false);
        LocalDataBase = new LocalDataBase(this);

        setContentView(R.layout.activity_master_mode);

        // immersive sticky fullscreen
        getWindow().getDecorView().setSystemUiVisibility(K.flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Option slots used here: [7] == 0 turns on assist (a short delay before a mismatch is
        // checked), [2] turns on effect sounds, [3] turns on music, [6] shows the back button, [0]
        // sets the card back skin and [1] sets the background.
        enableAssist = LocalDataBase.loadOptions()[7] == 0;
        MUSIC_VOLUME = LocalDataBase.loadVolumes()[0];
        EFECTS_VOLUME = LocalDataBase.loadVolumes()[1];
        notificationOn = LocalDataBase.loadOptions()[2] == 1;
        notification_sound_a = MediaPlayer.create(this, R.raw.ok);
        notification_sound_a.setVolume(EFECTS_VOLUME, EFECTS_VOLUME);
        notification_sound_aBackup = MediaPlayer.create(this, R.raw.ok);
        notification_sound_aBackup.setVolume(EFECTS_VOLUME, EFECTS_VOLUME);
        notification_sound_b = MediaPlayer.create(this, R.raw.not_ok);
        notification_sound_b.setVolume(EFECTS_VOLUME, EFECTS_VOLUME);
        notification_sound_bBackup = MediaPlayer.create(this, R.raw.not_ok);
        notification_sound_bBackup.setVolume(EFECTS_VOLUME, EFECTS_VOLUME);

        if (LocalDataBase.loadOptions()[6] == 1) {
            findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.back_button).setVisibility(View.GONE);
        }

        // The default result returned to the caller, unless something else sets a result before
        // finish.
        setResult(K.Integers.REQUEST_NEW_CANCEL);
        points_view = findViewById(R.id.score_points);
        imagesIndex = new ImagesIndex();
        LEVEL = 0;
        stars = 0;
        imagesIndex.setBackSkin(LocalDataBase.loadOptions()[0]);
        imagesIndex.setLytBack(LocalDataBase.loadOptions()[1]);
        ImageView bg = findViewById(R.id.bg);
        bg.setImageResource(imagesIndex.getLytBack());
        // Chooses the card face set for board 0; nextRound and the end screens call setSkin again
        // with the new LEVEL.
        imagesIndex.setSkin(LEVEL);


        // The stars are cleared and all DEFAULT_TRIES hearts drawn before LoadGame deals the first
        // board. The EventAnimations instance is created but not kept.
        startMusic();
        setLEVEL();
        tries = DEFAULT_TRIES;
        setLIFE(DEFAULT_TRIES);
        LoadGame();
        new EventAnimations(this, screenHeight);


    }

    /**
     * Any existing player is released before a new one is created, so calling this from both
     * onCreate and onResume leaves only one looping track.
     */
    public void startMusic() {
        if (LocalDataBase.loadOptions()[3] == 1) {
            if (music != null) {
                music.release();
                music = null;
            }
            music = MediaPlayer.create(getApplicationContext(), R.raw.bg_music);
            music.setLooping(true);
            music.setVolume(MUSIC_VOLUME, MUSIC_VOLUME);
            music.start();
        }
    }

    /**
     * Inclusive on both ends: getRandom(15, 0) calls nextInt(16) and returns 0..15.
     */
    public int getRandom(int maxValue, int minValue) {
        return new Random().nextInt((maxValue - minValue) + 1) + minValue;
    }

    /**
     * Plays on the backup player when the main one is still sounding, so quick successive matches
     * each get a sound.
     */
    public void okNotification() {
        if (notificationOn) {
            if (notification_sound_a.isPlaying()) {
                notification_sound_aBackup.start();
            } else notification_sound_a.start();
        }
    }

    public void notOkNotification() {
        if (notificationOn) {
            if (notification_sound_b.isPlaying()) {
                notification_sound_bBackup.start();
            } else notification_sound_b.start();
        }
    }

    /**
     * Run after the second card has been revealed. A match disables both cards. A mismatch flips
     * both back to face 0 and applies the heart penalty. anim == false makes the call do nothing.
     */
    public void check(Button firstButton, Button lastButton, boolean anim) {
        if (anim) {
            try {
                // Tags are set through Integer autoboxing with values 1–8. Those come from
                // Integer.valueOf's cache, so equal tags are the same object and == matches them.
                if (firstButton.getTag() == lastButton.getTag()) {
                    okNotification();
                    gameOver++;
                    firstButton.setOnClickListener(null);
                    lastButton.setOnClickListener(null);
                    this.firstButton = null;
                    // Eight pairs make a complete board, so this counts as winning the board, not
                    // the whole game.
                    if (gameOver == 8) {
                        GameEnd(true);
                    }
                } else {
                    notOkNotification();
                    Fliper(firstButton, 0, "scaleX", imagesIndex.getImage(0), false, 0);
                    Fliper(lastButton, 0, "scaleX", imagesIndex.getImage(0), false, 0);
                    // first and last become 1 when that card had already been in an earlier
                    // mismatch. For example, mismatching A and B costs nothing, but a later A–C
                    // mismatch gives first = 1, last = 0, so last is forced to 1 below and one
                    // heart is lost.
                    int first = 0, last = 0;
                    if (!penalButtonsList.contains(firstButton)) {
                        penalButtonsList.add(firstButton);
                        penalTimes.add(0);
                    } else {
                        int index = penalButtonsList.indexOf(firstButton);
                        penalTimes.set(index, 1);
                        first = 1;
                    }
                    if (!penalButtonsList.contains(lastButton)) {
                        penalButtonsList.add(lastButton);
                        penalTimes.add(0);
                    } else {
                        int index = penalButtonsList.indexOf(lastButton);
                        penalTimes.set(index, 1);
                        last = 1;
                    }
                    // At most one heart is lost per mismatch, even when both cards are repeats.
                    if (first > last) {
                        last = 1;
                    }
                    tries -= last;
                    // flipHeart is given the new tries as the index: going from 5 to 4 empties
                    // LIVES[4], the fifth heart.
                    if (last != 0) {
                        flipHeart(tries, false);
                    }
                    if (tries < 1) {
                        tries = 0;
                        GameEnd(false);
                    }

                    this.firstButton = null;
                }
            } catch (NullPointerException e) {
                LocalDataBase.toast(getApplicationContext(), "Vá devagar amizade!\n" + " Assim Eu não aguento...", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * GameEnded blocks further card clicks until LoadGame clears it. Losing every heart with a
     * score above zero counts as a final result that may be a record. A score of zero goes to the
     * plain loss screen.
     */
    public void GameEnd(boolean won) {
        GameEnded = true;
        if (won) {
            nextRound();
        } else {
            if (Integer.parseInt(points_view.getText().toString()) > 0) {
                endGameWin(checkNewRecord());
            } else endGameLoss();
        }
    }

    /**
     * flips counts reveals since LoadGame. Picking the same card twice undoes its increment and
     * shows a hint instead of flipping. Only the second pick passes anim = true, so only that flip
     * leads to a check.
     */
    public void ClickAction(Button pressedButton) {
        flips++;
        if (firstButton == null) {
            firstButton = pressedButton;
            buttonPressed1 = pressedButton;
            animationRunning = true;
            Fliper(pressedButton, 0, "scaleX", imagesIndex.getImage((Integer) pressedButton.getTag()), false, 0);

        } else if (firstButton == pressedButton) {
            LocalDataBase.toast(getApplicationContext(), getString(R.string.choose_another_one), Toast.LENGTH_SHORT);
            flips--;
        } else {
            buttonPressed2 = pressedButton;
            animationRunning = true;
            Fliper(pressedButton, 0, "scaleX", imagesIndex.getImage((Integer) pressedButton.getTag()), true, 0);
        }

        // flips is reset only by LoadGame, so this matches once per board: an ad is requested on
        // the board's second flip, unless ads are disabled or a new record was saved this session.
        if (flips == 2) {
            if (!adFreeNewRecord) {
                if (!disable_ads) {
                    Utils.adsManager(this, true);
                }
            }
        }

    }

    /**
     * Selections are cleared after check, so the next click starts a new pair.
     */
    public void toCheck() {
        check(buttonPressed1, buttonPressed2, true);
        buttonPressed2 = null;
        buttonPressed1 = null;
    }

    /**
     * Flips a view by scaling the scale property from 1 to 0, swapping its image, then scaling
     * back to 1. setBackOrSrc == 0 swaps the background (cards), and any other value sets the
     * ImageView source (stars, hearts). Zero time and null scale fall back to DURATION_SHORT and
     * "scaleX".
     */
    public void Fliper(View view, int time, String scale, int src, boolean anim, int setBackOrSrc) {
        if (time == 0) {
            time = K.Strings.Animations.DURATION_SHORT;
        }

        if (scale == null) {
            scale = "scaleX";
        }

        // runs on a detached view, only used as a delay before checking a mismatched pair
        final ObjectAnimator reverting = ObjectAnimator.ofFloat(new View(this),
                scale, 1.1f, 1.0f);
        reverting.setDuration(K.Strings.Animations.DURATION_LONG);
        reverting.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationRunning = false;
                toCheck();
            }
        });

        // out and in share one duration. The image is swapped between them, while the view has
        // zero width or height, so the change is never seen.
        final ObjectAnimator out = ObjectAnimator.ofFloat(view, scale,
                1.0f, 0.0f);

        final ObjectAnimator in = ObjectAnimator.ofFloat(view, scale,
                0.0f, 1.0f);

        out.setInterpolator(new DecelerateInterpolator());
        in.setInterpolator(new AccelerateDecelerateInterpolator());

        out.setDuration(time);
        in.setDuration(time);

        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animationRunning = true;
            }
            @SuppressLint("NewApi")
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Views flipped with setBackOrSrc != 0 must be ImageViews, or the cast fails.
                if (setBackOrSrc == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.setBackground(getDrawable(src));
                    } else view.setBackground(getResources().getDrawable(src));
                } else {
                    ((ImageView) view).setImageResource(src);
                }
                in.start();
            }
        });

        in.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Without anim, only animationRunning is cleared, which is how flip-backs, stars
                // and hearts finish.
                if (anim) {
                    // With assist on, a matching pair is checked at once, while a mismatch waits
                    // for reverting so both faces stay visible for DURATION_LONG. With assist
                    // off, every pair is checked at once.
                    if (enableAssist) {
                        if (Utils.isEqual(buttonPressed1, buttonPressed2)) {
                            toCheck();
                            animationRunning = false;
                        } else {
                            reverting.start();
                        }
                    } else {
                        animationRunning = false;
                        toCheck();
                    }
                } else {
                    animationRunning = false;
                }
            }
        });
        out.start();
    }

    /**
     * Clicks are ignored while any flip is running or after the game has ended. The view is looked
     * up again by its id and passed on as a Button.
     */
    @Override
    public void onClick(View v) {
        if (!animationRunning) {
            if (!GameEnded) {
                ClickAction(findViewById(v.getId()));
            }
        }
    }

    /**
     * Resets all per-board state, shows the top three podium scores, deals new pairs and turns
     * every card face down. The caller has to set LEVEL, hearts and stars; this method leaves them
     * alone.
     */
    public void LoadGame() {
        buttonPressed2 = null;
        buttonPressed1 = null;
        firstButton = null;
        flips = 0;
        penalButtonsList = new ArrayList<>();
        penalTimes = new ArrayList<>();

        // Indexes 0–2 are read without a size check, so the podium needs at least three rows of
        // {points, name}.
        ArrayList<String[]> podium = LocalDataBase.Podium(K.Integers.MASTER_MODE);

        try {
            better = Integer.parseInt(podium.get(0)[0]);
        } catch (RuntimeException w) {
            better = Integer.parseInt(podium.get(0)[0]);
        }

        better2 = Integer.parseInt(podium.get(1)[0]);
        better3 = Integer.parseInt(podium.get(2)[0]);

        TextView firstPlayer = findViewById(R.id.name_f);
        TextView firstPoints = findViewById(R.id.points_f);
        firstPoints.setText(podium.get(0)[0]);
        firstPlayer.setText(podium.get(0)[1]);
        TextView secondPlayer = findViewById(R.id.name_s);
        TextView secondPoints = findViewById(R.id.points_s);
        secondPoints.setText(podium.get(1)[0]);
        secondPlayer.setText(podium.get(1)[1]);
        TextView thirdPlayer = findViewById(R.id.name_t);
        TextView thirdPoints = findViewById(R.id.points_t);
        thirdPoints.setText(podium.get(2)[0]);
        thirdPlayer.setText(podium.get(2)[1]);
        GameEnded = false;
        gameOver = 0;
        buttons = new ArrayList<>();

        for (int button : K.Integers.GAME_BUTTONS) {
            buttons.add(findViewById(button));
        }
        // buttons is emptied as pairs are dealt below, so this copy keeps every card.
        buttonsAfterWork = (ArrayList) buttons.clone();

        // Tags 8 down to 1 each go to two distinct random buttons, which are then removed from the
        // pool. Removal is by object, so removing o1 first does not move o2.
        for (int i = 8; i > 0; i--) {
            int random1 = getRandom(buttons.size() - 1, 0);
            int random2 = getRandom(buttons.size() - 1, 0);
            // A collision moves the second pick to a neighbouring index. For example, with 16
            // buttons, random1 = random2 = 0 turns random2 into 1, and 5, 5 becomes 4.
            if (random2 == random1) {
                if (random2 - 1 > -1) {
                    random2 -= 1;
                } else {
                    random2 += 1;
                }
            }
            ((Button) buttons.get(random1)).setTag(i);
            ((Button) buttons.get(random2)).setTag(i);
            Object o1 = buttons.get(random1);
            Object o2 = buttons.get(random2);
            buttons.remove(o1);
            buttons.remove(o2);
        }

        // Square cards, four per row of the screen width.
        int size = screenWidth / 4;
        for (Object z : buttonsAfterWork) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((Button) z).setBackground(getDrawable(imagesIndex.getBackSkin()));
            } else ((Button) z).setBackground(getResources().getDrawable(imagesIndex.getBackSkin()));
            ((Button) z).setWidth(size);
            ((Button) z).setHeight(size);
            ((Button) z).setOnClickListener(this);
        }

    }

    /**
     * Empties the five star slots LEVELS[1..5]; LEVELS[0] is never touched here, so flipStar's
     * positions start at 1.
     */
    public void setLEVEL() {

        for (int i = 0; i <= 4; i++) {
            ((ImageView) findViewById(ImagesIndex.LEVELS[i + 1])).setImageResource(ImagesIndex.LEVEL[0]);
        }

        stars = 0;
    }

    /**
     * POSITION is the count of lit stars, 1–5, after nextRound increments stars.
     */
    public void flipStar(int POSITION) {
        Fliper(findViewById(ImagesIndex.LEVELS[POSITION]), 0, null, ImagesIndex.LEVEL[1], false, 1);

    }

    /**
     * The first LIVES hearts are drawn full (LIFE[1]) and the rest empty (LIFE[0]); setLIFE(3)
     * with five hearts gives full, full, full, empty, empty.
     */
    public void setLIFE(int LIVES) {
        int count = 0;
        for (int heart : ImagesIndex.LIVES) {
            count++;
            if (count <= LIVES) {
                ((ImageView) findViewById(heart)).setImageResource(ImagesIndex.LIFE[1]);
            } else {
                ((ImageView) findViewById(heart)).setImageResource(ImagesIndex.LIFE[0]);
            }
        }
    }

    /**
     * set == true fills the heart at POSITION and false empties it, with a flip animation.
     */
    public void flipHeart(int POSITION, boolean set) {
        if (set) {
            Fliper(findViewById(ImagesIndex.LIVES[POSITION]), 0, null, ImagesIndex.LIFE[1], false, 1);
        } else {
            Fliper(findViewById(ImagesIndex.LIVES[POSITION]), 0, null, ImagesIndex.LIFE[0], false, 1);
        }

    }

    public void stopMusic() {
        if (music != null) {
            music.stop();
            music.release();
            music = null;
        }
    }

    /**
     * Music is stopped and released whenever the activity is hidden; onResume starts it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopMusic();
    }

    /**
     * The effect players stay alive through onStop and are released only here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        for (MediaPlayer effect : new MediaPlayer[]{notification_sound_a, notification_sound_aBackup, notification_sound_b, notification_sound_bBackup})
            effect.release();
    }

    /**
     * System UI flags are set again because immersive mode can be lost while the activity is in
     * the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        startMusic();
        getWindow().getDecorView().setSystemUiVisibility(K.flags);
    }

    /**
     * Shows the board-won overlay and moves LEVEL forward. On the fifth board (LEVEL reaches 5)
     * LEVEL returns to 0 and the score goes up by one point, so each point costs five boards.
     */
    public void nextRound() {
        int i_points = Integer.parseInt(points_view.getText().toString());
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.end_game_classic_master, findViewById(R.id.toast_c));
        final LinearLayout toInflate = findViewById(R.id.to_inflate);
        toInflate.addView(layout);
        TextView game_result = findViewById(R.id.game_result);
        ImageView player_star = findViewById(R.id.player_star);
        level_total++;
        LEVEL++;
        stars++;

        // stars is not reset here. The fifth star stays lit on the overlay, and setLEVEL clears
        // them after the overlay fades.
        if (LEVEL == 5) {
            flipStar(stars);
            LEVEL = 0;
            i_points++;
            points_view.setText(Integer.toString(i_points));

        } else {
            flipStar(stars);
        }

        imagesIndex.setSkin(LEVEL);
        game_result.setText(R.string.youve_won);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player_star.setBackground(getDrawable(android.R.drawable.btn_star_big_on));
        } else {
            player_star.setBackground(getResources().getDrawable(android.R.drawable.btn_star_big_on));
        }

        final Button restart = findViewById(R.id.restart);
        findViewById(R.id.exit).setVisibility(View.GONE);
        restart.setText(R.string.next);
        restart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is removed at once, so a double tap cannot deal two boards.
                restart.setOnClickListener(null);
                for (Object z : buttonsAfterWork) {
                    Fliper((Button) z, 0, "scaleX", imagesIndex.getImage(0), false, 0);
                }

                // Clearing a board gives back one heart up to DEFAULT_TRIES: with tries 3,
                // LIVES[3] is refilled and tries becomes 4.
                if (tries < DEFAULT_TRIES) {
                    flipHeart(tries, true);
                    tries++;
                }

                // The new deal starts while the flip-back animations are still running.
                LoadGame();
                final ObjectAnimator animator = ObjectAnimator.ofFloat(layout,
                        "alpha", 1.0f, 0.0f);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(1000);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // LEVEL is 0 here only after a five-board cycle, which is when all stars
                        // are cleared.
                        if (LEVEL == 0) {
                            setLEVEL();
                        }
                        toInflate.removeView(layout);
                    }
                });
                animator.start();

            }
        });
        final ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "alpha",
                0.0f, 1.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Final result screen for a run that ended with a score above zero. The score is sent online,
     * and either the save-record overlay (newRecord) or a plain end screen with restart and exit
     * is shown.
     */
    public void endGameWin(boolean newRecord) {
        final LinearLayout toInflate = findViewById(R.id.to_inflate);

        int points = Integer.parseInt(points_view.getText().toString());
        // level_total goes out with the score and then starts counting again from zero for the
        // next run.
        sendRecord(points, Integer.toString(level_total));
        level_total = 0;

        final View layout;

        // Saving a new record sets adFreeNewRecord, which stops ClickAction from requesting ads
        // for the rest of this activity.
        if (newRecord) {
            Utils.adsManager(this, false);
            adFreeNewRecord = true;

            LayoutInflater inflater = getLayoutInflater();
            layout = inflater.inflate(R.layout.new_record_2, findViewById(R.id.main));
            toInflate.addView(layout);
            TextView result_points = findViewById(R.id.result_points);
            ImageView title = findViewById(R.id.new_record_image_title);
            result_points.setText(points_view.getText());
            // Medal thresholds come from the podium read at the last LoadGame. With scores 10, 7
            // and 4, a score of 6 gets bronze (≤ 7), 9 gets silver (≤ 10) and 11 gets gold.
            title.setImageResource(points <= better2 ? R.drawable.bronze_records
                            : points <= better ? R.drawable.silver_records
                            : R.drawable.gold_records);

            final Button button = findViewById(R.id.new_record_save);
            button.setOnClickListener(view -> {
                button.setOnClickListener(null);
                for (Button z : (ArrayList<Button>) buttonsAfterWork) {
                    Fliper(z, 0, "scaleX", imagesIndex.getImage(0), false, 0);
                }
                EditText name = findViewById(R.id.new_record_name_input);
                // The typed name is stored with the score under the master-mode podium;
                // restartGame then reloads the podium, which includes the new entry.
                LocalDataBase.insertNewRecordData(Integer.toString(points), name.getText().toString(),
                        K.Integers.MASTER_MODE);
                restartGame();

                final ObjectAnimator animator = ObjectAnimator.ofFloat(layout,
                        "alpha", 1.0f, 0.0f);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(1000);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        points_view.setText("0");
                        toInflate.removeView(layout);
                    }
                });
                animator.start();
            });
            ((EditText) findViewById(R.id.new_record_name_input)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                // Returning false leaves the keyboard action to the default handling of the
                // EditText.
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return false;
                }
            });
        } else {
            LayoutInflater inflater = getLayoutInflater();
            layout = inflater.inflate(R.layout.end_game_classic_master, findViewById(R.id.toast_c));
            toInflate.addView(layout);
            TextView game_result = findViewById(R.id.game_result);
            ImageView player_star = findViewById(R.id.player_star);
            // Without a record, the score is cleared at once, while the record branch clears it
            // only after its overlay fades.
            points_view.setText(Integer.toString(0));
            imagesIndex.setSkin(LEVEL);
            game_result.setText(R.string.end_game_message);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                player_star.setBackground(getDrawable(android.R.drawable.btn_star_big_on));
            } else {
                player_star.setBackground(getResources().getDrawable(android.R.drawable.btn_star_big_on));
            }
            final Button restart = findViewById(R.id.restart);
            final Button exit = findViewById(R.id.exit);
            restart.setOnClickListener(view -> {
                restart.setOnClickListener(null);
                for (Button z : (ArrayList<Button>) buttonsAfterWork) {
                    Fliper(z, 0, "scaleX", imagesIndex.getImage(0), false, 0);
                }
                restartGame();

                final ObjectAnimator animator = ObjectAnimator.ofFloat(layout,
                        "alpha", 1.0f, 0.0f);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(1000);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        points_view.setText("0");
                        toInflate.removeView(layout);
                    }
                });

                animator.start();
            });
            // Exit closes the activity with the result set in onCreate.
            exit.setOnClickListener(view -> finish());
        }
        final ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "alpha",
                0.0f, 1.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * LEVEL has to be 0 before the star reset, and hearts and tries are restored together so the
     * display matches tries.
     */
    void restartGame() {
        LEVEL = 0;
        LoadGame();
        setLEVEL();
        setLIFE(DEFAULT_TRIES);
        tries = DEFAULT_TRIES;
    }

    /**
     * Shown when every heart is lost with a score of zero. It resets LEVEL and the face set to the
     * first board, and offers restart or exit.
     */
    public void endGameLoss() {
        final LinearLayout toInflate = findViewById(R.id.to_inflate);
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.end_game_classic_master, findViewById(R.id.toast_c));
        toInflate.addView(layout);
        TextView game_result = findViewById(R.id.game_result);
        ImageView player_star = findViewById(R.id.player_star);
        // LEVEL is reset here, so the skin set on the next line is board 0's.
        LEVEL = 0;
        points_view.setText(Integer.toString(0));
        imagesIndex.setSkin(LEVEL);
        game_result.setText(R.string.sorry);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player_star.setBackground(getDrawable(android.R.drawable.btn_star_big_off));
        } else {
            player_star.setBackground(getResources().getDrawable(android.R.drawable.btn_star_big_off));
        }
        final Button restart = findViewById(R.id.restart);
        final Button exit = findViewById(R.id.exit);

        restart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                restart.setOnClickListener(null);
                for (Object z : buttonsAfterWork) {
                    Fliper((Button) z, 0, "scaleX", imagesIndex.getImage(0), false, 0);
                }
                LoadGame();
                setLEVEL();
                setLIFE(DEFAULT_TRIES);
                tries = DEFAULT_TRIES;
                // This fades and removes a fresh, unattached inflation, not the overlay shown, so
                // the loss screen added above stays in toInflate.
                View layout2 = getLayoutInflater().inflate(R.layout.end_game_classic_master, findViewById(R.id.toast_c));

                final ObjectAnimator animator = ObjectAnimator.ofFloat(layout2,
                        "alpha", 1.0f, 0.0f);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.setDuration(1000);

                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        points_view.setText("0");
                        toInflate.removeView(layout2);
                    }
                });
                animator.start();
            }
        });
        exit.setOnClickListener(view -> finish());
        final ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "alpha",
                0.0f, 1.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(1000);
        animator.start();

    }

    /**
     * A record means a score strictly above the third podium place; matching it is not enough.
     */
    public boolean checkNewRecord() {
        return Integer.parseInt(points_view.getText().toString()) > better3;
    }

    /**
     * Reads this player's node under "mestre", keyed by getIdName()[0]. It is overwritten only
     * when the node exists and its stored points are lower. A missing node or a cancelled read
     * sends nothing.
     */
    private void sendRecord(final int points, final String level) {
        K.databaseReference.child("mestre").child(LocalDataBase.getIdName()[0]).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    int user_points = Integer.parseInt(dataSnapshot.child("points").getValue().toString());
                    // The new User carries the time from Utils.getMoment, the score, the boards
                    // cleared and getIdName()[1].
                    if (user_points < points) {
                        String date = Utils.getMoment();
                        User user = new User(date, Integer.toString(points), level, LocalDataBase.getIdName()[1]);
                        K.databaseReference.child("mestre").child(LocalDataBase.getIdName()[0]).setValue(user);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * During play, back opens an exit confirmation. After the game has ended it closes at once.
     */
    @Override
    public void onBackPressed() {
        if (!GameEnded) {
            new GameAnimations(this).dialogConfirmExit(1);
        } else finish();
    }

    /**
     * Called from the on-screen back button, which option slot [6] shows or hides.
     */
    public void virtualBackButton(View view) {
        onBackPressed();
    }

}
