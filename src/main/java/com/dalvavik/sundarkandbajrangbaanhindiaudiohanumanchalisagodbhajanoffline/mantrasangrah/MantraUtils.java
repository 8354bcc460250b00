/*
 * Holds the static data shared by the mantra list and the player screen: English titles, Hindi
 * titles, drawable IDs and mantra texts. There are six entries in each array, kept in matching
 * order so one index picks the same mantra in all of them.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

public class MantraUtils {
    public static String[] engMantraList = {"Shri Hanuman Beej Mantra","Shri Hanuman Gayatri Mantra","Shri Hanuman Mantra-1","Shri Hanuman Mantra-2","Shri Hanuman Mantra-3","Shri Hanuman Mantra-4"};
    public static String[] hinMantraList = {"श्री हनुमान बीज मंत्र","श्री हनुमान गायत्री मंत्र","श्री हनुमान मंत्र-१","श्री हनुमान मंत्र-२","श्री हनुमान मंत्र-३","श्री हनुमान मंत्र-४"};
    /**
     * mantraPosition is set by the list adapter before the player opens and defaults to 0.
     */
    public static int mantraPosition, mantraImg[] = {R.drawable.wall01,R.drawable.wall02,R.drawable.wall03,R.drawable.wall04,R.drawable.wall05,R.drawable.wall06};
    /**
     * Line breaks are stored as \n, so a multi-line mantra is still one string at the same index
     * as its title.
     */
    public static String mantra[] ={
    "॥ ॐ अईम भ्रीम हनुमते, श्री राम दूताय नम: ॥",
    "ॐ आञ्जनेयाय विद्महे वायुपुत्राय धीमहि।\n" +
            "तन्नो हनुमत् प्रचोदयात्॥",
    "॥ ॐ आञ्जनेयाय नमो नमः ॥",
    "॥ ॐ नमो हनुमते भय भंजनाय सुखं कुरू फट् श्वाहा ॥",
             "मरुत नन्दन नमो नम:।\n" +
             "कष्ट भंजन नमो नम:॥\n" +
             "असुर निकन्दन नमो नम:।\n" +
             "श्री राम दूतम् नमो नम:॥",
    "मनोजवं मारुततुल्यवेगम् जितेन्द्रियं बुद्धिमतां वरिष्ठम्।\n" +
    "वातात्मजं वानरयूथमुख्यं श्री राम दूतं शरणं प्रपद्ये॥"};

}
