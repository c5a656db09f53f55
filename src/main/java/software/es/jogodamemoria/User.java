/*
 * Holds one leaderboard entry read from Firebase, keeping every field as text.
 */
package software.es.jogodamemoria;

import com.google.firebase.database.PropertyName;

public class User {

    @PropertyName("time")
    public String time;

    @PropertyName("points")
    public String points;

    @PropertyName("level")
    public String level;

    @PropertyName("username")
    public String username;

    /**
     * DataSnapshot.getValue(User.class) needs this public no-argument constructor to create
     * instances.
     */
    public User() {}

    /**
     * Each setter accepts any value and stores its toString(), so a number 42 becomes "42"; a null
     * argument throws NullPointerException.
     */
    public void setTime(Object time) {
        this.time = time.toString();
    }

    public void setPoints(Object points) {
        this.points = points.toString();
    }

    public void setLevel(Object level) {
        this.level = level.toString();
    }

    public void setUsername(Object username) {
        this.username = username.toString();
    }

    public String getTime(){
        return this.time;
    }
    public String getPoints(){
        return this.points;
    }
    public String getLevel(){
        return this.level;
    }

    public String getUsername(){
        return this.username;
    }

    /**
     * Argument order is time, points, level, username.
     */
    public User(String time, String points, String level, String username) {
        this.points = points;
        this.level = level;
        this.username = username;
        this.time = time;
    }
}
