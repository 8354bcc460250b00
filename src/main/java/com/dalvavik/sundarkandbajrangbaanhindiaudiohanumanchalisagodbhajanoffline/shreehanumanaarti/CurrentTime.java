/*
 * Static helpers that turn hh:mm:ss text into milliseconds or seconds, format milliseconds as
 * mm:ss, cut text between two markers, and find a file path that does not yet exist.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import java.io.File;

public final class CurrentTime {

    /**
     * "01:02:03" gives (3600 + 120 + 3) * 1000 = 3723000. Blank input or fewer than three colon
     * fields gives 0, fields after the third are ignored, and a non-numeric field throws
     * NumberFormatException.
     */
    public static long parseTimeToMillis(String s) {
        s = s.trim();
        if( s.length()==0) return(0);
        String[] fields = s.split(":");
        if(fields.length<3) return(0);

        return (Long.parseLong(fields[0]) * 3600L +
                Long.parseLong(fields[1]) * 60L +
                Long.parseLong(fields[2])
        ) * 1000L;


    }





    // Formats a duration in milliseconds as mm:ss.
    public static String formatTime(int dur) {
        // Hours are dropped by the % 60: 3725000 ms is 3725 s, which gives "02:05".
        String seconds =  String.valueOf((dur / 1000) % 60);
        String minutes = String.valueOf((dur / 1000) / 60 % 60);

        if(minutes.length()==1) { minutes = "0"+minutes;    }
        if(seconds.length()==1) { seconds = "0"+seconds;    }

        return minutes+":"+seconds;
    }

    /**
     * Returns "" when either marker is not found, and also when left starts at index 0.
     */
    public static String substringBetween(String text, String left, String right) {
        int ix1 = text.indexOf(left,0);
        if(ix1<=0) return("");
        int ix2 = text.indexOf(right,ix1+left.length());
        if(ix2<=0) return("");
        return(text.substring(ix1+left.length(),ix2));

    }

    /**
     * Same parsing as parseTimeToMillis without the final * 1000, so "01:02:03" gives 3723.
     */
    public static long parseTimeToSeconds(String s) {
        s = s.trim();
        if( s.length()==0) return(0);
        String[] fields = s.split(":");
        if(fields.length<3) return(0);
        return (Long.parseLong(fields[0]) * 3600L +
                Long.parseLong(fields[1]) * 60L +
                Long.parseLong(fields[2])
        );
    }

    /**
     * folder is joined directly to base, so it must end with its own separator. With base "song"
     * and ext ".mp3" it tries song.mp3, then song(1).mp3, song(2).mp3 and so on until one is free.
     */
    public static String uniqueFilePath(String folder, String base,
                                        String ext) {
        int copy = 0;
        String path;
        while( true ) {
            path = folder + base;
            if(copy>0) path += "(" + copy + ")";
            path += ext;
            if(!new File(path).exists()) return(path);
            copy++;
        }
    }

}
