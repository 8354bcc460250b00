package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.kathasangrah;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

/**
 * Static state and lists of katha titles and images.
 */
public class KathaUtils {

    /**
     * Six entries, the same count as godNameList; every entry is the same background drawable.
     */
    public static int[] godImg = {
            R.drawable.katha_list_bg,
            R.drawable.katha_list_bg,
            R.drawable.katha_list_bg,
            R.drawable.katha_list_bg,
            R.drawable.katha_list_bg,
            R.drawable.katha_list_bg,

    };

    public static String[] godNameList = {
            "श्री हनुमानजी की कथाएं",
            "श्री रामजी की कथाएं",
            "रामायण कथा",
            "रामायण चौपाइयां",
            "श्री राम कथा",
            "श्री सीताजी की कथाएं",
    };

    /**
     * Thirteen titles, valid indices 0 to 12.
     */
    public static String[] ramKathaList = {
            "श्री रामचन्द्रजी की आरती",
            "श्री राम चालीसा",
            "श्री राम स्तुति",
            "श्री रामरक्षा स्तोत्रम",
            "श्री राम के 108 नाम",
            "श्री राम मंत्र",
            "भगवान श्री राम",
            "श्री वाल्मीकि रामायण की कुछ रोचक और अनसुनी बातें",
            "आखिर क्यों दिया श्री राम ने श्री लक्ष्मण को मृत्युदंड?",
            "जानिए कैसे हुई भगवान श्रीराम की मृत्यु?",
            "रामायण और महाभारत में ये थी समानताएं",
            "रामायण की रोचक कथा – जानिए क्यों हुई श्रीकृष्ण की 16 हजार पत्नियां",
            "भगवान राम के द्वारा हनुमान जी का अहंकार नाश",
    };

    /**
     * Null until something assigns it.
     */
    public static String godName;

    /**
     * Static ints start at 0, so both positions point at the first entry until assigned; any later
     * value is shared process-wide.
     */
    public static int godPos, godKathaPos;

}
