/*
 * Shows the settings screen and writes each change straight to LocalDataBase as soon as the user
 * makes it. onCreate reads the stored options to set up the checkboxes, radio groups and volume
 * seek bars, and only then attaches listeners. Each listener calls defSArg to reload the whole
 * option set into SArg, then passes it to updateData with only the changed slot replaced, so every
 * write resends all eleven values. Renaming and id recovery run through dialogs that also read or
 * write the Firebase database. The activity's result stays REQUEST_NEW_CANCEL unless the records
 * are reset, which sets RESULT_OK.
 */
package software.es.jogodamemoria;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class ConfigActivity extends Activity {

    /**
     * Local store for options, volumes, the player's id and name, and records; it is created in
     * onCreate before any other member uses it.
     */
    LocalDataBase LocalDataBase;
    CheckBox disable_ads, virtualButton;
    CheckBox effectsCheck, bgm;
    RadioGroup opcoes_a, opcoes_b;
    SeekBar bgm_s, efx_s;
    ImageButton bgm_b, efx_b;
    /**
     * Duration argument passed with every toast on this screen.
     */
    int LONG = 1;
    /**
     * Volume for each seek bar position: progress 0 maps to 0.1 and progress 4 to 0.5, so the
     * volume seek bars must not report progress above 4.
     */
    float[] vol_levels = {0.1f, 0.2f, 0.3f, 0.4f, 0.5f};
    /**
     * Last progress seen by whichever volume seek bar is being dragged; both seek bars share it,
     * and it is reset to 0 after each drag.
     */
    int progressToUpdate;
    CheckBox experimental_funcs;
    /**
     * Snapshot of all eleven stored settings as strings, in updateData argument order: a constant
     * "1", background choice, layout choice, effects on/off, music on/off, music volume, music
     * seek position, effects volume, effects seek position, virtual back button, experimental
     * flag.
     */
    private String[] SArg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        // Applies the K.flags system UI visibility; onResume applies them again whenever the
        // screen comes back.
        getWindow().getDecorView().setSystemUiVisibility(K.flags);
        // From Android P on, the window draws under the system bars and into the display cutout
        // along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        
        // Default result for the caller; only the reset button replaces it with RESULT_OK.
        setResult(K.Integers.REQUEST_NEW_CANCEL);
        LocalDataBase = new LocalDataBase(this);
        // Fills SArg once before any listener can run.
        defSArg();

        findViewById(R.id.recover_id).setOnClickListener(v -> recoverId());

        EditText hint = findViewById(R.id.your_name_input);
        // getIdName gives the id at index 0 and the name at index 1; the current name is shown as
        // a hint rather than as text, so the field itself stays empty.
        hint.setHint(LocalDataBase.getIdName()[1]);

        TextView hint2 = findViewById(R.id.shadow_mirror);
        hint2.setHint(LocalDataBase.getIdName()[1]);

        TextView id = findViewById(R.id.your_id_display);
        id.setText(LocalDataBase.getIdName()[0]);
        findViewById(R.id.change_name_button).setOnClickListener(v -> dialogRenamePlayer());

        disable_ads = findViewById(R.id.disable_ad_button_check);
        // The ads preference is kept in its own SharedPreferences file, not in LocalDataBase, and
        // reads as false when it was never set.
        disable_ads.setChecked(getSharedPreferences(K.disable_ads, Context.MODE_PRIVATE).getBoolean(K.getDisable_ads, false));

        bgm_s = findViewById(R.id.bmg_volume);
        efx_s = findViewById(R.id.efects_volume);
        bgm_b = findViewById(R.id.bmg_vol_icon);
        efx_b = findViewById(R.id.efects_vol_icon);

        // Seek bar positions come from loadOptions slots 4 and 5, the same values the volume
        // listeners store.
        bgm_s.setProgress(LocalDataBase.loadOptions()[4]);
        efx_s.setProgress(LocalDataBase.loadOptions()[5]);
        virtualButton = findViewById(R.id.enable_virtual_button_check);
        // Slot 6 of loadOptions is the virtual back button: 1 shows it, and any other value hides
        // it.
        if (LocalDataBase.loadOptions()[6] == 1) {
            virtualButton.setChecked(true);
            findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        } else {
            virtualButton.setChecked(false);
            findViewById(R.id.back_button).setVisibility(View.INVISIBLE);
        }

        // Listeners are attached only after the initial states are set, so filling the screen
        // writes nothing back; this one saves the ads flag at once with apply.
        disable_ads.setOnCheckedChangeListener((buttonView, isChecked) -> getSharedPreferences(K.disable_ads, Context.MODE_PRIVATE).edit().putBoolean(K.getDisable_ads, isChecked).apply());

        virtualButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            defSArg();
            if (isChecked) {
                // Only slot 9 changes; the other ten values come from the freshly rebuilt SArg.
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], "1", SArg[10]);
                findViewById(R.id.back_button).setVisibility(View.VISIBLE);
            } else {
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], "0", SArg[10]);
                findViewById(R.id.back_button).setVisibility(View.GONE);
            }
        });

        experimental_funcs = findViewById(R.id.experimental_functions);
        // The box is checked when slot 7 holds 0, so the stored value is the inverse of the box:
        // checking writes "0" and unchecking writes "1".
        experimental_funcs.setChecked(LocalDataBase.loadOptions()[7] == 0);

        experimental_funcs.setOnCheckedChangeListener((buttonView, isChecked) -> {
            defSArg();
            if (isChecked) {
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], "0");
            } else {
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], "1");
            }
        });

        RadioButton r1;
        // Background choice: 2 and 3 select r2 and r3, while 1 or any unexpected value falls back
        // to r1.
        if (LocalDataBase.loadOptions()[0] == 1) {
            r1 = findViewById(R.id.r1);
        } else if (LocalDataBase.loadOptions()[0] == 2) {
            r1 = findViewById(R.id.r2);
        } else if (LocalDataBase.loadOptions()[0] == 3) {
            r1 = findViewById(R.id.r3);
        } else {
            r1 = findViewById(R.id.r1);
        }
        r1.setChecked(true);

        RadioButton l_1;
        // The layout choice uses the same mapping onto lyt1, lyt2 and lyt3.
        if (LocalDataBase.loadOptions()[1] == 1) {
            l_1 = findViewById(R.id.lyt1);
        } else if (LocalDataBase.loadOptions()[1] == 2) {
            l_1 = findViewById(R.id.lyt2);
        } else if (LocalDataBase.loadOptions()[1] == 3) {
            l_1 = findViewById(R.id.lyt3);
        } else {
            l_1 = findViewById(R.id.lyt1);
        }
        l_1.setChecked(true);

        opcoes_a = findViewById(R.id.back);
        // Writes the chosen background as 1, 2 or 3 into slot 1; a checked id outside r1 to r3
        // writes nothing. A false return from updateData is reported with a toast.
        opcoes_a.setOnCheckedChangeListener((buttonView, checkedId) -> {
            defSArg();
            if (checkedId == R.id.r1) {
                if (!LocalDataBase.updateData(SArg[0], "1", SArg[2], SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10])) {
                    LocalDataBase.toast(getApplicationContext(), "r1 not checked", LONG);
                }
            } else {
                if (checkedId == R.id.r2) {
                    if (!LocalDataBase.updateData(SArg[0], "2", SArg[2], SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10])) {
                        LocalDataBase.toast(getApplicationContext(), "r2 not checked", LONG);
                    }
                } else if (checkedId == R.id.r3) {
                    if (!LocalDataBase.updateData(SArg[0], "3", SArg[2], SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10])) {
                        LocalDataBase.toast(getApplicationContext(), "r3 not checked", LONG);
                    }
                }
            }
        });

        opcoes_b = findViewById(R.id.lyt_back);
        // Same pattern for the layout group, writing into slot 2.
        opcoes_b.setOnCheckedChangeListener((buttonView, checkedId) -> {
            defSArg();
            if (checkedId == R.id.lyt1) {
                if (!LocalDataBase.updateData(SArg[0], SArg[1], "1", SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10])) {
                    LocalDataBase.toast(getApplicationContext(), "r1 not checked", LONG);
                }
            } else {
                if (checkedId == R.id.lyt2) {
                    if (!LocalDataBase.updateData(SArg[0], SArg[1], "2", SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10])) {
                        LocalDataBase.toast(getApplicationContext(), "r2 not checked", LONG);
                    }
                } else if (checkedId == R.id.lyt3) {
                    if (!LocalDataBase.updateData(SArg[0], SArg[1], "3", SArg[3], SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10])) {
                        LocalDataBase.toast(getApplicationContext(), "r3 not checked", LONG);
                    }
                }
            }
        });

        Button reset1Button = findViewById(R.id.reset_1);
        reset1Button.setOnClickListener(v -> {
            // After the records are wiped, the caller receives RESULT_OK instead of the default,
            // and LoadOptions redraws the controls from what the store now holds.
            LocalDataBase.resetData();
            LocalDataBase.toast(getApplicationContext(), "Recordes resetados...", LONG);
            setResult(RESULT_OK);
            LoadOptions();
        });

        bgm = findViewById(R.id.bgm_check);
        effectsCheck = findViewById(R.id.efects_check);
        // Effects state is in slot 2 and music in slot 3; a value other than 0 or 1 leaves the
        // checkbox and icon as the layout defines them.
        if (LocalDataBase.loadOptions()[2] == 1) {
            effectsCheck.setChecked(true);
            setSilent(false, 1);
        } else {
            if (LocalDataBase.loadOptions()[2] == 0) {
                effectsCheck.setChecked(false);
                setSilent(true, 1);
            }
        }
        if (LocalDataBase.loadOptions()[3] == 1) {
            bgm.setChecked(true);
            setSilent(false, 0);
        } else {
            if (LocalDataBase.loadOptions()[3] == 0) {
                bgm.setChecked(false);
                setSilent(true, 0);
            }
        }

        // Tapping the speaker icon flips the checkbox, whose own change listener then stores the
        // new state; setSilent here swaps the icon and enables or disables the seek bar.
        bgm_b.setOnClickListener(v -> {
            defSArg();
            if (bgm.isChecked()) {
                bgm.setChecked(false);
                setSilent(true, 0);
            } else {
                bgm.setChecked(true);
                setSilent(false, 0);
            }
        });
        efx_b.setOnClickListener(v -> {
            defSArg();
            if (effectsCheck.isChecked()) {
                effectsCheck.setChecked(false);
                setSilent(true, 1);
            } else {
                effectsCheck.setChecked(true);
                setSilent(false, 1);
            }
        });

        bgm_s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Tracks the position during the drag; only the value at release is stored.
                progressToUpdate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // SArg is refreshed when the drag starts, so the write at release carries the
                // current values for every other slot.
                defSArg();
                progressToUpdate = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: releasing at progress 2 stores "0.3" as the music volume in slot 5 and
                // "2" as its position in slot 6.
                String vol_settings = Float.toString(vol_levels[progressToUpdate]);
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], SArg[3], SArg[4], vol_settings, Integer.toString(progressToUpdate), SArg[7], SArg[8], SArg[9], SArg[10]);
                progressToUpdate = 0;
            }
        });
        // Stores music on/off in slot 4 and mirrors it on the icon and seek bar.
        bgm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            defSArg();
            if (isChecked) {
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], SArg[3], "1", SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10]);
                setSilent(false, 0);
            } else {
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], SArg[3], "0", SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10]);
                setSilent(true, 0);
            }
        });
        efx_s.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressToUpdate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                defSArg();
                progressToUpdate = seekBar.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Effects volume goes to slot 7 and its position to slot 8; releasing at progress
                // 4, for instance, stores "0.5" and "4".
                String vol_settings = Float.toString(vol_levels[progressToUpdate]);
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], SArg[3], SArg[4], SArg[5], SArg[6], vol_settings, Integer.toString(progressToUpdate), SArg[9], SArg[10]);
                progressToUpdate = 0;
            }
        });
        // Stores effects on/off in slot 3 and mirrors it on the icon and seek bar.
        effectsCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            defSArg();
            if (isChecked) {
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], "1", SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10]);
                setSilent(false, 1);
            } else {
                LocalDataBase.updateData(SArg[0], SArg[1], SArg[2], "0", SArg[4], SArg[5], SArg[6], SArg[7], SArg[8], SArg[9], SArg[10]);
                setSilent(true, 1);
            }
        });
    }

    /**
     * Asks for a new name in a dialog; when accepted, the name is saved locally and in two
     * Firebase entries keyed by the player's id.
     */
    void dialogRenamePlayer() {
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with no parent because the dialog receives the view through setView.
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.dialog_layout, null);

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(" ALTERAR NOME");
        alertDialog.setCancelable(true);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            EditText Nickname = view.findViewById(R.id.nickname);
            // Checks run in order: the same name as now, one of two reserved names, then empty
            // input; only input that passes all three is saved.
            if (Nickname.getText().toString().equals(LocalDataBase.getIdName()[1])) {
                LocalDataBase.toast(getApplicationContext(), "Esse já é seu Nome...", LONG);
            } else if (Nickname.getText().toString().equals("Zefiro") || Nickname.getText().toString().equals("Orvalho")) {
                LocalDataBase.toast(getApplicationContext(), "Você não é meu Criador...", LONG);
            } else {
                if (Nickname.getText().toString().equals("")) {
                    LocalDataBase.toast(getApplicationContext(), "Você não inseriu um nome válido...", LONG);
                } else {
                    LocalDataBase.updateName(Nickname.getText().toString());
                    LocalDataBase.toast(getApplicationContext(), "Alterado!", LONG);
                    // Writes the new name under arcade/<id>/username and mestre/<id>/username,
                    // with the id read from the local store.
                    K.databaseReference.child("arcade").child(LocalDataBase.getIdName()[0]).child("username").setValue(Nickname.getText().toString());
                    K.databaseReference.child("mestre").child(LocalDataBase.getIdName()[0]).child("username").setValue(Nickname.getText().toString());
                }
            }

            // The hints are refreshed in every branch, so they show whatever name the store holds
            // after the attempt.
            EditText hint = findViewById(R.id.your_name_input);
            hint.setHint(LocalDataBase.getIdName()[1]);

            TextView hint2 = findViewById(R.id.shadow_mirror);
            hint2.setHint(LocalDataBase.getIdName()[1]);

            alertDialog.dismiss();
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> alertDialog.dismiss());
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Index 0 targets the music icon and seek bar, and any other index the effects pair; silent
     * shows the muted icon and disables the seek bar. Only the views change here, and nothing is
     * stored.
     */
    private void setSilent(boolean silent, int index) {
        if (index == 0) {
            if (silent) {
                bgm_b.setImageResource(android.R.drawable.ic_lock_silent_mode);
                bgm_s.setEnabled(false);
            } else {
                bgm_b.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
                bgm_s.setEnabled(true);
            }
        } else {
            if (silent) {
                efx_b.setImageResource(android.R.drawable.ic_lock_silent_mode);
                efx_s.setEnabled(false);
            } else {
                efx_b.setImageResource(android.R.drawable.ic_lock_silent_mode_off);
                efx_s.setEnabled(true);
            }
        }
    }

    /**
     * Calls loadOptions or loadVolumes again for each slot and places the results in updateData
     * order; slot 0 is always "1".
     */
    private void defSArg() {
        SArg = new String[]{"1", Integer.toString(LocalDataBase.loadOptions()[0]), Integer.toString(LocalDataBase.loadOptions()[1]), Integer.toString(LocalDataBase.loadOptions()[2]), // 3 efects silent 0 1
                Integer.toString(LocalDataBase.loadOptions()[3]), Float.toString(LocalDataBase.loadVolumes()[0]), Integer.toString(LocalDataBase.loadOptions()[4]), Float.toString(LocalDataBase.loadVolumes()[1]), Integer.toString(LocalDataBase.loadOptions()[5]), Integer.toString(LocalDataBase.loadOptions()[6]), Integer.toString(LocalDataBase.loadOptions()[7])};
    }

    /**
     * Redraws the settings from the store after a reset. Unlike in onCreate, the listeners are
     * already attached, so each setChecked that changes a control fires its listener, which
     * rebuilds SArg and writes back the value just loaded. The ads and experimental checkboxes are
     * not refreshed here.
     */
    void LoadOptions() {
        defSArg();
        bgm_s.setProgress(LocalDataBase.loadOptions()[4]);
        efx_s.setProgress(LocalDataBase.loadOptions()[5]);
        if (LocalDataBase.loadOptions()[6] == 1) {
            virtualButton.setChecked(true);
            findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        } else {
            virtualButton.setChecked(false);
            findViewById(R.id.back_button).setVisibility(View.GONE);
        }
        RadioButton r;
        if (LocalDataBase.loadOptions()[0] == 1) {
            r = findViewById(R.id.r1);
        } else if (LocalDataBase.loadOptions()[0] == 2) {
            r = findViewById(R.id.r2);
        } else if (LocalDataBase.loadOptions()[0] == 3) {
            r = findViewById(R.id.r3);
        } else {
            r = findViewById(R.id.r1);
        }
        r.setChecked(true);
        RadioButton l;
        if (LocalDataBase.loadOptions()[1] == 1) {
            l = findViewById(R.id.lyt1);
        } else if (LocalDataBase.loadOptions()[1] == 2) {
            l = findViewById(R.id.lyt2);
        } else if (LocalDataBase.loadOptions()[1] == 3) {
            l = findViewById(R.id.lyt3);
        } else {
            l = findViewById(R.id.lyt1);
        }
        l.setChecked(true);
        if (LocalDataBase.loadOptions()[2] == 1) {
            effectsCheck.setChecked(true);
            setSilent(false, 1);
        } else {
            if (LocalDataBase.loadOptions()[2] == 0) {
                effectsCheck.setChecked(false);
                setSilent(true, 1);
            }
        }
        if (LocalDataBase.loadOptions()[3] == 1) {
            bgm.setChecked(true);
            setSilent(false, 0);
        } else {
            if (LocalDataBase.loadOptions()[3] == 0) {
                bgm.setChecked(false);
                setSilent(true, 0);
            }
        }
    }

    /**
     * Closes the screen; the View parameter lets it serve as a click handler for the virtual back
     * button.
     */
    public void virtualBackButton(View view) {
        finish();
    }

    /**
     * Lets the player reclaim an earlier id by entering that id and the name stored with it; the
     * lookup itself runs asynchronously in checkId after this dialog has closed.
     */
    private void recoverId() {
        LayoutInflater inflater = this.getLayoutInflater();
        @SuppressLint("InflateParams") final View view = inflater.inflate(R.layout.dialog_2_layout, null);

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(" RECUPERAR ID");
        alertDialog.setCancelable(true);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            EditText OLD_ID_INPUT = view.findViewById(R.id.old_id_input);
            EditText OLD_NAME_INPUT = view.findViewById(R.id.old_name_input);
            String OLD_NAME = OLD_NAME_INPUT.getText().toString();
            // An id equal to the current one, or one that is not exactly 17 characters long, is
            // refused before any database request.
            if (OLD_ID_INPUT.getText().toString().equals(LocalDataBase.getIdName()[0])) {
                LocalDataBase.toast(getApplicationContext(), "Esse já é seu Id...", LONG);
            } else if (OLD_ID_INPUT.getText().toString().length() != 17) {
                LocalDataBase.toast(getApplicationContext(), "Este não é um Id válido...", LONG);
            } else {
                if (OLD_ID_INPUT.getText().toString().equals("")) {
                    LocalDataBase.toast(getApplicationContext(), "Você não inseriu um Id válido...", LONG);
                } else {
                    checkId(OLD_ID_INPUT.getText().toString(), OLD_NAME);
                }
            }

            // The dialog is dismissed in every branch, including after the lookup has started.
            alertDialog.dismiss();
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", (dialog, which) -> alertDialog.dismiss());
        alertDialog.setView(view);
        alertDialog.show();
    }

    /**
     * Reads the whole pool named by K.Strings.ONLINE_POOLNAME[1] once and scans every entry for a
     * key equal to ID whose username equals oldName.
     */
    private void checkId(String ID, String oldName) {
        K.databaseReference.child(K.Strings.ONLINE_POOLNAME[1]).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Set on any match, so a single failure toast appears only when no entry matches.
                boolean found = false;
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    User user = snapshot.getValue(User.class);
                    if (snapshot.getKey().equals(ID) && user.username.equals(oldName)) {
                        // Both the key and the username must match before idRecovery receives the
                        // id and name.
                        LocalDataBase.idRecovery(ID, oldName);
                        LocalDataBase.toast(getApplicationContext(), "Recuperado com sucesso!", LONG);
                        found = true;
                    }
                }
                if (!found) {
                    LocalDataBase.toast(getApplicationContext(), "Dados incorretos!", LONG);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reapplies the system UI flags each time the activity returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(K.flags);
    }
}
