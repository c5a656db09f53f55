/*
 * Draws one online leaderboard as ranked rows, with a medal for the first three places and the
 * player's own entry in orange. RecordsActivity builds one adapter per pool from TempDataBase
 * rows, and its item click listener reloads the data when the clickable placeholder row is tapped.
 */
package software.es.jogodamemoria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Online leaderboard capped at 20 rows. The null item that RecordsActivity sets for an empty
 * pool is drawn as the offline placeholder.
 */
public class onlineRecordsListViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList podium;
    onlineRecordsListViewAdapter(Context context, ArrayList podiums_) {
        this.context = context;
        this.podium = podiums_;
    }
    @Override
    public boolean isEnabled(int position) {
        // Because RecordsActivity's item click reloads the data, only the placeholder can start a
        // retry.
        return isSingle();      //Only the offline item is clickable
    }
    @Override
    public int getCount() {

       // With 35 stored rows the list shows the first 20, which getTmpPodium has already sorted by
       // points.
       return Math.min(podium.size(), 20);
    }

    @Override
    public Object getItem(int position) {

        return podium.get(position);

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    boolean isSingle(){
        // Only the null item of an empty pool is single; one real record is shown as a row.
        return getCount() == 1 && podium.get(0) == null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; each call inflates a new row of the layout it needs.
        View rowView;
        LayoutInflater layoutInflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(isSingle()){

            rowView = layoutInflater.inflate(R.layout.records_offline, parent, false);

        }else {


            rowView = layoutInflater.inflate(R.layout.records_leaderboard, parent, false);

            // info follows the TempDataBase column order: [1] points, [3] name, [4] own-entry
            // marker.
            String[] info = (String[]) podium.get(position);
            String pos = Integer.toString(position + 1);

            TextView leaderboard_pos = rowView.findViewById(R.id.position_rank);
            TextView name            = rowView.findViewById(R.id.player_name);
            TextView level_id        = rowView.findViewById(R.id.level_reached);
            ImageView trophy_medal   = rowView.findViewById(R.id.position_trophy);


            // Positions 0 to 2 get gold, silver and bronze; position 5, for example, shows rank 6
            // with no medal.
            int[] medals = new int[]{R.drawable.gold_records, R.drawable.silver_records, R.drawable.bronze_records};
            if (position < 3) {
                trophy_medal.setImageResource(medals[position]);
            } else trophy_medal.setImageResource(R.drawable.none_records);


            leaderboard_pos.setText(pos);
            name.setText(info[3]);
            level_id.setText(info[1]);

            // Only the row whose marker is "1", the entry keyed by this device's id, is recolored.
            if (info[4].equals("1")) {
                level_id.setTextColor(rowView.getResources().getColor(android.R.color.holo_orange_light));
                name.setTextColor(rowView.getResources().getColor(android.R.color.holo_orange_light));
                leaderboard_pos.setTextColor(rowView.getResources().getColor(android.R.color.holo_orange_light));
            }
        }

        return rowView;
    }








}
