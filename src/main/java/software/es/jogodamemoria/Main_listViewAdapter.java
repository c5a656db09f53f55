/*
 * Fills the main-menu ListView with rows of one to three theme buttons from the int[] rows built
 * in MainActivity.prepareGamesMenu. For each row it picks a layout by position and row length,
 * sets each button's image and tag to its theme number, and shows or hides a lock icon using a
 * flag list indexed by theme number minus 1. Rows are disabled, so only the buttons inside them
 * react to taps.
 */
package software.es.jogodamemoria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

public class Main_listViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw lists: items are cast to int[] here, and flags to boolean.
     */
    private ArrayList allthemes;
    private ArrayList booleansToList;

    Main_listViewAdapter(Context context
            , ArrayList allthemes, ArrayList booleansToList) {
        this.context = context;
        this.allthemes = allthemes;
        this.booleansToList = booleansToList;
    }
    @Override
    public int getCount() {
        return allthemes.size();
    }
    @Override
    public Object getItem(int i) { return allthemes.get(i); }
    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh layout is inflated on every call and the recycled view is not reused. When only
        // one row exists and it has fewer than three themes, it is also the last row and gets the
        // one- or two-item layout.
        ImagesIndex indeximages = new ImagesIndex();
        View v = view;
        LayoutInflater vi = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        int howmanyitens = ((int[])allthemes.get(i)).length;
        if(i==0 && ((int[])allthemes.get(i)).length==3){
            v = vi.inflate(R.layout.main_first_listviewlayout, viewGroup, false);
        }else if((i + 1) == getCount()){
            //PEGA O TAMANHO DA LINHA, QUE SABER A QUANTIDADE DE ITENS
            if(((int[])allthemes.get(i)).length==1){
                v = vi.inflate(R.layout.main_one_item_listviewlayout, viewGroup, false);}
            else if(((int[])allthemes.get(i)).length==2){
                v = vi.inflate(R.layout.main_two_items_listviewlayout, viewGroup, false);
            }else { v = vi.inflate(R.layout.main_last_listviewlayout, viewGroup, false);
        }}else {v = vi.inflate(R.layout.main_listviewlayout, viewGroup, false);}
        ImageButton[]imageButtons;
        if(howmanyitens==3){
            imageButtons = new ImageButton[]{
                    v.findViewById(R.id.theme_image_1)
                    ,v.findViewById(R.id.theme_image_2)
                    ,v.findViewById(R.id.theme_image_3)
            };
        }else if(howmanyitens==2){
            // Two-item rows fill slots 2 and 3, leaving slot 1 unused.
            imageButtons = new ImageButton[]{
                    v.findViewById(R.id.theme_image_2)
                    ,v.findViewById(R.id.theme_image_3)
            };
        }else{
            imageButtons = new ImageButton[]{
                    v.findViewById(R.id.theme_image_1)
            };
        }

        //icones de cadeados bloqueados
        ImageView[]lockedImages;
        if(howmanyitens==3){
            lockedImages = new ImageView[]{
                    v.findViewById(R.id.theme_image_1l)
                    ,v.findViewById(R.id.theme_image_2l)
                    ,v.findViewById(R.id.theme_image_3l)
            };
        }else if(howmanyitens==2){
            lockedImages = new ImageView[]{
                    v.findViewById(R.id.theme_image_2l)
                    ,v.findViewById(R.id.theme_image_3l)
            };
        }else{
            lockedImages = new ImageView[]{
                    v.findViewById(R.id.theme_image_1l)
            };

        }
        for(int xi=0;xi<imageButtons.length;xi++){
            // Images are looked up at theme number minus 1, while the tag keeps the theme number
            // itself for MainActivity.MainClickEvent.
            imageButtons[xi].setImageResource(indeximages.getThemeImage(((int[])allthemes.get(i))[xi]-1));
            imageButtons[xi].setTag(((int[])allthemes.get(i))[xi]);
            // Unlocked themes hide the lock view; locked ones show the system lock drawable.
            if(isUnlocked((boolean) booleansToList.get(((int[])allthemes.get(i))[xi]-1))){
                lockedImages[xi].setVisibility(View.GONE);
            }else {
                lockedImages[xi].setImageResource(android.R.drawable.ic_lock_lock);
            }
        }
        return v;
    }
    @Override
    public boolean isEnabled(int i) {
        // Disabled rows ignore list item clicks and selection.
        return false;
    }
    private boolean isUnlocked(boolean i){
        return i;
    }
}
