/*
 * Holds a fixed table of languages the app can offer, where each row pairs an English display name
 * with a language code and an emoji flag. The whole table lives in one list inside the companion
 * object, so callers read it as AllLanguagesModel.languages without creating an instance, and
 * every reader shares the same list object. Rows are written in alphabetical order of the English
 * name, so a list shown unchanged comes out sorted by name. Nothing here filters, looks up or
 * checks the rows. Callers pick a row and read its three fields directly.
 */
package com.example.cca.model.ui_model

/**
 * As a data class, equals and hashCode compare all three fields, so two rows that share a name and
 * code but differ in flag are not equal, and copy() can build a changed row. The code is a plain
 * String with no format check. Most codes have two letters, but some have three ("bho", "ceb") and
 * some carry a hyphenated suffix ("zh-CN", "mni-Mtei"), so code that parses or trims codes must
 * not assume a fixed length. Flags are written as Unicode escapes, and Kotlin strings are UTF-16,
 * so a flag's length counts code units rather than visible symbols, and that length is not the
 * same for every row.
 */
data class AllLanguagesModel(
    val language: String,
    val languageCode: String,
    val flag: String // Emoji flag
){
    /**
     * The companion object is set up once, when the class is first used, so the list below is
     * built a single time and then reused for the life of the process. Every caller therefore sees
     * the same instance, and building the list again on each access costs nothing extra.
     */
    companion object {
        /**
         * listOf returns a read-only List, so callers cannot add or remove rows through this
         * reference, and changing the menu means editing this literal. Rows are not unique by
         * flag: many share one flag string, and Hindi, Tamil and Telugu, for example, use
         * identical escapes. Names also overlap. "Kurdish" and "Kurdish (Sorani)" are separate
         * rows with codes "ku" and "ckb", and both "Filipino (Tagalog)" ("fil") and "Tagalog
         * (Filipino)" ("tl") appear. A search by flag or by partial name can therefore match more
         * than one row, and a UI that keys items by flag alone would get clashing keys.
         */
        val languages = listOf(
            AllLanguagesModel("Afrikaans", "af", "\ud83c\uddff\ud83c\udde6"),
            AllLanguagesModel("Albanian", "sq", "\ud83c\udde6\ud83c\uddf1"),
            AllLanguagesModel("Amharic", "am", "\ud83c\uddea\ud83c\uddf9"),
            AllLanguagesModel("Arabic", "ar", "\ud83c\uddf8\ud83c\udde6"),
            AllLanguagesModel("Armenian", "hy", "\ud83c\udde6\ud83c\uddf2"),
            AllLanguagesModel("Assamese", "as", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Azerbaijani", "az", "\ud83c\udde6\ud83c\uddff"),
            AllLanguagesModel("Basque", "eu", "\ud83c\uddea\ud83c\uddf8"),
            AllLanguagesModel("Belarusian", "be", "\ud83c\udde7\ud83c\uddfe"),
            AllLanguagesModel("Bengali", "bn", "\ud83c\udde7\ud83c\udde9"),
            AllLanguagesModel("Bhojpuri", "bho", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Bosnian", "bs", "\ud83c\udde7\ud83c\udde6"),
            AllLanguagesModel("Bulgarian", "bg", "\ud83c\udde7\ud83c\uddec"),
            AllLanguagesModel("Catalan", "ca", "\ud83c\udde6\ud83c\udde9"),
            AllLanguagesModel("Cebuano", "ceb", "\ud83c\uddf5\ud83c\udded"),
            AllLanguagesModel("Chinese (Simplified)", "zh-CN", "\ud83c\udde8\ud83c\uddf3"),
            AllLanguagesModel("Chinese (Traditional)", "zh-TW", "\ud83c\uddf9\ud83c\uddfc"),
            AllLanguagesModel("Corsican", "co", "\ud83c\uddeb\ud83c\uddf7"),
            AllLanguagesModel("Croatian", "hr", "\ud83c\udded\ud83c\uddf7"),
            AllLanguagesModel("Czech", "cs", "\ud83c\udde8\ud83c\uddff"),
            AllLanguagesModel("Danish", "da", "\ud83c\udde9\ud83c\uddf0"),
            AllLanguagesModel("Dhivehi", "dv", "\ud83c\uddf2\ud83c\uddfb"),
            AllLanguagesModel("Dutch", "nl", "\ud83c\uddf3\ud83c\uddf1"),
            AllLanguagesModel("English", "en", "\ud83c\uddec\ud83c\udde7"),
            AllLanguagesModel("Esperanto", "eo", "\ud83c\uddfa\ud83c\uddf3"),
            AllLanguagesModel("Estonian", "et", "\ud83c\uddea\ud83c\uddea"),
            AllLanguagesModel("Ewe", "ee", "\ud83c\uddec\ud83c\udded"),
            AllLanguagesModel("Filipino (Tagalog)", "fil", "\ud83c\uddf5\ud83c\udded"),
            AllLanguagesModel("Finnish", "fi", "\ud83c\uddeb\ud83c\uddee"),
            AllLanguagesModel("French", "fr", "\ud83c\uddeb\ud83c\uddf7"),
            AllLanguagesModel("Frisian", "fy", "\ud83c\uddf3\ud83c\uddf1"),
            AllLanguagesModel("Galician", "gl", "\ud83c\uddea\ud83c\uddf8"),
            AllLanguagesModel("Georgian", "ka", "\ud83c\uddec\ud83c\uddea"),
            AllLanguagesModel("German", "de", "\ud83c\udde9\ud83c\uddea"),
            AllLanguagesModel("Greek", "el", "\ud83c\uddec\ud83c\uddf7"),
            AllLanguagesModel("Gujarati", "gu", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Haitian Creole", "ht", "\ud83c\udded\ud83c\uddf9"),
            AllLanguagesModel("Hausa", "ha", "\ud83c\uddf3\ud83c\uddec"),
            AllLanguagesModel("Hawaiian", "haw", "\ud83c\uddfa\ud83c\uddf8"),
            AllLanguagesModel("Hebrew", "iw", "\ud83c\uddee\ud83c\uddf1"),
            AllLanguagesModel("Hindi", "hi", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Hungarian", "hu", "\ud83c\udded\ud83c\uddfa"),
            AllLanguagesModel("Icelandic", "is", "\ud83c\uddee\ud83c\uddf8"),
            AllLanguagesModel("Igbo", "ig", "\ud83c\uddf3\ud83c\uddec"),
            AllLanguagesModel("Ilocano", "ilo", "\ud83c\uddf5\ud83c\udded"),
            AllLanguagesModel("Indonesian", "id", "\ud83c\uddee\ud83c\udde9"),
            AllLanguagesModel("Irish", "ga", "\ud83c\uddee\ud83c\uddea"),
            AllLanguagesModel("Italian", "it", "\ud83c\uddee\ud83c\uddf9"),
            AllLanguagesModel("Japanese", "ja", "\ud83c\uddef\ud83c\uddf5"),
            AllLanguagesModel("Javanese", "jv", "\ud83c\uddee\ud83c\udde9"),
            AllLanguagesModel("Kannada", "kn", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Kinyarwanda", "rw", "\ud83c\uddf7\ud83c\uddfc"),
            AllLanguagesModel("Konkani", "gom", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Korean", "ko", "\ud83c\uddf0\ud83c\uddf7"),
            AllLanguagesModel("Krio", "kri", "\ud83c\uddf8\ud83c\uddf1"),
            AllLanguagesModel("Kurdish", "ku", "\ud83c\uddee\ud83c\uddf6"),
            AllLanguagesModel("Kurdish (Sorani)", "ckb", "\ud83c\uddee\ud83c\uddf6"),
            AllLanguagesModel("Kyrgyz", "ky", "\ud83c\uddf0\ud83c\uddec"),
            AllLanguagesModel("Lao", "lo", "\ud83c\uddf1\ud83c\udde6"),
            AllLanguagesModel("Latin", "la", "\ud83c\uddfb\ud83c\udde6"),
            AllLanguagesModel("Latvian", "lv", "\ud83c\uddf1\ud83c\uddfb"),
            AllLanguagesModel("Lithuanian", "lt", "\ud83c\uddf1\ud83c\uddf9"),
            AllLanguagesModel("Luganda", "lg", "\ud83c\uddfa\ud83c\uddec"),
            AllLanguagesModel("Luxembourgish", "lb", "\ud83c\uddf1\ud83c\uddfa"),
            AllLanguagesModel("Macedonian", "mk", "\ud83c\uddf2\ud83c\uddf0"),
            AllLanguagesModel("Maithili", "mai", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Malay", "ms", "\ud83c\uddf2\ud83c\uddfe"),
            AllLanguagesModel("Malayalam", "ml", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Maltese", "mt", "\ud83c\uddf2\ud83c\uddf9"),
            AllLanguagesModel("Maori", "mi", "\ud83c\uddf3\ud83c\uddff"),
            AllLanguagesModel("Marathi", "mr", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Meiteilon (Manipuri)", "mni-Mtei", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Mizo", "lus", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Mongolian", "mn", "\ud83c\uddf2\ud83c\uddf3"),
            AllLanguagesModel("Myanmar (Burmese)", "my", "\ud83c\uddf2\ud83c\uddf2"),
            AllLanguagesModel("Nepali", "ne", "\ud83c\uddf3\ud83c\uddf5"),
            AllLanguagesModel("Norwegian", "no", "\ud83c\uddf3\ud83c\uddf4"),
            AllLanguagesModel("Nyanja (Chichewa)", "ny", "\ud83c\uddf2\ud83c\uddfc"),
            AllLanguagesModel("Odia (Oriya)", "or", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Oromo", "om", "\ud83c\uddea\ud83c\uddf9"),
            AllLanguagesModel("Pashto", "ps", "\ud83c\udde6\ud83c\uddeb"),
            AllLanguagesModel("Persian", "fa", "\ud83c\uddee\ud83c\uddf7"),
            AllLanguagesModel("Polish", "pl", "\ud83c\uddf5\ud83c\uddf1"),
            AllLanguagesModel("Portuguese (Portugal, Brazil)", "pt", "\ud83c\uddf5\ud83c\uddf9"),
            AllLanguagesModel("Punjabi", "pa", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Quechua", "qu", "\ud83c\uddf5\ud83c\uddea"),
            AllLanguagesModel("Romanian", "ro", "\ud83c\uddf7\ud83c\uddf4"),
            AllLanguagesModel("Russian", "ru", "\ud83c\uddf7\ud83c\uddfa"),
            AllLanguagesModel("Samoan", "sm", "\ud83c\uddfc\ud83c\uddf8"),
            AllLanguagesModel("Sanskrit", "sa", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Scots Gaelic", "gd", "\ud83c\udff4\udb40\udc67\udb40\udc62\udb40\udc73\udb40\udc63\udb40\udc74\udb40\udc7f"),
            AllLanguagesModel("Sepedi", "nso", "\ud83c\uddff\ud83c\udde6"),
            AllLanguagesModel("Serbian", "sr", "\ud83c\uddf7\ud83c\uddf8"),
            AllLanguagesModel("Sesotho", "st", "\ud83c\uddf1\ud83c\uddf8"),
            AllLanguagesModel("Shona", "sn", "\ud83c\uddff\ud83c\uddfc"),
            AllLanguagesModel("Sindhi", "sd", "\ud83c\uddf5\ud83c\uddf0"),
            AllLanguagesModel("Sinhala (Sinhalese)", "si", "\ud83c\uddf1\ud83c\uddf0"),
            AllLanguagesModel("Slovak", "sk", "\ud83c\uddf8\ud83c\uddf0"),
            AllLanguagesModel("Slovenian", "sl", "\ud83c\uddf8\ud83c\uddee"),
            AllLanguagesModel("Somali", "so", "\ud83c\uddf8\ud83c\uddf4"),
            AllLanguagesModel("Spanish", "es", "\ud83c\uddea\ud83c\uddf8"),
            AllLanguagesModel("Sundanese", "su", "\ud83c\uddee\ud83c\udde9"),
            AllLanguagesModel("Swahili", "sw", "\ud83c\uddf0\ud83c\uddea"),
            AllLanguagesModel("Swedish", "sv", "\ud83c\uddf8\ud83c\uddea"),
            AllLanguagesModel("Tagalog (Filipino)", "tl", "\ud83c\uddf5\ud83c\udded"),
            AllLanguagesModel("Tamil", "ta", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Telugu", "te", "\ud83c\uddee\ud83c\uddf3"),
            AllLanguagesModel("Thai", "th", "\ud83c\uddf9\ud83c\udded"),
            AllLanguagesModel("Tigrinya", "ti", "\ud83c\uddea\ud83c\uddf7"),
            AllLanguagesModel("Tsonga", "ts", "\ud83c\uddf2\ud83c\uddff"),
            AllLanguagesModel("Turkish", "tr", "\ud83c\uddf9\ud83c\uddf7"),
            AllLanguagesModel("Turkmen", "tk", "\ud83c\uddf9\ud83c\uddf2"),
            AllLanguagesModel("Twi (Akan)", "ak", "\ud83c\uddec\ud83c\udded"),
            AllLanguagesModel("Ukrainian", "uk", "\ud83c\uddfa\ud83c\udde6"),
            AllLanguagesModel("Urdu", "ur", "\ud83c\uddf5\ud83c\uddf0"),
            AllLanguagesModel("Uyghur", "ug", "\ud83c\udde8\ud83c\uddf3"),
            AllLanguagesModel("Uzbek", "uz", "\ud83c\uddfa\ud83c\uddff"),
            AllLanguagesModel("Vietnamese", "vi", "\ud83c\uddfb\ud83c\uddf3"),
            AllLanguagesModel("Welsh", "cy", "\ud83c\udff4\udb40\udc67\udb40\udc62\udb40\udc77\udb40\udc6c\udb40\udc73\udb40\udc7f"),
            AllLanguagesModel("Xhosa", "xh", "\ud83c\uddff\ud83c\udde6"),
            AllLanguagesModel("Yiddish", "yi", "\ud83c\uddee\ud83c\uddf1"),
            AllLanguagesModel("Yoruba", "yo", "\ud83c\uddf3\ud83c\uddec"),
            AllLanguagesModel("Zulu", "zu", "\ud83c\uddff\ud83c\udde6")
        )
    }
}
