package software.es.jogodamemoria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row per theme, each showing the top three scores of that theme.
 */
public class listViewAdapter extends BaseAdapter {
    /*
     * purpose: To adapt the best score sheets to the listview
     * Type: A BaseAdapter for listview
     */
    @Override
    public boolean isEnabled(int position) {
        // Rows cannot be clicked; RecordsActivity's item click listener never fires for this
        // adapter.
        return false; //Disabling itemClick event;
    }


    //region Define variables
    private final Context context;
    private final ArrayList<ArrayList<String[]>> allpodiums;
    //endregion

    //region Constructor

    listViewAdapter(Context context, ArrayList<ArrayList<String[]>> podiums) {
        this.context = context;
        this.allpodiums = podiums;
    }
    //endregion

    @Override
    public int getCount() {
        return allpodiums.size();
    }

    @Override
    public Object getItem(int position) {
        return allpodiums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int index_) {
        return index_ == 0 ? 0 : index_ + 1 == getCount() ? 2 : 1;
    }


    /*
     * Will add input and edit each Records field data.
     */

    @Override
    public View getView(int index_, View convertView, ViewGroup parent) {


        ImagesIndex imagesIndex = new ImagesIndex();
        ArrayList     records =  (ArrayList)getItem(index_);

        View rowView = convertView;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // First row, last row and middle rows use different layouts, each its own view type,
            // so a recycled view always comes back to a row of its layout.
            int position = getItemViewType(index_);
            rowView = inflater.inflate(new int[]{R.layout.first_item_listview, R.layout.listviewlayout, R.layout.last_item_listview}[position], parent, false);


            holder.name_f   = rowView.findViewById(R.id.first_place_name);
            holder.points_f = rowView.findViewById(R.id.first_place_points);




            holder.theme_image = rowView.findViewById(R.id.theme_image);

            holder.name_s   = rowView.findViewById(R.id.second_place_name);
            holder.points_s = rowView.findViewById(R.id.second_place_points);

            holder.name_t   = rowView.findViewById(R.id.third_place_name);
            holder.points_t = rowView.findViewById(R.id.third_place_points);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.theme_image.setImageResource(imagesIndex.getThemeImage(index_));
        // The tag is the theme number starting at 1, e.g. row 0 gets 1.
        holder.theme_image.setTag(index_ + 1);

        // Each theme must have at least three entries, each with the score at index 0 and the name
        // at index 1.
        holder.points_f.setText(((String[])records.get(0))[0]);
        holder.name_f.setText((((String[])records.get(0))[1]));

        holder.points_s.setText(((String[])records.get(1))[0]);
        holder.name_s.setText(((String[])records.get(1))[1]);

        holder.points_t.setText(((String[])records.get(2))[0]);
        holder.name_t.setText(((String[])records.get(2))[1]);

        return rowView;
    }

    //region Class to implement a holder to BaseAdapter
    static class ViewHolder {

        TextView name_f;
        TextView points_f;

        ImageButton theme_image;

        TextView name_s;
        TextView points_s;

        TextView name_t;
        TextView points_t;

    }//endregion
}
