package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import java.io.File;

public final class CurrentTime {

    /**
     * Expects "h:m:s"; "01:02:03" gives (3600 + 120 + 3) * 1000 = 3723000. Blank input or fewer
     * than three fields gives 0, extra fields are ignored, and non-numeric fields throw
     * NumberFormatException.
     */
    public static long parseTimeToMillis(String s) {
        s = s.trim();
        if( s.length()==0) return(0);
        String[] U = s.split(":");
        if(U.length<3) return(0);

        long u = (Long.parseLong(U[0]) * 3600L +
                Long.parseLong(U[1]) * 60L +
                Long.parseLong(U[2])
        ) * 1000L;
        return u;


    }





    // Formats a duration in milliseconds as mm:ss.
    public static String formatTime(int dur) {
        // Hours are not shown, only minutes mod 60: 3723000 ms gives "02:03".
        int dur2 = (dur / 1000) / 60;
        int dur3 = (dur2 / 60);
        String miliSeconds = String.valueOf(dur % 1000);
        String seconds =  String.valueOf((dur / 1000) % 60);
        String minutes = String.valueOf(dur2 % 60);
        String hours = String.valueOf(dur3);

        if(hours.length()==1) { hours = "0"+hours;    }
        if(minutes.length()==1) { minutes = "0"+minutes;    }
        if(seconds.length()==1) { seconds = "0"+seconds;    }
        if(miliSeconds.length()==1) { miliSeconds = "00"+miliSeconds;    }
        if(miliSeconds.length()==2) { miliSeconds = "0"+miliSeconds;    }

        return minutes+":"+seconds;
    }

    /**
     * Returns "" when either marker is not found, and also when sL starts at index 0.
     */
    public static String substringBetween(String sS, String sL, String sR) {
        int ix1 = sS.indexOf(sL,0);
        if(ix1<=0) return("");
        int ix2 = sS.indexOf(sR,ix1+sL.length());
        if(ix2<=0) return("");
        return(sS.substring(ix1+sL.length(),ix2));

    }

    /**
     * Same parsing rules as parseTimeToMillis but without the *1000, so "01:02:03" gives 3723.
     */
    public static long parseTimeToSeconds(String s) {
        s = s.trim();
        if( s.length()==0) return(0);
        String[] U = s.split(":");
        if(U.length<3) return(0);
        return (Long.parseLong(U[0]) * 3600L +
                Long.parseLong(U[1]) * 60L +
                Long.parseLong(U[2])
        );
    }

    /**
     * folder is joined directly to base, so it must end with a separator. Tries base+ext, then
     * base(1)+ext, base(2)+ext and so on until a name does not exist.
     */
    public static String uniqueFilePath(String folder, String base,
                                        String ext) {
        int t = 0;
        File F;
        String s;
        while( true ) {
            s = folder + base;
            if(t>0) s += "(" + t + ")";
            s += ext;
            F = new File(s);
            if(!F.exists()) return(s);
            t++;
        }
    }

}
