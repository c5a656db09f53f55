/*
 * Runs the main menu of a memory game: it sets up a full-screen window, makes sure the player has
 * a local id and name mirrored under the Firebase "/pontos/" node, builds the list of classic
 * themes with their lock state, plays looping background music and loads interstitial ads. Overlay
 * panels (first-run name panel, mission panel) set showingToast to block menu clicks and put their
 * dismiss button in toastButtons so Back can press it. Games and other screens start for a result,
 * and onActivityResult uses the returned code to refresh the menu, show an ad or chain straight
 * into another game. Music is released before any game starts and again in onStop, then restarted
 * on return.
 */
package software.es.jogodamemoria;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener{

    /**
     * True while an overlay panel is on screen; onClick and MainClickEvent ignore taps while it is
     * set, and onBackPressed clicks the overlay's button instead of leaving.
     */
    boolean showingToast=false;
    /**
     * Holds the current overlay's dismiss button at index 0; each overlay adds one, its closing
     * animation removes index 0, and starting a competitive or classic game from the menu clears
     * the list.
     */
    ArrayList<Button> toastButtons;
    static ArrayList<ArrayList<String[]>> allPodiums;
    /**
     * The field shares its type's name, and Java resolves a simple name to the variable first, so
     * every LocalDataBase.x call in this class goes through this instance.
     */
    LocalDataBase LocalDataBase;
    GameAnimations gameAnimations;
    /**
     * Null until a load succeeds; set back to null when a load fails, and after dismissal for the
     * ad loaded in onCreate. showInterstitial plays music instead when it is null.
     */
    private InterstitialAd minterstitialAd;
    String AD_ID = K.AdsIds.AD_UNITS[K.AdsIds.ID];
    /**
     * Full physical display height in pixels from system resources, passed to EventAnimations.
     */
    final float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    MediaPlayer mediaPlayer;
    /**
     * Remote news counter and the last counter the player has seen; when the remote one is larger,
     * opc_3 pulses, and opening opc_3 stores the remote value as seen.
     */
    int onlineNewsVersions, localNewsVersions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Para o uso do offlineDatabase do Firebase
        // DEVE SER INICIALIZADO LOGO ESTE MÉTODO
        try {
            // Firebase accepts this only before the database instance is used for anything else,
            // and throws if called later (for example when the activity is created again in the
            // same process), so the exception is ignored.
            FirebaseDatabase.getInstance().setPersistenceEnabled(true);
        }catch (RuntimeException e){
        }

        setContentView(R.layout.main_activity);

        toastButtons = new ArrayList<>();
        LocalDataBase=new LocalDataBase(this);
        gameAnimations = new GameAnimations(this);
        // The same K.flags are applied again on resume and whenever the rename dialog
        // closes, so the full-screen state returns after anything that breaks it.
        getWindow().getDecorView().setSystemUiVisibility(K.flags);
        onlineNewsVersions = 0; //initialization
        // Defaults to 0 when nothing has been saved yet, so any remote news value above 0 makes
        // opc_3 pulse on first launch.
        localNewsVersions = getSharedPreferences(K.APP_ADMIN_ACTIONS, MODE_PRIVATE).getInt(K.NEWS_VERSION, 0);

        //Para melhor uso do espaço de tela
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Drawing without layout limits plus short-edges cutout mode lets the menu extend
            // under a display cutout; the cutout field exists only from Android P.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            this.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // Exit closes the activity directly; the other five buttons go through onClick and its
        // showingToast check.
        findViewById(R.id.exit_button).setOnClickListener(v->finish());
        findViewById(R.id.opc_1).setOnClickListener(this);
        findViewById(R.id.opc_2).setOnClickListener(this);
        findViewById(R.id.opc_3).setOnClickListener(this);
        findViewById(R.id.master).setOnClickListener(this);
        findViewById(R.id.arcade).setOnClickListener(this);

        // Both references are kept in static fields of K; they must be set before getNews and the
        // Firebase writes in the rename dialog and InsertOnlineNewID.
        K.novidades = FirebaseDatabase.getInstance().getReference("/admins-actions/"); //obtendo referência da coleção REMOTA
        K.databaseReference = FirebaseDatabase.getInstance().getReference("/pontos/"); //obtendo referência da coleção REMOTA

        // CASO A VERSÃO DO APLICATIVO SEJA MENOR QUE 38
        // É FEITA A ATUALIZAÇÃO DOS REGISTROS --UpdateAppRecordsBackUp()--
        getNews();
        try {
            // If reading the version throws, the catch still runs the backup update but skips
            // re-creating the online record.
            if(LocalDataBase.getAppVersion()<38) {
                // For a player who already has an id, InsertOnlineNewID(false) then rewrites only
                // the "mestre" record with zero scores and the current name.
                LocalDataBase.UpdateAppRecordsBackUp();
                // SE HOUVER NOME INSERIDO ANTES DE ALTERAÇÕES ----FIREBASE----
                if (LocalDataBase.getIdName()[0] != null) {
                    //INSERE MESMO O NOME JÁ SENDO CADASTRADO NO BANCO
                    InsertOnlineNewID(false);
                }
            }
        }catch (Exception e){LocalDataBase.UpdateAppRecordsBackUp();}

        // getIdName() gives {id, name}; no id means first run, so FirstTime creates the id and
        // then asks for a name. With an id, an empty name or a null one (which makes equals throw)
        // opens the rename dialog.
        if(LocalDataBase.getIdName()[0]==null){
            FirstTime();
        }else{
            try{//SE O NOME ESTIVER VAZIO PEDE UM NOVO NOME
                if (LocalDataBase.getIdName()[1].equals("")) {dialogRenamePlayer();}
            }catch(NullPointerException e){
                dialogRenamePlayer();
            }
        }
        //chama a classe animations, assim todas as animações já estarão declaradas
        //e após ser chamado o eventlistener irá mandar tal animação
        new EventAnimations(this,screenHeight);

        //Chama a função que carrega os ícones dos menus de campeonato com os podiums
        //do jogador
        prepareGamesMenu();
        // Plays only when option index 3 from loadOptions() equals 1.
        startMusic();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //ANUNCIO
        AdRequest adRequest = new AdRequest.Builder().build();
        // This first load runs without reading the disable_ads preference; the callback set on a
        // loaded ad clears the field once the ad is dismissed, so the same ad is not shown twice.
        InterstitialAd.load(this, AD_ID, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                minterstitialAd = interstitialAd;
                minterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                    }
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        minterstitialAd = null;
                    }
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                    }
                });
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                minterstitialAd = null;
            }
        });
    }

    /**
     * Rebuilds allPodiums, then splits K.MainActivityData.CLASSICS.INT into rows of three theme
     * numbers with a final row of one or two. For 8 entries: main = 6, resto = 2, rows are
     * INT[0..2], INT[3..5] and {INT[6], INT[7]}. booleanstoList gets one unlock flag per theme in
     * INT order, while the adapter looks a flag up at theme number minus 1, so they line up only
     * when INT lists 1, 2, 3 and so on in order.
     */
    @SuppressWarnings("all")
    void prepareGamesMenu(){
        //ARMAZENA O PODIUM EM CADA ÍNDICE DO ARRAY CONFORME O NÚMERO DO MODO DE JOGO
        allPodiums=new ArrayList<>();
        // Podiums are loaded before the rows because checkMissionStatus reads allPodiums.
        for(int i=0; i<K.Strings.TODOS.length;i++) {
            ArrayList<String[]> podium = LocalDataBase.Podium(i);
            allPodiums.add(podium);
        }

        int comprimento = K.MainActivityData.CLASSICS.INT.length;
        int main = (comprimento/3)*3;
        int resto = comprimento-main;
        ArrayList<Boolean> booleanstoList = new ArrayList<>();
        ArrayList<int[]> allthemes = new ArrayList<>();
        int i=0;
        for(;i<main;){
            // Each row reads i three times with i++, so i moves on by 3 per pass and the loop
            // needs no update clause.
            int[] line = {K.MainActivityData.CLASSICS.INT[i++],K.MainActivityData.CLASSICS.INT[i++],K.MainActivityData.CLASSICS.INT[i++]};

            for(int j=0;j<3;j++){
                booleanstoList.add(checkMissionStatus(line[j]));
            }
            allthemes.add(line);
        }
        // i now equals main, so the leftover entries start at index i.
        if(resto==1){
            int[] line = {K.MainActivityData.CLASSICS.INT[i]};
            allthemes.add(line);
            for(int j=0;j<1;j++){booleanstoList.add(checkMissionStatus(line[j]));}
        }else if(resto==2){
            int[] line = {K.MainActivityData.CLASSICS.INT[i],K.MainActivityData.CLASSICS.INT[i+1]};
            allthemes.add(line);
            for(int j=0;j<2;j++){booleanstoList.add(checkMissionStatus(line[j]));}
        }

        Main_listViewAdapter main_listViewAdapter = new Main_listViewAdapter(this,allthemes,booleanstoList);
        ListView listview = findViewById(R.id.main_classic_list);
        listview.setAdapter(main_listViewAdapter);
    }

    /**
     * The listener stays registered, so every remote change to "news" updates onlineNewsVersions
     * and pulses opc_3 when it is newer than the saved value. A missing "news" child gives a null
     * value and a NullPointerException; a non-numeric one throws NumberFormatException.
     */
    void getNews(){
        K.novidades.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                onlineNewsVersions = Integer.parseInt(snapshot.child("news").getValue().toString());
                if(animationsManager()){
                    gameAnimations.pulse(R.id.opc_3);}}
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }});}

    boolean animationsManager(){
        // Strictly greater: once opc_3 has stored the remote value, the pulse stops until the
        // remote counter rises again.
        return onlineNewsVersions > localNewsVersions;
    }

    void loadAd(){
        // Loads nothing when the disable_ads preference has getDisable_ads set; otherwise a
        // successful load replaces minterstitialAd and a failure clears it.
        if(!getSharedPreferences(K.disable_ads,MODE_PRIVATE).getBoolean(K.getDisable_ads,false)) {
            //ANUNCIO
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, AD_ID, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    minterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    minterstitialAd = null;
                }
            });
        }
    }

    /**
     * Shows a non-cancelable name dialog. OK refuses the two reserved names and blank input; a
     * valid name is saved locally and written as "username" under both "arcade" and "mestre" for
     * the player's id. When nothing was saved, the method calls itself to open a new dialog, so
     * the player cannot continue without a name.
     */
    void dialogRenamePlayer(){
        final View dialog_layout = getLayoutInflater().inflate(R.layout.dialog_layout,null);
        // One-element array so the OK lambda can change it; a captured local variable must be
        // effectively final.
        final boolean[] saved= {false};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        dialog.setTitle(" SEU NOME ESTÁ VAZIO!");
        dialog.setCancelable(false);
        dialog.setMessage("Poderá alterar seu nome depois em configurações!");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog1, which) -> {
            EditText nickname= dialog_layout.findViewById(R.id.nickname);
            // The reserved names are compared exactly, case included, before any trimming.
            if(!(nickname.getText().toString().equals("MakerAlpha")||(nickname.getText().toString().equals("MakerBeta")))) {
                // Only the trimmed text is checked for emptiness, so "   " is rejected while " Ana
                // " is saved with its spaces.
                if (nickname.getText().toString().trim().equals("")) {
                    LocalDataBase.toast(getApplicationContext(), "Você não inseriu um nome válido...", Toast.LENGTH_LONG);
                } else {
                    saved[0] = true;
                    LocalDataBase.updateName(nickname.getText().toString());
                    LocalDataBase.toast(getApplicationContext(),"Alterado!",Toast.LENGTH_LONG);
                    // Needs an existing id at getIdName()[0]; FirstTime stores one before it opens
                    // this dialog.
                    K.databaseReference.child("arcade").child(LocalDataBase.getIdName()[0]).child("username").setValue(nickname.getText().toString());
                    K.databaseReference.child("mestre").child(LocalDataBase.getIdName()[0]).child("username").setValue(nickname.getText().toString());
                }
            }else{LocalDataBase.toast(getApplicationContext(),"Você não é meu Criador...",Toast.LENGTH_LONG);}
            if (!saved[0]) {dialogRenamePlayer();}
        });
        //RESOLVENDO TEMA DE MELHOR USO DO TAMANHO DA TELA LAYOUT SÓ APARECE APÓS MENSAGEM SENDO EXIBIDA
        dialog.setOnDismissListener(dialogInterface -> getWindow().getDecorView().setSystemUiVisibility(K.flags));

        dialog.setView(dialog_layout);
        dialog.show();
    }

    /**
     * Adds the first-run panel to to_inflate_x, blocks menu clicks and registers the save button
     * so Back presses it too. When the button's fade-out ends, the panel is removed, a new id is
     * stored locally, both online records are created and the name dialog opens. insertID must run
     * before InsertOnlineNewID, because the latter reads the id back from getIdName().
     */
    public void FirstTime(){
        showingToast =true;
        final View inflatedLayout;
        final FrameLayout container = findViewById(R.id.to_inflate_x);
        inflatedLayout = getLayoutInflater().inflate(R.layout.new_online_name, findViewById(R.id.main));
        container.addView(inflatedLayout);
        toastButtons.add(findViewById(R.id.online_save_name));
        findViewById(R.id.online_save_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator zerarAlpha = ObjectAnimator.ofFloat(inflatedLayout,"alpha",1f,0f);
                zerarAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
                zerarAlpha.setDuration(K.Strings.Animations.DURATION_MEDIUM);
                zerarAlpha.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        container.removeView(inflatedLayout);
                        showingToast =false;
                        String idnumber = getMomentToId();
                        LocalDataBase.insertID(idnumber);
                        InsertOnlineNewID(true);
                        dialogRenamePlayer();
                        toastButtons.remove(0);
                    }
                });
                zerarAlpha.start();
            }
        });
    }

    /**
     * The id is "id" followed by Utils.getMoment().
     */
    private String getMomentToId(){return "id"+Utils.getMoment();}

    //CRIA O REGISTRO ONLINE DO JOGADOR NO MODO MESTRE E, SE sim, TAMBÉM NO ARCADE
    private void InsertOnlineNewID(boolean sim){
        // Builds the record from Utils.getMoment(), two "0" strings and the current local name.
        // setValue replaces the whole node at that id, so older fields stored there are
        // overwritten.
        User user = new User(Utils.getMoment(),"0","0",LocalDataBase.getIdName()[1]);
        if(sim){
            K.databaseReference.child("arcade").child(LocalDataBase.getIdName()[0]).setValue(user);
        }
        K.databaseReference.child("mestre").child(LocalDataBase.getIdName()[0]).setValue(user);
    }

    private void showInterstitial(){
        // Without a loaded ad, music restarts here at once instead of waiting for an ad.
        if(minterstitialAd!=null){
            minterstitialAd.show(this);
        }else{
            startMusic();
        }
    }

    /**
     * Missions is indexed by theme number minus 1; each row holds {locked theme, theme to play,
     * points needed}. The theme unlocks when the best score in the podium of the theme to play
     * reaches the points needed, e.g. row {4, 2, 300} and best score "350" gives 350 >= 300, so
     * true. An empty podium throws IndexOutOfBoundsException and a non-numeric score throws
     * NumberFormatException.
     */
    boolean checkMissionStatus(int i){
        int[] missionStructure = K.MainActivityData.XCLASSICS.Missions[i-1];
        //missionStructure[2] -> first point to pass mission
        //missionStructure[1] -> pass theme of that mission
        int bestPoints=Integer.parseInt(allPodiums.get(missionStructure[1]).get(0)[0]);
        return (bestPoints>=missionStructure[2]);
    }

    public void MainClickEvent(View v){
        //current mode of game
        if(!(showingToast)) {
            // The tag is the theme number that Main_listViewAdapter puts on each theme button.
            int i = (int) v.getTag();
            if(checkMissionStatus(i)){startGameClassic(i);
            }else{missionToast(i);}}}

    public void startMusic(){
        // stopMusic always returns true; calling it first releases any running player so two never
        // play together. Both channels use loadVolumes()[0].
        if(LocalDataBase.loadOptions()[3]==1) {
            if (stopMusic()) {mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.cristal);mediaPlayer.setLooping(true);mediaPlayer.setVolume(LocalDataBase.loadVolumes()[0],LocalDataBase.loadVolumes()[0]);mediaPlayer.start();}}}

    /**
     * Releasing and nulling the player makes repeated calls harmless.
     */
    public boolean stopMusic(){if(mediaPlayer!=null){mediaPlayer.release();mediaPlayer=null;}return true;}

    @Override
    public void onClick(View v) {
        // Master and arcade launch competitive games; opc_1, opc_2 and opc_3 open the settings,
        // records and Raykazan screens. opc_3 first marks the current news as seen, which stops
        // the pulse.
        if(!(showingToast)) {

            int id = v.getId();
            if (id == R.id.master) {startGameCompetitive(K.Integers.START_MASTER);
            } else if (id == R.id.arcade) {startGameCompetitive(K.Integers.START_ARCADE);
            } else if (id == R.id.opc_1) {startActivityForResult(new Intent(this, ConfigActivity.class), K.Integers.REQUEST_UPDATE);
            } else if (id == R.id.opc_2) {startActivityForResult(new Intent(this, RecordsActivity.class), K.Integers.REQUEST_UPDATE);
            } else if (id == R.id.opc_3) {
                if(animationsManager()){
                    getSharedPreferences(K.APP_ADMIN_ACTIONS, MODE_PRIVATE).edit()
                            .putInt(K.NEWS_VERSION, onlineNewsVersions)
                            .apply();
                    localNewsVersions = onlineNewsVersions;
                }
                startActivityForResult(new Intent(this, Raykazan.class), K.Integers.REQUEST_UPDATE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With an overlay open, Back runs that overlay's own dismiss handler instead of closing
        // the activity.
        if (showingToast) {
            toastButtons.get(0).performClick();} else {super.onBackPressed();}}

    /**
     * Three separate checks: arcade_mode and master_mode open their activities, and any value
     * below master_mode opens the classic game with the value used unchanged as "skin", unlike
     * startGameClassic, which subtracts 1.
     */
    void startGame(int modeOfGame){
        //DIFERENCIA O TIPO DE JOGO: ARCADE, MESTRE OU CLÁSSICO
        if (modeOfGame == (K.MainActivityData.XCLASSICS.arcade_mode)) {
            stopMusic();
            startActivityForResult(new Intent(this, ArcadeModeActivity.class), K.Integers.REQUEST_UPDATE);
        }
        if(modeOfGame == (K.MainActivityData.XCLASSICS.master_mode)){
            stopMusic();
            startActivityForResult(new Intent(this, MasterModeActivity.class), K.Integers.REQUEST_UPDATE);
        }
        if(modeOfGame < (K.MainActivityData.XCLASSICS.master_mode)) {
            stopMusic();
            Intent intent = new Intent(this, ClassicModeActivity.class);
            intent.putExtra("skin", modeOfGame);
            startActivityForResult(intent, K.Integers.REQUEST_UPDATE);
        }
    }

    public void startGameClassic(int ModeClassic){
        if(toastButtons.size()>0){toastButtons.clear();}
        stopMusic();
        Intent intent = new Intent(this,ClassicModeActivity.class);
        // Tags hold theme numbers, so subtracting 1 gives the zero-based "skin" index.
        intent.putExtra("skin",ModeClassic-1);
        startActivityForResult(intent, K.Integers.REQUEST_UPDATE);
    }

    private void startGameCompetitive(int ModeCompetitive){
        if(toastButtons.size()>0){toastButtons.clear();}
        stopMusic();
        // ModeCompetitive indexes this array, so START_MASTER must be 0 and START_ARCADE 1.
        Class[] activity = {MasterModeActivity.class, ArcadeModeActivity.class};
        startActivityForResult(new Intent(this, activity[ModeCompetitive]), K.Integers.REQUEST_UPDATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Music stops whenever the menu leaves the screen; onResume and onActivityResult start it
        // again.
        stopMusic();
    }

    /**
     * Fades in a panel that shows the locked theme, the points needed and the theme that earns
     * them. Tapping that theme fades the panel out and starts its game; the close button fades it
     * out in 250 ms. Each path clears showingToast and removes toastButtons[0] when its animation
     * ends.
     */
    public void missionToast(int miss){
        showingToast=true;
        final View inflatedLayout;
        final FrameLayout container = findViewById(R.id.to_inflate_x);
        // mission[0] is the locked theme, mission[1] the theme to play and mission[2] the points
        // needed.
        final int[]mission = K.MainActivityData.XCLASSICS.Missions[miss-1];
        inflatedLayout = getLayoutInflater().inflate(R.layout.mission_toast_message, findViewById(R.id.mission_toast));
        container.addView(inflatedLayout);

        TextView points = findViewById(R.id.mission_points);
        ImageView themeImage = findViewById(R.id.mission_theme);
        ImageView themeLocked = findViewById(R.id.locked_theme);

        themeLocked.setImageResource(ImagesIndex.themes[mission[0]]);//tema bloqueado atual
        points.setText(Integer.toString(mission[2]));//número de pontos necessários
        themeImage.setImageResource(ImagesIndex.themes[mission[1]]);//imagem do tema para iniciar missão
        themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator zerarAlpha = ObjectAnimator.ofFloat(inflatedLayout,"alpha",1f,0f);
                zerarAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
                zerarAlpha.setDuration(K.Strings.Animations.DURATION_MEDIUM);
                zerarAlpha.addListener(new AnimatorListenerAdapter() {@Override public void onAnimationEnd(Animator animation) {super.onAnimationEnd(animation);startGame(mission[1]);container.removeView(inflatedLayout);showingToast=false;toastButtons.remove(0);}});
                zerarAlpha.start();
            }
        });
        // The close handler clears its own listener first, so a second tap during the fade cannot
        // start another animation and remove index 0 twice.
        Button close_button = findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                //finalizar botão
                view.setOnClickListener(null);
                ObjectAnimator zerarAlpha = ObjectAnimator.ofFloat(inflatedLayout,"alpha",1f,0f);
                zerarAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
                zerarAlpha.setDuration(250);
                zerarAlpha.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showingToast=false;
                        container.removeView(inflatedLayout);
                        toastButtons.remove(0);
                    }});
                zerarAlpha.start();
            }
        });
        toastButtons.add(close_button);
        ObjectAnimator animationObjectAnimator = ObjectAnimator.ofFloat(inflatedLayout,"alpha",0f,1f);
        animationObjectAnimator.setInterpolator(new DecelerateInterpolator());
        animationObjectAnimator.setDuration(K.Strings.Animations.DURATION_MEDIUM);
        animationObjectAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The child's result code says what to do next: RESULT_OK refreshes unlock states and
        // music, REQUEST_AD shows an interstitial, and arcade_mode or master_mode launch those
        // games at once.
        if(resultCode==RESULT_OK){
            prepareGamesMenu();
            startMusic();
        }else if(resultCode == K.Integers.REQUEST_AD){showInterstitial();
        }else if(resultCode == K.MainActivityData.XCLASSICS.arcade_mode){ startGameCompetitive(K.Integers.START_ARCADE);
        }else if(resultCode == K.MainActivityData.XCLASSICS.master_mode){ startGameCompetitive(K.Integers.START_MASTER);
        }else{boolean start_music=false;
            //SE FOR UM MODO CLASSIC INICIA O JOGO CORRESPONDENTE
            if(K.MainActivityData.CLASSICS.CLASSICS.contains(resultCode)) {
                start_music=true;
                startGame(resultCode);
            }
            // Any other code only resumes the menu music.
            if(!start_music){startMusic();}
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With getAdsIntention set, the ad load, music, full-screen flags and menu refresh are all
        // skipped and Utils.adsManager(this, false) runs instead. On first launch onCreate has
        // already run startMusic and prepareGamesMenu; stopMusic releases the first player before
        // the second starts.
        if(!getSharedPreferences(K.disable_ads,MODE_PRIVATE).getBoolean(K.getAdsIntention,false)) {
            loadAd();
            startMusic();
            getWindow().getDecorView().setSystemUiVisibility(K.flags);
            prepareGamesMenu();
        }else{
            Utils.adsManager(this,false);
        }
    }
}
