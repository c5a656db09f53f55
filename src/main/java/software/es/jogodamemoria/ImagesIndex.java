/*
 * Maps game state to drawable and view ids. Fixed static tables hold the mode buttons, hearts,
 * level stars and life slots, and per-instance fields hold the card faces for the chosen theme.
 * setSkin fills the eight face slots for one K.Integers theme value, and setBackSkin and
 * setLytBack pick the card back and screen background. getImage reads these back by card index, so
 * the setters must run before getImage for the chosen art to appear. A value a setter does not
 * recognise leaves the previous choice in place.
 */
package software.es.jogodamemoria;

import java.util.Calendar;

class ImagesIndex {
    /**
     * Option codes shared by setBackSkin and setLytBack; 3, 1 and 2 each select one card back and
     * one background.
     */
    private static final int DEFAULT= 3;
    private static final int EXTRA = 1;
    private static final int ILLEGAL =2;
    static final int[] modes = new int[]{
            R.drawable.main_bt_master,
            R.drawable.main_bt_classic,
            R.drawable.main_bt_arcade
    };
    /**
     * Index 0 is the empty heart and 1 the full one. LEVEL below follows the same order, with the
     * off star at 0 and the on star at 1.
     */
    static final int[] LIFE = new int[]{
            R.drawable.heart_empty,
            R.drawable.heart_full
    };
    static final int[] LEVEL = new int[]{
            android.R.drawable.btn_star_big_off,
            android.R.drawable.btn_star_big_on
    };
    /**
     * Five heart slot view ids; Arcade.LIVES at the end of the class repeats these and extends
     * them to ten.
     */
    static final int[] LIVES = new int[]{
            R.id.life_1,
            R.id.life_2,
            R.id.life_3,
            R.id.life_4,
            R.id.life_5,
    };
    /**
     * Index 0 holds 0 instead of an id, so level n reads LEVELS[n]; for example, LEVELS[3] is
     * R.id.level_3.
     */
    static final int[] LEVELS = new int[]{
            0,
            R.id.level_1,
            R.id.level_2,
            R.id.level_3,
            R.id.level_4,
            R.id.level_5,
    };
    /**
     * Faces start as platform menu icons and stay so until setSkin matches a theme value.
     */
    private int img1 = android.R.drawable.ic_menu_add;
    private int img2 = android.R.drawable.ic_menu_agenda;
    private int img3 = android.R.drawable.ic_menu_always_landscape_portrait;
    private int img4 = android.R.drawable.ic_menu_call;
    private int img5 = android.R.drawable.ic_menu_camera;
    private int img6 = android.R.drawable.ic_menu_close_clear_cancel;
    private int img7 = android.R.drawable.ic_menu_compass;
    private int img8 = android.R.drawable.ic_menu_crop;
    /**
     * imgb is the card back and lytb the screen background; both start as platform resources and
     * are replaced by setBackSkin and setLytBack.
     */
    private int imgb = android.R.drawable.editbox_dropdown_dark_frame;
    private int lytb = android.R.color.black;
    /**
     * Card index 1 to 8 returns a face, 0 returns the card back and -1 returns the layout
     * background; any other index returns 0. The eight faces are half the sixteen ids in
     * K.Integers.GAME_BUTTONS.
     */
    int getImage(int i){
        if(i == 1) return img1;
        if(i == 2) return img2;
        if(i == 3) return img3;
        if(i == 4) return img4;
        if(i == 5) return img5;
        if(i == 6) return img6;
        if(i == 7) return img7;
        if(i == 8) return img8;
        if(i == 0) return imgb;
        if(i == -1) return lytb;
        return 0;
    }
    /**
     * Replaces all eight faces at once for theme value i. An if-else chain is used because the
     * K.Integers values are non-final static fields, which a switch cannot use as case labels.
     */
    void setSkin(int i){
        if(i == K.Integers.FIGURAS_MUSICAIS){
            img1 = R.drawable.clave;
            img2 = R.drawable.semibreve;
            img3 = R.drawable.minima;
            img4 = R.drawable.seminima;
            img5 = R.drawable.colcheia;
            img6 = R.drawable.semicolcheia;
            img7 = R.drawable.fusa;
            img8 = R.drawable.semifusa;
        }
        else if(i == K.Integers.PAUSAS_MUSICAIS){
            img1 = R.drawable.clave_f;
            img2 = R.drawable.semibreve_p;
            img3 = R.drawable.minima_p;
            img4 = R.drawable.seminima_p;
            img5 = R.drawable.colcheia_p;
            img6 = R.drawable.semicolcheia_p;
            img7 = R.drawable.fusa_p;
            img8 = R.drawable.semifusa_p;
        }
        else if(i == K.Integers.NOTAS_MUSICAIS){
            img1 = R.drawable.do3;
            img2 = R.drawable.re;
            img3 = R.drawable.mi;
            img4 = R.drawable.fa;
            img5 = R.drawable.sol;
            img6 = R.drawable.la;
            img7 = R.drawable.si;
            img8 = R.drawable.do4;
        }
        else if(i == K.Integers.FRUTAS){
            img1 = R.drawable.banana;
            img2 = R.drawable.morango;
            img3 = R.drawable.pera;
            img4 = R.drawable.tomate;
            img5 = R.drawable.uva;
            img6 = R.drawable.melancia;
            img7 = R.drawable.milho;
            img8 = R.drawable.maca;
        }
        else if(i == K.Integers.ANIMAIS){
            img1 = R.drawable.cao;
            img2 = R.drawable.gato;
            img3 = R.drawable.animal_cavalo;
            img4 = R.drawable.girafa;
            img5 = R.drawable.cervo;
            img6 = R.drawable.elephante;
            img7 = R.drawable.jacare;
            img8 = R.drawable.passaro;
        }
        else if(i == K.Integers.REINO_MEDIEVAL){
            img1 = R.drawable.castle;
            img2 = R.drawable.village;
            img3 = R.drawable.king;
            img4 = R.drawable.queen;
            img5 = R.drawable.dark_castle;
            img6 = R.drawable.dark_king;
            img7 = R.drawable.dark_queen;
            img8 = R.drawable.dark_village;
        }
        else if(i == K.Integers.RPG){
            img1 = R.drawable.archer;
            img2 = R.drawable.barbarian;
            img3 = R.drawable.duelist;
            img4 = R.drawable.guardian;
            img5 = R.drawable.mage;
            img6 = R.drawable.ninja_2;
            img7 = R.drawable.warrior;
            img8 = R.drawable.witch;
        }
        else if(i == K.Integers.XADRES){
            img1 = R.drawable.king_w;
            img2 = R.drawable.king_b;
            img3 = R.drawable.queen_w;
            img4 = R.drawable.queen_b;
            img5 = R.drawable.poew_w;
            img6 = R.drawable.horse_w;
            img7 = R.drawable.tower_w;
            img8 = R.drawable.bishop_w;
        }
        else if(i == K.Integers.XADRES_2){
            img1 = R.drawable.king_w;
            img2 = R.drawable.king_b;
            img3 = R.drawable.queen_w;
            img4 = R.drawable.queen_b;
            img5 = R.drawable.poew_b;
            img6 = R.drawable.horse_b;
            img7 = R.drawable.tower_b;
            img8 = R.drawable.bishop_b;
        }
        else if(i == K.Integers.BANDEIRAS){
            img1 = R.drawable.brasil;
            img2 = R.drawable.franca;
            img3 = R.drawable.deutschland;
            img4 = R.drawable.russia;
            img5 = R.drawable.japan;
            img6 = R.drawable.skorea;
            img7 = R.drawable.usa;
            img8 = R.drawable.suecia;
        }
        else if(i == K.Integers.VEICULOS){
            img1 = R.drawable.veiculos_bike_black;
            img2 = R.drawable.veiculos_bike_red;
            img3 = R.drawable.veiculos_car_black;
            img4 = R.drawable.veiculos_car_blue;
            img5 = R.drawable.veiculos_jet_blue;
            img6 = R.drawable.veiculos_jet_green;
            img7 = R.drawable.veiculos_plane_blue;
            img8 = R.drawable.veiculos_plane_red;
        }
        else if(i == K.Integers.ESTADOS_DO_BRASIL){
            img1 = R.drawable.amazonas;
            img2 = R.drawable.rio_de_janeiro;
            img3 = R.drawable.rio_grande_do_sul;
            img4 = R.drawable.sao_paulo;
            img5 = R.drawable.mato_grosso;
            img6 = R.drawable.parana;
            img7 = R.drawable.distrito_federal;
            img8 = R.drawable.minas_gerais;
        }
        else if(i == K.Integers.EMOJIS){
            // Calendar.MONTH is zero-based and EVENT_CRISTMAS - 2 is 11 - 2 = 9, so months 9 to 11
            // (October to December) get the cristmas set and all other months the plain one. The
            // month is read when setSkin runs, and the choice holds until setSkin is called again.
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH);

            if (currentMonth >= K.Integers.EVENT_CRISTMAS -2){
                img1 = R.drawable.cristmas_blinking;
                img2 = R.drawable.cristmas_sad;
                img3 = R.drawable.cristmas_happy;
                img4 = R.drawable.cristmas_sleeping;
                img5 = R.drawable.cristmas_crying;
                img6 = R.drawable.cristmas_angry;
                img7 = R.drawable.cristmas_amazing;
                img8 = R.drawable.cristmas_loving;
            } else {
                img1 = R.drawable.blinking;
                img2 = R.drawable.sad;
                img3 = R.drawable.happy;
                img4 = R.drawable.sleeping;
                img5 = R.drawable.crying;
                img6 = R.drawable.angry;
                img7 = R.drawable.amazing;
                img8 = R.drawable.loving;
            }


        }
        else if(i == K.Integers.STONES) {
            img1 = R.drawable.stone1;
            img2 = R.drawable.stone2;
            img3 = R.drawable.stone3;
            img4 = R.drawable.stone4;
            img5 = R.drawable.stone5;
            img6 = R.drawable.stone6;
            img7 = R.drawable.stone7;
            img8 = R.drawable.stone8;
        }

    }
    /**
     * DEFAULT (3) gives red_dark_bk, EXTRA (1) gives blue_light_bk and ILLEGAL (2) gives star; any
     * other value keeps the current back.
     */
    void setBackSkin(int i){
        if (i == DEFAULT) imgb = R.drawable.red_dark_bk;
        else if (i == EXTRA) imgb = R.drawable.blue_light_bk;
        else if (i == ILLEGAL) imgb = R.drawable.star;
    }
    int getBackSkin(){
        return imgb;
    }
    /**
     * Sixteen entries. Positions 0 to 13 match the K.Integers theme values: FRUTAS 0 is
     * main_bt_fruit_n and STONES 13 is main_stones. K.MainActivityData.XCLASSICS computes
     * arcade_mode and master_mode from this length as 15 and 14, so inserting an entry shifts
     * them.
     */
    static final int[] themes = new int[]{
            R.drawable.main_bt_fruit_n,
            R.drawable.main_bt_rpg_n,
            R.drawable.main_bt_chess_n,
            R.drawable.main_bt_musica_n,
            R.drawable.main_bt_kingdom_n,
            R.drawable.main_bt_musica_p,
            R.drawable.main_bt_chess_2_n,
            R.drawable.main_bt_flags_n,
            R.drawable.main_bt_musica_notes,
            R.drawable.main_bt_animals,
            R.drawable.main_bt_city,
            R.drawable.main_bt_estados_do_brasil,
            R.drawable.main_bt_emoji,
            R.drawable.main_stones,
            R.drawable.main_bt_master,
            R.drawable.main_bt_arcade
    };
    int getThemeImage(int i){
        // No range check is made, so i outside 0 to 15 throws ArrayIndexOutOfBoundsException.
        return themes[i];
    }
    /**
     * Depending on the option, lytb ends up as a colour id (pink, transparent) or a drawable id
     * (galaxy_bg), so whatever applies getLytBack has to accept either kind.
     */
    void setLytBack(int i){
        if (i == DEFAULT) lytb = R.color.pink;
        else if (i == EXTRA) lytb = android.R.color.transparent;
        else if (i == ILLEGAL) lytb = R.drawable.galaxy_bg;
    }
    int getLytBack(){
        return lytb;
    }
    static class Arcade {
        /**
         * Ten life slot ids; the first five are the same as the outer LIVES, and unlike that table
         * this array is not final.
         */
        static int LIVES[] = new int[]{
                R.id.life_1,
                R.id.life_2,
                R.id.life_3,
                R.id.life_4,
                R.id.life_5,
                R.id.life_6,
                R.id.life_7,
                R.id.life_8,
                R.id.life_9,
                R.id.life_10,
        };
    }
}
