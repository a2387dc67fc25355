package com.prilevik;

/**
 * Three parallel arrays: the same index gives one entry's country code, time zone and locale. They
 * must keep the same length and order. For example, index 7 is "MO", "Asia/Hong_Kong" and "zh_HK".
 */
public class Constants {
    /**
     * Includes "EU". Entries are read by index, so inserting one shifts every later match.
     */
    public static final String[] COUNTRY_CODE_ARRAY = {
            "CN", "US", "GB", "JP", "BR", "HK", "TW", "MO", "ID", "IT", "HU", "NZ", "SG", "GR",
            "ES", "UA", "TR", "TH", "SA", "CH", "SE", "PT", "EU", "NO", "ZA", "MX", "MY", "CA",
            "NL", "KR", "FI", "FR", "RU", "DE", "DK", "PL", "BE", "AU", "AT", "IE", "EG", "AE",
            "AR", "IN"
    };

    /**
     * Values repeat across entries, so a zone cannot be mapped back to a single country.
     */
    public static final String[] TIME_ZONE_ARRAY = {
            "Asia/Shanghai",//中国
            "America/New_York",//美国
            "Europe/London",//英国
            "Asia/Tokyo",//日本
            "America/Sao_Paulo",//巴西
            "Asia/Hong_Kong",//香港
            "Asia/Taipei",//台湾
            "Asia/Hong_Kong",//澳门 GMT+8
            "Asia/Jakarta",//印尼
            "Europe/Madrid",//意大利
            "Europe/Madrid",//匈牙利
            "Pacific/Auckland",//新西兰
            "Asia/Shanghai",//新加坡
            "Europe/Athens",//希腊
            "Europe/Madrid",//西班牙
            "Europe/Helsinki",//乌克兰
            "Europe/Istanbul",//土耳其
            "Asia/Bangkok",//泰国
            "Europe/Moscow",//沙特阿拉伯
            "Europe/Madrid",//瑞士
            "Europe/Madrid",//瑞典
            "Europe/London",//葡萄牙 GMT
            "Europe/London",//欧盟 GMT
            "Europe/Madrid",//挪威
            "Africa/Cairo",//南非
            "America/Mexico_City",//墨西哥
            "Asia/Kuala_Lumpur",//马来西亚
            "America/Toronto",//加拿大
            "Europe/Amsterdam",//荷兰
            "Asia/Seoul",//韩国
            "Europe/Helsinki",//芬兰
            "Europe/Paris",//法国
            "Europe/Moscow",//俄罗斯
            "Europe/Madrid",//德国
            "Europe/Copenhagen",//丹麦
            "Europe/Madrid",//波兰
            "Europe/Brussels",//比利时
            "Australia/Sydney",//澳大利亚
            "Europe/Madrid",//奥地利
            "Europe/London",//爱尔兰
            "Africa/Cairo",//埃及
            "Asia/Dubai",//阿拉伯联合酋长国
            "America/Montevideo",//阿根廷
            "Asia/Calcutta",//印度
    };

    /**
     * Values repeat, for example "en_GB" at indexes 2 and 22, so look up by index, not by value.
     */
    public static final String[] LOCALE_ARRAY = {
            "zh_CN",//中国
            "en_US",//美国
            "en_GB",//英国
            "ja_JP",//日本
            "pt_BR",//巴西
            "zh_HK",//香港
            "zh_TW",//台湾
            "zh_HK",//澳门
            "in_ID",//印尼
            "it_IT",//意大利
            "hu_HU",//匈牙利
            "en_NZ",//新西兰
            "en_SG",//新加坡
            "el_GR",//希腊
            "es_ES",//西班牙
            "uk_UA",//乌克兰
            "tr_TR",//土耳其
            "th_TH",//泰国
            "ar_SA",//沙特阿拉伯
            "de_CH",//瑞士
            "sv_SE",//瑞典
            "pt_PT",//葡萄牙
            "en_GB",//欧盟
            "nb_NO",//挪威
            "en_ZA",//南非
            "es_MX",//墨西哥
            "ms_MY",//马来西亚
            "en_CA",//加拿大
            "nl_NL",//荷兰
            "ko_KR",//韩国
            "fi_FI",//芬兰
            "fr_FR",//法国
            "ru_RU",//俄罗斯
            "de_DE",//德国
            "da_DK",//丹麦
            "pl_PL",//波兰
            "fr_BE",//比利时
            "en_AU",//澳大利亚
            "de_AT",//奥地利
            "en_IE",//爱尔兰
            "ar_EG",//埃及
            "ar_AE",//阿拉伯联合酋长国
            "es_AR",//阿根廷
            "en_US",//印度
    };

}
