/*
 * Runs the arcade mode of a memory game, in which eight values are each hidden under two card
 * buttons. onCreate loads options and sounds, fills the hearts and calls LoadGame to shuffle the
 * tags. A tap goes through onClick, ClickAction and Fliper. The second card's flip ends in toCheck
 * and check, which either locks the matched pair or turns both cards back and may cost a heart.
 * The animationRunning and GameEnded flags gate input, while tries, currentLevelTries, perfect and
 * the score text carry over between rounds. Eight matches lead to nextRound and its Next button;
 * losing every heart leads to endGameWin with the podium and record saving.
 */
package software.es.jogodamemoria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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

@SuppressWarnings("ConstantConditions")
public class ArcadeModeActivity extends Activity implements View.OnClickListener {
	/**
	 * Width read from the system display metrics; LoadGame uses a quarter of it as the side of
	 * each square card.
	 */
	private int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	/**
	 * tries is the current heart count and currentLevelTries the count when the round began.
	 * level_points counts cleared rounds, better to better3 hold the first to third podium points,
	 * LEVEL is the skin index and gameOver counts matched pairs in the round.
	 */
	int tries, level_points, better, better2, better3, currentLevelTries, LEVEL, gameOver;
	/**
	 * Only passed to EventAnimations in onCreate.
	 */
	private float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	/**
	 * DEFAULT_START is 0. It is the starting level and also the delay value that tells Fliper to
	 * use its default duration.
	 */
	private static final int DEFAULT_START = 0, DEFAULT_TRIES = 10;

	/**
	 * animationRunning and GameEnded block taps in onClick. adFreeNewRecord, once set by a new
	 * record, stops the ad call in ClickAction.
	 */
	boolean perfect, animationRunning = false, GameEnded = false, adFreeNewRecord = false, disable_ads, notificationOn, enableAssist;
	/**
	 * Holds the first card of the pair being revealed, or null while no card is face up.
	 */
	Object firstButton = null;
	/**
	 * Raw lists. buttons is emptied by the shuffle, buttonsAfterWork keeps every card, podium
	 * holds String rows of points and name, and penalButtonsList and penalTimes are parallel lists
	 * of cards already seen in a mismatch.
	 */
	ArrayList buttons, buttonsAfterWork, podium, penalButtonsList, penalTimes;

	LocalDataBase LocalDataBase;
	TextView points_counter, level_conter;
	ImagesIndex imagesIndex;
	Button buttonPressed1, buttonPressed2;
	/**
	 * Each effect has a second player, so a sound can start again while the first copy is still
	 * playing.
	 */
	MediaPlayer music, notification_sound_a, notification_sound_aBackup, notification_sound_b, notification_sound_bBackup;
	static float MUSIC_VOLUME, EFECTS_VOLUME;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disable_ads = getSharedPreferences(K.disable_ads, MODE_PRIVATE).getBoolean(K.getDisable_ads, false);
		LocalDataBase = new LocalDataBase(this);
		setContentView(R.layout.activity_arcade_mode);
		// Hides the status and navigation bars. onResume applies the same flags again when the
		// activity returns.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
		}

		// Assist mode is on when option slot 7 is 0. The notification sounds play only when slot 2
		// is 1.
		enableAssist = LocalDataBase.loadOptions()[7] == 0;

		MUSIC_VOLUME = LocalDataBase.loadVolumes()[0];
		EFECTS_VOLUME = LocalDataBase.loadVolumes()[1];
		notificationOn = (LocalDataBase.loadOptions()[2] == 1);

		notification_sound_a = MediaPlayer.create(ArcadeModeActivity.this, R.raw.ok);
		notification_sound_a.setVolume(EFECTS_VOLUME, EFECTS_VOLUME);
		notification_sound_aBackup = MediaPlayer.create(ArcadeModeActivity.this, R.raw.ok);
		notification_sound_aBackup.setVolume(EFECTS_VOLUME, EFECTS_VOLUME);
		notification_sound_b = MediaPlayer.create(ArcadeModeActivity.this, R.raw.not_ok);
		notification_sound_b.setVolume(EFECTS_VOLUME, EFECTS_VOLUME);
		notification_sound_bBackup = MediaPlayer.create(ArcadeModeActivity.this, R.raw.not_ok);
		notification_sound_bBackup.setVolume(EFECTS_VOLUME, EFECTS_VOLUME);
		// Option slot 6 decides whether the on-screen back button is shown; INVISIBLE keeps its
		// layout space.
		if (LocalDataBase.loadOptions()[6] == 1)
			findViewById(R.id.back_button).setVisibility(View.VISIBLE);
		else
			findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
		// Sets the cancel code as the default result; no other setResult call appears in this
		// class.
		setResult(K.Integers.REQUEST_NEW_CANCEL);
		points_counter = findViewById(R.id.points_counter);
		level_conter = findViewById(R.id.level_counter);
		imagesIndex = new ImagesIndex();
		// The game always starts at skin 0, whatever level was last played.
		LEVEL = DEFAULT_START;
		imagesIndex.setBackSkin(LocalDataBase.loadOptions()[0]);
		imagesIndex.setLytBack(LocalDataBase.loadOptions()[1]);
		((ImageView) findViewById(R.id.bg)).setImageResource(imagesIndex.getLytBack());
		imagesIndex.setSkin(LEVEL);
		startMusic();
		// Both counters start equal. nextRound compares them to tell whether the round was cleared
		// without losing a heart.
		tries = DEFAULT_TRIES;
		currentLevelTries = DEFAULT_TRIES;
		perfect = true;

		setLIFE(DEFAULT_TRIES);
		LoadGame();
		new EventAnimations(this, screenHeight);
	}

	/**
	 * Plays looping music only when option slot 3 is 1. Any earlier player is released first, so
	 * repeated onResume calls never leave two tracks playing.
	 */
	private void startMusic() {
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
	 * Returns a value in the inclusive range [bottom, top]. For example, getRandom(15, 0) calls
	 * nextInt(16) and yields 0 to 15.
	 */
	private int getRandom(int top, int bottom) {
		Random random = new Random();
		return random.nextInt(top - bottom + 1) + bottom;
	}

	/**
	 * Falls back to the backup player when the main one is busy, so two quick results can both be
	 * heard.
	 */
	public void okNotification() {
		if (!notificationOn) return;
		if (notification_sound_a.isPlaying()) notification_sound_aBackup.start();
		else notification_sound_a.start();
	}

	public void notOkNotification() {
		if (!notificationOn) return;
		if (notification_sound_b.isPlaying()) notification_sound_bBackup.start();
		else notification_sound_b.start();
	}

	/**
	 * Compares the two revealed cards. The tags are boxed Integers from 1 to 8, and autoboxing
	 * caches that range, so == matches equal values. A failed match costs a heart only when at
	 * least one of the two cards was already in an earlier mismatch. For example, a first mismatch
	 * of cards A and B only records them, and a later A and C mismatch costs one heart. Any null
	 * card lands in the catch and only shows a toast.
	 */
	public void check(Button button, Button button2, boolean CHECK) {
		try {
			if (CHECK) {
				if (button.getTag() == button2.getTag()) {
					okNotification();
					// Eight matched pairs clear the round; disabling both listeners keeps the
					// matched cards from being tapped again.
					gameOver++;
					button.setOnClickListener(null);
					button2.setOnClickListener(null);
					firstButton = null;
					if (gameOver == 8) GameEnd(true);
				} else {
					notOkNotification();
					boolean A, B;
					// Flips both cards back to the back image. toCheck is false, so these flips do
					// not start another comparison.
					Fliper(button, DEFAULT_START, "scaleX", imagesIndex.getImage(0), false, "0");
					Fliper(button2, DEFAULT_START, "scaleX", imagesIndex.getImage(0), false, "0");
					if (!penalButtonsList.contains(button)) {
						penalButtonsList.add(button);
						penalTimes.add(0);
						A = false;
					} else {
						int index = penalButtonsList.indexOf(button);
						penalTimes.set(index, 1);
						A = true;
					}
					if (!penalButtonsList.contains(button2)) {
						penalButtonsList.add(button2);
						penalTimes.add(0);
						B = false;
					} else {
						int index = penalButtonsList.indexOf(button2);
						penalTimes.set(index, 1);
						B = true;
					}
					int lifeLost = 0;
					// A mismatch costs at most one heart, even when both cards had been seen
					// before.
					if (A == true || B == true) lifeLost = 1;
					tries -= lifeLost;
					if (lifeLost != 0) {
						// After the decrement, tries is the index of the last full heart. With 10
						// hearts, losing one empties LIVES[9].
						flipHeart(tries, false);
						perfect = false;
					}
					// Clamps tries at zero before ending the game as a loss.
					if (tries < 1) {
						tries = 0;
						GameEnd(false);
					}
					firstButton = null;
				}
			}
		} catch (NullPointerException e) {
			LocalDataBase.toast(getApplicationContext(), "Vá devagar amizade!\n Assim Eu não aguento...", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * true means the round was cleared, which shows the next-round overlay. false means the hearts
	 * ran out, and the outcome depends on whether the score beats third place.
	 */
	private void GameEnd(boolean b) {
		GameEnded = true;
		if (b) nextRound();
		else endGameWin(checkNewRecord());
	}

	private void ClickAction(Button pressedButton) {
		// flips counts reveals and is reset only by the restart buttons. The ad call below
		// therefore fires once per game, on its second reveal.
		flips++;
		if (firstButton == null) {
			firstButton = pressedButton;
			buttonPressed1 = pressedButton;
			animationRunning = true;
			Fliper(pressedButton, DEFAULT_START, "scaleX", imagesIndex.getImage((int) pressedButton.getTag()), false, "0");
		} else {
			// Tapping the face-up card again only shows a toast, and the flip count is undone.
			if (firstButton == pressedButton) {
				LocalDataBase.toast(getApplicationContext(), getString(R.string.choose_another_one), Toast.LENGTH_SHORT);
				flips--;
			} else {
				buttonPressed2 = pressedButton;
				animationRunning = true;
				// Only the second card's flip is created with toCheck set, so the comparison runs
				// once per pair, after its animation.
				Fliper(pressedButton, DEFAULT_START, "scaleX", imagesIndex.getImage((int) pressedButton.getTag()), true, "0");
			}
		}
		if (flips == 2 && !adFreeNewRecord && !disable_ads) Utils.adsManager(ArcadeModeActivity.this, true);
	}

	/**
	 * Clears both pressed cards after comparing, so the next tap starts a new pair.
	 */
	private void toCheck() {
		check(buttonPressed1, buttonPressed2, true);
		buttonPressed2 = null;
		buttonPressed1 = null;
	}

	/**
	 * Turns a view in two halves. oa1 shrinks it to zero on the axis, the content is swapped while
	 * it is flat, and oa2 grows it back. srcOrBack picks the swap: "0" sets the background
	 * drawable, "1" sets the image resource and "text" writes the number as text.
	 */
	private void Fliper(final View toFlip, int delay, String axis, final int drawable_from_id, final boolean toCheck, final String srcOrBack) {
		if (delay == DEFAULT_START) delay = K.Strings.Animations.DURATION_SHORT;
		if (axis == null) axis = "scaleX";
		// Animates a new View that is never attached, so nothing on screen moves. It only serves
		// as a DURATION_LONG pause before a mismatch is checked.
		final ObjectAnimator wiggle = ObjectAnimator.ofFloat(new View(this), axis, 1.1f, 1.0f);
		wiggle.setDuration(K.Strings.Animations.DURATION_LONG);
		wiggle.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animationRunning = false;
				toCheck();
			}
		});
		final ObjectAnimator oa1 = ObjectAnimator.ofFloat(toFlip, axis, 1f, 0f);
		final ObjectAnimator oa2 = ObjectAnimator.ofFloat(toFlip, axis, 0f, 1f);
		oa1.setInterpolator(new DecelerateInterpolator());
		oa2.setInterpolator(new AccelerateDecelerateInterpolator());
		oa1.setDuration(delay);
		oa2.setDuration(delay);
		oa1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				animationRunning = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				switch (srcOrBack) {
					case "0":
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							toFlip.setBackground(getDrawable(drawable_from_id));
							break;
						} else {
							toFlip.setBackground(getResources().getDrawable(drawable_from_id));
							break;
						}
					case "1":
						((ImageView) toFlip).setImageResource(drawable_from_id);
						break;
					case "text":
						((TextView) toFlip).setText(String.valueOf(drawable_from_id));
						break;
				}
				oa2.start();
			}
		});
		oa2.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (toCheck) {
					// With assist on, a pair that Utils.isEqual accepts is checked at once. Any
					// other pair waits for the wiggle timer, which leaves both cards visible
					// before check turns them back.
					if (enableAssist) {
						if (Utils.isEqual(buttonPressed1, buttonPressed2)) {
							toCheck();
							animationRunning = false;
						} else wiggle.start();
					} else {
						animationRunning = false;
						toCheck();
					}
				} else {
					animationRunning = false;
				}
			}
		});
		oa1.start();
	}

	@Override
	public void onClick(View view) {
		// Ignores taps during animations and after the game has ended. The view is looked up by id
		// to get the tapped Button.
		if (!animationRunning && !GameEnded) ClickAction(findViewById(view.getId()));
	}

	/**
	 * Resets the round state and deals the cards. It also reloads the podium, so thresholds saved
	 * by a restart take effect here.
	 */
	private void LoadGame() {
		defPodium(K.Integers.ARCADE);
		buttonPressed2 = null;
		buttonPressed1 = null;
		firstButton = null;
		penalButtonsList = new ArrayList();
		penalTimes = new ArrayList();
		GameEnded = false;
		gameOver = 0;
		buttons = new ArrayList();
		for (int id : K.Integers.GAME_BUTTONS) buttons.add(findViewById(id));
		// The clone keeps every card, because the shuffle below removes each tagged button from
		// buttons.
		buttonsAfterWork = (ArrayList) buttons.clone();
		// Each of the eight passes picks two distinct cards from those left and gives both the tag
		// i. When the indexes collide, b moves down one, or up from 0. For example, with two cards
		// left, a = b = 0 makes b = 1. Each pass removes two cards, so GAME_BUTTONS must hold at
		// least sixteen ids.
		for (int i = 8; i > 0; i--) {
			int a, b;
			a = getRandom(buttons.size() - 1, 0);
			b = getRandom(buttons.size() - 1, 0);
			if (b == a) {
				if (!(b - 1 <= -1))
					b--;
				else
					b++;
			}
			((Button) buttons.get(a)).setTag(i);
			((Button) buttons.get(b)).setTag(i);
			// The buttons are fetched before removing, because removing by index first would shift
			// the second position.
			Object A, B;
			A = buttons.get(a);
			B = buttons.get(b);
			buttons.remove(A);
			buttons.remove(B);
		}
		// Restores the back skin, the size and the click listener on every card, including matched
		// cards whose listener check had cleared.
		int w = (screenWidth / 4);
		for (Object iteratorN : buttonsAfterWork) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				((Button) iteratorN).setBackground(getDrawable(imagesIndex.getBackSkin()));
			else
				((Button) iteratorN).setBackground(getResources().getDrawable(imagesIndex.getBackSkin()));
			((Button) iteratorN).setWidth(w);
			((Button) iteratorN).setHeight(w);
			((Button) iteratorN).setOnClickListener(this);
		}
	}

	int flips = 0;

	/**
	 * Fills the first qtd hearts and empties the rest. For example, setLIFE(10) fills all ten when
	 * LIVES has ten ids.
	 */
	private void setLIFE(int qtd) {
		int k = 0;
		for (final int id : ImagesIndex.Arcade.LIVES) {
			if (++k <= qtd) ((ImageView) findViewById(id)).setImageResource(ImagesIndex.LIFE[1]);
			else ((ImageView) findViewById(id)).setImageResource(ImagesIndex.LIFE[0]);
		}
	}

	/**
	 * The id is a heart index, not a view id. It uses image mode "1" to swap the heart picture
	 * halfway through the flip.
	 */
	private void flipHeart(final int id, boolean toFull) {
		if (toFull) Fliper(findViewById(ImagesIndex.Arcade.LIVES[id]), DEFAULT_START, null, ImagesIndex.LIFE[1], false, "1");
		else Fliper(findViewById(ImagesIndex.Arcade.LIVES[id]), DEFAULT_START, null, ImagesIndex.LIFE[0], false, "1");
	}

	private void stopMusic() {
		if (music != null) {
			music.stop();
			music.release();
			music = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Music is released here; onResume creates it again through startMusic.
		stopMusic();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the four effect players created in onCreate.
		for (MediaPlayer effect : new MediaPlayer[]{notification_sound_a, notification_sound_aBackup, notification_sound_b, notification_sound_bBackup})
			effect.release();
	}

	@Override
	public void onResume() {
		super.onResume();
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		startMusic();
	}

	/**
	 * Shows the round-cleared overlay and adds the bonuses to the score. total = points + 10 ×
	 * hearts + 50, plus 50 more when perfect. For example, 120 points with 7 hearts gives 120 + 70
	 * + 50 = 240. LEVEL wraps to 0 after the last phase, while level_points keeps counting.
	 */
	public void nextRound() {
		int basePoints, jumpPoints, heartsBonus, perfectBonus, extraLifeBonus;
		basePoints = Integer.parseInt(points_counter.getText().toString());
		perfectBonus = 50;
		extraLifeBonus = 50;
		final View viewLayout = getLayoutInflater().inflate(R.layout.next_round, findViewById(R.id.next_round));
		final LinearLayout toInflate = findViewById(R.id.to_inflate);
		toInflate.addView(viewLayout);
		TextView game_result = findViewById(R.id.game_result);
		final ImageView player_star = findViewById(R.id.player_star);
		ImageView heart_x = findViewById(R.id.heart_x);
		heart_x.setImageResource(R.drawable.heart_full);
		TextView next_round_your_points = findViewById(R.id.next_round_your_points);
		next_round_your_points.setText(String.valueOf(basePoints));
		LEVEL++;
		level_points++;
		if (LEVEL == K.Strings.QTD_FASES) {
			LEVEL = 0;
		}
		heartsBonus = 10 * tries;
		jumpPoints = basePoints + heartsBonus + extraLifeBonus;
		if (perfect) jumpPoints = jumpPoints + perfectBonus;
		TextView next_round_total = findViewById(R.id.next_round_total);
		next_round_total.setText("TOTAL = " + jumpPoints);
		TextView next_round_hearts_bonus = findViewById(R.id.next_round_hearts_bonus);
		next_round_hearts_bonus.setText("X " + tries + " = +" + heartsBonus);
		// The counters change through Fliper in "text" mode, so the new value appears while the
		// text is flat.
		Fliper(points_counter, DEFAULT_START, "scaleY", jumpPoints, false, "text");
		Fliper(level_conter, DEFAULT_START, "scaleX", level_points, false, "text");
		imagesIndex.setSkin(LEVEL);
		// perfect is reset only by a restart, so it stays true only if no heart has been lost all
		// game. In that case tries is still DEFAULT_TRIES and no heart can be earned back.
		if (perfect) {
			game_result.setText(R.string.perfect);
		} else {
			game_result.setText(R.string.youve_won);
			findViewById(R.id.next_round_perfect_bonus).setVisibility(View.GONE);
			// Finishing a round without losing any life, with fewer than DEFAULT_TRIES hearts, earns
			// one heart back; that heart is restored when Next is pressed.
			if (currentLevelTries == tries && tries < DEFAULT_TRIES) {
				findViewById(R.id.heart_plus_text).setVisibility(View.VISIBLE);
				findViewById(R.id.heart_plus).setVisibility(View.VISIBLE);
				((ImageView) findViewById(R.id.heart_plus)).setImageResource(R.drawable.heart_full);
			}
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			player_star.setBackground(getDrawable(android.R.drawable.btn_star_big_on));
		else
			player_star.setBackground(getResources().getDrawable(android.R.drawable.btn_star_big_on));
		final Button rest = findViewById(R.id.restart);
		rest.setText(R.string.next);
		rest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rest.setOnClickListener(null);
				for (Object iteratorN : buttonsAfterWork) {
					Fliper((Button) iteratorN, DEFAULT_START, "scaleX", imagesIndex.getImage(0), false, "0");
				}
				// flipHeart runs before the increment, so index tries is the first empty heart.
				// For example, with 7 hearts LIVES[7] is filled and tries becomes 8. Otherwise the
				// current count becomes the next round's baseline.
				if (currentLevelTries == tries && tries < DEFAULT_TRIES) {
					flipHeart(tries, true);
					tries++;
					currentLevelTries++;
				} else {
					currentLevelTries = tries;
				}
				// LoadGame also sets GameEnded back to false, which lets taps reach the cards
				// again.
				LoadGame();
				final ObjectAnimator bounce = ObjectAnimator.ofFloat(viewLayout, "alpha", 1f, 0f);
				bounce.setInterpolator(new AccelerateDecelerateInterpolator());
				bounce.setDuration(1000);
				bounce.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						// The overlay is removed only after it has faded out, so it stays visible
						// during the animation.
						toInflate.removeView(viewLayout);
					}
				});
				bounce.start();
			}
		});
		final ObjectAnimator bounce = ObjectAnimator.ofFloat(viewLayout, "alpha", 0f, 1f);
		bounce.setInterpolator(new DecelerateInterpolator());
		bounce.setDuration(1000);
		bounce.start();
	}

	/**
	 * Reads the player's node under "arcade" once and overwrites it only if the stored points are
	 * lower. When the node does not exist, nothing is written. The first entry of getIdName() is
	 * the key, and the second is passed to User.
	 */
	private void sendRecord(final int record, final String level_points) {
		K.databaseReference.child("arcade")
				.child(LocalDataBase.getIdName()[0])
				.addListenerForSingleValueEvent(new ValueEventListener() {
																							@Override
																							public void onDataChange(DataSnapshot dataSnapshot) {
																								if (dataSnapshot.exists()) {
																									int a = Integer.parseInt(dataSnapshot
																											.child("points")
																											.getValue()
																											.toString());
																									if (a < record) {
																										User U = new User(
																												Utils.getMoment(),
																												Integer.toString(record),
																												level_points,
																												LocalDataBase.getIdName()[1]
																										);
																										K.databaseReference
																												.child("arcade")
																												.child(LocalDataBase.getIdName()[0])
																												.setValue(U);
																									}
																								}
																							}

																							@Override
																							public void onCancelled(DatabaseError databaseError) {

																							}
																						}
				);

	}

	/**
	 * hasWon comes from checkNewRecord. It chooses between the new-record layout, which can save
	 * the score, and the plain end layout. Both paths fill the three podium rows, reset the skin
	 * to 0 and fade the layout in at the end.
	 */
	public void endGameWin(boolean hasWon) {
		ObjectAnimator bounce;
		final LinearLayout toInflate = findViewById(R.id.to_inflate);
		final View viewLayout;
		if (hasWon) {
			Utils.adsManager(ArcadeModeActivity.this, false);
			// Marks the game so the ad call in ClickAction no longer fires after a new record.
			adFreeNewRecord = true;
			viewLayout = getLayoutInflater().inflate(R.layout.end_game_new_record, findViewById(R.id.end_game_layout));
			toInflate.addView(viewLayout);
			final TextView n0 = findViewById(R.id.name_first);
			final TextView p0 = findViewById(R.id.points_first);
			p0.setText((((String[]) podium.get(0))[0]));
			n0.setText((((String[]) podium.get(0))[1]));
			final TextView n1 = findViewById(R.id.name_second);
			final TextView p1 = findViewById(R.id.points_second);
			p1.setText((((String[]) podium.get(1))[0]));
			n1.setText((((String[]) podium.get(1))[1]));
			final TextView n2 = findViewById(R.id.name_third);
			final TextView p2 = findViewById(R.id.points_third);
			p2.setText((((String[]) podium.get(2))[0]));
			n2.setText((((String[]) podium.get(2))[1]));
			final int score_points = Integer.parseInt(points_counter.getText().toString());
			TextView result_points = findViewById(R.id.result_points);
			result_points.setText(Integer.toString(score_points));
			ImageView player_star = findViewById(R.id.new_record_image_title);
			int b;
			// Chooses the medal against the podium points. For example, with 300, 200 and 100 on
			// the podium, a score of 150 gets bronze, 250 silver and 350 gold. A score equal to a
			// threshold gets the lower medal.
			if (score_points <= better2) b = R.drawable.bronze_records;
			else {
				if (score_points <= better) b = R.drawable.silver_records;
				else b = R.drawable.gold_records;
			}
			player_star.setImageResource(b);
			LEVEL = 0;
			imagesIndex.setSkin(LEVEL);
			//send best to remote
			sendRecord(score_points, String.valueOf(level_points));
			final Button rest = findViewById(R.id.restart);
			findViewById(R.id.sair).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					EditText new_record_name_input = findViewById(R.id.new_record_name_input);
					// Exit saves the score under the typed name before closing.
					LocalDataBase.insertNewRecordData(Integer.toString(score_points), new_record_name_input.getText().toString(), K.Integers.ARCADE);
					ArcadeModeActivity.this.finish();
				}
			});
			rest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//save points to local base
					EditText new_record_name_input = findViewById(R.id.new_record_name_input);
					// The score is saved before LoadGame, so the podium reload in defPodium
					// already includes it.
					LocalDataBase.insertNewRecordData(Integer.toString(score_points), new_record_name_input.getText().toString(), K.Integers.ARCADE);
					rest.setOnClickListener(null);

					for (Object iteratorN : buttonsAfterWork) {
						Fliper((Button) iteratorN, DEFAULT_START, "scaleX", imagesIndex.getImage(0), false, "0");
					}
					LoadGame();
					setLIFE(DEFAULT_TRIES);
					tries = DEFAULT_TRIES;
					currentLevelTries = tries;
					level_points = 0;
					flips = 0;
					final ObjectAnimator bounce = ObjectAnimator.ofFloat(viewLayout, "alpha", 1f, 0f);
					bounce.setInterpolator(new AccelerateDecelerateInterpolator());
					bounce.setDuration(1000);
					bounce.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							// The counters and perfect are reset only after the fade, so the
							// overlay shows the old score until it disappears.
							points_counter.setText("0");
							level_conter.setText("0");
							perfect = true;
							toInflate.removeView(viewLayout);
						}
					});
					bounce.start();
				}
			});
			((EditText) findViewById(R.id.new_record_name_input)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
					// Returning false leaves the keyboard action to its default handling.
					return false;
				}
			});
		} else {
			// Not a new record. Restart here resets the same state as the branch above but saves
			// nothing.
			viewLayout = getLayoutInflater().inflate(R.layout.end_game_arcade, findViewById(R.id.end_game_layout));
			toInflate.addView(viewLayout);
			TextView result_points = findViewById(R.id.result_points);
			ImageView player_star = findViewById(R.id.player_star);
			result_points.setText(points_counter.getText().toString());
			final TextView n0 = findViewById(R.id.name_first);
			final TextView p0 = findViewById(R.id.points_first);
			p0.setText((((String[]) podium.get(0))[0]));
			n0.setText((((String[]) podium.get(0))[1]));
			final TextView n1 = findViewById(R.id.name_second);
			final TextView p1 = findViewById(R.id.points_second);
			p1.setText((((String[]) podium.get(1))[0]));
			n1.setText((((String[]) podium.get(1))[1]));
			final TextView n2 = findViewById(R.id.name_third);
			final TextView p2 = findViewById(R.id.points_third);
			p2.setText((((String[]) podium.get(2))[0]));
			n2.setText((((String[]) podium.get(2))[1]));
			LEVEL = 0;
			imagesIndex.setSkin(LEVEL);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				player_star.setBackground(getDrawable(android.R.drawable.btn_star_big_on));
			else
				player_star.setBackground(getResources().getDrawable(android.R.drawable.btn_star_big_on));
			final Button rest = findViewById(R.id.restart);
			findViewById(R.id.sair).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ArcadeModeActivity.this.finish();
				}
			});
			rest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view1) {
					rest.setOnClickListener(null);
					for (Object iteratorN : buttonsAfterWork) {
						Fliper((Button) iteratorN, DEFAULT_START, "scaleX", imagesIndex.getImage(0), false, "0");
					}
					LoadGame();
					setLIFE(DEFAULT_TRIES);
					tries = DEFAULT_TRIES;
					currentLevelTries = tries;
					level_points = 0;
					flips = 0;
					final ObjectAnimator bounce = ObjectAnimator.ofFloat(viewLayout, "alpha", 1f, 0f);
					bounce.setInterpolator(new AccelerateDecelerateInterpolator());
					bounce.setDuration(1000);
					bounce.addListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							super.onAnimationEnd(animation);
							points_counter.setText("0");
							level_conter.setText("0");
							perfect = true;
							toInflate.removeView(viewLayout);
						}
					});
					bounce.start();
				}
			});
		}
		bounce = ObjectAnimator.ofFloat(viewLayout, "alpha", 0f, 1f);
		bounce.setInterpolator(new DecelerateInterpolator());
		bounce.setDuration(1000);
		bounce.start();
	}

	/**
	 * A score must be strictly above third place to count as a record.
	 */
	public boolean checkNewRecord() {
		return (Integer.parseInt(points_counter.getText().toString()) > better3);
	}

	/**
	 * Parses the first podium entry as a probe. If it is missing or not a number, default points
	 * are inserted and the podium is loaded again. The three thresholds are then read, which
	 * assumes at least three rows.
	 */
	private void defPodium(final int Mode) {
		podium = LocalDataBase.Podium(Mode);
		try {
			//noinspection ResultOfMethodCallIgnored
			Integer.parseInt(((String[]) podium.get(0))[0]);
		} catch (RuntimeException e) {
			if (LocalDataBase.insertDefaultPoints(Mode, true)) podium = LocalDataBase.Podium(Mode);
		}
		better = Integer.parseInt(((String[]) podium.get(0))[0]);
		better2 = Integer.parseInt(((String[]) podium.get(1))[0]);
		better3 = Integer.parseInt(((String[]) podium.get(2))[0]);
	}

	@Override
	public void onBackPressed() {
		// During play, going back asks for confirmation; once the game has ended, the activity
		// closes directly.
		if (!GameEnded) new GameAnimations(ArcadeModeActivity.this).dialogConfirmExit(0);
		else ArcadeModeActivity.this.finish();
	}

	/**
	 * Sends the on-screen back button through the same path as the system back key.
	 */
	public void virtualBackButton(View view) {
		onBackPressed();
	}
}
