/*
 * Holds shared constants: permission request codes, the video folder path under external storage
 * and several request and media-type codes.
 */
package com.velbelor.cesar.easytimelapse;

import android.os.Environment;

public class Consts {

    //--------------------- Permissions------------------------------------
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 6920;
    /**
     * The codes 6920 to 6924 are all distinct, so one permission result callback can tell which
     * request came back.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 6921;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 6922;
    public static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 6923;
    public static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 6924;

    //---------------------Ruts----------------------------------------------
    public static final String rutaCarpetaTemporal = Environment.getExternalStorageDirectory().getAbsolutePath()+
            "/DCIM/Easytimelapse";

    /**
     * REQUEST_CODE_INTRO, MEDIA_TYPE_IMAGE and CODIGO_IMAGEN_GALERIA all equal 1, and
     * MEDIA_TYPE_VIDEO and CODIGO_IMAGEN_CAMARA both equal 2, so codes from these groups cannot be
     * told apart if they reach the same switch.
     */
    public static final int REQUEST_CODE_INTRO = 1;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    public static final int SELECT_VIDEO = 1010;
    public static final int CODIGO_IMAGEN_GALERIA = 1;
    public static final int CODIGO_IMAGEN_CAMARA = 2;
}
