package software.es.jogodamemoria;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;

import java.util.Calendar;

public class Utils {
    /*
        purpose: To handle things that was needed in every classes in the present app
     */
    Utils(){}


    /**
     * Records the ad choice both as the activity result and in shared preferences, so it is also
     * kept beyond this result.
     */
    static void adsManager(Context context, boolean intention){  // receives Request to display ads

        if(intention) {

            ((Activity)context).setResult(K.Integers.REQUEST_AD);
            SharedPreferences sp = context.getSharedPreferences(K.disable_ads, Context.MODE_PRIVATE);
            sp.edit().putBoolean(K.getAdsIntention, true).apply();
        }else{
            ((Activity)context).setResult(Activity.RESULT_OK);
            SharedPreferences sp = context.getSharedPreferences(K.disable_ads, Context.MODE_PRIVATE);
            sp.edit().putBoolean(K.getAdsIntention, false).apply();
        }
    }
    static boolean isEqual(Button btn1, Button btn2){ //compare two card to see if they are the same or not

        // Reference comparison: cards match only when both hold the same tag object, not just
        // equal values.
        return btn1.getTag() == btn2.getTag();
    }


    /**
     * Each field comes from a separate Calendar instance, so a second or minute can roll over
     * between reads.
     */
    static String getMoment(){          //Get the current date and time as digits: year, month, day, hour, minute, second, millisecond
        return   (K.Utils.plusZero(Calendar.getInstance().get(Calendar.YEAR), 1) +
                K.Utils.plusZero(Calendar.getInstance().get(Calendar.MONTH) + 1 ) +
                K.Utils.plusZero(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) +
                K.Utils.plusZero(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) +
                K.Utils.plusZero(Calendar.getInstance().get(Calendar.MINUTE)) +
                K.Utils.plusZero(Calendar.getInstance().get(Calendar.SECOND)) +
                K.Utils.plusZero(Calendar.getInstance().get(Calendar.MILLISECOND), 14));
    }
}
