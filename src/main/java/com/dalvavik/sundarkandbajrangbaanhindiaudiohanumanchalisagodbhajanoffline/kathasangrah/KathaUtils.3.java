package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.kathasangrah;

/**
 * Holds only a static table of titles. The array is public and not final, so any code can replace
 * it or change its entries, and every reader sees that change. Some titles end with a space, so an
 * exact string match against them must include it.
 */
public class KathaUtils {

    // Titles of Hanuman-related stories, prayers and aartis.
    public static String[] hanumanKathaList = {


            "श्री हनुमानजी की आरती ",

            "श्री हनुमान चालीसा",

            "श्री बाला जी की आरती ",

            "श्री सालासर बालाजी की आरती",

            "संकटमोचन श्री हनुमानाष्ट्क जी की आरती",

            "श्री हनुमान जी की स्तुति",

            "श्री हनुमान वन्दना",

            "श्री हनुमानजी के मंत्र",

            "श्री हनुमान जी के 108 नाम",

            "श्री हनुमान जी के 108 नाम के मंत्र",

            "श्री बाल हनुमान ने ऐसा क्या किया कि उनका नाम हनुमान रख दिया गया",

            "श्री हनुमान क्यों हुए सिंदूरी",

            "श्री हनुमान जी के विवाह का रहस्य",

            "जब कुंवारे श्री हनुमान जी को लड\u093cना पड\u093cा अपने ही पुत्र से",

            "जब श्री हनुमान जी के कोप से बचने के लिए शनि देव को बनना प\u095cा स्त्री",

            "ये वो काम हैं जो केवल कर सकते थे श्री हनुमान",

            "यहां श्री हनुमान जी का नाम लेना भी है गुनाह",

            "श्री हनुमान स्त्रोत",

            "मंगलवार व्रत",
            "सर्वप्रथम हनुमान जी ने लिखी थी रामायण लेकिन \u095eेंक दी थी समुद्र में",

            "सदियों पहले ही हनुमान चालीसा में दर्ज थी सूरज से धरती की दूरी",

            "कैसे प्राप्त हुई हनुमानजी को अपार शक्तियां",

            "पवन पुत्र केसरी नन्दन हनुमान को बाल्य काल में मिला हुआ शाप",

            "हनुमानजी और शनि देव जी का रिश्ता",

            "हनुमानजी ने शनिदेव को रावण की जेल से मुक्त करवाया",

            "तुलसीदास जी कृत संकटमोचन हनुमानाष्टक",



    };


}
