/*
 * Holds an app-wide user agent suffix and a check of the device's default locale language.
 */
package com.ixvavio.ixvavio.model;

import java.util.Locale;

public class Define {
    static public final String USER_AGENT = " ixvavio";

    // 端末の言語設定が日本語かどうかを返す
    static public boolean isLanguageSettingJapanese(){
        // Only language codes are compared, so any region of Japanese matches.
        String language = Locale.getDefault().getLanguage();
        if(language.equals(Locale.JAPANESE.getLanguage())){
            return true;
        }
        return false;
    }

}
