/*
 * Holds shared constants: action name strings, each prefixed with the app's package name, plus
 * integer state values, fragment ids and request/result code pairs. Every field is a static final
 * String or int literal, so javac copies the value into each class that reads it, and a changed
 * value takes effect only in callers that are recompiled too.
 */
package dev.norronex.Virtual_DJ_Remix.utils;

public class ConstantHelper {

    /**
     * Each action for the ONE side has a TWO twin whose string differs only in that suffix, and
     * the package prefix keeps all these names apart from actions defined by other apps.
     */
    public static final String ACTION_PLAY_ONE = "dev.norronex.Virtual_DJ_Remix.ACTION_PLAY_ONE";
    public static final String ACTION_PLAY_TWO = "dev.norronex.Virtual_DJ_Remix.ACTION_PLAY_TWO";

    public static final String ACTION_PAUSE_ONE = "dev.norronex.Virtual_DJ_Remix.ACTION_PAUSE_ONE";
    public static final String ACTION_PAUSE_TWO = "dev.norronex.Virtual_DJ_Remix.ACTION_PAUSE_TWO";

    public static final String ACTION_RESUME_ONE = "dev.norronex.Virtual_DJ_Remix.ACTION_RESUME_ONE";
    public static final String ACTION_RESUME_TWO = "dev.norronex.Virtual_DJ_Remix.ACTION_RESUME_TWO";

    public static final String ACTION_STOP_ONE = "dev.norronex.Virtual_DJ_Remix.ACTION_STOP_ONE";
    public static final String ACTION_STOP_TWO = "dev.norronex.Virtual_DJ_Remix.ACTION_STOP_TWO";

    public static final String ACTION_NEXT_ONE = "dev.norronex.Virtual_DJ_Remix.ACTION_NEXT_ONE";
    public static final String ACTION_NEXT_TWO = "dev.norronex.Virtual_DJ_Remix.ACTION_NEXT_TWO";

    /**
     * STOP (22) sits next to PAUSED (20) and PLAYING (21) below, and the three values are
     * distinct, so no two of them compare equal.
     */
    public static final int STOP = 22;

    public static final String PLAY_SONG = "dev.norronex.Virtual_DJ_Remix.PLAY_SONG";
    public static final String NEXT_SONG = "dev.norronex.Virtual_DJ_Remix.NEXT_SONG";
    public static final String PREVIOUS_SONG = "dev.norronex.Virtual_DJ_Remix.PREVIOUS_SONG";
    public static final String PAUSE_SONG = "dev.norronex.Virtual_DJ_Remix.PAUSE_SONG";
    public static final String RESUME_SONG = "dev.norronex.Virtual_DJ_Remix.RESUME_SONG";

    public static final int PAUSED = 20;
    public static final int PLAYING = 21;

    /**
     * Each SORT string adds one suffix to the ACTION_UPDATE_TRACKS string, so an exact string
     * comparison treats it as a separate action and not as a variant of ACTION_UPDATE_TRACKS.
     */
    public static final String ACTION_UPDATE_TRACKS = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS";
    public static final String ACTION_UPDATE_PLAYLIST = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_PLAYLIST";
    public static final String ACTION_UPDATE_TRACKS_SORT_FILE = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_FILE";
    public static final String ACTION_UPDATE_TRACKS_SORT_ZA = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ZA";
    public static final String ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_SONG";
    public static final String ACTION_UPDATE_TRACKS_SORT_DATE_ADD = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DATE_ADD";
    public static final String ACTION_UPDATE_TRACKS_SORT_DURATION = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_DURATION";
    public static final String ACTION_UPDATE_TRACKS_SORT_ARTIST = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ARTIST";
    public static final String ACTION_UPDATE_TRACKS_SORT_NUMBER_ALBUM = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_NUMBER_ALBUM";
    public static final String ACTION_UPDATE_TRACKS_SORT_ALBUM = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_ALBUM";
    public static final String ACTION_UPDATE_TRACKS_SORT_YEAR = "dev.norronex.Virtual_DJ_Remix.ACTION_UPDATE_TRACKS_SORT_YEAR";

    public static final String ACTION_NEXT_NOTI = "dev.norronex.Virtual_DJ_Remix.ACTION_NEXT_NOTI";
    public static final String ACTION_CLOSE_NOTI = "dev.norronex.Virtual_DJ_Remix.ACTION_CLOSE_NOTI";

    public static final String ACTION_COMPLETE_MUSIC = "dev.norronex.Virtual_DJ_Remix.ACTION_COMPLETE_MUSIC";

    public static final int FRAGMENT_ONE = 1;
    public static final int FRAGMENT_TWO = 2;

    /**
     * Each request code is paired with a result code one higher, as in 150 and 151, and every code
     * in this block is distinct from the others.
     */
    public static final int REQUEST_CODE_DJ_ONE = 150;
    public static final int RESULT_CODE_DJ_ONE = 151;

    public static final int REQUEST_CODE_DJ_TWO = 160;
    public static final int RESULT_CODE_DJ_TWO = 161;

    public static final int REQUEST_CODE_QUEUE = 170;
    public static final int RESULT_CODE_QUEUE = 171;

    public static final int REQUEST_CODE_PLAYLIST = 180;
    public static final int RESULT_CODE_PLAYLIST = 181;

    public static final int REQUEST_CODE_ALBUM = 190;
    public static final int RESULT_CODE_ALBUM = 191;

    public static final int REQUEST_CODE_ARTIST = 200;
    public static final int RESULT_CODE_ARTIST = 201;

    public static final int REQUEST_CODE_GENRES = 210;
    public static final int RESULT_CODE_GENRES = 211;

    public static final int REQUEST_CODE_SETTING = 220;
    public static final int RESULT_CODE_SETTING = 221;
    /**
     * RESULT_CODE_SETTING_BACK takes 222, the value after RESULT_CODE_SETTING, and
     * RESULT_CODE_STORE_BACK takes 223, so neither one has a request code of its own.
     */
    public static final int RESULT_CODE_SETTING_BACK = 222;

    /**
     * The theme pair sits at 1002 and 1003, apart from the 150 to 230 band, but it still keeps the
     * rule that result equals request plus 1.
     */
    public static final int REQUEST_CODE_THEME = 1002;
    public static final int RESULT_CODE_THEME = 1003;

    /**
     * REQUEST_CODE_START has no matching result code here.
     */
    public static final int REQUEST_CODE_START = 230;

    public static final int RESULT_CODE_STORE_BACK = 223;
}
