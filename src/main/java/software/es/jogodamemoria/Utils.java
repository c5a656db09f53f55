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
     * Every field is read from one Calendar instance, so all come from the same instant.
     */
    static String getMoment(){          //Get the current date and time as digits: year, month, day, hour, minute, second, millisecond
        Calendar now = Calendar.getInstance();
        return   (K.Utils.plusZero(now.get(Calendar.YEAR), 1) +
                K.Utils.plusZero(now.get(Calendar.MONTH) + 1 ) +
                K.Utils.plusZero(now.get(Calendar.DAY_OF_MONTH)) +
                K.Utils.plusZero(now.get(Calendar.HOUR_OF_DAY)) +
                K.Utils.plusZero(now.get(Calendar.MINUTE)) +
                K.Utils.plusZero(now.get(Calendar.SECOND)) +
                K.Utils.plusZero(now.get(Calendar.MILLISECOND), 14));
    }
}
