package gps.tape.measure.walk.compass.common;

/** Ad settings shared by the screens. */
public class MiledAppsStudio_Const {
    /** The banner switch of the tape and walk screen. */
    public static boolean isActive_adMob = true;
    public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
}
